/*
 * Binds the bind-account screen's views to a BindAccountActivity. The constructor finds two edit
 * texts and three clickable views in a source view and stores them in the activity's fields.
 * Clicks on the password icon, the login button and the register text all go to the one
 * onViewClicked handler, which tells them apart by the view passed in. unbind reverses this in one
 * pass, clearing the activity's fields and each listener, and it can run only once per binding.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.valderia.com.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  /**
   * Kept apart from the activity's field so unbind can still detach this view's click listener
   * after the activity's references are cleared.
   */
  private View pwdRightIconView;

  private View loginBtnView;

  private View registerTvView;

  /**
   * Looks the views up in the window's decor view, so the layout must already be set on the
   * activity; a missing required view makes the lookup throw.
   */
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    target.phoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.phone_number_edt, "field 'phoneNumberEdt'", EditText.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'passwordEdt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pwd_right_icon, "field 'pwd_right_icon' and method 'onViewClicked'");
    target.pwd_right_icon = Utils.castView(view, R.id.pwd_right_icon, "field 'pwd_right_icon'", ImageView.class);
    pwdRightIconView = view;
    // The debouncing listener drops a click that arrives before the previous one is handled, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.login_btn, "field 'mBtnLogin'", SuperButton.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_tv, "field 'register_tv' and method 'onViewClicked'");
    target.register_tv = Utils.castView(view, R.id.register_tv, "field 'register_tv'", TextView.class);
    registerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindAccountActivity target = this.target;
    // A second unbind throws here rather than reaching the listener views that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberEdt = null;
    target.passwordEdt = null;
    target.pwd_right_icon = null;
    target.mBtnLogin = null;
    target.register_tv = null;

    pwdRightIconView.setOnClickListener(null);
    pwdRightIconView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    registerTvView.setOnClickListener(null);
    registerTvView = null;
  }
}
