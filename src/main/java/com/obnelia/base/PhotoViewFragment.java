/*
 * Shows the image URLs passed in the "data" argument as swipeable full-screen pages, opening on
 * the "pos" argument, and keeps the center title at "current/total". init builds a pager adapter
 * that creates one FIT_CENTER ImageView per page, loads it through UImgLoader, and removes it when
 * the pager drops it. Both the page listener and the initial call go through showPage, so the
 * title always comes from the same formula.
 */
package com.obnelia.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;

import java.util.ArrayList;

/**
 * 查看大图: pages of the images in the argument "data" (urls), starting at "pos". The title shows
 * the page as "n/total".
 */
public class PhotoViewFragment extends BaseFragment {

    private ArrayList<String> urls;
    private ViewPager vp_photos;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_photo_view;
    }

    @Override
    protected void init() {
        super.init();
        // getArguments() must be non-null and must hold "data". The adapter reads urls on every
        // count and every page, so a missing list fails at the first getCount.
        urls = getArguments().getStringArrayList("data");
        int pos = getArguments().getInt("pos", 0);
        tv_title_right.setVisibility(View.INVISIBLE);

        vp_photos = (ViewPager) findViewById(R.id.vp_photos);
        vp_photos.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its view only by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                UImgLoader.disPlay(urls.get(position), imageView, R.drawable.nim_default_img);
                // The pager does not add the view itself. Adding it here and removing it in
                // destroyItem keeps the container holding only the live pages.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_photos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // No animation, so the first visible page is pos directly.
        vp_photos.setCurrentItem(pos, false);
        // The title is set explicitly because when pos is 0 the pager does not change page, and
        // onPageSelected would not run. For example, pos 2 with five urls shows "3/5".
        showPage(pos);
    }

    private void showPage(int position) {
        // position is zero-based, hence the +1.
        tv_title_center.setText((position + 1) + "/" + urls.size());
    }
}
