package cj.mobile.utils;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import cj.mobile.CJMobileAd;

public class Utils {

    /** Sets Common_2.isHasSim: 1 when a SIM card is present, 0 when none (or unknown). */
    public static void hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
        Common_2.isHasSim = state == TelephonyManager.SIM_STATE_ABSENT
                || state == TelephonyManager.SIM_STATE_UNKNOWN ? 0 : 1;
        LogUtils.logV("hasSim", "" + Common_2.isHasSim);
    }

    /** Logs what the ads of this app are requested with. */
    public static void printAdCode(Context context) {
        LogUtils.logI("adCode", context.getPackageName() + " sdk " + Common_2.versionName
                + " appKey " + CJMobileAd.appKey);
    }

    /** The channel SDKs read the app list only through CJMobileAd.getAppList. */
    public static void setCanUseAppList(boolean isCanUse) {
        if (!isCanUse) {
            LogUtils.logV("appList", "app list off");
        }
    }

    public static void offPersonal(boolean offPersonal) {
        Common_2.offPersonal = offPersonal;
    }

    public static void privacyCompliance(Application application, boolean privacyCompliance) {
        Common_2.privacyCompliance = privacyCompliance;
    }
}
