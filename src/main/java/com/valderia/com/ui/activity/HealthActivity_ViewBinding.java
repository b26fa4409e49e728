/*
 * Looks up the views of HealthActivity's layout by resource id, stores them in the activity's
 * fields, and routes clicks on four of them (testSuperButton, Back_Image, Next_Image,
 * calendarImage) to the activity's single onViewClicked. The view7f… fields keep those four
 * clickable views so that unbind can detach their listeners. unbind then clears every field it set
 * on the activity. Binding must happen after the activity's content view exists, and unbind may be
 * called only once, because the first call sets target to null.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.valderia.com.R;
import com.github.mikephil.charting.charts.LineChart;

public class HealthActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private HealthActivity target;

  /**
   * Holds the testSuperButton view so that unbind can remove its click listener. The three fields
   * below do the same for Back_Image, Next_Image and calendarImage.
   */
  private View view7f09087e;

  private View view7f09001e;

  private View view7f09007a;

  private View view7f09021b;

  @UiThread
  public HealthActivity_ViewBinding(HealthActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthActivity_ViewBinding(final HealthActivity target, View source) {
    this.target = target;

    View view;
    target.typeCircleImage = Utils.findRequiredViewAsType(source, R.id.typeCircleImage, "field 'typeCircleImage'", CircleImageView.class);
    target.healthValue = Utils.findRequiredViewAsType(source, R.id.healthValue, "field 'healthValue'", TextView.class);
    target.healthTime = Utils.findRequiredViewAsType(source, R.id.healthTime, "field 'healthTime'", TextView.class);
    // The view is looked up once and used for two things: it is cast into the field, and it gets a
    // click listener. The description string names both, so a lookup error points at the field and
    // at the method.
    view = Utils.findRequiredView(source, R.id.testSuperButton, "field 'testSuperButton' and method 'onViewClicked'");
    target.testSuperButton = Utils.castView(view, R.id.testSuperButton, "field 'testSuperButton'", SuperButton.class);
    view7f09087e = view;
    // The debouncing listener filters out rapid repeated clicks before it forwards a click to
    // doClick. The button, the two arrows and the calendar icon all share the activity's
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pointLoading = Utils.findRequiredViewAsType(source, R.id.pointLoading, "field 'pointLoading'", ImageView.class);
    target.date_textView = Utils.findRequiredViewAsType(source, R.id.Date_TextView, "field 'date_textView'", TextView.class);
    target.week_TextView = Utils.findRequiredViewAsType(source, R.id.Week_TextView, "field 'week_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Back_Image, "field 'Back_Image' and method 'onViewClicked'");
    target.Back_Image = Utils.castView(view, R.id.Back_Image, "field 'Back_Image'", ImageView.class);
    view7f09001e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Next_Image, "field 'Next_Image' and method 'onViewClicked'");
    target.Next_Image = Utils.castView(view, R.id.Next_Image, "field 'Next_Image'", ImageView.class);
    view7f09007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
    target.referenceText = Utils.findRequiredViewAsType(source, R.id.referenceText, "field 'referenceText'", TextView.class);
    target.maxValueText = Utils.findRequiredViewAsType(source, R.id.maxValueText, "field 'maxValueText'", TextView.class);
    target.maxText = Utils.findRequiredViewAsType(source, R.id.maxText, "field 'maxText'", TextView.class);
    target.averageLinearLayout = Utils.findRequiredViewAsType(source, R.id.averageLinearLayout, "field 'averageLinearLayout'", LinearLayout.class);
    target.averageValueText = Utils.findRequiredViewAsType(source, R.id.averageValueText, "field 'averageValueText'", TextView.class);
    target.averageText = Utils.findRequiredViewAsType(source, R.id.averageText, "field 'averageText'", TextView.class);
    target.minValueText = Utils.findRequiredViewAsType(source, R.id.minValueText, "field 'minValueText'", TextView.class);
    target.minText = Utils.findRequiredViewAsType(source, R.id.minText, "field 'minText'", TextView.class);
    // calendarImage is bound only for its click handler and has no field on the activity, so
    // view7f09021b is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.calendarImage, "method 'onViewClicked'");
    view7f09021b = view;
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
    HealthActivity target = this.target;
    // A second call fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the view references it held.
    target.typeCircleImage = null;
    target.healthValue = null;
    target.healthTime = null;
    target.testSuperButton = null;
    target.pointLoading = null;
    target.date_textView = null;
    target.week_TextView = null;
    target.Back_Image = null;
    target.Next_Image = null;
    target.mLineChart = null;
    target.referenceText = null;
    target.maxValueText = null;
    target.maxText = null;
    target.averageLinearLayout = null;
    target.averageValueText = null;
    target.averageText = null;
    target.minValueText = null;
    target.minText = null;

    // Detaching the listeners drops the anonymous listeners, each of which holds a reference to
    // the activity.
    view7f09087e.setOnClickListener(null);
    view7f09087e = null;
    view7f09001e.setOnClickListener(null);
    view7f09001e = null;
    view7f09007a.setOnClickListener(null);
    view7f09007a = null;
    view7f09021b.setOnClickListener(null);
    view7f09021b = null;
  }
}
