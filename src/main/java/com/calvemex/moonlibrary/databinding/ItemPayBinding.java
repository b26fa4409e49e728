/*
 * Holds the six views of one item_pay tree: a ConstraintLayout container, an ImageView and four
 * TextViews. The inflate overloads create a new tree through DataBindingUtil, and bind wraps an
 * existing one. Both return a concrete subclass that hands the six views to the protected
 * constructor once. No data is set here, so whoever holds the binding writes each text and the
 * image visibility.
 */
package com.calvemex.moonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calvemex.moonlibrary.R;

public abstract class ItemPayBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPay;

  @NonNull
  public final ImageView ivRecommend;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvFuhao;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvShijia;

  /**
   * The parameters come in the order clPay, ivRecommend, tvName, tvFuhao, tvMoney, tvShijia. The
   * subclass passes array slots 1 to 6 in that order.
   */
  protected ItemPayBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clPay, ImageView ivRecommend, TextView tvName, TextView tvFuhao, TextView tvMoney, TextView tvShijia) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPay = clPay;
    this.ivRecommend = ivRecommend;
    this.tvName = tvName;
    this.tvFuhao = tvFuhao;
    this.tvMoney = tvMoney;
    this.tvShijia = tvShijia;
  }

  @NonNull
  public static ItemPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a parent and false, the root gets layout params sized for that parent but is not added
    // to it. The parent's own code adds it later.
    return DataBindingUtil.inflate(inflater, R.layout.item_pay, root, attachToRoot);
  }

  @NonNull
  public static ItemPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root keeps no parent-based layout params, so any width or height set on
    // it in the layout is not applied.
    return DataBindingUtil.inflate(inflater, R.layout.item_pay, null, false);
  }

  public static ItemPayBinding bind(@NonNull View view) {
    // The argument must be the root of an item_pay tree.
    return DataBindingUtil.bind(view);
  }
}
