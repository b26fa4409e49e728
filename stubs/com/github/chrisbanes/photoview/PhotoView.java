// Stand-in for PhotoView (JitPack, not served): an ImageView that fits its picture and zooms with
// pinch (1x to 4x) and double tap, and pans by dragging; while zoomed the parent (a ViewPager)
// does not take the drag.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    /**
     * Zoom here runs from 1x to 4x and a double tap goes to 2.5x, while PhotoView's defaults are
     * 1x, 1.75x and 3x.
     */
    private static final float MAX_ZOOM = 4f, DOUBLE_TAP_ZOOM = 2.5f;
    private final Matrix base = new Matrix(), zoom = new Matrix(), shown = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaler;
    private final GestureDetector gestures;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoomScale() * d.getScaleFactor()));
                float factor = target / zoomScale();
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Panning here is not held inside the picture and there is no fling, whereas PhotoView
            // keeps the picture against the view's edges and flings.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoomScale() <= 1f) return false;
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            // A double tap only toggles between fit and 2.5x here; PhotoView steps through
            // minimum, medium and maximum scale.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomScale() > 1f) {
                    zoom.reset();
                } else {
                    zoom.postScale(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                apply();
                return true;
            }
        });
    }

    private float zoomScale() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void apply() {
        if (zoomScale() <= 1f) zoom.reset();
        shown.set(base);
        shown.postConcat(zoom);
        setImageMatrix(shown);
    }

    private void fit() {
        Drawable d = getDrawable();
        base.reset();
        zoom.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (gestures != null) fit(); // null while ImageView's constructor runs
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // While zoomed the parent never gets the drag here, even at the picture's edge, where
        // PhotoView by default lets the parent take over.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(zoomScale() > 1f);
        return true;
    }
}
