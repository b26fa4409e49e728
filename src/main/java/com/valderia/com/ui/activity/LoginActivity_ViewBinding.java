/*
 * Looks up the login screen's views in a given root view and stores them in LoginActivity's
 * fields. Clicks on five of them go to the activity's onViewClicked. Every lookup is required, so
 * the constructor throws if the layout has not been set or an id is missing. Each clickable view
 * is also kept in a field here so unbind can detach its listener. unbind then nulls both sets of
 * references and can succeed only once.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.valderia.com.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginActivity target;

  private View pwdRightIconView;

  private View loginBtnView;

  private View registerTvView;

  private View forgetPwdTvView;

  private View weChatRelativeView;

  /**
   * Uses the window's decor view as the search root, so the whole activity content is searched.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.phoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.phone_number_edt, "field 'phoneNumberEdt'", EditText.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'passwordEdt'", EditText.class);
    // The description string is used in the exception message when the id is not found.
    view = Utils.findRequiredView(source, R.id.pwd_right_icon, "field 'pwd_right_icon' and method 'onViewClicked'");
    target.pwd_right_icon = Utils.castView(view, R.id.pwd_right_icon, "field 'pwd_right_icon'", ImageView.class);
    pwdRightIconView = view;
    // The debouncing listener drops a click that arrives while a previous one is still pending, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.login_btn, "field 'mBtnLogin'", SuperButton.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Register, forgot-password and the WeChat row only get a listener; the activity has no field
    // for them, so only this class keeps their reference.
    view = Utils.findRequiredView(source, R.id.register_tv, "method 'onViewClicked'");
    registerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_tv, "method 'onViewClicked'");
    forgetPwdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weChatRelative, "method 'onViewClicked'");
    weChatRelativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberEdt = null;
    target.passwordEdt = null;
    target.pwd_right_icon = null;
    target.checkBox = null;
    target.textView = null;
    target.mBtnLogin = null;

    // Each anonymous listener holds the activity, so the listeners are removed to stop the views
    // keeping it reachable.
    pwdRightIconView.setOnClickListener(null);
    pwdRightIconView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    registerTvView.setOnClickListener(null);
    registerTvView = null;
    forgetPwdTvView.setOnClickListener(null);
    forgetPwdTvView = null;
    weChatRelativeView.setOnClickListener(null);
    weChatRelativeView = null;
  }
}
