// Stand-in for the LCRapidDevelop SpringView containers (private library, not served): a spinner,
// optionally with a "Loading" label.
package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

class LoadingHander extends SpringView.DragHander {
    private final Context context;
    private final boolean withText;

    LoadingHander(Context context, boolean withText) {
        this.context = context;
        this.withText = withText;
    }

    @Override
    protected View getView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        if (withText) {
            TextView text = new TextView(context);
            text.setText(R.string.lcr_loading);
            text.setPadding(pad, 0, 0, 0);
            row.addView(text);
        }
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
