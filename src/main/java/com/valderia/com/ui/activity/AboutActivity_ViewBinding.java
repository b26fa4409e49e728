/*
 * Links the about screen's three annotated view fields to their views, and clears them again on
 * unbind.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.valderia.com.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the root or the view has another type.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    target.third_stv = Utils.findRequiredViewAsType(source, R.id.third_stv, "field 'third_stv'", SuperTextView.class);
    target.infornation_stv = Utils.findRequiredViewAsType(source, R.id.infornation_stv, "field 'infornation_stv'", SuperTextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;
    target.third_stv = null;
    target.infornation_stv = null;
  }
}
