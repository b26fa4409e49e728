/*
 * Looks up the views of a registration screen's layout, stores them in fields of
 * RegisterTwoActivity and sends clicks on six of them to its one onViewClicked method. The
 * constructor does all lookups against a root view, and any missing id or wrong view type throws
 * there. Each clickable view is also kept in a field here so that unbind can remove its listener.
 * unbind nulls the activity's view fields and these references, and may run only once per binding.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.valderia.com.R;
import com.valderia.com.view.CountDownButton;

public class RegisterTwoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null and uses that null to detect a second call.
   */
  private RegisterTwoActivity target;

  /**
   * These six fields hold the clickable views for the sole purpose of clearing their listeners in
   * unbind.
   */
  private View view7f090081;

  private View view7f090039;

  private View view7f090660;

  private View view7f090017;

  private View view7f090691;

  private View view7f0901bc;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set,
   * or the required lookups below throw.
   */
  public RegisterTwoActivity_ViewBinding(RegisterTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws if the id is not found under source; the AsType and castView
   * forms also throw if the view is not the declared class.
   */
  public RegisterTwoActivity_ViewBinding(final RegisterTwoActivity target, View source) {
    this.target = target;

    View view;
    target.titleRelative = Utils.findRequiredViewAsType(source, R.id.titleRelative, "field 'titleRelative'", RelativeLayout.class);
    target.tab_linear = Utils.findRequiredViewAsType(source, R.id.tab_linear, "field 'tab_linear'", LinearLayout.class);
    // For clickable views the raw View is found once, then cast for the field, stored for unbind
    // and given a listener, all from the same reference.
    view = Utils.findRequiredView(source, R.id.Phone_Tab, "field 'Phone_Tab' and method 'onViewClicked'");
    target.Phone_Tab = Utils.castView(view, R.id.Phone_Tab, "field 'Phone_Tab'", RelativeLayout.class);
    view7f090081 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method with the tapped view, so onViewClicked must tell
        // the six views apart from p0 alone.
        target.onViewClicked(p0);
      }
    });
    target.Phone_View = Utils.findRequiredView(source, R.id.Phone_View, "field 'Phone_View'");
    view = Utils.findRequiredView(source, R.id.Email_Tab, "field 'Email_Tab' and method 'onViewClicked'");
    target.Email_Tab = Utils.castView(view, R.id.Email_Tab, "field 'Email_Tab'", RelativeLayout.class);
    view7f090039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.Email_View = Utils.findRequiredView(source, R.id.Email_View, "field 'Email_View'");
    target.Acount_ImageView = Utils.findRequiredViewAsType(source, R.id.Acount_ImageView, "field 'Acount_ImageView'", ImageView.class);
    target.accountText = Utils.findRequiredViewAsType(source, R.id.accountText, "field 'accountText'", TextView.class);
    target.phoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.phone_number_edt, "field 'phoneNumberEdt'", EditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.code_edt, "field 'codeEdt'", EditText.class);
    target.SendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'SendBtn'", CountDownButton.class);
    target.registerVerificationSentHint = Utils.findRequiredViewAsType(source, R.id.register_verification_sent_hint, "field 'registerVerificationSentHint'", TextView.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'pwdEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pwd_visible_iv, "field 'pwd_visible_iv' and method 'onViewClicked'");
    target.pwd_visible_iv = Utils.castView(view, R.id.pwd_visible_iv, "field 'pwd_visible_iv'", ImageView.class);
    view7f090660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.AreaCode, "field 'AreaCode' and method 'onViewClicked'");
    target.AreaCode = Utils.castView(view, R.id.AreaCode, "field 'AreaCode'", TextView.class);
    view7f090017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.view_line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'view_line1'");
    view = Utils.findRequiredView(source, R.id.register_sbt, "field 'register_sbt' and method 'onViewClicked'");
    target.register_sbt = Utils.castView(view, R.id.register_sbt, "field 'register_sbt'", SuperButton.class);
    view7f090691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // backImage gets a listener but no activity field, so view7f0901bc is the only reference this
    // class keeps to it.
    view = Utils.findRequiredView(source, R.id.backImage, "method 'onViewClicked'");
    view7f0901bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterTwoActivity target = this.target;
    // A second unbind fails here, because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding views after unbinding; any access to
    // them afterwards sees null.
    target.titleRelative = null;
    target.tab_linear = null;
    target.Phone_Tab = null;
    target.Phone_View = null;
    target.Email_Tab = null;
    target.Email_View = null;
    target.Acount_ImageView = null;
    target.accountText = null;
    target.phoneNumberEdt = null;
    target.codeEdt = null;
    target.SendBtn = null;
    target.registerVerificationSentHint = null;
    target.pwdEdt = null;
    target.pwd_visible_iv = null;
    target.AreaCode = null;
    target.view_line1 = null;
    target.register_sbt = null;
    target.checkBox = null;
    target.textView = null;
    target.titleText = null;

    // Removing each listener drops the anonymous listener's captured reference to target, so a
    // view that outlives the activity does not keep it reachable.
    view7f090081.setOnClickListener(null);
    view7f090081 = null;
    view7f090039.setOnClickListener(null);
    view7f090039 = null;
    view7f090660.setOnClickListener(null);
    view7f090660 = null;
    view7f090017.setOnClickListener(null);
    view7f090017 = null;
    view7f090691.setOnClickListener(null);
    view7f090691 = null;
    view7f0901bc.setOnClickListener(null);
    view7f0901bc = null;
  }
}
