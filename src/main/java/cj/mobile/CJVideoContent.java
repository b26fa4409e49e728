/*
 * Loads one content-video placement by asking the server which channels serve it and starting the
 * first one that can. loadVideoContent posts the request; the reply, or on a network error the
 * cached reply under "ad"+cjPosId, goes to toJson. toJson stores the channel array and signals the
 * handler, where message 1 reports code and errMsg to the listener and message 2 runs sort. The
 * handler is bound to the looper of the thread that creates the object, so the listener callbacks
 * arrive on that thread.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cj.mobile.ad.KSSDK;
import cj.mobile.listener.CJVideoContentListener;
import cj.mobile.utils.Common_2;
import cj.mobile.utils.HttpCallback;
import cj.mobile.utils.HttpCommon;
import cj.mobile.utils.HttpUtils;
import cj.mobile.utils.LogUtils;
import cj.mobile.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CJVideoContent {
    public CJVideoContentListener listener;
    public Activity activity;
    public String cjPosId;
    public String code;
    public String errMsg;
    /**
     * Replaced in toJson by the server's "rId", or by a locally created id when the cached reply
     * is used.
     */
    public String requestId = "default";
    public KSSDK kssdk;
    public JSONArray data;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    listener.onError(code, errMsg);
                    break;
                case 2:
                    sort(data);
                    break;
            }

        }
    };

    /**
     * Goes through the entries in order and starts the first "ks" entry that has an id, provided
     * that channel was initialized. Other platforms are passed over. When nothing matches, a
     * zero-result task is sent and CJ-10004 is reported.
     */
    private void sort(JSONArray sortArray) {
        int num = sortArray == null ? 0 : sortArray.length();
        for (int numAll = 0; numAll < num; numAll++) {
            JSONObject jsonObject = sortArray.optJSONObject(numAll);
            String platform = jsonObject.optString("plat");
            String platformId = jsonObject.optString("id");
            if(platform.indexOf("-")>0){
                platform = platform.substring(0, platform.indexOf("-"));
            }
            switch (platform) {
                case "ks":
                    if (!TextUtils.isEmpty(platformId) && Common_2.isLoadKS) {
                        loadKs(platformId.trim());
                        return;
                    }
                    continue;
            }
        }
        HttpUtils.sendHttpTask(activity, cjPosId, 0, requestId, 0L);
        code = "CJ-10004";
        errMsg = "广告填充失败，请稍后尝试~";
        handler.sendEmptyMessage(1);
    }

    /**
     * The KSSDK instance is reused across calls on this object; it receives the listener directly,
     * so its callbacks bypass this handler.
     */
    private void loadKs(String platformId) {
        if (kssdk == null) {
            kssdk = new KSSDK();
        }
        kssdk.loadVideoContent(activity, platformId, listener);

    }

    public void loadVideoContent(Activity activity, final String cjPosId, CJVideoContentListener loadListener) {
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.listener = loadListener;
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", Common_2.appKey);
        map.put("advertId", cjPosId);
        HttpUtils.httpPost(activity, HttpCommon.Http_getAd, map, new HttpCallback() {
            @Override
            public void onError(IOException e) {
                // Without a cached reply the listener gets CJ-10001. With one, the cached reply is
                // parsed under a locally created request id.
                if (SPUtils.getString(activity, "ad" + CJVideoContent.this.cjPosId).equals("")) {
                    code = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    handler.sendEmptyMessage(1);
                } else {
                    toJson(SPUtils.getString(activity, "ad" + CJVideoContent.this.cjPosId), Common_2.createRequestId());
                }
            }

            @Override
            public void onSuccess(String s) {
                // The reply is parsed before it is cached, so even a reply with an error code
                // replaces the previous cache entry.
                toJson(s, "");
                SPUtils.putString(activity, "ad" + CJVideoContent.this.cjPosId, s);
            }
        });

    }

    private void toJson(String s, String Id) {
        try {
            LogUtils.logV("videoContent-http", s);
            JSONObject jsonObject = new JSONObject(s);
            // This local code shadows the field, which is why the assignments below use this.code.
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("message");
            if (code == 1) {
                data = jsonObject.optJSONArray("data");
                if (Id.equals("")) {//服务端生成
                    requestId = jsonObject.optString("rId");
                } else {
                    requestId = Id;//自己生成
                }
                // A successful reply with no channels points to a configuration problem and
                // reports CJ-10003 with the placement id.
                if (data == null || data.length() == 0) {
                    this.code = "CJ-10003";
                    errMsg = "联系开发人员检查配置,广告位id'" + cjPosId + "'";
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            } else {
                // Any code other than 1 is reported as "CJ-" plus the number, e.g. 5 gives "CJ-5",
                // together with the server's message.
                this.code = "CJ-" + code;
                errMsg = msg;
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            this.code = "CJ-10002";
            errMsg = "数据解析失败";
            handler.sendEmptyMessage(1);
        }
    }
}
