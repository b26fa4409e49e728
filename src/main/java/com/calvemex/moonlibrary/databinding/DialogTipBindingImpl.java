/*
 * Builds a DialogTipBinding from an inflated dialog_tip tree. The static table maps three ids to
 * slots, mapBindings fills a four-entry array, and the private constructor casts slots 1 to 3 into
 * the three TextView fields. With no layout variables, none of the rebinding hooks has any work to
 * do.
 */
package com.calvemex.moonlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.calvemex.moonlibrary.R;

/**
 * No variables: the views are looked up by id under the root tagged layout/dialog_tip_0.
 */
public class DialogTipBindingImpl extends DialogTipBinding {
  /**
   * The table is static and filled once when the class loads. It is shared by all instances and
   * maps ids to array slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 3 follow the parameter order of the base constructor. Both must change together.
    sViewsWithIds.put(R.id.tv_service, 1);
    sViewsWithIds.put(R.id.btn_cancel, 2);
    sViewsWithIds.put(R.id.btn_delete, 3);
  }

  public DialogTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 4 entries, one more than the highest slot, and slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private DialogTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view under one of these ids that is not a TextView, or a subclass of it, makes the cast
    // throw.
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3]);
    // Registers this binding as the root's tag, so later lookups on that root return it.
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
    // The layout has no variables, so the result is always false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
