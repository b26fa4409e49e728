/*
 * Scales the header in proportion to a downward drag made while the page sits at the top, then
 * animates it back to full size when the touch ends or is cancelled. Every event still goes on to
 * ScrollView, so normal scrolling keeps working.
 */
package com.valderia.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose header grows while the page is pulled down at its top, and springs back on
 * release.
 */
public class PullScrollView extends ScrollView {
    private View header;
    /**
     * -1 marks no pull in progress; it is set on the first move at the top rather than on
     * ACTION_DOWN, so a drag that scrolls back up counts from that point.
     */
    private float startY = -1;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(View header) {
        this.header = header;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (startY < 0) {
                            startY = ev.getY();
                        }
                        float pull = Math.max(0, ev.getY() - startY);
                        // The scale grows to at most 1.5 once the pull equals the header's height;
                        // a 100 px pull on a 200 px header gives 1 + 0.5 * 0.5 = 1.25. Math.max(1,
                        // ...) prevents division by zero before the header is laid out.
                        float scale = 1 + Math.min(pull / Math.max(1, header.getHeight()), 1f) * 0.5f;
                        header.setScaleX(scale);
                        header.setScaleY(scale);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    header.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
