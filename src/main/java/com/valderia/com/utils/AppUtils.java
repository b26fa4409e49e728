/*
 * Scans the installed packages for the two map packages named in the constants and returns one
 * AppInfo, holding label and icon, for each match found.
 */
package com.valderia.com.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valderia.com.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    public static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    public static final String PACKAGE_GAODE = "com.autonavi.minimap";

    public static List<AppInfo> scanInstallApp(PackageManager pm) {
        List<AppInfo> listAppInfo = new ArrayList<>();
        try {
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                String packageName = packageInfo.packageName;
                if (packageName.equals(PACKAGE_BAIDU) || packageName.equals(PACKAGE_GAODE)) {
                    AppInfo appInfo = new AppInfo();
                    // Any exception, such as a label that is not a String, ends the whole scan;
                    // the method still returns the entries collected before it.
                    String appName = (String) packageInfo.applicationInfo.loadLabel(pm);
                    appInfo.setAppName(appName);
                    // Apps whose icon loads as null are left out of the list.
                    if (packageInfo.applicationInfo.loadIcon(pm) != null) {
                        appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
                        listAppInfo.add(appInfo);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listAppInfo;
    }
}
