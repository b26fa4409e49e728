/*
 * Looks up the activity's four ad views by id in a root view, stores them in its fields, and
 * clears them again on unbind. Without a root argument the window's decor view is searched, so the
 * activity's content must already be set. Each lookup throws if the id is missing, and the typed
 * lookups also throw if the view has another class; adBack is kept as a plain View.
 */
package com.valderia.com.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;
import com.calvemex.adlibrary.view.CloseView;
import com.calvemex.adlibrary.view.MoonAdLayout;

public class Command_AppManageList_Activity_ViewBinding implements Unbinder {
  private Command_AppManageList_Activity target;

  public Command_AppManageList_Activity_ViewBinding(Command_AppManageList_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Command_AppManageList_Activity_ViewBinding(Command_AppManageList_Activity target,
      View source) {
    this.target = target;

    target.moonAdLayout = Utils.findRequiredViewAsType(source, R.id.moon_ad_layout, "field 'moonAdLayout'", MoonAdLayout.class);
    target.moonAdLayoutBanner = Utils.findRequiredViewAsType(source, R.id.moon_banner_ad_layout_banner, "field 'moonAdLayoutBanner'", MoonAdLayout.class);
    target.adBack = Utils.findRequiredView(source, R.id.ad_back, "field 'adBack'");
    target.closeView = Utils.findRequiredViewAsType(source, R.id.close_view_list, "field 'closeView'", CloseView.class);
  }

  @Override
  public void unbind() {
    Command_AppManageList_Activity target = this.target;
    // Unbind works once. A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moonAdLayout = null;
    target.moonAdLayoutBanner = null;
    target.adBack = null;
    target.closeView = null;
  }
}
