/*
 * Fills the base fields by walking the inflated tree once. The static table links each view id to
 * a slot, mapBindings puts each view it finds into its slot, and the private constructor casts
 * slots 1 to 3 into the three typed fields. The layout declares no variables, so every binding
 * hook does nothing and reports that nothing is pending or accepted.
 */
package com.calvemex.moonlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import com.calvemex.moonlibrary.R;

/**
 * No variables: the views are looked up by id under the root tagged layout/activity_common_web_kt_0.
 */
public class ActivityCommonWebKtBindingImpl extends ActivityCommonWebKtBinding {
  /**
   * The table is static, filled once when the class loads and shared by all instances. Keys are
   * view ids and values are slot numbers in the bindings array.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.web_view, 2);
    sViewsWithIds.put(R.id.net_error, 3);
  }

  public ActivityCommonWebKtBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array length of 4 is the highest slot, 3, plus one. Slot 0 is not read by the
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActivityCommonWebKtBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast throws ClassCastException if the layout holds a different view type under that id.
    super(bindingComponent, root, 0,
        (Toolbar) bindings[1],
        (WebView) bindings[2],
        (TextView) bindings[3]);
    // Tags the root with this binding, so a later binding lookup on the same root returns this
    // object instead of creating another.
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
    // Returning false tells the caller that this layout declares no variable with that id.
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
