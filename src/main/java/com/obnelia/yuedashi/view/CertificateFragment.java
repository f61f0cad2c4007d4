package com.obnelia.yuedashi.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.PhotoViewFragment;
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
import com.obnelia.yuedashi.stats.ConstantID;

import java.io.File;
import java.util.ArrayList;

/**
 * 资质证书提交页面。
 */
public class CertificateFragment extends BaseFragment {
    @Bind(R.id.img_first)
    ImageView img_first;
    @Bind(R.id.img_second)
    ImageView img_second;

    private final String TAG = CertificateFragment.class.getSimpleName();
    /**
     * The argument under this key is read in init and drives every branch in submit; a value other
     * than the two below makes submit log its event and do nothing else.
     */
    public static final String BUNDLE_FROM = "BUNDLE_FROM";// 区分从哪个页面进来的
    public static final int FROM_WITHDRAW = 1;// 从提现页面进来的
    public static final int FROM_PERSONAL_CENTER = 2;// 从个人中心进来的

    /**
     * 要上传的图片类型标识：正面或反面。
     */
    private final int FLAG_POSITIVE = 0;
    private final int FLAG_INVERSE = 1;
    /**
     * Records the side the user last tapped; it must be set before the popup is shown, because the
     * popup listener reads it to choose the request codes.
     */
    private int clickFlag = FLAG_POSITIVE;
    private int pageFrom;
    private int isCertSumit;
    /**
     * These two flags become true in refreshUI once a front or back preview exists and are never
     * reset here; submit needs at least one of them to be true.
     */
    private boolean isCertUpload;
    private boolean isCertSuppleUpload;
    SelectPicPopupWindow mMenuWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.cert_edit_fragment;
    }

    @Override
    protected void init() {
        super.init();

        // The argument is required: it is fetched with get and cast to int, so the key must be
        // present.
        pageFrom =(int)getArguments().get(BUNDLE_FROM);
        if(pageFrom == FROM_WITHDRAW){
            isCertSumit = getUserInfo().getLicenseState();
        }
        tv_title_center.setText(getResources().getString(R.string.registered_qualification_certificate));
        tv_title_right.setText(getResources().getString(R.string.save));
    }

    @OnClick(R.id.img_first)
    void clickPositiveImage() {
        clickFlag = FLAG_POSITIVE; // 添加证书正面照
        MobclickAgent.onEvent(getActivity(), ConstantID.CERTIFICATE_ADDCERTIFICATE);
        // Passes the current preview URL, or null when neither a temp file nor a server URL
        // exists, so the popup can offer the large view.
        showImageSourceDialog(getFirstImageUrl());
    }

    @OnClick(R.id.img_second)
    void clickInverseImage() {
        clickFlag = FLAG_INVERSE; // 添加证书反面照
        MobclickAgent.onEvent(getActivity(), ConstantID.CERTIFICATE_ADDCERTIFICATE);
        showImageSourceDialog(getSecondImageUrl());
    }

    @OnClick(R.id.tv_next)
    void submit() {
        MobclickAgent.onEvent(getActivity(), ConstantID.CERTIFICATE_SUMMITGALLERY);
        // From the personal center nothing is uploaded: once one image is present, the stack is
        // popped to this fragment's entry and doReturn is called on whatever fragment the activity
        // then reports as current.
        if(pageFrom == FROM_PERSONAL_CENTER){
            if(!isCertSuppleUpload && !isCertUpload){
                ToastHelper.showToast(R.string.str_need_upload_cert,Toast.LENGTH_SHORT);
            } else {
                popToFragment(CertificateFragment.class.getSimpleName());
                ((BaseFragment)((MainActivity) getActivity()).mCurrentFragment).doReturn();
            }
        } else if(pageFrom == FROM_WITHDRAW) {
            if (!isCertSuppleUpload && !isCertUpload) {
                ToastHelper.showToast(R.string.str_need_upload_cert, Toast.LENGTH_SHORT);
            } else {
                // From withdraw, a confirmation dialog is shown first and only OK starts the
                // upload; cancel leaves the page as it is.
                TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage(R.string.credentials_introduce);
                builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                    @Override
                    public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                        uploadImagesInThisPage();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.create().show();
            }
        }
    }

    private boolean isAccessSubmit(){
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume makes an image that was picked or shot while the fragment was
        // paused appear on return.
        refreshUI();
    }

    private void refreshUI() {
        String preview1 = getFirstImageUrl();
        if (preview1 != null) {
            isCertUpload = true;
            // The cached copy is dropped before display, so a new image saved under the same path
            // is not hidden by an earlier bitmap.
            UImgLoader.removeFromCacheAndDisplay(preview1, img_first, R.drawable.bg_cert_add);
        }
        String preview2 = getSecondImageUrl();
        if (preview2 != null) {
            isCertSuppleUpload = true;
            UImgLoader.removeFromCacheAndDisplay(preview2, img_second, R.drawable.bg_cert_add);
        }

    }

    /**
     * 提交证书图片。
     */
    public void uploadImagesInThisPage() {
        ((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));
        // The four temp image values held on MainActivity, the two certificate sides and the two
        // ID card sides, each pass through EndecodeUtil.getBase64EncodeString and go in one
        // request; the first argument is null.
        VolleyUtil.addTask(UInterface.uploadExpertPicture(null, EndecodeUtil.getBase64EncodeString(MainActivity.TEMP_IMAGE_CERT_URI),
                EndecodeUtil.getBase64EncodeString(MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI),
                EndecodeUtil.getBase64EncodeString(MainActivity.TEMP_IMAGE_IDCARD_POSITIVE_URI),
                EndecodeUtil.getBase64EncodeString(MainActivity.TEMP_IMAGE_IDCARD_INVERSE_URI), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both listeners hide the progress dialog first, so it closes on failure and on
                // any response alike.
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    int status = responseMsg.getStatus();
                    // Only status 1 takes the success path, and that path pops to root only when
                    // entry was from withdraw; any other status shows the server's message and
                    // runs command 3.
                    if (status == 1) {
                        if (pageFrom == FROM_WITHDRAW) {
                            popToRoot();
                        }
                    } else {
                        ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
                        CommandsCenter.execute(3);
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        // With no local certificate image pending, back works as usual and false is returned;
        // otherwise true marks the press as handled while the dialog lets the user choose.
        if (TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_URI)
                && TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI)) {
            super.clickBack();
            return false;
        }
        TouchableBuilder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.upload_back_intro));
        builder.setPositiveButton(R.string.continue_upload, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {

            }
        });
        builder.setNegativeButton(R.string.give_up_upload, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                // Giving up clears both temp paths, so the next preview falls back to the server
                // URLs or to none.
                MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI = "";
                MainActivity.TEMP_IMAGE_CERT_URI = "";
                popToFragment(CertificateFragment.class.getSimpleName());
                ((BaseFragment)((MainActivity) getActivity()).mCurrentFragment).doReturn();
            }
        });
        builder.create().show();
        return true;
    }

    private void showImageSourceDialog(String showBigPicUrl) {
        // A new popup is built on each tap and kept in mMenuWindow so the click listener can
        // dismiss it.
        mMenuWindow = new SelectPicPopupWindow(ContextManager.getMainActivity(), onPopClickListener, showBigPicUrl);
        mMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mMenuWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener onPopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mMenuWindow.dismiss();
            // Example: after a front tap, the camera uses 1008 and the gallery 1007; after a back
            // tap, they use 1010 and 1009. The codes go to the activity's startActivityForResult,
            // not the fragment's.
            int cameraCode = clickFlag == FLAG_POSITIVE ? 1008 : 1010;
            int pickCode = clickFlag == FLAG_POSITIVE ? 1007 : 1009;
            switch (v.getId()) {
                case R.id.open_camera: //调用照相机
                    MobclickAgent.onEvent(getActivity(), ConstantID.CERTIFICATE_CHOICEGALLERY);
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to image.jpg at the external storage root,
                    // so each new shot overwrites the last one.
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    getActivity().startActivityForResult(openCameraIntent, cameraCode);
                    break;
                case R.id.pick_picture: //打开相册
                    MobclickAgent.onEvent(getActivity(), ConstantID.CERTIFICATE_CHOICECAMERA);
                    Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    openAlbumIntent.setType("image/*");
                    getActivity().startActivityForResult(openAlbumIntent, pickCode);
                    break;
                case R.id.bt_show_big:
                    try{
                        // The URL comes from the button's tag, and the catch covers a tag that is
                        // not a String. The viewer gets a single-item list that opens at position
                        // 0.
                        String url = (String)v.getTag();
                        Bundle b = new Bundle();
                        ArrayList<String> array = new ArrayList<>();
                        array.add(url);
                        b.putStringArrayList("data", array);
                        b.putInt("pos", 0);
                        showFragment(PhotoViewFragment.class, b);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public String getFirstImageUrl(){
        return TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_URI) ?
                (TextUtils.isEmpty(getUserInfo().getLicenseUrlFirst()) ? null:getUserInfo().getLicenseUrlFirst()) :
                ("file://" + MainActivity.TEMP_IMAGE_CERT_URI);
    }

    /**
     * The same rule applies to the back image, using the supplementary temp path and the second
     * license URL.
     */
    public String getSecondImageUrl(){
        return TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI) ?
                (TextUtils.isEmpty(getUserInfo().getLicenseUrlSecond()) ? null:getUserInfo().getLicenseUrlSecond()) :
                ("file://" + MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI);
    }
}
