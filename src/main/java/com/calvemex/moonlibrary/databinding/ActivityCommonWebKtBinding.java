/*
 * Holds typed references to the toolbar, web view and error text of the activity_common_web_kt
 * layout. Both inflate overloads build the tree through DataBindingUtil, and bind wraps a tree
 * that already exists. In all three cases a subclass instance comes back with these fields filled
 * once in its constructor, so they stay the same for the life of the binding.
 */
package com.calvemex.moonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calvemex.moonlibrary.R;

public abstract class ActivityCommonWebKtBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView netError;

  /**
   * Subclasses must pass the three views in this order. The base class receives _localFieldCount
   * unchanged.
   */
  protected ActivityCommonWebKtBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar, WebView webView, TextView netError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.webView = webView;
    this.netError = netError;
  }

  @NonNull
  public static ActivityCommonWebKtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing a parent with attachToRoot false lets the root's layout params be resolved against
    // that parent without adding the root to it.
    return DataBindingUtil.inflate(inflater, R.layout.activity_common_web_kt, root, attachToRoot);
  }

  @NonNull
  public static ActivityCommonWebKtBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument form with no parent and no attaching, so the caller
    // must place getRoot() itself.
    return DataBindingUtil.inflate(inflater, R.layout.activity_common_web_kt, null, false);
  }

  public static ActivityCommonWebKtBinding bind(@NonNull View view) {
    // The argument should be the root of this layout. The result type is inferred from this
    // method's return type.
    return DataBindingUtil.bind(view);
  }
}
