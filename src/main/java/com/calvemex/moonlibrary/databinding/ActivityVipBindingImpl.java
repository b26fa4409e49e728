/*
 * Builds an ActivityVipBinding from an inflated tree. mapBindings collects the views listed in the
 * static id table into an array, and the private constructor casts slots 1 to 14 into the base
 * class fields. The layout has no variables, so the rebinding hooks are empty or return false.
 * Once the constructor has run, the binding keeps only the fourteen references and a tag on the
 * root.
 */
package com.calvemex.moonlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.allen.library.SuperTextView;
import com.calvemex.moonlibrary.R;

/**
 * No variables: the views are looked up by id under the root tagged layout/activity_vip_0.
 */
public class ActivityVipBindingImpl extends ActivityVipBinding {
  /**
   * This table is shared across instances and filled once at class load. It maps each view id to
   * the array slot that mapBindings fills.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers run from 1 to 14. Each number must match the index read for the same view in
    // the private constructor.
    sViewsWithIds.put(R.id.iv_back, 1);
    sViewsWithIds.put(R.id.header_img, 2);
    sViewsWithIds.put(R.id.tv_name, 3);
    sViewsWithIds.put(R.id.iv_is_vip, 4);
    sViewsWithIds.put(R.id.tv_time, 5);
    sViewsWithIds.put(R.id.rv_pay_way, 6);
    sViewsWithIds.put(R.id.wx, 7);
    sViewsWithIds.put(R.id.zfb, 8);
    sViewsWithIds.put(R.id.checkbox, 9);
    sViewsWithIds.put(R.id.tv_service, 10);
    sViewsWithIds.put(R.id.tv_open, 11);
    sViewsWithIds.put(R.id.tv_history, 12);
    sViewsWithIds.put(R.id.tv_call, 13);
    sViewsWithIds.put(R.id.kefu, 14);
  }

  public ActivityVipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 15 entries because the highest slot is 14. Slot 0 is never read below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  private ActivityVipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view whose type differs from the one named in a cast here throws ClassCastException when
    // the binding is created.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (ImageView) bindings[2],
        (TextView) bindings[3],
        (ImageView) bindings[4],
        (TextView) bindings[5],
        (RecyclerView) bindings[6],
        (SuperTextView) bindings[7],
        (SuperTextView) bindings[8],
        (CheckBox) bindings[9],
        (TextView) bindings[10],
        (TextView) bindings[11],
        (TextView) bindings[12],
        (TextView) bindings[13],
        (ImageView) bindings[14]);
    // Marks the root with this binding, so that looking up the binding of the same root later
    // returns this instance.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // There are no expressions, so nothing is ever waiting to be applied.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is rejected, because the layout declares none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, since the super call passes 0, so no change is ever
    // handled.
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
