/*
 * Looks up the device OAID on the shared pool and caches it in SPUtils under "cj-oaid", so later
 * calls do nothing while a cached value exists.
 */
package cj.mobile.utils;

import android.content.Context;

public class DeviceUtils {

    public static void getOaid(final Context context){
        Common_2.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String oaid = SPUtils.getString(context,"cj-oaid");
                if (oaid.equals("")){
                    try {
                        // These lookups throw ClassNotFoundException when the identifier SDK
                        // classes are absent, and the catch logs it, so OAIDOldHelper is only
                        // built when they load.
                        Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
                        Class.forName("com.bun.miitmdid.core.ErrorCode");
                        Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                        Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
                        OAIDOldHelper helper = new OAIDOldHelper(new OAIDOldHelper.AppIdsUpdater(){

                            @Override
                            public void OnIdsAvalid(String oaid) {
                                // Runs when the helper reports an id; storing it makes the empty
                                // check above skip future lookups.
                                SPUtils.putString(context,"cj-oaid",oaid);
                                LogUtils.logV("cj-oaid-success",oaid);
                            }

                            @Override
                            public void OnError(String msg) {
                                LogUtils.logV("cj-oaid-error",msg);
                            }
                        });
                        helper.getDeviceIds(context);
                    }catch (Exception e){
                        LogUtils.logV("oaid-e",e.getLocalizedMessage());
                    }
                }
            }
        });
    }
}
