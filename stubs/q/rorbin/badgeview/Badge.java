// Stand-in for q.rorbin.badgeview Badge (not served): the badge API the app calls.
package q.rorbin.badgeview;

import android.view.View;

/**
 * This interface declares only a few of the library interface's methods.
 */
public interface Badge {
    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View target);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgeTextColor(int color);

    Badge setBadgeBackgroundColor(int color);

    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
