/*
 * Acts as the page holder for a banner carousel, with one image per page. createView builds a
 * single ImageView with a fixed width and height, and UpdateUI loads an image URL into that same
 * view. createView must run first, because UpdateUI draws into the view it stores.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnelia.yuedashi.R;

/**
 * 网络图片加载例子
 */
public class NetworkImageHolderView implements CBPageAdapter.Holder<String> {
    private ImageView imageView;
    @Override
    public View createView(Context context) {

        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        if(this.imageView != null){
            return imageView;
        }

        this.imageView = new ImageView(context);
        // The width is the screen width less 40dp. At a density of 3 on a 1080px screen this gives
        // 1080 - 120 = 960.
        int width =  ScreenUtil.screenWidth - ScreenUtil.dip2px(40);
        // Keeps a 670:376 shape using integer maths. A width of 960 gives 360960 / 670 = 538.
        int height = width * 376 / 670;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width,height);
        imageView.setAdjustViewBounds(false);
        imageView.setLayoutParams(layoutParams);
        // FIT_XY stretches the image to fill the fixed box, whatever the image's own shape.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // An empty URL shows the ad_default drawable. Images are cached in memory and on disk, so
        // going back to a page does not download it again.
        ImageLoader.getInstance().displayImage(data, imageView,
                new DisplayImageOptions.Builder().showImageForEmptyUri(
                        R.drawable.ad_default).cacheInMemory(true).cacheOnDisk(true)
                        .build());
    }
}
