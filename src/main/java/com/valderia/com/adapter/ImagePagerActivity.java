/*
 * Shows a full-screen, swipeable set of images passed in the intent as URL strings, opening at a
 * given index and keeping a "current/total" counter up to date. An inner PagerAdapter creates one
 * zoomable PhotoView per page and loads its image with Glide. The current page is kept across
 * recreation through the saved state bundle, and the close icon finishes the activity.
 */
package com.valderia.com.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.view.HackyViewPager;
import com.github.chrisbanes.photoview.PhotoView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

/**
 * 多图片展示
 */
public class ImagePagerActivity extends FragmentActivity {

    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private HackyViewPager mPager;
    private TextView indicator;
    private ImageView closeImage;
    private SharedPref globalVariablesp;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        globalVariablesp = SharedPref.getInstance(getApplicationContext());


        // The index defaults to 0 and the URL array may be absent; with no array the adapter
        // reports 0 pages.
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        closeImage = (ImageView) findViewById(R.id.closeImage);

        // 更新下标
        indicator.setText("1" + "/" + mPager.getAdapter().getCount());
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based, so the counter adds 1: selecting position 2 of 5 shows "3/5".
                indicator.setText(((position + 1) + "/" + mPager.getAdapter().getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A saved position from an earlier instance, for example after rotating while on page 3,
        // overrides the intent index, so the viewer reopens on the same page.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page on screen so onCreate can restore it on recreation.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        public String[] fileList;

        public ImagePagerAdapter(String[] files) {
            this.fileList = files;
        }

        @Override
        public int getCount() {
            // A null array counts as zero pages, so the pager creates no items.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Loading through the application context ties the request to the app rather than to
            // this activity; a failed load shows the default head icon.
            Glide.with(getApplicationContext()).load(fileList[position]).error(R.mipmap.head_default_icon).into(photoView);
            container.addView(photoView);

            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity and destroyItem can cast the key back to a View.
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
