/*
 * Connects the views in AddDeviceRelationActivity's layout to its fields and its click handler,
 * and undoes this on unbind. The constructor looks up sixteen fields by id, eight ImageViews and
 * eight TextViews, and nine clickable views. It gives each clickable view a debounced listener
 * that forwards to the activity's onViewClicked. unbind sets the sixteen fields to null and
 * removes the nine listeners. The owner must keep the binding and call unbind only once, because a
 * second call throws.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderia.com.R;

public class AddDeviceRelationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind. A null value marks the binding as already released.
   */
  private AddDeviceRelationActivity target;
  /**
   * Keeps the nine clickable views so that unbind can detach the same listeners the constructor
   * set. Its size must match the nine lookups below, or an index will overflow or an entry will
   * stay null.
   */
  private final View[] views = new View[9];

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public AddDeviceRelationActivity_ViewBinding(AddDeviceRelationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceRelationActivity_ViewBinding(final AddDeviceRelationActivity target, View source) {
    this.target = target;

    // A required lookup fails at once if the id is missing or the view is not of the given type.
    // The quoted text names the field in that error.
    target.relationiv1 = Utils.findRequiredViewAsType(source, R.id.relationiv1, "field 'relationiv1'", ImageView.class);
    target.relationiv2 = Utils.findRequiredViewAsType(source, R.id.relationiv2, "field 'relationiv2'", ImageView.class);
    target.relationiv3 = Utils.findRequiredViewAsType(source, R.id.relationiv3, "field 'relationiv3'", ImageView.class);
    target.relationiv4 = Utils.findRequiredViewAsType(source, R.id.relationiv4, "field 'relationiv4'", ImageView.class);
    target.relationiv5 = Utils.findRequiredViewAsType(source, R.id.relationiv5, "field 'relationiv5'", ImageView.class);
    target.relationiv6 = Utils.findRequiredViewAsType(source, R.id.relationiv6, "field 'relationiv6'", ImageView.class);
    target.relationiv7 = Utils.findRequiredViewAsType(source, R.id.relationiv7, "field 'relationiv7'", ImageView.class);
    target.relationiv8 = Utils.findRequiredViewAsType(source, R.id.relationiv8, "field 'relationiv8'", ImageView.class);
    target.relationtv1 = Utils.findRequiredViewAsType(source, R.id.relationtv1, "field 'relationtv1'", TextView.class);
    target.relationtv2 = Utils.findRequiredViewAsType(source, R.id.relationtv2, "field 'relationtv2'", TextView.class);
    target.relationtv3 = Utils.findRequiredViewAsType(source, R.id.relationtv3, "field 'relationtv3'", TextView.class);
    target.relationtv4 = Utils.findRequiredViewAsType(source, R.id.relationtv4, "field 'relationtv4'", TextView.class);
    target.relationtv5 = Utils.findRequiredViewAsType(source, R.id.relationtv5, "field 'relationtv5'", TextView.class);
    target.relationtv6 = Utils.findRequiredViewAsType(source, R.id.relationtv6, "field 'relationtv6'", TextView.class);
    target.relationtv7 = Utils.findRequiredViewAsType(source, R.id.relationtv7, "field 'relationtv7'", TextView.class);
    target.relationtv8 = Utils.findRequiredViewAsType(source, R.id.relationtv8, "field 'relationtv8'", TextView.class);
    // All nine relation choices share one handler. onViewClicked receives the clicked view and can
    // tell the choices apart by its id.
    views[0] = Utils.findRequiredView(source, R.id.relation_grandmother_tv, "method 'onViewClicked'");
    views[1] = Utils.findRequiredView(source, R.id.relation_grandfather_tv, "method 'onViewClicked'");
    views[2] = Utils.findRequiredView(source, R.id.relation_grandpa_tv, "method 'onViewClicked'");
    views[3] = Utils.findRequiredView(source, R.id.relation_grandma_tv, "method 'onViewClicked'");
    views[4] = Utils.findRequiredView(source, R.id.relation_brother_tv, "method 'onViewClicked'");
    views[5] = Utils.findRequiredView(source, R.id.relation_sister_tv, "method 'onViewClicked'");
    views[6] = Utils.findRequiredView(source, R.id.relation_mom_tv, "method 'onViewClicked'");
    views[7] = Utils.findRequiredView(source, R.id.relation_dad_tv, "method 'onViewClicked'");
    views[8] = Utils.findRequiredView(source, R.id.relation_default_tv, "method 'onViewClicked'");
    for (View view : views) {
      // The debouncing listener ignores a click that comes too soon after the one before, so a
      // double tap does not pick a relation twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    AddDeviceRelationActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind fail at the check above.
    this.target = null;

    target.relationiv1 = null;
    target.relationiv2 = null;
    target.relationiv3 = null;
    target.relationiv4 = null;
    target.relationiv5 = null;
    target.relationiv6 = null;
    target.relationiv7 = null;
    target.relationiv8 = null;
    target.relationtv1 = null;
    target.relationtv2 = null;
    target.relationtv3 = null;
    target.relationtv4 = null;
    target.relationtv5 = null;
    target.relationtv6 = null;
    target.relationtv7 = null;
    target.relationtv8 = null;
    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    for (View view : views) {
      view.setOnClickListener(null);
    }
  }
}
