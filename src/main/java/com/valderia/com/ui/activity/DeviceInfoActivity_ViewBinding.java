/*
 * Connects DeviceInfoActivity's profile-screen fields to their layout views. Taps on the header
 * image, every profile row, the photo dialog close icon and the confirm button all go to
 * target.onViewClicked. For each clickable view, the constructor finds it, casts it into the
 * target field, keeps it in a private field and installs a debouncing listener. unbind nulls the
 * activity fields, then uses the kept views to remove their listeners. Binding must happen before
 * unbind, and unbind may run only once.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.valderia.com.R;
import com.valderia.com.view.PullScrollView;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  /**
   * Each of these thirteen private fields holds one clickable view. unbind can then detach its
   * listener even after the target's own fields are cleared.
   */
  private View view7f0903f9;

  private View view7f09059d;

  private View view7f090809;

  private View view7f0905df;

  private View view7f0901d3;

  private View view7f090401;

  private View view7f09099d;

  private View view7f0901d5;

  private View view7f0903d8;

  private View view7f0906de;

  private View view7f090121;

  private View view7f0905e0;

  private View view7f0902f6;

  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: found untyped, cast into the target field, stored in its
    // private field, then given a listener.
    View view;
    target.pullScrollview = Utils.findRequiredViewAsType(source, R.id.pull_scrollview, "field 'pullScrollview'", PullScrollView.class);
    target.headerRl = Utils.findRequiredViewAsType(source, R.id.header_rl, "field 'headerRl'", RelativeLayout.class);
    // The description string only goes into the exception message when the view is missing or of
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.header_img, "field 'headerImg' and method 'onViewClicked'");
    target.headerImg = Utils.castView(view, R.id.header_img, "field 'headerImg'", CircleImageView.class);
    view7f0903f9 = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, and doClick
    // forwards the tapped view v to the single shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Name text and sex icon are display-only, so they get no listener.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", AppCompatTextView.class);
    target.sexIv = Utils.findRequiredViewAsType(source, R.id.sex_iv, "field 'sexIv'", AppCompatImageView.class);
    // The rows from nickname through address all follow the same find, cast, store and listen
    // sequence, sharing onViewClicked.
    view = Utils.findRequiredView(source, R.id.nickName_stv, "field 'nickName_stv' and method 'onViewClicked'");
    target.nickName_stv = Utils.castView(view, R.id.nickName_stv, "field 'nickName_stv'", SuperTextView.class);
    view7f09059d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_stv, "field 'sex_stv' and method 'onViewClicked'");
    target.sex_stv = Utils.castView(view, R.id.sex_stv, "field 'sex_stv'", SuperTextView.class);
    view7f090809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number_stv, "field 'phoneNumberStv' and method 'onViewClicked'");
    target.phoneNumberStv = Utils.castView(view, R.id.phone_number_stv, "field 'phoneNumberStv'", SuperTextView.class);
    view7f0905df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.birth_day_stv, "field 'birthDayStv' and method 'onViewClicked'");
    target.birthDayStv = Utils.castView(view, R.id.birth_day_stv, "field 'birthDayStv'", SuperTextView.class);
    view7f0901d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.height_stv, "field 'heightStv' and method 'onViewClicked'");
    target.heightStv = Utils.castView(view, R.id.height_stv, "field 'heightStv'", SuperTextView.class);
    view7f090401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_stv, "field 'weightStv' and method 'onViewClicked'");
    target.weightStv = Utils.castView(view, R.id.weight_stv, "field 'weightStv'", SuperTextView.class);
    view7f09099d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blood_stv, "field 'bloodStv' and method 'onViewClicked'");
    target.bloodStv = Utils.castView(view, R.id.blood_stv, "field 'bloodStv'", SuperTextView.class);
    view7f0901d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.grade_stv, "field 'gradeStv' and method 'onViewClicked'");
    target.gradeStv = Utils.castView(view, R.id.grade_stv, "field 'gradeStv'", SuperTextView.class);
    view7f0903d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_stv, "field 'schoolStv' and method 'onViewClicked'");
    target.schoolStv = Utils.castView(view, R.id.school_stv, "field 'schoolStv'", SuperTextView.class);
    view7f0906de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_stv, "field 'addressStv' and method 'onViewClicked'");
    target.addressStv = Utils.castView(view, R.id.address_stv, "field 'addressStv'", SuperTextView.class);
    view7f090121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // photoDialogLinear and contentText are bound without listeners; only the photo dialog's close
    // icon and the confirm button respond to taps.
    target.photoDialogLinear = Utils.findRequiredViewAsType(source, R.id.photoDialogLinear, "field 'photoDialogLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.photoDialogClose, "field 'photoDialogClose' and method 'onViewClicked'");
    target.photoDialogClose = Utils.castView(view, R.id.photoDialogClose, "field 'photoDialogClose'", ImageView.class);
    view7f0905e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirmSbt, "field 'confirmSbt' and method 'onViewClicked'");
    target.confirmSbt = Utils.castView(view, R.id.confirmSbt, "field 'confirmSbt'", SuperButton.class);
    view7f0902f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking target into a local and nulling the field first makes a repeat call throw instead of
    // working on cleared state.
    DeviceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first. The listeners are removed afterwards through the kept
    // view fields, which do not go through the target.
    target.pullScrollview = null;
    target.headerRl = null;
    target.headerImg = null;
    target.nameTv = null;
    target.sexIv = null;
    target.nickName_stv = null;
    target.sex_stv = null;
    target.phoneNumberStv = null;
    target.birthDayStv = null;
    target.heightStv = null;
    target.weightStv = null;
    target.bloodStv = null;
    target.gradeStv = null;
    target.schoolStv = null;
    target.addressStv = null;
    target.photoDialogLinear = null;
    target.photoDialogClose = null;
    target.contentText = null;
    target.confirmSbt = null;

    // Clearing each listener drops the anonymous listener's reference to the activity that the
    // view would otherwise keep.
    view7f0903f9.setOnClickListener(null);
    view7f0903f9 = null;
    view7f09059d.setOnClickListener(null);
    view7f09059d = null;
    view7f090809.setOnClickListener(null);
    view7f090809 = null;
    view7f0905df.setOnClickListener(null);
    view7f0905df = null;
    view7f0901d3.setOnClickListener(null);
    view7f0901d3 = null;
    view7f090401.setOnClickListener(null);
    view7f090401 = null;
    view7f09099d.setOnClickListener(null);
    view7f09099d = null;
    view7f0901d5.setOnClickListener(null);
    view7f0901d5 = null;
    view7f0903d8.setOnClickListener(null);
    view7f0903d8 = null;
    view7f0906de.setOnClickListener(null);
    view7f0906de = null;
    view7f090121.setOnClickListener(null);
    view7f090121 = null;
    view7f0905e0.setOnClickListener(null);
    view7f0905e0 = null;
    view7f0902f6.setOnClickListener(null);
    view7f0902f6 = null;
  }
}
