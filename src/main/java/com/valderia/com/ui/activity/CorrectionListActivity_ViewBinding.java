/*
 * Fills CorrectionListActivity's recycler view and spring view fields from its layout, and clears
 * them again on unbind.
 */
package com.valderia.com.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class CorrectionListActivity_ViewBinding implements Unbinder {
  private CorrectionListActivity target;

  public CorrectionListActivity_ViewBinding(CorrectionListActivity target) {
    // The one-argument form looks up views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CorrectionListActivity_ViewBinding(CorrectionListActivity target, View source) {
    this.target = target;

    target.FenceRecyclerView = Utils.findRequiredViewAsType(source, R.id.Fence_RecyclerView, "field 'FenceRecyclerView'", RecyclerView.class);
    target.FenceSpringView = Utils.findRequiredViewAsType(source, R.id.Fence_SpringView, "field 'FenceSpringView'", SpringView.class);
  }

  @Override
  public void unbind() {
    CorrectionListActivity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.FenceRecyclerView = null;
    target.FenceSpringView = null;
  }
}
