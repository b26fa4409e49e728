/*
 * Binds CustomerServiceActivity's single image view from its layout and releases it on unbind.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
  private CustomerServiceActivity target;

  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch fails as soon as binding runs.
    target.customerServiceImage = Utils.findRequiredViewAsType(source, R.id.customerServiceImage, "field 'customerServiceImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerServiceActivity target = this.target;
    // The target is captured locally and then nulled, so unbind can succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerServiceImage = null;
  }
}
