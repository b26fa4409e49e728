// Stand-in for the LCRapidDevelop SpringView containers (private library, not served): spinner indicator.
package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;

public class DefaultHeader extends LoadingHander {
    public DefaultHeader(Context context) {
        super(context, false);
    }
}
