// Stand-in for the LCRapidDevelop SpringView (private library, not served): pull-to-refresh container.
package com.xiaochao.lcrapiddeveloplibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Hosts one content view. Pulling down while the content is at its top calls onRefresh() and shows
 * the header; pulling up at its bottom (with a footer set) calls onLoadmore() and shows the footer.
 * Both stay until {@link #onFinishFreshAndLoad()}.
 */
public class SpringView extends LinearLayout {
    public enum Type { FOLLOW }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** Header or footer shown while a refresh or load runs. */
    public abstract static class DragHander {
        protected abstract View getView(ViewGroup parent);
    }

    private final int touchSlop;
    private final int triggerDistance;
    private View header;
    private View footer;
    private OnFreshListener listener;
    private float downY;
    private int dragging; // 0 none, 1 pulling down, -1 pulling up
    private boolean busy;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (48 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
    }

    /** Only the FOLLOW behaviour exists: the header pushes the content down. */
    public void setType(Type type) {
    }

    public void setHeader(DragHander hander) {
        if (header != null) {
            removeView(header);
        }
        header = hander.getView(this);
        header.setVisibility(GONE);
        addView(header, 0);
    }

    public void setFooter(DragHander hander) {
        if (footer != null) {
            removeView(footer);
        }
        footer = hander.getView(this);
        footer.setVisibility(GONE);
        addView(footer);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void onFinishFreshAndLoad() {
        busy = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private int direction(float dy) {
        View content = getContent();
        if (busy || listener == null) {
            return 0;
        } else if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        } else if (dy < -touchSlop && footer != null && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0) {
            dragging = direction(ev.getY() - downY);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            // In this stub nothing moves while the finger drags. The header or footer appears only
            // after the finger lifts at least triggerDistance from where it went down. In the real
            // SpringView, the content follows the finger during the drag.
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    dragging = direction(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dragging == 1 && dy >= triggerDistance) {
                    start(header).onRefresh();
                } else if (dragging == -1 && -dy >= triggerDistance) {
                    start(footer).onLoadmore();
                }
                dragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private OnFreshListener start(View indicator) {
        busy = true;
        if (indicator != null) {
            indicator.setVisibility(VISIBLE);
        }
        return listener;
    }
}
