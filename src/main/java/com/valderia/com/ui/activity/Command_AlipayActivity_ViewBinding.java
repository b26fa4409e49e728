/*
 * Binds the two views of the Alipay command screen, an image and a SuperButton, from a root view
 * into the activity's fields, and clears them again on unbind. The one-argument constructor
 * searches the window's decor view. findRequiredViewAsType throws if an id is missing or the view
 * has another type.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.valderia.com.R;

public class Command_AlipayActivity_ViewBinding implements Unbinder {
  private Command_AlipayActivity target;

  public Command_AlipayActivity_ViewBinding(Command_AlipayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Command_AlipayActivity_ViewBinding(Command_AlipayActivity target, View source) {
    this.target = target;

    target.alipayImage = Utils.findRequiredViewAsType(source, R.id.alipayImage, "field 'alipayImage'", ImageView.class);
    target.alipaySub = Utils.findRequiredViewAsType(source, R.id.alipaySub, "field 'alipaySub'", SuperButton.class);
  }

  @Override
  public void unbind() {
    Command_AlipayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alipayImage = null;
    target.alipaySub = null;
  }
}
