/*
 * Finds the six annotated views of the add-device form in a root view, assigns them to the
 * activity's fields, and nulls them again on unbind.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.valderia.com.R;

public class AddDeviceNextActivity_ViewBinding implements Unbinder {
  private AddDeviceNextActivity target;

  public AddDeviceNextActivity_ViewBinding(AddDeviceNextActivity target) {
    // Uses the window's decor view as the search root, so the layout has to be in place before
    // this runs; otherwise the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceNextActivity_ViewBinding(AddDeviceNextActivity target, View source) {
    this.target = target;

    target.Info_LinearLayout = Utils.findRequiredViewAsType(source, R.id.Info_LinearLayout, "field 'Info_LinearLayout'", LinearLayout.class);
    target.RelationName_LinearLayout = Utils.findRequiredViewAsType(source, R.id.RelationName_LinearLayout, "field 'RelationName_LinearLayout'", LinearLayout.class);
    // The cast target is the field's declared TextView type, so an EditText in the layout also
    // passes this check.
    target.RelationName_EditText = Utils.findRequiredViewAsType(source, R.id.RelationName_EditText, "field 'RelationName_EditText'", TextView.class);
    target.Info_EditText = Utils.findRequiredViewAsType(source, R.id.Info_EditText, "field 'Info_EditText'", EditText.class);
    target.next_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_btn'", SuperButton.class);
    target.tipsText = Utils.findRequiredViewAsType(source, R.id.tipsText, "field 'tipsText'", TextView.class);
  }

  @Override
  public void unbind() {
    AddDeviceNextActivity target = this.target;
    // Calling unbind twice throws here; the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Info_LinearLayout = null;
    target.RelationName_LinearLayout = null;
    target.RelationName_EditText = null;
    target.Info_EditText = null;
    target.next_btn = null;
    target.tipsText = null;
  }
}
