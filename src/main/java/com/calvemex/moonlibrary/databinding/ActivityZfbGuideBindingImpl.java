/*
 * Binds activity_zfb_guide by id lookup. mapBindings fills a three-slot array from the static
 * table, and the private constructor casts slots 1 and 2 into the image view and the text view.
 * The layout declares no variables, so each binding hook is empty or returns false.
 */
package com.calvemex.moonlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.calvemex.moonlibrary.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * No variables: the views are looked up by id under the root tagged layout/activity_zfb_guide_0.
 */
public class ActivityZfbGuideBindingImpl extends ActivityZfbGuideBinding {
  /**
   * The table is static and built once. It is read by every constructor call to know which slot
   * each id goes into.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 1 holds the scale image view and slot 2 holds the text. These numbers match the indices
    // cast in the private constructor.
    sViewsWithIds.put(R.id.iv_big, 1);
    sViewsWithIds.put(R.id.tv_active, 2);
  }

  public ActivityZfbGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array length of 3 covers slots 0 to 2. Only slots 1 and 2 are read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ActivityZfbGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A layout that puts a plain ImageView under iv_big fails this cast with ClassCastException.
    super(bindingComponent, root, 0,
        (SubsamplingScaleImageView) bindings[1],
        (TextView) bindings[2]);
    // The root is tagged with this binding, so asking for the binding of that root later returns
    // this instance.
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
    // No variable ids exist for this layout, so every call reports that the id is not handled.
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
