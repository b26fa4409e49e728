/*
 * Binds HealthFunctionActivity's views by id and sends clicks on its six metric rows to its
 * onViewClicked. unbind undoes this. The constructor looks up every field view and click view in
 * source. unbind clears the same fields and listeners and may run only once.
 */
package com.valderia.com.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.allen.library.SuperTextView;
import com.calvemex.adlibrary.view.CloseView;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class HealthFunctionActivity_ViewBinding implements Unbinder {
  private HealthFunctionActivity target;
  /**
   * Click targets kept so unbind can remove their listeners; index i matches ids[i].
   */
  private View[] clickViews;

  public HealthFunctionActivity_ViewBinding(final HealthFunctionActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing from source or the view has another type, naming the
    // field in the message.
    target.stepStv = Utils.findRequiredViewAsType(source, R.id.step_stv, "field 'stepStv'", SuperTextView.class);
    target.sleepStv = Utils.findRequiredViewAsType(source, R.id.sleep_stv, "field 'sleepStv'", SuperTextView.class);
    target.bloodO2 = Utils.findRequiredViewAsType(source, R.id.bloodoO2_stv, "field 'bloodO2'", SuperTextView.class);
    target.heartrateStv = Utils.findRequiredViewAsType(source, R.id.heartrate_stv, "field 'heartrateStv'", SuperTextView.class);
    target.bloodpressureStv = Utils.findRequiredViewAsType(source, R.id.bloodpressure_stv, "field 'bloodpressureStv'", SuperTextView.class);
    target.temperatureStv = Utils.findRequiredViewAsType(source, R.id.temperature_stv, "field 'temperatureStv'", SuperTextView.class);
    target.FenceSpringView = Utils.findRequiredViewAsType(source, R.id.Fence_SpringView, "field 'FenceSpringView'", SpringView.class);
    target.moonAdLayout = Utils.findRequiredViewAsType(source, R.id.moon_ad_layout, "field 'moonAdLayout'", MoonAdLayout.class);
    target.adBack = Utils.findRequiredViewAsType(source, R.id.ad_back, "field 'adBack'", View.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.close_view, "field 'closeView'", CloseView.class);
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress_activity, "field 'progressActivity'", ProgressActivity.class);
    // These six rows are also bound as fields above; the click list looks up the same ids
    // separately.
    int[] ids = {R.id.step_stv, R.id.sleep_stv, R.id.bloodpressure_stv, R.id.temperature_stv, R.id.heartrate_stv, R.id.bloodoO2_stv};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // DebouncingOnClickListener drops a click that comes right after another, so a quick double
      // tap calls onViewClicked once.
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
    HealthFunctionActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.stepStv = null;
    target.sleepStv = null;
    target.bloodO2 = null;
    target.heartrateStv = null;
    target.bloodpressureStv = null;
    target.temperatureStv = null;
    target.FenceSpringView = null;
    target.moonAdLayout = null;
    target.adBack = null;
    target.closeView = null;
    target.progressActivity = null;
    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
