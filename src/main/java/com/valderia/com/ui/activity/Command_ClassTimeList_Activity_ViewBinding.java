/*
 * Binds the activity's two placeholder views from a view tree and clears them on unbind.
 * findRequiredViewAsType fails if a view is missing or of the wrong type, naming the field in its
 * message.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;

public class Command_ClassTimeList_Activity_ViewBinding implements Unbinder {
    private Command_ClassTimeList_Activity target;

    /**
     * Without an explicit source view, the window's decor view is searched.
     */
    public Command_ClassTimeList_Activity_ViewBinding(Command_ClassTimeList_Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Command_ClassTimeList_Activity_ViewBinding(Command_ClassTimeList_Activity target, View source) {
        this.target = target;

        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.nodata_layout, "field 'noDataLayout'", LinearLayout.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    }

    @Override
    public void unbind() {
        Command_ClassTimeList_Activity target = this.target;
        // unbind works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noDataLayout = null;
        target.tv_empty = null;
    }
}
