/*
 * Creates an ItemRecordBinding from a tagged item_record root. mapBindings places each of the six
 * views found by id into its slot, and the private constructor casts slots 1 to 6 to TextView. The
 * layout declares no variables, so every rebinding hook is empty or returns false, and nothing
 * changes after construction.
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
 * No variables: the views are looked up by id under the root tagged layout/item_record_0.
 */
public class ItemRecordBindingImpl extends ItemRecordBinding {
  /**
   * The table is shared by all instances and filled once. It tells mapBindings the array slot for
   * each view id.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 6 follow the cast order in the private constructor, from the title to the number.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.tv_open_time_value, 2);
    sViewsWithIds.put(R.id.tv_effective_time_value, 3);
    sViewsWithIds.put(R.id.tv_expire_time_value, 4);
    sViewsWithIds.put(R.id.tv_order_status_value, 5);
    sViewsWithIds.put(R.id.tv_number, 6);
  }

  public ItemRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 7 entries, enough for slots 0 to 6. Only 1 to 6 are read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ItemRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Every slot is cast to TextView, so a different widget type under any of these ids fails at
    // construction.
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6]);
    // Tags the root with this binding, so later lookups for the root return the same object.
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
    // False for any id, since item_record declares no variables.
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
