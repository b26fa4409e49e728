/*
 * Finds the phone and code inputs, the get-code label and the login button in a root view, and
 * stores them in LoginNewActivity's fields. Clicks on the label, the button and the one-click
 * login view go to the activity's onClick. The clickable views are also kept here so unbind can
 * remove their listeners. unbind then nulls everything and throws if it is called again.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.valderia.com.R;

public class LoginNewActivity_ViewBinding implements Unbinder {
  private LoginNewActivity target;

  private View loginGetyanView;

  private View loginBtnView;

  private View oneClickLoginView;

  /**
   * Searches the activity's whole decor view, so the layout must already be set when this runs.
   */
  public LoginNewActivity_ViewBinding(LoginNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginNewActivity_ViewBinding(final LoginNewActivity target, View source) {
    this.target = target;

    View view;
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phoneEdit, "field 'phoneEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.codeEdit, "field 'codeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_getyan, "field 'loginGetyan' and method 'onClick'");
    target.loginGetyan = Utils.castView(view, R.id.login_getyan, "field 'loginGetyan'", TextView.class);
    loginGetyanView = view;
    // Debouncing drops a click that arrives while the previous one is still pending, so a double
    // tap sends only one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", SuperButton.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound only for its click; the activity has no field for it, so this class holds the only
    // reference.
    view = Utils.findRequiredView(source, R.id.oneClickLogin, "method 'onClick'");
    oneClickLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdit = null;
    target.codeEdit = null;
    target.loginGetyan = null;
    target.loginBtn = null;

    loginGetyanView.setOnClickListener(null);
    loginGetyanView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    oneClickLoginView.setOnClickListener(null);
    oneClickLoginView = null;
  }
}
