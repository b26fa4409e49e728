/*
 * Holds six TextViews of the item_record layout: a title, four value fields and a number. The
 * static inflate overloads and bind all return a concrete subclass created through
 * DataBindingUtil, which passes the six views once to the protected constructor. No text is set
 * here, so callers fill each value through these references.
 */
package com.calvemex.moonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calvemex.moonlibrary.R;

public abstract class ItemRecordBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvOpenTimeValue;

  @NonNull
  public final TextView tvEffectiveTimeValue;

  @NonNull
  public final TextView tvExpireTimeValue;

  @NonNull
  public final TextView tvOrderStatusValue;

  @NonNull
  public final TextView tvNumber;

  /**
   * The order is tvTitle, tvOpenTimeValue, tvEffectiveTimeValue, tvExpireTimeValue,
   * tvOrderStatusValue, tvNumber. The subclass supplies array slots 1 to 6 in that order.
   */
  protected ItemRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, TextView tvOpenTimeValue, TextView tvEffectiveTimeValue, TextView tvExpireTimeValue, TextView tvOrderStatusValue, TextView tvNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvOpenTimeValue = tvOpenTimeValue;
    this.tvEffectiveTimeValue = tvEffectiveTimeValue;
    this.tvExpireTimeValue = tvExpireTimeValue;
    this.tvOrderStatusValue = tvOrderStatusValue;
    this.tvNumber = tvNumber;
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A parent passed with false shapes the root's layout params without adding it to that parent.
    return DataBindingUtil.inflate(inflater, R.layout.item_record, root, attachToRoot);
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree comes back detached, with no parent used for its layout params.
    return DataBindingUtil.inflate(inflater, R.layout.item_record, null, false);
  }

  public static ItemRecordBinding bind(@NonNull View view) {
    // The view must be the root of an item_record tree.
    return DataBindingUtil.bind(view);
  }
}
