/*
 * A WebView subclass with just the two standard constructors and no behaviour of its own.
 */
package com.valderia.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView of the H5 pages. */
public class H5WebView extends WebView {

    public H5WebView(Context context) {
        super(context);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
