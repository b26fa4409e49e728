// Stand-in for q.rorbin.badgeview QBadgeView (not served): draws a number badge (or a dot for -1)
// in the top-right corner of the bound view, over its content; 0 hides it. No dragging, so the
// drag listener is kept but never called.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private final Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG), fg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable overlay = new BadgeDrawable();
    private int number;
    private float offsetX, offsetY;
    private View target;
    private OnDragStateChangedListener dragListener;

    public QBadgeView(Context context) {
        super(context);
        bg.setColor(0xFFE84E40);
        fg.setColor(0xFFFFFFFF);
        fg.setTextAlign(Paint.Align.CENTER);
        fg.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 11));
    }

    private float px(int unit, float v) {
        return TypedValue.applyDimension(unit, v, getResources().getDisplayMetrics());
    }

    private Badge refresh() {
        if (target != null) {
            overlay.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.invalidate();
        }
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        return refresh();
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        int unit = isDpValue ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_PX;
        this.offsetX = px(unit, offsetX);
        this.offsetY = px(unit, offsetY);
        return refresh();
    }

    @Override
    public Badge bindTarget(View target) {
        // The library wraps the target in a badge container view, but here the badge is drawn in
        // the target's own overlay, so the layout tree stays unchanged.
        if (this.target != null) this.target.getOverlay().remove(overlay);
        this.target = target;
        target.getOverlay().add(overlay);
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> overlay.setBounds(0, 0, r - l, b - t));
        return refresh();
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        fg.setTextSize(px(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size));
        return refresh();
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        fg.setColor(color);
        return refresh();
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        bg.setColor(color);
        return refresh();
    }

    private class BadgeDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            if (number == 0) return;
            String text = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
            float r = number < 0 ? fg.getTextSize() / 3 : fg.getTextSize() * 0.75f;
            float w = Math.max(0, fg.measureText(text) - r);
            float cx = getBounds().right - offsetX - r - w / 2, cy = getBounds().top + offsetY + r;
            canvas.drawRoundRect(cx - r - w / 2, cy - r, cx + r + w / 2, cy + r, r, r, bg);
            canvas.drawText(text, cx, cy - (fg.ascent() + fg.descent()) / 2, fg);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
