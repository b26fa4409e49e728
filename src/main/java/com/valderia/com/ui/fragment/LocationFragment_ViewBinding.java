/*
 * Finds the location screen's views inside an inflated source view, stores them in
 * LocationFragment's fields, and sends clicks from ten of those views to the fragment's single
 * onViewClicked handler. Every lookup is required, so construction fails as soon as an id is
 * missing or a view has the wrong class. Each clickable view is also kept in a private field so
 * that unbind can detach its listener. unbind clears the fragment's fields and these references,
 * and it may run only once.
 */
package com.valderia.com.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.amap.api.maps.TextureMapView;
import com.valderia.com.R;
import com.google.android.gms.maps.MapView;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;

public class LocationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled. unbind sets it to null, and that null is also how a second
   * unbind call is detected.
   */
  private LocationFragment target;

  
  /**
   * Views are kept here only so unbind can remove their click listeners. Some of them also fill a
   * fragment field, while others are bound purely for clicks.
   */
  private View headerImgView;

  private View floorRectifyImageView;

  private View modelLinearView;

  private View geoFenceTextView;

  private View historyTextView;

  private View mapSwitchTextView;

  private View navigateTextView;

  private View refreshBtnView;

  private View rectifyTextView;

  private View locationDescriptionView;

  public LocationFragment_ViewBinding(final LocationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the given class. The quoted field text only appears in that error message.
    target.titleRelative = Utils.findRequiredViewAsType(source, R.id.titleRelative, "field 'titleRelative'", RelativeLayout.class);
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress_activity, "field 'progressActivity'", ProgressActivity.class);
    target.bottomConstraintLayout = Utils.findRequiredViewAsType(source, R.id.bottomConstraintLayout, "field 'bottomConstraintLayout'", ConstraintLayout.class);
    View view;
    // A view that needs both a field and a click handler is found untyped first, then cast into
    // the fragment field, then remembered for later listener removal.
    view = Utils.findRequiredView(source, R.id.header_img, "field 'headerImg' and method 'onViewClicked'");
    target.headerImg = Utils.castView(view, R.id.header_img, "field 'headerImg'", CircleImageView.class);
    headerImgView = view;
    // The debouncing listener drops rapid repeated clicks, so a quick double tap yields one call.
    // Every clickable view calls the same onViewClicked, which has to tell them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.status_iv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'status_iv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", AppCompatTextView.class);
    target.locationTypeText = Utils.findRequiredViewAsType(source, R.id.locationTypeText, "field 'locationTypeText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.addressText, "field 'addressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.floorRectifyImage, "field 'floorRectifyImage' and method 'onViewClicked'");
    target.floorRectifyImage = Utils.castView(view, R.id.floorRectifyImage, "field 'floorRectifyImage'", ImageView.class);
    floorRectifyImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", TextView.class);
    target.electricity_iv = Utils.findRequiredViewAsType(source, R.id.electricity_iv, "field 'electricity_iv'", ImageView.class);
    target.modelImage = Utils.findRequiredViewAsType(source, R.id.modelImage, "field 'modelImage'", ImageView.class);
    target.electricity_tv = Utils.findRequiredViewAsType(source, R.id.electricity_tv, "field 'electricity_tv'", TextView.class);
    // Two map widgets are bound, a MapView and a TextureMapView, each under its own id. The
    // fragment holds both at once.
    target.googleMapView = Utils.findRequiredViewAsType(source, R.id.googleMapView, "field 'googleMapView'", MapView.class);
    target.aMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'aMapView'", TextureMapView.class);
    // This and the views below are bound for clicks only. The fragment gets no field for them, so
    // the private reference is the only handle kept.
    view = Utils.findRequiredView(source, R.id.modelLinear, "method 'onViewClicked'");
    modelLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.geoFenceText, "method 'onViewClicked'");
    geoFenceTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.historyText, "method 'onViewClicked'");
    historyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mapSwitchText, "method 'onViewClicked'");
    mapSwitchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.navigateText, "method 'onViewClicked'");
    navigateTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshBtn, "method 'onViewClicked'");
    refreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rectifyText, "method 'onViewClicked'");
    rectifyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.locationDescription, "method 'onViewClicked'");
    locationDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail fast at the check above,
    // rather than touching fields already set to null.
    this.target = null;

    target.titleRelative = null;
    target.progressActivity = null;
    target.bottomConstraintLayout = null;
    target.headerImg = null;
    target.status_iv = null;
    target.nameTv = null;
    target.locationTypeText = null;
    target.addressText = null;
    target.floorRectifyImage = null;
    target.timeText = null;
    target.electricity_iv = null;
    target.modelImage = null;
    target.electricity_tv = null;
    target.googleMapView = null;
    target.aMapView = null;

    // Listeners are reset to null because each anonymous listener captures the fragment, which
    // would otherwise stay reachable from a view that outlives it.
    headerImgView.setOnClickListener(null);
    headerImgView = null;
    floorRectifyImageView.setOnClickListener(null);
    floorRectifyImageView = null;
    modelLinearView.setOnClickListener(null);
    modelLinearView = null;
    geoFenceTextView.setOnClickListener(null);
    geoFenceTextView = null;
    historyTextView.setOnClickListener(null);
    historyTextView = null;
    mapSwitchTextView.setOnClickListener(null);
    mapSwitchTextView = null;
    navigateTextView.setOnClickListener(null);
    navigateTextView = null;
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
    rectifyTextView.setOnClickListener(null);
    rectifyTextView = null;
    locationDescriptionView.setOnClickListener(null);
    locationDescriptionView = null;
  }
}
