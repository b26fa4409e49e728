/*
 * Binds ShowHtmlActivity's web view and back-arrow image from the given root view, or from the
 * window's decor view with the one-argument constructor. A missing id or wrong view type makes
 * findRequiredViewAsType throw. unbind() clears both fields and the target, so calling it twice
 * throws IllegalStateException.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;
import com.valderia.com.view.H5WebView;

public class ShowHtmlActivity_ViewBinding implements Unbinder {
  private ShowHtmlActivity target;

  @UiThread
  public ShowHtmlActivity_ViewBinding(ShowHtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowHtmlActivity_ViewBinding(ShowHtmlActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", H5WebView.class);
    target.ivCommonTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_common_title_back, "field 'ivCommonTitleBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowHtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.ivCommonTitleBack = null;
  }
}
