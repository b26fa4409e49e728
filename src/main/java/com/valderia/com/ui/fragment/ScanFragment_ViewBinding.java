/*
 * Hooks ScanFragment's scan button to onViewClicked through a debouncing listener, which ignores
 * clicks that follow too closely, and keeps the button so unbind can detach it.
 */
package com.valderia.com.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderia.com.R;

public class ScanFragment_ViewBinding implements Unbinder {
    private ScanFragment target;

    private View view7f0906dd;

    public ScanFragment_ViewBinding(final ScanFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.scan_btn, "method 'onViewClicked'");
        view7f0906dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Unbind is allowed once; removing the listener stops the button from calling into the
        // fragment afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0906dd.setOnClickListener(null);
        view7f0906dd = null;
    }
}
