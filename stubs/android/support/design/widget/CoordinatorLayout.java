// Stand-in for the Android support library (SmartRefreshLayout 2.x is built against it; no Jetifier here): delegates to AndroidX.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
