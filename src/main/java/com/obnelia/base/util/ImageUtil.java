/*
 * Decodes images from a Uri in two passes. The first pass reads only the size, a loop then picks a
 * power-of-two sample size that keeps the long side within MAX_SIDE, and the second pass decodes
 * at that size. The other methods convert bitmaps and drawables to JPEG bytes and scale bitmaps.
 * decodeStream opens and closes the stream for each pass.
 */
package com.obnelia.base.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.obnelia.yuedashi.manager.ContextManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 图片的解码, 缩放和压缩
 */
public class ImageUtil {

    /**
     * 解码后图片的长边不超过这个像素数, 选图和拍照得到的大图按2的幂缩小
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 从content://或file://的Uri解码, 长边缩到MAX_SIDE以内
     *
     * @throws FileNotFoundException Uri打不开时
     */
    public static Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        ContentResolver resolver = ContextManager.getApplicationContext().getContentResolver();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the call only fills outWidth and outHeight. The stream is
        // opened again for the real decode because this one has been consumed.
        decodeStream(resolver, uri, options);

        int sampleSize = 1;
        // For example, for 4000x3000: 4000/1 and 4000/2 exceed 1280 and 4000/4 = 1000 does not, so
        // sampleSize is 4 and the result is about 1000x750. If the bounds could not be read,
        // outWidth and outHeight are -1 and the size stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options turn inJustDecodeBounds off for the second pass.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decodeStream(resolver, uri, options);
    }

    /**
     * 同decodeUri
     */
    public static Bitmap decodeUris(Uri uri) throws FileNotFoundException {
        return decodeUri(uri);
    }

    private static Bitmap decodeStream(ContentResolver resolver, Uri uri, BitmapFactory.Options options)
            throws FileNotFoundException {
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            IOUtils.safeClose(in);
        }
    }

    /**
     * JPEG(质量100)的字节, bitmap为null时返回null
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Drawable画成图片后的JPEG字节, drawable为null时返回null
     */
    public static byte[] drawableToBytes(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, so at least 1x1 pixels are used.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmapToBytes(bitmap);
    }

    /**
     * 缩放到width x height(不保持宽高比)
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // The filter flag true gives bilinear smoothing when scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
