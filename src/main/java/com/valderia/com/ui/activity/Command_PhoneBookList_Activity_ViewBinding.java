/*
 * Binds the two @BindView fields of Command_PhoneBookList_Activity to views found by id, either
 * under the window's decor view or under a given root, and unbind sets them back to null.
 * findRequiredViewAsType expects each view to exist with the given type.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;

public class Command_PhoneBookList_Activity_ViewBinding implements Unbinder {
    private Command_PhoneBookList_Activity target;

    public Command_PhoneBookList_Activity_ViewBinding(Command_PhoneBookList_Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Command_PhoneBookList_Activity_ViewBinding(Command_PhoneBookList_Activity target, View source) {
        this.target = target;

        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.phone_nodata_layout, "field 'noDataLayout'", LinearLayout.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    }

    @Override
    public void unbind() {
        Command_PhoneBookList_Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so a second unbind call hits the
        // check above and throws IllegalStateException.
        this.target = null;

        target.noDataLayout = null;
        target.tv_empty = null;
    }
}
