// Stand-in for the NIM UI kit (no cloud service here): image helpers over Universal-Image-Loader.
package com.netease.nim.uikit;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public final class ImageLoaderKit {

    private ImageLoaderKit() {
    }

    /** A bitmap of the url already in the memory cache (any size), or null; never loads. */
    public static Bitmap getBitmapFromCache(String url, int widthResId, int heightResId) {
        ImageLoader loader = ImageLoader.getInstance();
        if (url == null || !loader.isInited()) {
            return null;
        }
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
        return cached.isEmpty() ? null : cached.get(0);
    }
}
