// Shared plain map renderer behind the AMap and Google Maps stand-ins (their renderers are native / need Play services).
package standin.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import standin.MainThread;

/** Web-Mercator camera, shapes drawn flat, tap / long tap / drag gestures, one info window. */
public class PlainMapView extends FrameLayout {
    public static class Shape { public double lat, lng; public boolean visible = true; public Object owner; }
    public static class Pin extends Shape { public Bitmap icon; }
    public static class Ring extends Shape { public double radius; public int stroke = Color.BLACK, fill; public float width = 2; }
    public static class Line extends Shape { public final List<double[]> points = new ArrayList<>(); public int color = Color.BLUE; public float width = 6; }

    public final List<Shape> shapes = new ArrayList<>();
    public final Pin myLocation = new Pin();
    public double lat = 39.909, lng = 116.397;
    public float zoom = 10, tilt, bearing;
    public boolean satellite;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final FrameLayout infoHolder;
    private Pin infoPin;
    private boolean loaded, dragged;
    private final GestureDetector gestures;

    public PlainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        myLocation.visible = false;
        infoHolder = new FrameLayout(context);
        infoHolder.setOnClickListener(v -> { if (infoPin != null) onInfoTap(infoPin); });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) { return true; }
            @Override public boolean onSingleTapUp(MotionEvent e) { tap(e.getX(), e.getY()); return true; }
            @Override public void onLongPress(MotionEvent e) { double[] p = fromScreen(e.getX(), e.getY()); onLongTap(p[0], p[1]); }
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                double[] p = fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy);
                lat = p[0]; lng = p[1]; dragged = true;
                changed(); onCamera(false);
                return true;
            }
        });
    }

    // Hooks for the SDK views.
    protected void onTap(double lat, double lng) {}
    protected void onLongTap(double lat, double lng) {}
    protected void onPinTap(Pin pin) {}
    protected void onInfoTap(Pin pin) {}
    protected void onCamera(boolean finished) {}
    protected void onTouched(MotionEvent event) {}
    protected void onLoaded() {}

    public boolean isLoaded() { return loaded; }

    /** NaN keeps the current value. Camera listeners hear a move and then its end. */
    public void move(double lat, double lng, float zoom, float tilt, float bearing) {
        if (!Double.isNaN(lat)) { this.lat = lat; this.lng = lng; }
        if (!Float.isNaN(zoom)) this.zoom = Math.max(3, Math.min(20, zoom));
        if (!Float.isNaN(tilt)) this.tilt = tilt;
        if (!Float.isNaN(bearing)) this.bearing = bearing;
        changed();
        MainThread.post(() -> { onCamera(false); onCamera(true); });
    }

    public void changed() { requestLayout(); invalidate(); }

    public void showInfo(Pin pin, View view) {
        hideInfo();
        if (view.getParent() instanceof FrameLayout) ((FrameLayout) view.getParent()).removeView(view);
        infoHolder.addView(view);
        addView(infoHolder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        infoPin = pin;
    }

    public void hideInfo() {
        infoHolder.removeAllViews();
        removeView(infoHolder);
        infoPin = null;
    }

    public boolean isInfoShown(Pin pin) { return infoPin == pin; }

    public void saveCamera(Bundle out) {
        out.putDoubleArray("standin.camera", new double[]{lat, lng, zoom, tilt, bearing});
    }

    public void restoreCamera(Bundle in) {
        double[] c = in == null ? null : in.getDoubleArray("standin.camera");
        if (c != null) { lat = c[0]; lng = c[1]; zoom = (float) c[2]; tilt = (float) c[3]; bearing = (float) c[4]; }
    }

    private double world() { return 256 * Math.pow(2, zoom); }

    public PointF toScreen(double lat, double lng) {
        // Tilt and bearing are stored by move and restoreCamera but never enter this projection or
        // fromScreen, so the map is always drawn flat and north-up, unlike the real map SDKs,
        // which tilt and rotate the view.
        double w = world();
        return new PointF((float) (mx(lng) * w - mx(this.lng) * w + getWidth() / 2.0),
                (float) (my(lat) * w - my(this.lat) * w + getHeight() / 2.0));
    }

    public double[] fromScreen(float x, float y) {
        double w = world();
        double px = mx(lng) + (x - getWidth() / 2.0) / w, py = my(lat) + (y - getHeight() / 2.0) / w;
        return new double[]{Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py)))), px * 360 - 180};
    }

    private static double mx(double lng) { return (lng + 180) / 360; }

    private static double my(double lat) {
        double r = Math.toRadians(Math.max(-85, Math.min(85, lat)));
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }

    /** Metres to pixels at the given latitude and the current zoom. */
    private float metres(double m, double lat) {
        return (float) (m / (156543.03392 * Math.cos(Math.toRadians(lat)) / Math.pow(2, zoom)));
    }

    private void tap(float x, float y) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Shape s = shapes.get(i);
            // Only pins with an icon can be hit; a pin without an icon is still drawn as a
            // 12-pixel dot in onDraw, but a tap on it falls through to onTap, whereas the real
            // SDKs let default markers be tapped.
            if (s instanceof Pin && s.visible && ((Pin) s).icon != null) {
                Bitmap b = ((Pin) s).icon;
                PointF p = toScreen(s.lat, s.lng);
                if (Math.abs(x - p.x) <= b.getWidth() / 2f && y <= p.y && y >= p.y - b.getHeight()) { onPinTap((Pin) s); return; }
            }
        }
        double[] p = fromScreen(x, y);
        onTap(p[0], p[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onTouched(event);
        gestures.onTouchEvent(event);
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && dragged) {
            dragged = false;
            onCamera(true);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (infoPin != null) {
            PointF p = toScreen(infoPin.lat, infoPin.lng);
            int top = (int) p.y - (infoPin.icon == null ? 0 : infoPin.icon.getHeight()) - infoHolder.getMeasuredHeight();
            int left = (int) p.x - infoHolder.getMeasuredWidth() / 2;
            infoHolder.layout(left, top, left + infoHolder.getMeasuredWidth(), top + infoHolder.getMeasuredHeight());
        }
        if (!loaded && r > l && b > t) { loaded = true; MainThread.post(this::onLoaded); }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat background colour is painted here, with satellite just picking a darker
        // green; the real map SDKs draw map tiles or satellite imagery instead.
        canvas.drawColor(satellite ? 0xFF3B5B3B : 0xFFEDE8DF);
        List<Shape> all = new ArrayList<>(shapes);
        all.add(myLocation);
        for (Shape s : all) {
            if (!s.visible) continue;
            PointF p = toScreen(s.lat, s.lng);
            if (s instanceof Ring) {
                Ring c = (Ring) s;
                float r = metres(c.radius, c.lat);
                paint.setStyle(Paint.Style.FILL); paint.setColor(c.fill); canvas.drawCircle(p.x, p.y, r, paint);
                paint.setStyle(Paint.Style.STROKE); paint.setColor(c.stroke); paint.setStrokeWidth(c.width); canvas.drawCircle(p.x, p.y, r, paint);
            } else if (s instanceof Line) {
                Line line = (Line) s;
                Path path = new Path();
                for (double[] q : line.points) {
                    PointF pt = toScreen(q[0], q[1]);
                    if (path.isEmpty()) path.moveTo(pt.x, pt.y); else path.lineTo(pt.x, pt.y);
                }
                paint.setStyle(Paint.Style.STROKE); paint.setColor(line.color); paint.setStrokeWidth(line.width); canvas.drawPath(path, paint);
            } else if (((Pin) s).icon != null) {
                Bitmap b = ((Pin) s).icon;
                canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL); paint.setColor(s == myLocation ? Color.BLUE : Color.RED);
                canvas.drawCircle(p.x, p.y, 12, paint);
            }
        }
    }

    /** Draws a view (measured at its natural size) into a bitmap. */
    public static Bitmap render(View v) {
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, Math.max(1, v.getMeasuredWidth()), Math.max(1, v.getMeasuredHeight()));
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    public static Bitmap render(Context context, int res) {
        Drawable d = context.getResources().getDrawable(res, context.getTheme());
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48, h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(b));
        return b;
    }
}
