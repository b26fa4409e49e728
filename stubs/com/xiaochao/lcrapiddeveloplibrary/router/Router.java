// Stand-in for the LCRapidDevelop router module (private library, not served): starts activities with extras.
package com.xiaochao.lcrapiddeveloplibrary.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class Router {
    private final Activity from;
    private final Bundle extras = new Bundle();
    private Class<?> to;
    private int flags;
    private int requestCode = -1;

    private Router(Activity from) {
        this.from = from;
    }

    public static Router newIntent(Activity from) {
        return new Router(from);
    }

    public static void pop(Activity activity) {
        activity.finish();
    }

    public Router to(Class<?> to) {
        this.to = to;
        return this;
    }

    public Router putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Router putInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Router putSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Router addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    /** With a code of 0 or more, launch() starts for a result. */
    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void launch() {
        Intent intent = new Intent(from, to).putExtras(extras).addFlags(flags);
        if (requestCode < 0) {
            from.startActivity(intent);
        } else {
            from.startActivityForResult(intent, requestCode);
        }
    }
}
