/*
 * Singleton that logs the results of JPush tag, tag check, alias and mobile-number operations.
 * Each public callback forwards to one shared logger and passes a label for its operation. The
 * Context argument is not used by any of them.
 */
package com.valderia.com;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

import cn.jpush.android.api.JPushMessage;

/**
 * Logs the results of JPush tag, alias and mobile-number operations. Retries are the receiver's.
 */
public class TagAliasOperatorHelper {
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tag", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("check tag", jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log("alias", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("mobile number", jPushMessage);
    }

    private void log(String operation, JPushMessage jPushMessage) {
        // An error code of 0 is logged at info level as a success; any other code is logged at
        // error level with the code appended after "errorCode:".
        if (jPushMessage.getErrorCode() == 0) {
            LogUtils.i("JPush " + operation + " operation succeeded");
        } else {
            LogUtils.e("JPush " + operation + " operation failed, errorCode:" + jPushMessage.getErrorCode());
        }
    }
}
