/*
 * Butter Knife binder that fills the @BindView fields of Command_SetSwitchInterval_Activity from a
 * view tree and clears them again on unbind.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;

public class Command_SetSwitchInterval_Activity_ViewBinding implements Unbinder {
  private Command_SetSwitchInterval_Activity target;

  public Command_SetSwitchInterval_Activity_ViewBinding(Command_SetSwitchInterval_Activity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Command_SetSwitchInterval_Activity_ViewBinding(Command_SetSwitchInterval_Activity target,
      View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class; the quoted field name
    // labels the error raised when a view is absent.
    target.Switch_TextView = Utils.findRequiredViewAsType(source, R.id.Switch_TextView, "field 'Switch_TextView'", TextView.class);
    target.Switch_Switch = Utils.findRequiredViewAsType(source, R.id.Switch_Switch, "field 'Switch_Switch'", SwitchCompat.class);
    target.Interval_Relative = Utils.findRequiredViewAsType(source, R.id.Interval_Relative, "field 'Interval_Relative'", RelativeLayout.class);
    target.Interval_TextView = Utils.findRequiredViewAsType(source, R.id.Interval_TextView, "field 'Interval_TextView'", TextView.class);
    target.Tips_TextView = Utils.findRequiredViewAsType(source, R.id.Tips_TextView, "field 'Tips_TextView'", TextView.class);
    target.Setting_Button = Utils.findRequiredViewAsType(source, R.id.Setting_Button, "field 'Setting_Button'", Button.class);
  }

  @Override
  public void unbind() {
    Command_SetSwitchInterval_Activity target = this.target;
    // unbind works once: the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.Switch_TextView = null;
    target.Switch_Switch = null;
    target.Interval_Relative = null;
    target.Interval_TextView = null;
    target.Tips_TextView = null;
    target.Setting_Button = null;
  }
}
