/*
 * Holds three TextViews of the dialog_tip layout: tvService, btnCancel and btnDelete. The inflate
 * and bind methods go through DataBindingUtil and return a concrete subclass that passes these
 * views once to the protected constructor. Click handling and text content are left to the code
 * that holds the binding.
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

public abstract class DialogTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDelete;

  /**
   * The order is tvService, btnCancel, btnDelete, matching array slots 1, 2 and 3 in the subclass.
   */
  protected DialogTipBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvService, TextView btnCancel, TextView btnDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvService = tvService;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing the dialog's container as root with false resolves layout params without adding the
    // tree.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_tip, root, attachToRoot);
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
    // This builds the tree without a parent, so its root layout attributes have no parent to be
    // resolved against.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_tip, null, false);
  }

  public static DialogTipBinding bind(@NonNull View view) {
    // The view must already be the root of a dialog_tip tree.
    return DataBindingUtil.bind(view);
  }
}
