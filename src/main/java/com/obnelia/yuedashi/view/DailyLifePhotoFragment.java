/*
 * Lets the user replace their daily-life photo. Tapping the image opens a bottom popup to take a
 * camera shot or pick from the gallery, and both routes hand the result back to MainActivity. The
 * pending local image path lives in the static MainActivity.TEMP_IMAGE_LIFEPHOTO_URI, which this
 * fragment reads and clears. While that path is non-empty, onResume shows the local file, submit
 * asks for confirmation and then uploads, and back asks whether to give up. A successful upload
 * copies the path into the user info and leaves the screen.
 */
package com.obnelia.yuedashi.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soundcloud.android.crop.Crop;
import com.obnelia.base.command.CommandsCenter;
import com.obnelia.base.data.codec.EndecodeUtil;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.view.widget.RateImageView;

import java.io.File;

/**
 * Description : 日常生活照 <br>
 */
public class DailyLifePhotoFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.daily_lifephoto_fragment;
    }

    @Bind(R.id.image_life_photo)
    RateImageView mICIVLifePhoto;

    /**
     * Created anew on every image tap; onPopClickListener dismisses it, so the listener can only
     * run after clickImage has set it.
     */
    SelectPicPopupWindow mMenuWindow;

    private View.OnClickListener onPopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //隐藏弹出窗口
            mMenuWindow.dismiss();
            switch (view.getId()) {
                case R.id.open_camera:
                    // The camera writes the full-size picture to image.jpg at the root of external
                    // storage via EXTRA_OUTPUT instead of returning a thumbnail.
                    Intent openCameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri =
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));

                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    ((MainActivity) getActivity()).setCropFrom(1);
                    // Started on the activity, not the fragment, so request code 1006 is delivered
                    // to MainActivity's result handling.
                    getActivity().startActivityForResult(openCameraIntent, 1006);
                    break;
                case R.id.pick_picture:
                    ((MainActivity) getActivity()).setCropFrom(1);
                    // The gallery route goes through the Crop library's picker with request code
                    // 1004, again returning to the activity.
                    Crop.pickImage(getActivity(), 1004);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText(getResources().getString(R.string.str_daily_photo));
    }

    @OnClick(R.id.image_life_photo)
    void clickImage() {
        mMenuWindow = new SelectPicPopupWindow(ContextManager.getMainActivity(), onPopClickListener, null);
        mMenuWindow.setSoftInputMode(android.view.WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        // Anchored on the fragment's root view and placed at the bottom, horizontally centred,
        // with no offset.
        mMenuWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public boolean onBackPressed() {
        // 针对在提交修改图片或者保存修改图片信息的时候返回按钮进行提示
        if (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_LIFEPHOTO_URI)) {
            TouchableBuilder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(R.string.upload_back_intro));
            // "Continue" only closes the dialog and stays on this screen.
            builder.setPositiveButton(R.string.continue_upload, new ShalogInterface.OnClickListener() {
                @Override
                public void onClick(ShalogInterface dialog, int which, boolean isAuto) {
                }
            });
            builder.setNegativeButton(R.string.give_up_upload, new ShalogInterface.OnClickListener() {
                @Override
                public void onClick(ShalogInterface dialog, int which, boolean isAuto) {
                    // The path must be cleared, since onResume, submit and this method all treat
                    // any non-empty value as an unsaved pick.
                    MainActivity.TEMP_IMAGE_LIFEPHOTO_URI = "";
                    popToFragment(DailyLifePhotoFragment.class.getSimpleName());
                }
            });
            builder.create().show();
            return true;
        }
        return super.onBackPressed();
    }

    @OnClick(R.id.btn_submit)
    void submit() {

        // With no pending path there is nothing new to send, so only a "no change" toast appears.
        if (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_LIFEPHOTO_URI)) {
            TouchableBuilder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage(R.string.credentials_introduce);
            builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                @Override
                public void onClick(ShalogInterface dialog, int which, boolean isAuto) {
                    uploadImages();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        } else {
            ToastHelper.showToast(getString(R.string.str_no_change), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_LIFEPHOTO_URI)) {
            UImgLoader.removeFromCacheAndDisplay("file://" + MainActivity.TEMP_IMAGE_LIFEPHOTO_URI, mICIVLifePhoto, R
                    .drawable.life_photo_default);
        } else {
            // With no pending pick, the server photo is shown only if the user has one; otherwise
            // the view keeps whatever the layout set.
            if (!TextUtils.isEmpty(getUserInfo().getPhotoUrl())) {
                UImgLoader.disPlay("" + getUserInfo().getPhotoUrl(), mICIVLifePhoto, R.drawable.life_photo_default);
            }
        }
    }


    /**
     * Shows the loading dialog and queues an upload. The value EndecodeUtil.getBase64EncodeString
     * returns for the pending path is the first argument, and the other four arguments are null.
     * Both listeners hide the dialog.
     */
    public void uploadImages() {
        ((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));
        VolleyUtil.addTask(UInterface.uploadExpertPicture(
                EndecodeUtil.getBase64EncodeString(MainActivity.TEMP_IMAGE_LIFEPHOTO_URI), null, null, null, null, new
                        Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ContextManager.getMainActivity().hideProgressDialog();
                                // Reporting of the network error is left to
                                // VolleyUtil.assertError.
                                VolleyUtil.assertError(error);
                            }
                        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                ContextManager.getMainActivity().hideProgressDialog();
                // A null result from checkJsonResponse ends the handler with nothing else done,
                // after the dialog is already hidden.
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(o, true);
                if (null != responseMsg) {
                    int responseCode = responseMsg.getStatus();
                    // Status 1 marks success. The user info then records status 1 and the local
                    // path as the photo URL.
                    if (responseCode == 1) {
                        getUserInfo().setPhotoStatus(1);
                        getUserInfo().setPhotoUrl(MainActivity.TEMP_IMAGE_LIFEPHOTO_URI);
                        ToastHelper.showToast(getResources().getString(R.string.str_upload_success), Toast.LENGTH_SHORT);
                        // Pops back to this fragment and then calls doReturn on whatever fragment
                        // MainActivity now reports as current. CommandsCenter.execute(3) runs on
                        // both success and failure.
                        popToFragment(DailyLifePhotoFragment.class.getSimpleName());
                        ((BaseFragment) ((MainActivity) getActivity()).mCurrentFragment).doReturn();
                        CommandsCenter.execute(3);
                    } else {
                        ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
                        CommandsCenter.execute(3);
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }
}
