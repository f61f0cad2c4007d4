/*
 * Wraps the Universal-Image-Loader singleton for ImageViews and draws QR codes with ZXing. Every
 * display path goes through getLoader, which initializes the singleton with memory and disk
 * caching on first use, so callers need no setup beyond ContextManager holding an application
 * context. Per-call options either fall back on those defaults, add a placeholder resource, add a
 * grey post-processor, or turn caching off. The cache helpers act on the caches of that same
 * singleton.
 */
package com.obnelia.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obnelia.yuedashi.manager.ContextManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 图片显示, 基于Universal-Image-Loader. 第一次使用时如果ImageLoader还没有初始化, 用默认配置初始化
 * (内存和磁盘缓存都打开).
 */
public class UImgLoader {

    /**
     * 二维码图片的边长(像素)大约是这么多, ImageView按自己的大小再缩放
     */
    private static final int QR_IMAGE_SIZE = 480;

    /**
     * A post-processor runs after the bitmap is stored in the memory cache, so the cached copy
     * stays in color and the same URL can be shown in both forms.
     */
    private static final BitmapProcessor GREY_PROCESSOR = new BitmapProcessor() {
        @Override
        public Bitmap process(Bitmap bitmap) {
            return greyBitmap(bitmap);
        }
    };

    /**
     * Synchronized so two first calls cannot both see an uninitialized loader and init it twice.
     * The defaults set here apply only to displayImage calls made without their own options, which
     * in this class is disPlay(url, imageView).
     */
    private static synchronized ImageLoader getLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            loader.init(new ImageLoaderConfiguration.Builder(ContextManager.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build());
        }
        return loader;
    }

    /**
     * Returns the builder rather than built options so disPlayGrayImage can add its processor
     * before build. Caching is switched on again here because explicit options replace the
     * loader's defaults instead of merging with them.
     */
    private static DisplayImageOptions.Builder optionsWithDefault(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    /**
     * 用ImageLoader的默认选项显示
     */
    public static void disPlay(String url, ImageView imageView) {
        getLoader().displayImage(url, imageView);
    }

    /**
     * 加载中, url为空和加载失败时都显示defaultRes
     */
    public static void disPlay(String url, ImageView imageView, int defaultRes) {
        getLoader().displayImage(url, imageView, optionsWithDefault(defaultRes).build());
    }

    /**
     * 同disPlay, 图片去色后显示(默认图不去色)
     */
    public static void disPlayGrayImage(String url, ImageView imageView, int defaultRes) {
        getLoader().displayImage(url, imageView, optionsWithDefault(defaultRes).postProcessor(GREY_PROCESSOR).build());
    }

    /**
     * 显示, 不写入内存和磁盘缓存
     */
    public static void disPlayAndUncache(String url, ImageView imageView) {
        // Options passed explicitly replace the defaults, so nothing loaded by this call is
        // written to either cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        getLoader().displayImage(url, imageView, options);
    }

    /**
     * 先从内存和磁盘缓存里删掉uri, 再重新加载显示. 用于同一个路径的图片内容换了的时候.
     */
    public static void removeFromCacheAndDisplay(String uri, ImageView imageView, int defaultRes) {
        ImageLoader loader = getLoader();
        // Both caches are cleared so the reload below cannot read the old image back from the disk
        // copy or from memory.
        MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
        disPlay(uri, imageView, defaultRes);
    }

    /**
     * 清空内存和磁盘缓存
     */
    public static void clear() {
        ImageLoader loader = getLoader();
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    /**
     * 去色后的新图片, bitmap为null时返回null
     */
    public static Bitmap greyBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The result is always a new ARGB_8888 bitmap at the source size, whatever the source's
        // config; the source bitmap is not changed.
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into a weighted grey of its RGB channels and keeps its
        // alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }

    /**
     * 把content(支付链接, 邀请链接或者JSON文本)的UTF-8字节画成二维码显示. content为空时不改变ImageView.
     */
    public static void disPlayErweima(String content, ImageView imageView) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // Without the UTF-8 hint ZXing encodes byte mode as ISO-8859-1, which cannot carry
            // characters such as Chinese. Level M lets a code with about 15% damage still be read.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            // Width and height are requested sizes. The writer scales modules by a whole number,
            // adds a quiet zone, and returns a matrix no smaller than the request.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_IMAGE_SIZE, QR_IMAGE_SIZE, hints);
        } catch (WriterException e) {
            // An encode failure, for example content too long for any QR version, reaches the
            // caller as an unchecked exception instead of leaving the view unchanged.
            throw new IllegalStateException(e);
        }
        // Width and height were requested equal, so one side length serves both loops. For
        // example, side 480 gives 230400 pixels.
        int side = matrix.getWidth();
        int[] pixels = new int[side * side];
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Set modules become opaque black and clear ones opaque white. The row-major index
                // y * side + x matches the layout createBitmap expects.
                pixels[y * side + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        imageView.setImageBitmap(Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888));
    }
}
