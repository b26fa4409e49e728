/*
 * Binds the progress_dialog layout without exposing any child view, so the root is the only thing
 * the binding gives access to. The inflate overloads create the tree through DataBindingUtil, and
 * bind wraps an existing tree. In each case the result is a concrete subclass instance.
 */
package com.calvemex.moonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calvemex.moonlibrary.R;

public abstract class ProgressDialogBinding extends ViewDataBinding {
  /**
   * There are no view parameters, because this layout has no views listed for binding beyond its
   * root.
   */
  protected ProgressDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the tree is added to root immediately.
    return DataBindingUtil.inflate(inflater, R.layout.progress_dialog, root, attachToRoot);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent, so the caller must attach it itself.
    return DataBindingUtil.inflate(inflater, R.layout.progress_dialog, null, false);
  }

  public static ProgressDialogBinding bind(@NonNull View view) {
    // The argument must be the root of a progress_dialog tree.
    return DataBindingUtil.bind(view);
  }
}
