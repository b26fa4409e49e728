/*
 * Binds twelve views of RectifyActivity to its fields by id and clears those fields again on
 * unbind.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.amap.api.maps.MapView;
import com.valderia.com.R;

public class RectifyActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here marks the bindings as already cleared.
   */
  private RectifyActivity target;

  public RectifyActivity_ViewBinding(RectifyActivity target) {
    // With no root view given, the activity's window decor view is searched, which covers its
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public RectifyActivity_ViewBinding(RectifyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is
    // not of the given class; the quoted field name is used in that message.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.markerRelative = Utils.findRequiredViewAsType(source, R.id.markerRelative, "field 'markerRelative'", RelativeLayout.class);
    target.mapTipText = Utils.findRequiredViewAsType(source, R.id.mapTipText, "field 'mapTipText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.addressText, "field 'addressText'", TextView.class);
    target.headerCircleImage = Utils.findRequiredViewAsType(source, R.id.headerCircleImage, "field 'headerCircleImage'", CircleImageView.class);
    target.floorForm = Utils.findRequiredViewAsType(source, R.id.floorForm, "field 'floorForm'", RelativeLayout.class);
    target.floorAddressEdit = Utils.findRequiredViewAsType(source, R.id.floorAddressEdit, "field 'floorAddressEdit'", EditText.class);
    target.buildingEdit = Utils.findRequiredViewAsType(source, R.id.buildingEdit, "field 'buildingEdit'", EditText.class);
    target.floorEdit = Utils.findRequiredViewAsType(source, R.id.floorEdit, "field 'floorEdit'", EditText.class);
    target.nearbyBuildingList = Utils.findRequiredViewAsType(source, R.id.nearbyBuildingList, "field 'nearbyBuildingList'", ListView.class);
    target.submitSbt = Utils.findRequiredViewAsType(source, R.id.submitSbt, "field 'submitSbt'", SuperButton.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RectifyActivity target = this.target;
    // A second unbind fails here instead of silently clearing an unrelated activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so they can be collected
    // with the layout.
    target.mapView = null;
    target.markerRelative = null;
    target.mapTipText = null;
    target.addressText = null;
    target.headerCircleImage = null;
    target.floorForm = null;
    target.floorAddressEdit = null;
    target.buildingEdit = null;
    target.floorEdit = null;
    target.nearbyBuildingList = null;
    target.submitSbt = null;
    target.mapContainer = null;
  }
}
