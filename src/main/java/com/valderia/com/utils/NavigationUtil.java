/*
 * Launches map apps to navigate to a latitude and longitude through their URI schemes, and checks
 * whether such apps are installed. Each launcher builds a URI specific to its app. The Amap and
 * Google launchers also pin the package and turn ActivityNotFoundException into a toast. The Baidu
 * launcher first runs bd_encrypt, which hands its result back through static fields that
 * startBaiDu reads right afterwards.
 */
package com.valderia.com.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class NavigationUtil {

    /**
     * Package names for use with isPackageInstalled when choosing which launcher to offer.
     */
    public final static String baidu = "com.baidu.BaiduMap";//百度地图
    public final static String gaode = "com.autonavi.minimap";//高德地图
    public final static String tengxun = "com.tencent.map";//腾讯地图
    public final static String google = "com.google.android.apps.maps";//谷歌地图


    /**
     * 根据用户手机本地是否存在某个地图软件包名 - 安装目录存在
     **/
    public static boolean isPackageInstalled(String packageName) {
        // Checks only whether that data directory path exists and can be seen by this process. No
        // PackageManager query is made.
        String path = "/data/data/" + packageName;
        return new File(path).exists();

    }


    /**
     * 根据用户手机本地是否存在某个地图软件包名 - 是否安装在系统中
     **/
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo info = null;
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // which returns false. Any other Throwable also ends in false.
                info = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }


            if (info != null) {
                return true;
            } else {
                return false;
            }

        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * 百度
     *
     * @param context 上下文
     * @param lat     纬度
     * @param lng     经度
     */
    public static void startBaiDu(Context context, double lat, double lng) {
        // Must run right before the URI is built, because it leaves its output in bd_lat and
        // bd_lon instead of returning it.
        bd_encrypt(lat, lng);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The converted latitude and then longitude go into the location parameter.
        intent.setData(Uri.parse("baidumap://map/geocoder?location=" + bd_lat + "," + bd_lon));
        context.startActivity(intent);
    }

    /**
     * Written only by bd_encrypt, read by startBaiDu, and shared by every caller of the class.
     */
    private static double bd_lat;//百度纬度
    private static double bd_lon;//百度经度

    /**
     * 腾讯
     *
     * @param context 上下文
     * @param lat     纬度
     * @param lng     经度
     */
    public static void startTengXun(Context context, double lat, double lng) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Only tocoord is filled, as lat,lng; from, fromcoord and to are left empty. The
        // coordinates are passed unconverted.
        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=&tocoord="+lat+","+lng+"&policy=0&referer=appName"));
        context.startActivity(intent);
    }


    /**
     * 高德
     *
     * @param context 上下文
     * @param lat     纬度
     * @param lng     经度
     */
    public static void goToGaode(Context context, double lat, double lng) {
        try {
            // The coordinates are passed unconverted as dlat and dlon.
            StringBuffer stringBuffer = new StringBuffer("androidamap://route?sourceApplication=").append("amap");

            stringBuffer.append("&dlat=").append(lat)
                    .append("&dlon=").append(lng)
                    .append("&dev=").append(0)
                    .append("&t=").append(0);

            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
            // Pinning the package makes a missing Amap raise ActivityNotFoundException, which
            // becomes the toast below.
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "您尚未安装高德地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 跳转 google 导航
     */

    public static void startNaviGoogle(Context context, double lat, double lng) {

        try {
            // The query is lat,lng. The package pin makes a missing Google Maps fall into the
            // catch.
            Uri mUri = Uri.parse("google.navigation:q=" + lat + "," + lng);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            mIntent.setPackage("com.google.android.apps.maps");
            context.startActivity(mIntent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "您尚未安装谷歌地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 坐标转换为百度坐标，结果存入 bd_lat / bd_lon
     *
     * @param lat 纬度
     * @param lon 经度
     */
    private static void bd_encrypt(double lat, double lon) {
        // Converts to polar form around the origin, nudges the radius and angle by small sine and
        // cosine terms, then shifts by fixed offsets. Example: lat 0 and lon 0 give z 0 and theta
        // 0.000003, so bd_lon is 0.0065 and bd_lat is 0.006.
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
    }


    /**
     * Output slots for bd_decrypt, used the same way as bd_lat and bd_lon.
     */
    private static double gg_lat;//高德纬度
    private static double gg_lon;//高德经度

    /**
     * 百度坐标反向转换，结果存入 gg_lat / gg_lon
     *
     * @param lat 纬度
     * @param lon 经度
     */
    private static void bd_decrypt(double lat, double lon) {
        // Undoes bd_encrypt's steps in reverse order: it removes the offsets first, then subtracts
        // the nudges and converts back to x and y. The results land in gg_lat and gg_lon.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        gg_lon = z * Math.cos(theta);
        gg_lat = z * Math.sin(theta);
    }


}
