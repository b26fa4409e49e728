// Stand-in for the Android support library (SmartRefreshLayout 2.x is built against it; no Jetifier here): delegates to AndroidX.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
