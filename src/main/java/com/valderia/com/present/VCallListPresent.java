/*
 * Holds no requests and only ties the presenter base to VCallListFragment.
 */
package com.valderia.com.present;

import com.valderia.com.ui.fragment.VCallListFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;

public class VCallListPresent extends XPresent<VCallListFragment> {
}
