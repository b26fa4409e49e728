/*
 * Wires SetPasswordActivity's views for ButterKnife. The constructor finds the password field, the
 * toggle icon and the confirm button in the given view, or in the window's decor view by default,
 * and routes debounced confirm clicks to onViewClicked. unbind reverses this once, clearing the
 * fields and the click listener.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.valderia.com.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  private View view7f090204;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.ivPwdToggle = Utils.findRequiredViewAsType(source, R.id.iv_pwd_toggle, "field 'ivPwdToggle'", ImageView.class);
    // findRequiredView fails with the quoted description if the layout lacks this id, so a broken
    // layout stops at binding rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn_set_pwd_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_set_pwd_confirm, "field 'btnConfirm'", SuperButton.class);
    view7f090204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassword = null;
    target.ivPwdToggle = null;
    target.btnConfirm = null;

    view7f090204.setOnClickListener(null);
    view7f090204 = null;
  }
}
