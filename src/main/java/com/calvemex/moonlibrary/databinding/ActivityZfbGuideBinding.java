/*
 * Holds the SubsamplingScaleImageView and TextView of the activity_zfb_guide layout. The inflate
 * overloads create the tree through DataBindingUtil, and bind wraps an existing tree. Each returns
 * a concrete subclass that passes both views to the protected constructor once. No image source or
 * text is set here, so callers load the image and fill the text through these references.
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
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public abstract class ActivityZfbGuideBinding extends ViewDataBinding {
  @NonNull
  public final SubsamplingScaleImageView ivBig;

  @NonNull
  public final TextView tvActive;

  /**
   * The subclass passes ivBig first and tvActive second. It reads them from array slots 1 and 2.
   */
  protected ActivityZfbGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, SubsamplingScaleImageView ivBig, TextView tvActive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBig = ivBig;
    this.tvActive = tvActive;
  }

  @NonNull
  public static ActivityZfbGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the tree is added to root immediately. With false, root only shapes
    // the layout params.
    return DataBindingUtil.inflate(inflater, R.layout.activity_zfb_guide, root, attachToRoot);
  }

  @NonNull
  public static ActivityZfbGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // This returns a detached tree, which the caller places itself.
    return DataBindingUtil.inflate(inflater, R.layout.activity_zfb_guide, null, false);
  }

  public static ActivityZfbGuideBinding bind(@NonNull View view) {
    // The view must be the root of an activity_zfb_guide tree.
    return DataBindingUtil.bind(view);
  }
}
