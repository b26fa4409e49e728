/*
 * Binds the progress dialog layout, which has no variables and no observed fields. The constructor
 * maps the root view against an empty id table and tags it, and every binding hook does nothing:
 * nothing is ever pending and no variable is accepted.
 */
package com.calvemex.moonlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.calvemex.moonlibrary.R;

/**
 * No variables: the views are looked up by id under the root tagged layout/progress_dialog_0.
 */
public class ProgressDialogBindingImpl extends ProgressDialogBinding {
  /**
   * The static block adds nothing, so mapBindings finds no child views with ids to collect.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
  }

  public ProgressDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 1 leaves room in the bindings array for the root alone; the private constructor
    // receives that array but keeps none of it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  private ProgressDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The trailing 0 declares no observable local fields, which is why onFieldChange never has
    // anything to handle.
    super(bindingComponent, root, 0);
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
