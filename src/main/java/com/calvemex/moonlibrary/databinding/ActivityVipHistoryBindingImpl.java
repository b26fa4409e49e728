/*
 * Fills an ActivityVipHistoryBinding by looking up four ids under the tagged root in a single pass
 * of mapBindings. The private constructor then casts the resulting array slots into the base
 * fields. The layout has no variables, so invalidation, pending checks, variable setting and
 * field-change handling all do nothing or report false.
 */
package com.calvemex.moonlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.calvemex.moonlibrary.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * No variables: the views are looked up by id under the root tagged layout/activity_vip_history_0.
 */
public class ActivityVipHistoryBindingImpl extends ActivityVipHistoryBinding {
  /**
   * Keys are view ids and values are slot positions in the array returned by mapBindings. The
   * table is built once per class, not per instance.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 4 here line up with the cast order in the private constructor. Changing one side
    // means changing the other.
    sViewsWithIds.put(R.id.iv_back, 1);
    sViewsWithIds.put(R.id.refresh_layout, 2);
    sViewsWithIds.put(R.id.rv_history, 3);
    sViewsWithIds.put(R.id.ll_empty, 4);
  }

  public ActivityVipHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The length is 5 because the highest slot is 4. Slot 0 stays unused by the constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ActivityVipHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // If a view under one of these ids has another type, for example a plain FrameLayout where the
    // refresh layout is expected, the cast fails when the binding is built.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (SmartRefreshLayout) bindings[2],
        (RecyclerView) bindings[3],
        (LinearLayout) bindings[4]);
    // Attaches this binding to the root as its tag, so later lookups for that root return this
    // instance.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Always false, since the layout defines no variable that could be set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, because the local field count passed up is 0.
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
