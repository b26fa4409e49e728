package com.valderia.com.utils;

import android.os.Handler;
import android.widget.ImageView;

import com.valderia.com.R;

/**
 * Animates the voice icon of a chat bubble while its message plays: the icon fades through three
 * steps every 300 ms. Model type 1 is a left (received) bubble, 2 a right (sent) one.
 */
public class VoicePlayingBgUtil {
    private static final float[] STEPS = {0.3f, 0.65f, 1f};
    private final Handler handler;
    private ImageView imageView;
    private int modelType = 1;
    private int step;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (imageView == null) {
                return;
            }
            imageView.setAlpha(STEPS[step++ % STEPS.length]);
            handler.postDelayed(this, 300);
        }
    };

    public VoicePlayingBgUtil(Handler handler) {
        this.handler = handler;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void voicePlay() {
        stopPlay();
        step = 0;
        handler.post(tick);
    }

    public void stopPlay() {
        handler.removeCallbacks(tick);
        if (imageView != null) {
            imageView.setAlpha(1f);
            imageView.setImageResource(modelType == 2 ? R.mipmap.voice_play0_right : R.mipmap.voice_play0_left);
        }
    }
}
