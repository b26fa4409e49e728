/*
 * Exposes fourteen views of the activity_vip layout as final public fields. These include image
 * and text views, a RecyclerView, two SuperTextView rows and a CheckBox. The static inflate
 * overloads create the tree through DataBindingUtil, and bind wraps an existing one. Both return
 * an instance of a concrete subclass, which passes the views to the protected constructor. Only
 * references are held here: no text, state or listener is set, so callers configure each view
 * themselves after getting the binding.
 */
package com.calvemex.moonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.allen.library.SuperTextView;
import com.calvemex.moonlibrary.R;

public abstract class ActivityVipBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView headerImg;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivIsVip;

  @NonNull
  public final TextView tvTime;

  /**
   * Only the list widget itself is held. This class sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvPayWay;

  /**
   * Both wx and zfb are SuperTextView. If the layout changes either tag to another class, the
   * subclass's cast fails.
   */
  @NonNull
  public final SuperTextView wx;

  @NonNull
  public final SuperTextView zfb;

  /**
   * The checked state is neither read nor written here. Callers must query the CheckBox
   * themselves.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final ImageView kefu;

  /**
   * This parameter order is a contract with the subclass, which passes array slots 1 to 14 in the
   * same order. Any reordering must change both together.
   */
  protected ActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, ImageView headerImg, TextView tvName, ImageView ivIsVip, TextView tvTime, RecyclerView rvPayWay, SuperTextView wx, SuperTextView zfb, CheckBox checkbox, TextView tvService, TextView tvOpen, TextView tvHistory, TextView tvCall, ImageView kefu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.headerImg = headerImg;
    this.tvName = tvName;
    this.ivIsVip = ivIsVip;
    this.tvTime = tvTime;
    this.rvPayWay = rvPayWay;
    this.wx = wx;
    this.zfb = zfb;
    this.checkbox = checkbox;
    this.tvService = tvService;
    this.tvOpen = tvOpen;
    this.tvHistory = tvHistory;
    this.tvCall = tvCall;
    this.kefu = kefu;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root with attachToRoot true adds the inflated tree to that root at once.
    return DataBindingUtil.inflate(inflater, R.layout.activity_vip, root, attachToRoot);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is built with no parent, so the caller attaches getRoot() itself.
    return DataBindingUtil.inflate(inflater, R.layout.activity_vip, null, false);
  }

  public static ActivityVipBinding bind(@NonNull View view) {
    // The argument must be the root of an activity_vip tree. The result is cast through the
    // generic return type.
    return DataBindingUtil.bind(view);
  }
}
