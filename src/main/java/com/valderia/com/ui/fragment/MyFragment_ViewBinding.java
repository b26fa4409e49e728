/*
 * Binds fourteen of MyFragment's view fields by id inside the given root view. It also routes
 * clicks on seventeen views to the fragment's onViewClicked. Six of those views are bound fields
 * too, such as the map switch and both VIP panels. unbind reverses both steps: it nulls the
 * fields, then removes every click listener it set. That unbind must run at most once per binding.
 */
package com.valderia.com.ui.fragment;

import android.view.View;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.valderia.com.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;
  /**
   * The clickable views, kept so unbind can detach the listeners that hold the fragment.
   */
  private View[] clickViews;

  /**
   * source is the root to search, normally the fragment's inflated view; a missing id or wrong
   * view class throws IllegalStateException naming the field.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;
    target.titleRelative = Utils.findRequiredViewAsType(source, R.id.titleRelative, "field 'titleRelative'", RelativeLayout.class);
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", CircleImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.switch_map_stv = Utils.findRequiredViewAsType(source, R.id.switch_map_stv, "field 'switch_map_stv'", SuperTextView.class);
    // The field name and the layout id differ here, so a rename must keep R.id.switch_language.
    target.switch_language_stv = Utils.findRequiredViewAsType(source, R.id.switch_language, "field 'switch_language_stv'", SuperTextView.class);
    target.tvVipOpen = Utils.findRequiredViewAsType(source, R.id.tv_vip_open, "field 'tvVipOpen'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvVipNext = Utils.findRequiredViewAsType(source, R.id.tv_vip_next, "field 'tvVipNext'", TextView.class);
    target.ivIsVip = Utils.findRequiredViewAsType(source, R.id.iv_is_vip, "field 'ivIsVip'", ImageView.class);
    target.vipClose = Utils.findRequiredViewAsType(source, R.id.cl_vip_close, "field 'vipClose'", ConstraintLayout.class);
    target.vipOpen = Utils.findRequiredViewAsType(source, R.id.cl_vip_open, "field 'vipOpen'", ConstraintLayout.class);
    target.moonAdLayout = Utils.findRequiredViewAsType(source, R.id.moon_banner_ad_layout, "field 'moonAdLayout'", MoonAdLayout.class);
    target.help_feedback_stv = Utils.findRequiredViewAsType(source, R.id.help_feedback_stv, "field 'help_feedback_stv'", SuperTextView.class);
    target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
    // One shared handler for all these ids; onViewClicked has to tell them apart by the view's id.
    int[] ids = {R.id.deviceinformation_stv, R.id.notification_stv, R.id.message_stv, R.id.about_stv, R.id.switch_map_stv, R.id.switching_user_sbt, R.id.complaints_stv, R.id.headerRelativeLayout, R.id.switch_language, R.id.customerService_stv, R.id.help_feedback_stv, R.id.family_stv, R.id.device_list_stv, R.id.change_pwd_stv, R.id.cl_vip_open, R.id.cl_vip_close, R.id.ll_score};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // ButterKnife's debouncing listener drops a repeat click that arrives before the first has
      // been handled, so a double tap does not open a screen twice.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws instead of acting on a fragment that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleRelative = null;
    target.headerImg = null;
    target.name_tv = null;
    target.switch_map_stv = null;
    target.switch_language_stv = null;
    target.tvVipOpen = null;
    target.tvVipTime = null;
    target.tvVipNext = null;
    target.ivIsVip = null;
    target.vipClose = null;
    target.vipOpen = null;
    target.moonAdLayout = null;
    target.help_feedback_stv = null;
    target.llScore = null;
    // Removing the listeners stops views that outlive the binding from calling back into the
    // released fragment.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
