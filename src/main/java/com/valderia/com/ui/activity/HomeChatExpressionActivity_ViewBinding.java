/*
 * Binds the six view fields of HomeChatExpressionActivity from its layout, using ButterKnife's
 * naming for generated binders, and clears them again on unbind.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class HomeChatExpressionActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards.
   */
  private HomeChatExpressionActivity target;

  public HomeChatExpressionActivity_ViewBinding(HomeChatExpressionActivity target) {
    // Uses the window's decor view as the root, so every ID is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public HomeChatExpressionActivity_ViewBinding(HomeChatExpressionActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the ID is missing or the view is of the wrong
    // class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_bq = Utils.findRequiredViewAsType(source, R.id.ll_bq, "field 'll_bq'", LinearLayout.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    target.chat_radio_group = Utils.findRequiredViewAsType(source, R.id.chat_radio_group, "field 'chat_radio_group'", RadioGroup.class);
    target.group_chat_radio_btn = Utils.findRequiredViewAsType(source, R.id.group_chat_radio_btn, "field 'group_chat_radio_btn'", RadioButton.class);
    target.single_chat_radio_btn = Utils.findRequiredViewAsType(source, R.id.single_chat_radio_btn, "field 'single_chat_radio_btn'", RadioButton.class);
  }

  @Override
  public void unbind() {
    HomeChatExpressionActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so later calls see the binder as already used.
    this.target = null;

    target.recyclerView = null;
    target.ll_bq = null;
    target.springView = null;
    target.chat_radio_group = null;
    target.group_chat_radio_btn = null;
    target.single_chat_radio_btn = null;
  }
}
