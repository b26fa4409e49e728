/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout that stacks an arrow icon and a
 * spinning progress drawable at the centre and shows one of them at a time. The layout reports
 * state changes: while pulling, the arrow sits at 0 degrees, at the release threshold it rotates
 * half a turn, and while refreshing the spinner replaces it. When the refresh finishes, the
 * spinner stops and the arrow returns.
 */
package com.rendato.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendato.library.R;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MoodRefreshHeader extends SimpleComponent implements RefreshHeader {

    private final ImageView arrowView;
    private final ImageView progressView;
    private final ProgressDrawable progressDrawable;

    public MoodRefreshHeader(Context context) {
        this(context, null);
    }

    public MoodRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The inherited field and getSpinnerStyle both report Translate, so whichever one the
        // layout reads gives the same style.
        mSpinnerStyle = SpinnerStyle.Translate;
        setGravity(Gravity.CENTER);

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.mood_refresh_header_arrow);
        addView(arrowView, centeredIconParams());

        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(0xFF666666);
        progressView = new ImageView(context);
        progressView.setImageDrawable(progressDrawable);
        // The spinner starts hidden, so only the arrow shows until a refresh begins.
        progressView.setVisibility(GONE);
        addView(progressView, centeredIconParams());
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Shows the spinner just as the Refreshing state does, so the view is the same whichever
     * callback arrives first.
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        showProgress();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks the layout for no extra delay before it closes the header.
        progressDrawable.stop();
        showArrow(false);
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                showArrow(false);
                break;
            case ReleaseToRefresh:
                showArrow(true);
                break;
            case Refreshing:
            case RefreshReleased:
                showProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds new params because each child needs its own LayoutParams. Both icons are 24
     * dp squares centred in the header.
     */
    private RelativeLayout.LayoutParams centeredIconParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(24), dp(24));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    private void showArrow(boolean release) {
        progressDrawable.stop();
        progressView.setVisibility(GONE);
        arrowView.setVisibility(VISIBLE);
        // The rotation animates from the current angle, so leaving ReleaseToRefresh turns the
        // arrow back over 150 ms.
        arrowView.animate().rotation(release ? 180f : 0f).setDuration(150).start();
    }

    private void showProgress() {
        arrowView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        progressDrawable.start();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
