// Stand-in for lygttpod SuperTextView (JitPack, not served): a row with left and right text and icons.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SuperTextView extends LinearLayout {
    private final ImageView rightIcon;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightIcon = new ImageView(context);
        addView(rightIcon);
    }

    public SuperTextView setRightIcon(Drawable drawable) {
        rightIcon.setImageDrawable(drawable);
        return this;
    }
}
