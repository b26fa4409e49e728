/*
 * Builds an ItemPayBinding by mapping six ids under the tagged root into a seven-slot array. The
 * private constructor then casts slots 1 to 6 into the container, the image and the four texts.
 * The layout declares no variables, so invalidation and variable setting do nothing. No expression
 * is ever pending, and no field change is ever reported.
 */
package com.calvemex.moonlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.calvemex.moonlibrary.R;

/**
 * No variables: the views are looked up by id under the root tagged layout/item_pay_0.
 */
public class ItemPayBindingImpl extends ItemPayBinding {
  /**
   * Each entry links a view id to the array slot where mapBindings stores that view. The table is
   * filled once for the class.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 6 match the constructor cast order: container, image, then the four texts.
    sViewsWithIds.put(R.id.cl_pay, 1);
    sViewsWithIds.put(R.id.iv_recommend, 2);
    sViewsWithIds.put(R.id.tv_name, 3);
    sViewsWithIds.put(R.id.tv_fuhao, 4);
    sViewsWithIds.put(R.id.tv_money, 5);
    sViewsWithIds.put(R.id.tv_shijia, 6);
  }

  public ItemPayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 7 entries because the highest slot is 6. Slot 0 stays unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ItemPayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // If the item_pay layout changes a view type, for example if cl_pay stops being a
    // ConstraintLayout, the matching cast fails at construction.
    super(bindingComponent, root, 0,
        (ConstraintLayout) bindings[1],
        (ImageView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6]);
    // Puts this binding on the root as a tag, so later lookups for the same root return it instead
    // of mapping the views again.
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
    // No variable id is recognized, so false is returned every time.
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
