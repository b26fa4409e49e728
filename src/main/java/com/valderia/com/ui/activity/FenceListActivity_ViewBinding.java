/*
 * Binds four FenceListActivity fields to their views by id, failing at once with the field's name
 * if a view is missing or of the wrong type, and sets them back to null in unbind.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class FenceListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private FenceListActivity target;

  public FenceListActivity_ViewBinding(FenceListActivity target) {
    // Without a source view, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FenceListActivity_ViewBinding(FenceListActivity target, View source) {
    this.target = target;

    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.nodata_layout, "field 'noDataLayout'", LinearLayout.class);
    target.FenceRecyclerView = Utils.findRequiredViewAsType(source, R.id.Fence_RecyclerView, "field 'FenceRecyclerView'", RecyclerView.class);
    target.FenceSpringView = Utils.findRequiredViewAsType(source, R.id.Fence_SpringView, "field 'FenceSpringView'", SpringView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    FenceListActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the activity.
    this.target = null;

    target.noDataLayout = null;
    target.FenceRecyclerView = null;
    target.FenceSpringView = null;
    target.tv_empty = null;
  }
}
