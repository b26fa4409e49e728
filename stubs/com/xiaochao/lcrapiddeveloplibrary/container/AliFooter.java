// Stand-in for the LCRapidDevelop SpringView containers (private library, not served): spinner
// indicator, with a "Loading" label when withText is true.
package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;

public class AliFooter extends LoadingHander {
    public AliFooter(Context context, boolean withText) {
        super(context, withText);
    }
}
