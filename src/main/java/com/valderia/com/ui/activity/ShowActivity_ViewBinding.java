/*
 * Binds ShowActivity's two views by id; the one-argument constructor searches the window's decor
 * view. findRequiredViewAsType throws if an id is missing or has the wrong view type. unbind()
 * nulls both fields and clears target, so a second unbind throws IllegalStateException.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;
import com.calvemex.adlibrary.view.MoonAdLayout;

public class ShowActivity_ViewBinding implements Unbinder {
  private ShowActivity target;

  @UiThread
  public ShowActivity_ViewBinding(ShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowActivity_ViewBinding(ShowActivity target, View source) {
    this.target = target;

    target.tlContainer = Utils.findRequiredViewAsType(source, R.id.tl_container, "field 'tlContainer'", RelativeLayout.class);
    target.moonAdLayout = Utils.findRequiredViewAsType(source, R.id.moon_ad_layout, "field 'moonAdLayout'", MoonAdLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlContainer = null;
    target.moonAdLayout = null;
  }
}
