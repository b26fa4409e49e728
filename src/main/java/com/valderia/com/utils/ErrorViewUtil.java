/*
 * Turns a network-layer NetError into feedback on a ProgressActivity: a toast for type 0, an error
 * page with a retry button for types 1 and 3, and nothing for other types or a null error. Callers
 * get the shared instance from getsInstance, register one OnErrorViewListener, and call showError.
 * Each retry button reads the registered listener when it is tapped, not when the page is drawn.
 * The showUi flag lets a caller suppress the page while still getting the toast.
 */
package com.valderia.com.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;

public class ErrorViewUtil {
    /**
     * Created lazily by getsInstance, and also the value that showError returns for chaining.
     */
    private static ErrorViewUtil sInstance;

    /**
     * Callback for the retry button on the error pages that showError builds.
     */
    public interface OnErrorViewListener {
        void onClick();
    }

    /**
     * The singleton keeps only one listener. Setting a new one also redirects retry taps on pages
     * already shown, because their click handlers read this field at tap time.
     */
    private OnErrorViewListener onErrorViewListener;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static ErrorViewUtil getsInstance() {
        if (sInstance == null) {
            synchronized (ErrorViewUtil.class) {
                if (sInstance == null) {
                    sInstance = new ErrorViewUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Same as the three-argument form with showUi true, so the error page is drawn.
     */
    public ErrorViewUtil showError(NetError error, final ProgressActivity progressActivity) {
        return showError(error, progressActivity, true);
    }

    /**
     * Returns null when showUi is false and the type is 0, 1 or 3, and otherwise the shared
     * instance. For example, a type 1 error with showUi false returns null and leaves the view
     * untouched, while type 2 returns the instance and does nothing.
     */
    public ErrorViewUtil showError(NetError error, final ProgressActivity progressActivity, boolean showUi) {
        // Resources and toasts need a Context, and the ProgressActivity's own is used, so no extra
        // parameter is needed.
        final Context activity = progressActivity.getContext();
        Log.i("errorType", "type=" + (error != null ? error.getType() : null));
        if (error != null) {
            switch (error.getType()) {
                case 0://数据解析异常
                    // The toast is shown before the showUi check, so it appears even when the
                    // caller asked for no UI. This type never draws an error page.
                    Toast.makeText(activity, "数据解析异常", Toast.LENGTH_SHORT).show();
                    if (!showUi) {
                        return null;
                    }
                    break;
                case 3://业务异常
                    if (!showUi) {
                        return null;
                    }
                    // Retry taps are forwarded to the listener registered at that moment. With a
                    // null listener the tap does nothing.
                    progressActivity.showError(activity.getResources().getDrawable(R.mipmap.loading_failed),
                            activity.getResources().getString(R.string.App_NoData),
                            "",
                            activity.getResources().getString(R.string.App_ReRefres),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onErrorViewListener != null) {
                                        onErrorViewListener.onClick();
                                    }
                                }
                            });
                    break;
                case 1://网络无连接
                    if (!showUi) {
                        return null;
                    }
                    // Same kind of page as type 3, but with the network-error image and a second
                    // hint line in place of the empty string.
                    progressActivity.showError(activity.getResources().getDrawable(R.mipmap.network_error),
                            activity.getResources().getString(R.string.App_Tips_NetWorkFailed),
                            activity.getResources().getString(R.string.App_Tips_CheckNetWork),
                            activity.getResources().getString(R.string.App_ReRefres),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onErrorViewListener != null) {
                                        onErrorViewListener.onClick();
                                    }
                                }
                            });
                    break;
                default:
                    break;
            }
        }
        return sInstance;
    }

    /**
     * Replaces the previous listener. Pass null to make retry taps do nothing.
     */
    public void setOnErrorViewListener(OnErrorViewListener onErrorViewListener) {
        this.onErrorViewListener = onErrorViewListener;
    }
}
