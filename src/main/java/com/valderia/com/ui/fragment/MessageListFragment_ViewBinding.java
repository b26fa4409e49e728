/*
 * Finds the message screen's views in an inflated source view and assigns them to
 * MessageListFragment's fields, without attaching any click handlers. Every lookup is required, so
 * a missing id or a wrong view class throws while the object is being constructed. unbind nulls
 * the fragment's fields once. A second call throws IllegalStateException because target has
 * already been cleared.
 */
package com.valderia.com.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;
import com.calvemex.adlibrary.view.CloseView;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class MessageListFragment_ViewBinding implements Unbinder {
  private MessageListFragment target;

  public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
    this.target = target;

    target.complaints_tv = Utils.findRequiredViewAsType(source, R.id.complaints_tv, "field 'complaints_tv'", TextView.class);
    target.springview = Utils.findRequiredViewAsType(source, R.id.springview, "field 'springview'", SpringView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress_activity, "field 'progressActivity'", ProgressActivity.class);
    target.moonAdLayout = Utils.findRequiredViewAsType(source, R.id.moon_ad_layout_message, "field 'moonAdLayout'", MoonAdLayout.class);
    target.moonAdLayoutBanner = Utils.findRequiredViewAsType(source, R.id.moon_banner_ad_layout_banner_message, "field 'moonAdLayoutBanner'", MoonAdLayout.class);
    // adBack is bound as a plain View, so only its presence is checked and its class is not.
    target.adBack = Utils.findRequiredView(source, R.id.ad_back_message, "field 'adBack'");
    target.closeView = Utils.findRequiredViewAsType(source, R.id.close_view_message, "field 'closeView'", CloseView.class);
  }

  @Override
  public void unbind() {
    MessageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call fail the check above.
    this.target = null;

    target.complaints_tv = null;
    target.springview = null;
    target.recyclerView = null;
    target.progressActivity = null;
    target.moonAdLayout = null;
    target.moonAdLayoutBanner = null;
    target.adBack = null;
    target.closeView = null;
  }
}
