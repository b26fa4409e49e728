/*
 * Binds the activity's five view fields by resource id when the activity's content is bound, and
 * clears them again in unbind.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.valderia.com.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong view type, naming the field in the
    // message.
    target.webview = Utils.findRequiredViewAsType(source, R.id.web_View, "field 'webview'", WebView.class);
    target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.bottomLinear, "field 'bottomLinear'", LinearLayout.class);
    target.unAgreeSbt = Utils.findRequiredViewAsType(source, R.id.unAgreeSbt, "field 'unAgreeSbt'", SuperButton.class);
    target.agreeSbt = Utils.findRequiredViewAsType(source, R.id.agreeSbt, "field 'agreeSbt'", SuperButton.class);
    target.webProgressBar = Utils.findRequiredViewAsType(source, R.id.webProgressBar, "field 'webProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.webview = null;
    target.bottomLinear = null;
    target.unAgreeSbt = null;
    target.agreeSbt = null;
    target.webProgressBar = null;
  }
}
