// Stand-in for com.allen.library SuperTextView (not served): a settings row with left icon, left texts, right text and right icon.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {
    private final ImageView leftIcon, rightIcon;
    private final TextView leftTop, left, leftBottom, right;

    public SuperTextView(Context context) {
        this(context, null);
    }

    /**
     * This stub ignores the custom XML attributes. The library's SuperTextView reads them (such as
     * sLeftTextString or sLeftIconRes), so texts and icons set only in layout XML stay hidden here
     * until the setters are called.
     */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(16), dp(12), dp(16), dp(12));
        leftIcon = icon(40);
        leftIcon.setContentDescription("leftIcon");
        addView(leftIcon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        leftTop = text(texts, 13);
        left = text(texts, 15);
        leftBottom = text(texts, 13);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = text(this, 14);
        rightIcon = icon(24);
        rightIcon.setContentDescription("rightIcon");
        addView(rightIcon);
    }

    private int dp(int v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    private ImageView icon(int sizeDp) {
        ImageView v = new ImageView(getContext());
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp = new LayoutParams(dp(sizeDp), dp(sizeDp));
        lp.setMarginEnd(dp(8));
        v.setLayoutParams(lp);
        v.setVisibility(GONE);
        return v;
    }

    private TextView text(LinearLayout parent, int sp) {
        TextView v = new TextView(getContext());
        v.setTextSize(sp);
        v.setVisibility(GONE);
        parent.addView(v);
        return v;
    }

    private SuperTextView show(TextView v, CharSequence s) {
        v.setText(s);
        v.setVisibility(s == null || s.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setLeftString(CharSequence s) {
        return show(left, s);
    }

    public SuperTextView setLeftTopString(CharSequence s) {
        return show(leftTop, s);
    }

    public SuperTextView setLeftBottomString(CharSequence s) {
        return show(leftBottom, s);
    }

    public SuperTextView setRightString(CharSequence s) {
        return show(right, s);
    }

    public SuperTextView setLeftIcon(int resId) {
        getLeftIconIV().setImageResource(resId);
        return this;
    }

    public SuperTextView setRightIcon(int resId) {
        getRightIconIV().setImageResource(resId);
        return this;
    }

    public SuperTextView setRightIcon(Drawable drawable) {
        getRightIconIV().setImageDrawable(drawable);
        return this;
    }

    /** Callers fetch the icon view to fill it (e.g. with Glide), so it is shown from then on. */
    public ImageView getLeftIconIV() {
        leftIcon.setVisibility(View.VISIBLE);
        return leftIcon;
    }

    public ImageView getRightIconIV() {
        rightIcon.setVisibility(View.VISIBLE);
        return rightIcon;
    }
}
