// Stand-in for the LCRapidDevelop kit module (private library, not served): small platform helpers.
package com.xiaochao.lcrapiddeveloplibrary.kit;

import android.content.Context;
import android.content.pm.PackageManager;

public class Kits {
    public static class Package {
        /** versionName of this app, or null if the package manager does not know it. */
        public static String getVersionName(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
