// Stand-in for the Android support library (SmartRefreshLayout 2.x is built against it; no Jetifier here): delegates to AndroidX.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
