/*
 * Looks up MainActivity's paging view, tab radio buttons, message button, photo dialog parts and
 * ad views in a root view, and stores each in the activity's field. Every lookup is required, so
 * the constructor throws if any of the fourteen ids is missing or a view has the wrong type. No
 * click listeners are attached, so unbind only has to null the fields, and a second call throws.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.valderia.com.R;
import com.valderia.com.view.NoSlidingViewPager;
import com.calvemex.adlibrary.view.CloseView;
import com.calvemex.adlibrary.view.MoonAdLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The decor view makes the search cover the whole window, so this must run after the content
   * view is set.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The view must be a NoSlidingViewPager, not a plain ViewPager, or the type check fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoSlidingViewPager.class);
    target.tab_rb_home = Utils.findRequiredViewAsType(source, R.id.tab_rb_home, "field 'tab_rb_home'", RadioButton.class);
    target.tab_rb_location = Utils.findRequiredViewAsType(source, R.id.tab_rb_location, "field 'tab_rb_location'", RadioButton.class);
    target.tab_rb_message = Utils.findRequiredViewAsType(source, R.id.tab_rb_message, "field 'tab_rb_message'", RadioButton.class);
    target.messageBtn = Utils.findRequiredViewAsType(source, R.id.messageBtn, "field 'messageBtn'", Button.class);
    target.tab_rb_mine = Utils.findRequiredViewAsType(source, R.id.tab_rb_mine, "field 'tab_rb_mine'", RadioButton.class);
    target.contentRg = Utils.findRequiredViewAsType(source, R.id.content_rg, "field 'contentRg'", RadioGroup.class);
    target.photoDialogLinear = Utils.findRequiredViewAsType(source, R.id.photoDialogLinear, "field 'photoDialogLinear'", LinearLayout.class);
    target.photoDialogClose = Utils.findRequiredViewAsType(source, R.id.photoDialogClose, "field 'photoDialogClose'", ImageView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
    target.confirmSbt = Utils.findRequiredViewAsType(source, R.id.confirmSbt, "field 'confirmSbt'", SuperButton.class);
    target.moonAdLayout = Utils.findRequiredViewAsType(source, R.id.moon_ad_layout, "field 'moonAdLayout'", MoonAdLayout.class);
    // adBack is taken as a plain View with no type check, so a view of any type with this id is
    // accepted.
    target.adBack = Utils.findRequiredView(source, R.id.ad_back, "field 'adBack'");
    target.closeView = Utils.findRequiredViewAsType(source, R.id.close_view, "field 'closeView'", CloseView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab_rb_home = null;
    target.tab_rb_location = null;
    target.tab_rb_message = null;
    target.messageBtn = null;
    target.tab_rb_mine = null;
    target.contentRg = null;
    target.photoDialogLinear = null;
    target.photoDialogClose = null;
    target.contentText = null;
    target.confirmSbt = null;
    target.moonAdLayout = null;
    target.adBack = null;
    target.closeView = null;
  }
}
