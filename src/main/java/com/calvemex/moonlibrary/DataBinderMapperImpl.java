/*
 * Maps inflated layout roots to their binding classes for Android data binding. A static
 * SparseIntArray turns each R.layout id into a small local constant. getDataBinder switches on
 * that constant, checks the root view's tag against the expected "layout/<name>_0" string and
 * constructs the matching BindingImpl. getLayoutId does the reverse lookup from tag string to
 * R.layout id, convertBrIdToString maps variable ids to names, and collectDependencies returns the
 * base adapters mapper as a dependency.
 */
package com.calvemex.moonlibrary;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvemex.moonlibrary.databinding.ActivityCommonWebKtBindingImpl;
import com.calvemex.moonlibrary.databinding.ActivityVipBindingImpl;
import com.calvemex.moonlibrary.databinding.ActivityVipHistoryBindingImpl;
import com.calvemex.moonlibrary.databinding.ActivityZfbGuideBindingImpl;
import com.calvemex.moonlibrary.databinding.DialogTipBindingImpl;
import com.calvemex.moonlibrary.databinding.ItemPayBindingImpl;
import com.calvemex.moonlibrary.databinding.ItemRecordBindingImpl;
import com.calvemex.moonlibrary.databinding.ProgressDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout keys start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout it does not know.
   */
  private static final int LAYOUT_ACTIVITYCOMMONWEBKT = 1;

  private static final int LAYOUT_ACTIVITYVIP = 2;

  private static final int LAYOUT_ACTIVITYVIPHISTORY = 3;

  private static final int LAYOUT_ACTIVITYZFBGUIDE = 4;

  private static final int LAYOUT_DIALOGTIP = 5;

  private static final int LAYOUT_ITEMPAY = 6;

  private static final int LAYOUT_ITEMRECORD = 7;

  private static final int LAYOUT_PROGRESSDIALOG = 8;

  /**
   * Keyed by R.layout id and valued by the LAYOUT_ constants. The capacity of 8 matches the eight
   * entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_web_kt, LAYOUT_ACTIVITYCOMMONWEBKT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_history, LAYOUT_ACTIVITYVIPHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_zfb_guide, LAYOUT_ACTIVITYZFBGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tip, LAYOUT_DIALOGTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pay, LAYOUT_ITEMPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_record, LAYOUT_ITEMRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_dialog, LAYOUT_PROGRESSDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id that is not in the table gives 0, skips the tag check and the switch,
    // and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a registered layout whose root has no tag fails with
      // a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, ending in _0. Any other tag for a registered
      // layout throws an IllegalArgumentException that names the layout and the tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMMONWEBKT: {
          if ("layout/activity_common_web_kt_0".equals(tag)) {
            return new ActivityCommonWebKtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_web_kt is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIP: {
          if ("layout/activity_vip_0".equals(tag)) {
            return new ActivityVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPHISTORY: {
          if ("layout/activity_vip_history_0".equals(tag)) {
            return new ActivityVipHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYZFBGUIDE: {
          if ("layout/activity_zfb_guide_0".equals(tag)) {
            return new ActivityZfbGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_zfb_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTIP: {
          if ("layout/dialog_tip_0".equals(tag)) {
            return new DialogTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAY: {
          if ("layout/item_pay_0".equals(tag)) {
            return new ItemPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECORD: {
          if ("layout/item_record_0".equals(tag)) {
            return new ItemRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRESSDIALOG: {
          if ("layout/progress_dialog_0".equals(tag)) {
            return new ProgressDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload never builds a binding. A null or empty array returns null, and a registered
    // layout returns null once its first view has passed the tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other views in the array are ignored.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_pay_0" yields R.layout.item_pay, while "layout/item_pay" has no entry
    // and yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0, since SparseArray.get gives null for missing keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a holder class, its BR name table is built only when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-to-layout table used by getLayoutId. Its keys are the same strings getDataBinder compares
   * tags against, so adding a layout needs an entry here, an entry in INTERNAL_LAYOUT_ID_LOOKUP
   * and a new switch case.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_common_web_kt_0", R.layout.activity_common_web_kt);
      sKeys.put("layout/activity_vip_0", R.layout.activity_vip);
      sKeys.put("layout/activity_vip_history_0", R.layout.activity_vip_history);
      sKeys.put("layout/activity_zfb_guide_0", R.layout.activity_zfb_guide);
      sKeys.put("layout/dialog_tip_0", R.layout.dialog_tip);
      sKeys.put("layout/item_pay_0", R.layout.item_pay);
      sKeys.put("layout/item_record_0", R.layout.item_record);
      sKeys.put("layout/progress_dialog_0", R.layout.progress_dialog);
    }
  }
}
