/*
 * Modal loading indicator built on a Dialog that holds a frame-animated image and a caption.
 * show() starts the frame animation; success and failed stop it, set a result icon and play a
 * one-shot view animation. When that animation ends, the dialog hides and the optional end
 * listener is notified. Pressing back hides the dialog and cancels the calls on the OkHttpUtils
 * client and on every client held by XApi. When built with a LifecycleOwner context, the instance
 * registers itself so the dialog is dismissed on ON_DESTROY.
 */
package com.valderia.com.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.valderia.com.R;
import com.valderia.com.utils.DialogUtils;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;

import okhttp3.OkHttpClient;

/**
 * 加载
 */
public class ProgressView implements LifecycleObserver {

    private Dialog dialog;
    private ImageView loading_iv;
    private TextView loading_tv;
    private AnimationDrawable loading_animation;
    private Context progressView;                                      //上下文
    private Animation animation_success;                               //成功动画
    private Animation animation_failed;                                //失败动画
    private OnAnimationEndListener animationEndListener;               //动画结束接口
    /**
     * Strong reference used by show, the message overloads and failedNetError; onDestroy clears
     * it.
     */
    Context context;
    /**
     * Read only through getContext by failed(String), which returns without action once the
     * context has been collected.
     */
    private WeakReference<Context> contextRef;
    public ProgressView(Context context){
        this.context=context;
        this.contextRef = new WeakReference<>(context);
        // Only LifecycleOwner contexts get the ON_DESTROY hook; for any other context the dialog
        // is never dismissed automatically.
        if ((context instanceof LifecycleOwner)) {
            ((LifecycleOwner) ((LifecycleOwner) context)).getLifecycle().addObserver(this);
        }
        initView(context);
    }
    private Context getContext() {
        return this.contextRef.get();
    }
    /**
     * Declared after the constructor, but field initializers run before the constructor body, so
     * initView already sees these wrap-content params.
     */
    private ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * 初始化View
     */
    private void initView(Context context) {
        // Inflated without a parent and attached later through addContentView with wrap-content
        // params.
        View view = View.inflate(context, R.layout.loading_view, null);
        loading_iv = (ImageView)view.findViewById(R.id.loading_iv);
        loading_tv = (TextView)view.findViewById(R.id.loading_tv);
        // This single drawable instance is kept, so show and hide start and stop the same
        // animation.
        loading_animation = (AnimationDrawable)context.getResources().getDrawable(R.drawable.loading_animation);
        animation_success = AnimationUtils.loadAnimation(context, R.anim.loading_animation_success);
        animation_failed = AnimationUtils.loadAnimation(context, R.anim.loading_animation_failed);
        //初始化dialog
        dialog = new Dialog(context, R.style.Dialog_FS);
        dialog.setCancelable(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    // 返回键:隐藏并取消所有网络请求
                    hide();
                    // Cancels both queued and running calls on each dispatcher, not just the
                    // request tied to this dialog.
                    OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                    Collection<OkHttpClient> clients = XApi.getInstance().getClientMap().values();
                    for (OkHttpClient client : clients) {
                        client.dispatcher().cancelAll();
                    }
                }
                // Returning false lets the dialog's default key handling still run, and since the
                // dialog is cancelable, back also cancels it.
                return false;
            }
        });
        dialog.addContentView(view, params);
        ((Activity)context).getWindowManager();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);

        Window window = dialog.getWindow();
        // 设置遮罩透明度
        WindowManager.LayoutParams windowManager = window.getAttributes();
        // 0 would leave the screen behind undimmed and 1 would make it fully dark.
        windowManager.dimAmount = 0.4f;
        window.setAttributes(windowManager);

        // Both result animations end by calling hide first and then the listener, so the listener
        // runs after the dialog has been dismissed.
        animation_success.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide();
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation_failed.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide();
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
    /**
     * 开始加载,提示加载
     * @param str 加载的提示
     */
    public void show(String str) {
        // Any exception while showing is printed and swallowed, so the caller carries on either
        // way.
        try {
            dialog.show();
            //播放
            loading_iv.setBackground(loading_animation);
            loading_tv.setText(str);
            loading_animation.start();

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public void show() {
        show(context.getResources().getString(R.string.App_Loading));
    }

    /**
     * 加载结束,隐藏
     */
    public void hide() {
        try {
            // Acts only while the dialog is showing, so repeated calls, such as a back press
            // followed by an animation end, do nothing.
            if(dialog.isShowing()){
                dialog.dismiss();
                loading_iv.clearAnimation();
                loading_animation.stop();
                animation_success.cancel();
                animation_failed.cancel();
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * 加载结束,成功--->默认提示语
     */
    public ProgressView success() {
        // The overloads all resolve a string through the strong context and end in
        // success(String).
        return success(context.getString(R.string.App_Success));
    }

    /**
     * 加载结束,成功--->提示加载成功
     * @param str 提示加载成功的语句
     */

    public ProgressView success(int str) {
        return success(context.getString(str));
    }

    public ProgressView success(String str) {

        DialogUtils.safeShowDialog(dialog,context);
        //播放成功动画
        loading_animation.stop();
        loading_iv.setBackgroundResource(R.mipmap.loading_sucessful);
        loading_iv.startAnimation(animation_success);
        animation_success.start();
        loading_tv.setText(str);
        return this;
    }

    /**
     * 加载失败--->默认提示语
     */
    public ProgressView failed() {
        return failed(context.getString(R.string.App_Fail));
    }
    public ProgressView failed(int str) {
        return failed(context.getResources().getString(str));
    }

    public ProgressView failedNetError() {
        return failed(context.getResources().getString(R.string.App_Tips_NetWorkFailed));
    }
    /**
     * 加载失败,提示加载失败
     * @param str 提示加载失败的语句
     */
    public ProgressView failed(String str) {
        // Unlike success, this path checks the weak context and returns this unchanged for a
        // collected context, a finishing or destroyed Activity, or any non-Activity context.
        Context ctx = getContext();
        if (ctx == null) return this;

        if (ctx instanceof Activity) {
            Activity activity = (Activity)ctx;
            if ((activity.isFinishing())) {
                return this;
            }
            // Activity.isDestroyed exists only from API 17, so older devices rely on the
            // isFinishing check alone.
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()){
                return this;
            }
        }
        if(!(ctx instanceof Activity)){
            return this;
        }
        try {
            // Shows the dialog only if it is hidden, so a failure reported while loading reuses
            // the open dialog.
            if(dialog!=null&&!dialog.isShowing()){
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //播放失败动画
        loading_animation.stop();
        loading_iv.setBackgroundResource(R.mipmap.loading_failed);
        loading_iv.startAnimation(animation_failed);
        animation_failed.start();
        if (str.isEmpty()) {
            loading_tv.setText("");
        } else {
            loading_tv.setText(str);
        }
        return this;
    }
    /**
     * Maps an API status code to feedback: 3 shows the network-failure text, 5 shows the timeout
     * text, and any other code just hides without a message.
     */
    public void failedNetError(int apiCode) {
        if (apiCode == 3) { //NoNetwork
            failed(context.getResources().getString(R.string.App_Tips_NetWorkFailed));
        } else if (apiCode == 5) { //TimeOut
            if (context != null)
                failed(context.getResources().getString(R.string.App_NetworkTimeout));
        } else {
            hide();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener l) {
        this.animationEndListener = l;
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
    /**
     * Dismisses the dialog and drops it only when it is showing; the context field is cleared
     * either way.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
        context=null;

    }
}
