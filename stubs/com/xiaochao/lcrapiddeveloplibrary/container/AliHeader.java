// Stand-in for the LCRapidDevelop SpringView containers (private library, not served): spinner
// indicator, with a "Loading" label when withText is true.
package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;

public class AliHeader extends LoadingHander {
    public AliHeader(Context context, boolean withText) {
        super(context, withText);
    }
}
