/*
 * Binds HomeFragment's view fields to views found under the given root view and wires its click
 * targets, then undoes both in unbind. The constructor looks up each view by resource ID with
 * ButterKnife's Utils, which throws if a view is missing or has the wrong type, and assigns it to
 * the fragment. Nine clickable views get a DebouncingOnClickListener that forwards every click to
 * the one target.onViewClicked method, so the fragment must tell them apart by the view it
 * receives. Those nine views are also kept in this binding so unbind can remove their listeners,
 * and unbind may run only once.
 */
package com.valderia.com.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.valderia.com.R;
import com.valderia.com.view.MyGridView;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets it to null, and that is how a second unbind call
   * is detected.
   */
  private HomeFragment target;

  /**
   * Clickable views are kept only so unbind can detach their listeners. The first three are also
   * assigned to fragment fields; the last six are not.
   */
  private View view7f090113;

  private View view7f090970;

  private View view7f090989;

  private View view7f090237;

  private View view7f09033f;

  private View view7f09021d;

  private View view7f0902ec;

  private View view7f090952;

  private View view7f09011c;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Holds each clickable view in turn while it is looked up, cast, stored and given its
    // listener.
    View view;
    target.titleRelative = Utils.findRequiredViewAsType(source, R.id.titleRelative, "field 'titleRelative'", RelativeLayout.class);
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress_activity, "field 'progressActivity'", ProgressActivity.class);
    target.header_img = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'header_img'", CircleImageView.class);
    target.status_iv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'status_iv'", ImageView.class);
    target.electricity_iv = Utils.findRequiredViewAsType(source, R.id.electricity_iv, "field 'electricity_iv'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.electricity_tv = Utils.findRequiredViewAsType(source, R.id.electricity_tv, "field 'electricity_tv'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast.
    // The same instance is therefore stored and given the listener. The description text appears
    // in the exception message if the view is absent.
    view = Utils.findRequiredView(source, R.id.adImage, "field 'adImage' and method 'onViewClicked'");
    target.adImage = Utils.castView(view, R.id.adImage, "field 'adImage'", ImageView.class);
    view7f090113 = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another, so rapid
    // taps do not reach onViewClicked twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoLinear, "field 'videoLinear' and method 'onViewClicked'");
    target.videoLinear = Utils.castView(view, R.id.videoLinear, "field 'videoLinear'", LinearLayout.class);
    view7f090970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weChatLinear, "field 'weChatLinear' and method 'onViewClicked'");
    target.weChatLinear = Utils.castView(view, R.id.weChatLinear, "field 'weChatLinear'", LinearLayout.class);
    view7f090989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.callText = Utils.findRequiredViewAsType(source, R.id.callText, "field 'callText'", TextView.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.codeText, "field 'codeText'", TextView.class);
    target.healthLinear = Utils.findRequiredViewAsType(source, R.id.healthLinear, "field 'healthLinear'", LinearLayout.class);
    target.healthGridView = Utils.findRequiredViewAsType(source, R.id.healthGridView, "field 'healthGridView'", MyGridView.class);
    target.functionSettingLinear = Utils.findRequiredViewAsType(source, R.id.functionSettingLinear, "field 'functionSettingLinear'", LinearLayout.class);
    target.functionSettingGridView = Utils.findRequiredViewAsType(source, R.id.functionSettingGridView, "field 'functionSettingGridView'", MyGridView.class);
    target.watchManageLinear = Utils.findRequiredViewAsType(source, R.id.watchManageLinear, "field 'watchManageLinear'", LinearLayout.class);
    target.watchManageGridView = Utils.findRequiredViewAsType(source, R.id.watchManageGridView, "field 'watchManageGridView'", MyGridView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.moonAdLayout = Utils.findRequiredViewAsType(source, R.id.moon_banner_ad_layout, "field 'moonAdLayout'", MoonAdLayout.class);
    // The next six views are click targets only, with no fragment field. The stored reference
    // exists only for unbind.
    view = Utils.findRequiredView(source, R.id.changeDeviceLinear, "method 'onViewClicked'");
    view7f090237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceInfoLinear, "method 'onViewClicked'");
    view7f09033f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.callLinear, "method 'onViewClicked'");
    view7f09021d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.codeLinear, "method 'onViewClicked'");
    view7f0902ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unBindSbt, "method 'onViewClicked'");
    view7f090952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addDeviceImage, "method 'onViewClicked'");
    view7f09011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before nulling the field means a second call throws
    // IllegalStateException instead of clearing the fields again.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fragment fields sees null rather than a view from the unbound
    // layout.
    target.titleRelative = null;
    target.progressActivity = null;
    target.header_img = null;
    target.status_iv = null;
    target.electricity_iv = null;
    target.name_tv = null;
    target.electricity_tv = null;
    target.adImage = null;
    target.videoLinear = null;
    target.weChatLinear = null;
    target.callText = null;
    target.codeText = null;
    target.healthLinear = null;
    target.healthGridView = null;
    target.functionSettingLinear = null;
    target.functionSettingGridView = null;
    target.watchManageLinear = null;
    target.watchManageGridView = null;
    target.recyclerView = null;
    target.moonAdLayout = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // the fragment, so this stops the views from keeping it reachable.
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
    view7f090970.setOnClickListener(null);
    view7f090970 = null;
    view7f090989.setOnClickListener(null);
    view7f090989 = null;
    view7f090237.setOnClickListener(null);
    view7f090237 = null;
    view7f09033f.setOnClickListener(null);
    view7f09033f = null;
    view7f09021d.setOnClickListener(null);
    view7f09021d = null;
    view7f0902ec.setOnClickListener(null);
    view7f0902ec = null;
    view7f090952.setOnClickListener(null);
    view7f090952 = null;
    view7f09011c.setOnClickListener(null);
    view7f09011c = null;
  }
}
