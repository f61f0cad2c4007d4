/*
 * Loads the image named by the uri argument into a bitmap scaled toward the screen size, and the
 * from argument chooses how. For from 1 or 3 the uri is a file path, decoded twice with
 * BitmapFactory: first for bounds only, then with a sample size from calculateInSampleSize. Any
 * other value treats the uri as a content URI read through MediaStore, whose size is halved until
 * it fits. postUpdateHeadIconRunnable runs on the worker thread, writes a fixed-size copy to the
 * image cache directory and then pops the back stack. The copy is named headIcon.png for from 1 or
 * 2 and jobIcon.png otherwise.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.platform.PlatformEnvironment;
import com.obnelia.base.util.ContextManager;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.FileUtils;
import com.obnelia.base.util.ImageUtil;
import com.obnelia.base.util.Messenger;
import com.obnelia.base.util.ThreadManager;
import com.obnelia.base.util.ViewUtils;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;

import java.io.IOException;

public class CropFragment extends Fragment {

    public static final String TAG = CropFragment.class.getSimpleName();

    private View mContainer;

    /**
     * The source kind from the arguments. It selects the decode path in onCreateView and the file
     * name and output size in postUpdateHeadIconRunnable.
     */
    private int mFrom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        mContainer = inflater.inflate(R.layout.crop_view, null);
        initNavBar();
        String uri = getArguments().getString("uri");
        mFrom = getArguments().getInt("from");
        
        Log.v(TAG,"uri:"+uri+"  from:"+mFrom);
        Bitmap bitmap = null;
        int dw = ViewUtils.getScreenWidth();
        int dh = ViewUtils.getScreenHeight();
       
        if((mFrom == 1) || (mFrom == 3)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uri, options);
            // The required bounds follow the image's orientation. A portrait image is measured
            // against the screen's width and height, and a landscape one against them swapped, so
            // a 4000x3000 photo on a 1080x1920 screen is compared with 1920x1080.
            if (options.outWidth < options.outHeight) {
                options.inSampleSize = calculateInSampleSize(options, dw, dh);
            } else {
                options.inSampleSize = calculateInSampleSize(options, dh, dw);
            }
            options.inJustDecodeBounds = false;;
            bitmap = BitmapFactory.decodeFile(uri, options);
            
        } else {
            Uri u = Uri.parse(uri);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), u);

                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                // Halving stops as soon as either side fits. A 4000x3000 image on a 1080x1920
                // screen becomes 2000x1500 after one pass, because 1500 is not above 1920.
                while ((imageHeight > dh) && (imageWidth > dw)) {
                    imageHeight = imageHeight / 2;
                    imageWidth = imageWidth / 2;
                    
                }
                bitmap = ImageUtil.zoomBitmap(bitmap, imageWidth, imageHeight);
               
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Both paths can leave bitmap null: decodeFile returns null for an unreadable file, and an
        // IOException from MediaStore skips the scaling.
        if (bitmap == null) {
            Log.v(TAG, "bitmap is null");
        }
        
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); 
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    public void initNavBar() {
        View back = mContainer.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Messenger.sendUiEvent(new BackEvent());
            }
        });

        TextView title = (TextView) mContainer.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        
        TextView next = (TextView) mContainer.findViewById(R.id.next);
        next.setText("确定");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void postUpdateHeadIconRunnable(Bitmap loadedImage) {
        Log.w(TAG, "postUpdateHeadIconRunnable item");
        ThreadManager.post(ThreadManager.THREAD_WORK, new Runnable() {

            @Override
            public void run() {
                String filePath;
                if ((mFrom == 1) || (mFrom == 2)) {
                    filePath = PlatformEnvironment
                            .getInstance().getImageLoaderDisCachePath()
                            + "headIcon.png";
                } else {
                    filePath = PlatformEnvironment
                            .getInstance().getImageLoaderDisCachePath()
                            + "jobIcon.png";
                }

                Log.d(TAG, "postUpdateHeadIconRunnable filePath:" + filePath);

                // Any earlier output file is removed first, so the new image replaces it.
                if (FileUtils.isFileExists(filePath)) {
                    FileUtils.delete(filePath);
                }

                try {
                    Bitmap bitmap;
                    if ((mFrom == 1) || (mFrom == 2)) { 
                        // With the filter flag false, scaling samples pixels without smoothing.
                        // The fixed target size does not keep the source's aspect ratio.
                        bitmap = Bitmap.createScaledBitmap(loadedImage, 300, 300, false);
                    } else {
                        bitmap = Bitmap.createScaledBitmap(loadedImage, 300, 200, false);
                    }
                    FileUtils.writeBitmap(bitmap, filePath);
                    ((MainActivity) ContextManager.getContext()).getSupportFragmentManager().popBackStack();

                } catch (IOException e) {
                    // An IOException goes to the fatal handler, while any other exception is only
                    // logged.
                    Log.w(TAG, "write bitmap fail IOException:" + filePath, e);
                    ExceptionHandler.processFatalException(e);
                } catch (Exception e) {
                    Log.w(TAG, "write bitmap fail Exception:" + filePath, e);
                }
            }
        });
    }
    
    /**
     * Returns a power of two for BitmapFactory's inSampleSize. It halves the original size once,
     * then doubles the sample while both halved sides, divided by it, still exceed the request.
     * Example: a height of 3000 and width of 4000 against 1080 by 1920 give 1500 and 2000. At a
     * sample of 1 both exceed, so it becomes 2; at 2, 750 is not above 1080, so 2 is returned. An
     * image within the request on both sides keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            while (((heightRatio / inSampleSize) > reqHeight)
                    && ((widthRatio / inSampleSize) > reqWidth)) {
                inSampleSize = inSampleSize * 2;
            }
        }
        Log.v("dev_a",
                "bitmap width:" + width + "  height:" + height
                        + "  sample size:" + inSampleSize);
        return inSampleSize;
    }

}
