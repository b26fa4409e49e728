/*
 * Binds LocationTypeActivity's two view fields by looking up their ids under a root view, and
 * clears them again in unbind. The one-argument constructor uses the activity window's decor view
 * as that root. findRequiredViewAsType fails when a view is absent or has the wrong type, and its
 * message names the quoted field.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;

public class LocationTypeActivity_ViewBinding implements Unbinder {
  private LocationTypeActivity target;

  public LocationTypeActivity_ViewBinding(LocationTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocationTypeActivity_ViewBinding(LocationTypeActivity target, View source) {
    this.target = target;

    target.lvLocationType = Utils.findRequiredViewAsType(source, R.id.lv_location_type, "field 'lvLocationType'", ListView.class);
    target.tvLocationTips = Utils.findRequiredViewAsType(source, R.id.tv_location_tips, "field 'tvLocationTips'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationTypeActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLocationType = null;
    target.tvLocationTips = null;
  }
}
