/*
 * Serves a caller-supplied list of fragments as pager pages; resume-only-current behaviour keeps
 * only the visible page resumed, and a null list gives zero pages.
 */
package com.valderia.com.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainTabAdapter  extends FragmentPagerAdapter {
    List<Fragment> mContentList;

    public MainTabAdapter(FragmentManager fm, List<Fragment> contentList) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mContentList = contentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instance at that index.
        return mContentList.get(position);
    }

    @Override
    public int getCount() {
        return mContentList != null ? mContentList.size() : 0;
    }

}
