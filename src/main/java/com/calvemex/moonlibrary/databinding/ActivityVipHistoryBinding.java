/*
 * Holds the back button, SmartRefreshLayout, RecyclerView and empty-state LinearLayout of the
 * activity_vip_history layout. The inflate overloads and bind all go through DataBindingUtil and
 * return a concrete subclass, whose constructor hands these four views up once. Which of the list
 * or the empty view is shown, and how refreshing is handled, is left to callers that hold the
 * binding.
 */
package com.calvemex.moonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.calvemex.moonlibrary.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityVipHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * The view order is ivBack, refreshLayout, rvHistory, llEmpty. The subclass passes its slots 1
   * to 4 in that order.
   */
  protected ActivityVipHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, SmartRefreshLayout refreshLayout, RecyclerView rvHistory, LinearLayout llEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.refreshLayout = refreshLayout;
    this.rvHistory = rvHistory;
    this.llEmpty = llEmpty;
  }

  @NonNull
  public static ActivityVipHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, the given root only supplies layout params and does not receive
    // the tree.
    return DataBindingUtil.inflate(inflater, R.layout.activity_vip_history, root, attachToRoot);
  }

  @NonNull
  public static ActivityVipHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach getRoot() to the screen itself.
    return DataBindingUtil.inflate(inflater, R.layout.activity_vip_history, null, false);
  }

  public static ActivityVipHistoryBinding bind(@NonNull View view) {
    // The argument is expected to be the root of an activity_vip_history tree.
    return DataBindingUtil.bind(view);
  }
}
