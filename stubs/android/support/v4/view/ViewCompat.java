// Stand-in for the Android support library (SmartRefreshLayout 2.x is built against it; no Jetifier here): delegates to AndroidX.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
