/*
 * Binds views from a chat screen's layout into fields of the activity and routes clicks on three
 * of those views to its onViewClicked method, under ButterKnife's Unbinder contract. The
 * constructor looks up each view by id in the given root and casts it to the field's type. It
 * keeps the three clickable views so that unbind can detach their listeners later. unbind clears
 * the activity's fields and listeners, and a second call throws.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderia.com.R;
import com.valderia.com.view.AudioRecorderButton;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class HomeChatActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null means the bindings have already been
   * released.
   */
  private HomeChatActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the next two fields serve the same
   * purpose.
   */
  private View deleteButtonView;

  private View leftImgView;

  private View rightImgView;

  public HomeChatActivity_ViewBinding(HomeChatActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // activity view tree.
    this(target, target.getWindow().getDecorView());
  }

  public HomeChatActivity_ViewBinding(final HomeChatActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.homeChatRecorderButton = Utils.findRequiredViewAsType(source, R.id.home_chat_recorder_button, "field 'homeChatRecorderButton'", AudioRecorderButton.class);
    // The description names both the field and the handler, so a failed lookup reports what needed
    // this view.
    view = Utils.findRequiredView(source, R.id.home_chat_delete_button, "field 'homeChatDeleteButton' and method 'onViewClicked'");
    target.homeChatDeleteButton = Utils.castView(view, R.id.home_chat_delete_button, "field 'homeChatDeleteButton'", Button.class);
    deleteButtonView = view;
    // All three clickable views share onViewClicked, which receives the clicked view and must tell
    // them apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeChatTextEdt = Utils.findRequiredViewAsType(source, R.id.home_chat_text_edt, "field 'homeChatTextEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.home_chat_left_img, "field 'homeChatLeftImg' and method 'onViewClicked'");
    target.homeChatLeftImg = Utils.castView(view, R.id.home_chat_left_img, "field 'homeChatLeftImg'", ImageView.class);
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_chat_right_img, "field 'homeChatRightImg' and method 'onViewClicked'");
    target.homeChatRightImg = Utils.castView(view, R.id.home_chat_right_img, "field 'homeChatRightImg'", ImageView.class);
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    target.bottomScrollView = Utils.findRequiredViewAsType(source, R.id.bottomScrollView, "field 'bottomScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    HomeChatActivity target = this.target;
    // Makes unbind single-use: a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.homeChatRecorderButton = null;
    target.homeChatDeleteButton = null;
    target.homeChatTextEdt = null;
    target.homeChatLeftImg = null;
    target.homeChatRightImg = null;
    target.springView = null;
    target.bottomScrollView = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
  }
}
