/*
 * Binds the call screen's ten views into CallActivityAgora's fields by id. Each lookup is
 * required, so a missing or wrongly typed view throws during binding. No click listeners are
 * attached here. unbind clears the same ten fields and can run only once.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.valderia.com.R;
import com.valderia.com.view.VideoReportLayout;

public class CallActivityAgora_ViewBinding implements Unbinder {
  private CallActivityAgora target;

  /**
   * Looks the views up in the window's decor view, so the activity's layout must be set first.
   */
  public CallActivityAgora_ViewBinding(CallActivityAgora target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallActivityAgora_ViewBinding(CallActivityAgora target, View source) {
    this.target = target;

    target.fl_remote = Utils.findRequiredViewAsType(source, R.id.fl_remote, "field 'fl_remote'", VideoReportLayout.class);
    target.fl_local = Utils.findRequiredViewAsType(source, R.id.fl_local, "field 'fl_local'", VideoReportLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_displayName, "field 'tvDisplayName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.btn_answerCall = Utils.findRequiredViewAsType(source, R.id.btn_answerCall, "field 'btn_answerCall'", ImageView.class);
    target.btn_endCall = Utils.findRequiredViewAsType(source, R.id.btn_endCall, "field 'btn_endCall'", ImageView.class);
    target.btn_switch_camera = Utils.findRequiredViewAsType(source, R.id.btn_switch_camera, "field 'btn_switch_camera'", ImageView.class);
    target.btn_mute = Utils.findRequiredViewAsType(source, R.id.btn_mute, "field 'btn_mute'", ImageView.class);
    target.btn_speaker = Utils.findRequiredViewAsType(source, R.id.btn_speaker, "field 'btn_speaker'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallActivityAgora target = this.target;
    // A second call throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_remote = null;
    target.fl_local = null;
    target.ivHead = null;
    target.tvDisplayName = null;
    target.tvInfo = null;
    target.btn_answerCall = null;
    target.btn_endCall = null;
    target.btn_switch_camera = null;
    target.btn_mute = null;
    target.btn_speaker = null;
  }
}
