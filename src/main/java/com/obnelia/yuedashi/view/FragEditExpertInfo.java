/*
 * Lets an expert edit their profile (head photo, name, city, hospital, department, job,
 * specialties and licence photos) and send it to the server. init keeps a snapshot of the user
 * model held by MainActivity and starts a server refresh; picker screens opened with showFragment
 * write into that shared model or report back through doReturn, and refreshUI redraws from it.
 * submit checks the required fields, classifies the change with getUpdateInfo and then either
 * posts at once or asks for confirmation before submitTask sends the parameters from
 * getRequestParams. Photos not yet uploaded are read from MainActivity's static TEMP_IMAGE_*
 * paths, which validation, change detection, the request and the display all consult.
 * onBackPressed uses the same classification to offer leaving without saving, which restores the
 * snapshot.
 */
package com.obnelia.yuedashi.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.command.CommandsCenter;
import com.obnelia.base.data.codec.EndecodeUtil;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.FileUtils;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.DepartmentData;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.model.data.GoodAtData;
import com.obnelia.yuedashi.stats.ConstantID;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改专家信息
 *
 */
public class FragEditExpertInfo extends BaseFragment {

    /**
     * Filled by the generated binder when the view is created and set back to null by its unbind,
     * so these are usable only while the fragment's view exists.
     */
    @Bind(R.id.tv_big_title)
    TextView tv_big_title;
    @Bind(R.id.tv_head)
    TextView tv_head;
    @Bind(R.id.img_head)
    SelectableRoundedImageView img_head;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.hospital)
    TextView mHospital;
    @Bind(R.id.department_container)
    LinearLayout mLLDepartment;
    @Bind(R.id.department)
    TextView mDepartment;
    @Bind(R.id.goodAt)
    TextView mGoodAt;
    @Bind(R.id.job)
    TextView mJob;
    @Bind(R.id.number)
    TextView mNumber;
    @Bind(R.id.tv_certificate)
    TextView mTvCertificate;

    /**
     * Kept in a field so the popup's click listener can dismiss the same window it was opened
     * from.
     */
    SelectPicPopupWindow mMenuWindow;

    /***
     * 进入时的用户数据，用于判断是否修改
     */
    ExpertData preLocalModel;
    /**
     * 一进入会自动做详情拉取，进入时缓存一份用户数据
     */
    String previousUserInfoStr;

    /**
     * Result codes of getUpdateInfo, tested in that priority order; AREA_OR_GOODAT_UPDATE is the
     * only change kind that submit sends without a confirmation dialog, and NOT_UPDATE blocks
     * submission.
     */
    private final int AUTH_UPDATE = 1; //认证修改
    private final int AREA_OR_GOODAT_UPDATE = 2; //地址擅长修改
    private final int NOT_UPDATE = 3;//无变化
    /**
     * Returned only when none of the other checks found a change but a new licence photo path is
     * pending.
     */
    private final int DOC_CERT_UPDATE = 4;//医师执业资格证修改

    public FragEditExpertInfo() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_edit_expert_info;
    }

    /**
     * Takes the entry snapshot before the name watcher is attached and before the server refresh
     * starts; when the refresh succeeds, refreshCallBack replaces the snapshot with the server's
     * profile.
     */
    @Override
    public void init() {
        super.init();
        tv_big_title.setText(getResources().getString(R.string.str_edit_info));
        tv_title_center.setVisibility(View.INVISIBLE);
        tv_title_right.setVisibility(View.INVISIBLE);
        preLocalModel = getUserInfo();
        // Outside this method the serialized form is read only by the null test at the start of
        // isAuthInfoUpdate.
        previousUserInfoStr = new String(JSONObject.toJSONString(preLocalModel));

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit of the name field is written straight into the shared user model, so
            // validation and change detection see typed names without a separate save step.
            @Override
            public void afterTextChanged(Editable s) {
                getUserInfo().setName(s.toString());
            }
        });

        //进入界面刷新个人信息
        ((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));
        ((MainActivity) getActivity()).refreshUserInfoFromServer(refreshCallBack);
    }

    @OnClick(R.id.img_back)
    void performBack() {
        getActivity().onBackPressed();
    }

    /**
     * Passes BUNDLE_FROM = 2 to CertificateFragment, which reads the value itself.
     */
    @OnClick(R.id.ll_certificate)
    void performcertificate(){
        MobclickAgent.onEvent(getActivity(), ConstantID.PROFESSIONAL_PHOTO_UPLOAD);
        Bundle b = new Bundle();
        b.putInt("BUNDLE_FROM", 2);
        showFragment(CertificateFragment.class, b);
    }

    /**
     * Opens the photo-source popup at the bottom of the root view; with the resize input mode the
     * window shrinks rather than being hidden by the keyboard, and its buttons are handled by
     * popupOnClickForHeadIcon.
     */
    @OnClick(R.id.img_head)
    void perforimg_head() {
        MobclickAgent.onEvent(getActivity(), ConstantID.AUTHENTICATIONINFORMATION_ADDHEADPORTRAIT);
        mMenuWindow = new SelectPicPopupWindow(ContextManager.getMainActivity(), popupOnClickForHeadIcon, null);
        mMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mMenuWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Tapping anywhere on the name row moves input focus to the name field.
     */
    @OnClick(R.id.name_container)
    void performName() {
        et_name.requestFocus();
    }

    @OnClick(R.id.address_container)
    void performAddress() {
        MobclickAgent.onEvent(getActivity(), ConstantID.AUTHENTICATIONINFORMATION_PROVINCIALCITY);
        showFragment(FragCitySelect.class);
    }

    /**
     * A hospital can only be picked after a city: if the address text is blank after trimming, a
     * toast is shown instead; otherwise the hospital picker opens with from = 1.
     */
    @OnClick(R.id.hospital_container)
    void performHospital() {
        MobclickAgent.onEvent(getActivity(), ConstantID.AUTHENTICATIONINFORMATION_HOSPITALORAGENCY);
        if (mAddress.getText().toString().trim().equals("")) {
            ToastHelper.showToast(getResources().getString(R.string.please_city), Toast.LENGTH_SHORT);
        } else {
            Bundle args = new Bundle();
            args.putInt("from", 1);
            showFragment(HospitalSelectFragment.class, args);
        }
    }

    /**
     * A negative department id is treated as no department chosen, so the job picker stays closed
     * and a toast asks for one; unlike performGoodAt, the analytics event is logged only after
     * this check passes.
     */
    @OnClick(R.id.job_container)
    void performJob() {
        if(getUserInfo().getDepartmentId() < 0) {
            ToastHelper.showToast(getResources().getString(R.string.please), Toast.LENGTH_SHORT);
        }
        else {
            MobclickAgent.onEvent(getActivity(), ConstantID.AUTHENTICATIONINFORMATION_TITLE);
            showFragment(FragJobSelect.class, null);
        }
    }

    @OnClick(R.id.goodAt_container)
    void performGoodAt() {
        MobclickAgent.onEvent(getActivity(), ConstantID.AUTHENTICATIONINFORMATION_EXPERTISE);
        if(getUserInfo().getDepartmentId() >= 0) {
            Bundle b = new Bundle();
            List<DepartmentData> departmentDatas = ((MainActivity)getActivity()).getDepartments();
            // Looks for the department whose id matches the user's; if, say, the id is 5 and no
            // department in the list has id 5, the specialties screen opens with an empty bundle.
            for (DepartmentData nowDepartments : departmentDatas){
                if(nowDepartments.getId() == getUserInfo().getDepartmentId()){
                    b.putSerializable("department",nowDepartments);
                    break;
                }
            }
            showFragment(GoodAtFragment.class,b);
        }
        else{
            ToastHelper.showToast(getResources().getString(R.string.please), Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.submit)
    void performSubmit() {
        submit();
    }

    /**
     * The required checks run in a fixed order and the first empty field shows its toast and
     * returns, so at most one message appears per tap; the head photo counts if either a pending
     * local path or a stored server URL exists.
     */
    public void submit() {
        {
            String nowHeadIconUri;
            if (TextUtils.isEmpty(MainActivity.TEMP_IMAGE_HEADICON_URI)) {
                nowHeadIconUri = getUserInfo().getHeadUrl();
            } else {
                nowHeadIconUri = MainActivity.TEMP_IMAGE_HEADICON_URI;
            }

            if (StringUtils.isEmpty(nowHeadIconUri)) {
                ToastHelper.showToast(R.string.please_setting_image, Toast.LENGTH_SHORT);
                return;
            }

            if (StringUtils.isEmpty(getUserInfo().getName())) {
                ToastHelper.showToast(R.string.please_fill_name, Toast.LENGTH_SHORT);
                return;
            }

            if (StringUtils.isEmpty(getUserInfo().getCityName())) {
                ToastHelper.showToast(R.string.please_fill_address, Toast.LENGTH_SHORT);
                return;
            }

            if (StringUtils.isEmpty(getUserInfo().getOrganName())) {
                ToastHelper.showToast(R.string.please_select_hospital, Toast.LENGTH_SHORT);
                return;
            }

            if (StringUtils.isEmpty(getUserInfo().getDepartmentName())) {
                ToastHelper.showToast(R.string.please_select_department, Toast.LENGTH_SHORT);
                return;
            }

            if (StringUtils.isEmpty(getUserInfo().getJobName())) {
                ToastHelper.showToast(R.string.please_select_position, Toast.LENGTH_SHORT);
                return;
            }

            if (StringUtils.isEmpty(getUserInfo().getGoodAtIdStr())) {
                ToastHelper.showToast(R.string.please_select_a_department, Toast.LENGTH_SHORT);
                return;
            }

            //判断修改类型
            int judge = getUpdateInfo() ;
            // The change kind is computed only after all required fields passed: with no change a
            // toast is shown, a city or specialty change is sent at once, and the other two kinds
            // fall through to the licence check and the confirmation dialog.
            if (judge == NOT_UPDATE ){
                ToastHelper.showToast(R.string.str_authinfo_not_update, Toast.LENGTH_SHORT);
                return;
            }
            else if(judge == AREA_OR_GOODAT_UPDATE){
                submitTask();   //地址和特长修改不弹框
                return;
            }
        }

        //验证是否该弹框
        if(!getUserInfo().isDoctor()){
            // Only when isDoctor() is false must at least one licence image exist, pending or
            // already stored; for example, with both TEMP_IMAGE_CERT paths empty and both stored
            // licence URLs empty, a toast explains the requirement and nothing is sent.
            String nowLicenseUri_websterName;
            if (TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_URI)) {
                nowLicenseUri_websterName = getUserInfo().getLicenseUrlFirst();
            } else {
                nowLicenseUri_websterName = MainActivity.TEMP_IMAGE_CERT_URI;
            }


            String nowLicenseUri_suppleName;
            if (TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI)) {
                nowLicenseUri_suppleName = getUserInfo().getLicenseUrlSecond();
            } else {
                nowLicenseUri_suppleName = MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI;
            }

            if (TextUtils.isEmpty(nowLicenseUri_websterName) && TextUtils.isEmpty(nowLicenseUri_suppleName)) {
                ToastHelper.showToast(R.string.practicing_requirements_introduces, Toast.LENGTH_SHORT);
                return;
            }
        }

        // The request is sent only from the dialog's OK button; cancel has no listener, so the
        // edits stay in the model and the screen stays open.
        TouchableBuilder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(R.string.credentials_introduce);
        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                submitTask();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Returns true to consume the back press whenever getUpdateInfo reports any change and shows a
     * leave-without-saving dialog; with NOT_UPDATE it returns false so the default back handling
     * runs. Confirming runs command 3, makes the snapshot MainActivity's user again, pops back by
     * this fragment's simple name and calls doReturn on the fragment MainActivity then reports as
     * current.
     */
    @Override
    public boolean onBackPressed() {
        boolean mHookFlag = false;
        int judgeInt = getUpdateInfo();
        if(judgeInt ==AUTH_UPDATE || judgeInt ==AREA_OR_GOODAT_UPDATE || judgeInt ==DOC_CERT_UPDATE){
            mHookFlag = true;
            TouchableBuilder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage(R.string.out_introduce);
            builder.setPositiveButton(R.string.out, new ShalogInterface.OnClickListener() {
                @Override
                public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                    CommandsCenter.execute(3);
                    //恢复原来的个人信息
                    ((MainActivity) getActivity()).setUserInfo(preLocalModel);
                    //返回到上一个页面
                    BaseFragment.popToFragment(FragEditExpertInfo.class.getSimpleName());
                    ((BaseFragment)((MainActivity)getActivity()).mCurrentFragment).doReturn();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        }
        return mHookFlag;
    }

    //判断认证相关信息（地址和擅长除外）是否修改，修改为true
    private boolean isAuthInfoUpdate(){
        if(previousUserInfoStr!=null) {
            /** 头像，照片 */
            if (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_HEADICON_URI) ||/** 头像 **/
                    (getUserInfo().isDoctor() &&/** 是否是医生 **/
                            (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_URI) ||/** 是否修改了执业资格正本图片 **/
                                    !TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI))))/** 是否修改了执业资格副图图片 **/ {
                Ulog.v("wztest 用户头像信息修改");
                return true;
            }
            try {
                String strNow = JSONObject.toJSONString(getUserInfo());
                String strPre = JSONObject.toJSONString(preLocalModel);
                org.json.JSONObject nowJson = new org.json.JSONObject(strNow);
                nowJson.remove("goodAt");
                nowJson.remove("goodAtIdStr");
                nowJson.remove("cityId");
                nowJson.remove("cityName");
                org.json.JSONObject preJson = new org.json.JSONObject(strPre);
                preJson.remove("goodAt");
                preJson.remove("goodAtIdStr");
                preJson.remove("cityId");
                preJson.remove("cityName");
                if (!nowJson.toString().equals(preJson.toString())) {
                    Ulog.v("wztest 用户json数据修改" + "\n nowJson="+nowJson.toString()+"\n prejson="+preJson.toString());
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取更新信息标志
     */
    private int getUpdateInfo(){
        if (isAuthInfoUpdate()){ /** 用户信息数据修改 **/
            return AUTH_UPDATE;
        }
        else if (preLocalModel.getCityId() != getUserInfo().getCityId()){
            Ulog.v("wztest 用户地区数据修改");
            return AREA_OR_GOODAT_UPDATE;
        }
        else if (!preLocalModel.getGoodAtIdStr().equals(getUserInfo().getGoodAtIdStr())){
            Ulog.v("wztest 用户擅长数据修改");
            return AREA_OR_GOODAT_UPDATE;
        }
        else if(TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_URI) && TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI) ){
            Ulog.v("wztest 没有修改");
            return NOT_UPDATE;
        }
        Ulog.v("wztest 用户执业资格证数据修改");
        return DOC_CERT_UPDATE;
    }

    /**
     * Shared by every submit request: hides the progress dialog shown by submitTask, then hands
     * the error to VolleyUtil.assertError.
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ContextManager.getMainActivity().hideProgressDialog();
            VolleyUtil.assertError(error);
        }
    };

    /**
     * Shows a progress dialog and queues the request without response caching; the tag is this
     * fragment, which lets Volley cancel the request by that tag. A response that
     * checkJsonResponse rejects only hides the dialog and leaves the screen and the model as they
     * were.
     */
    public void submitTask() {
        ((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));
        VolleyUtil.addTask(UInterface.submitUserInfo(getRequestParams(), mErrorListener).
                setResponseListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        MobclickAgent.onEvent(getActivity(), ConstantID.OTHRER_SUBMITIDENTIFICATION);
                        ContextManager.getMainActivity().hideProgressDialog();
                        UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                        if (responseMsg != null) {
                            // Evaluated while the model still holds the local edits and before the
                            // server copy replaces it, so the toast matches what was just
                            // submitted.
                            if(getUpdateInfo()!=AREA_OR_GOODAT_UPDATE)
                            {
                                ToastHelper.showToast(R.string.submitted_certification, Toast.LENGTH_SHORT);
                            }
                            else {
                                ToastHelper.showToast(R.string.submitted, Toast.LENGTH_SHORT);
                            }
                            //更新用户信息
                            ((MainActivity) getActivity()).setUserInfo(new Gson().fromJson(responseMsg.getData(), ExpertData.class));
                            // The server's version of the profile becomes the baseline for later
                            // change checks, so the next back press or submit compares against
                            // what was saved.
                            preLocalModel = getUserInfo();

                            CommandsCenter.execute(3);
                            //更新NIM最新的名字
                            Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                            fields.put(UserInfoFieldEnum.Name, getUserInfo().getName());
                            NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
                                @Override
                                public void onResult(int code, Void result, Throwable exception) {

                                }
                            });
                            clickBack();
                        }
                    }
                }).setTag(this).setShouldCache(false));
    }

    /**
     * The name is taken from the text field rather than the model; the watcher keeps the two
     * equal. The three image fields are added only when the matching pending path is non-empty,
     * each as the Base64 string EndecodeUtil produces from that path, and the keys are sent
     * exactly as spelled here.
     */
    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("name", et_name.getText().toString());
        params.put("departmentId", getUserInfo().getDepartmentId());

        params.put("organId", getUserInfo().getOrganId());
        params.put("organName", getUserInfo().getOrganName());

        params.put("cityId", getUserInfo().getCityId());
        params.put("jobId",  getUserInfo().getJobId());
        params.put("goodAt", getUserInfo().getGoodAtIdStr());

        if (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_HEADICON_URI)) {
            params.put("headByte", EndecodeUtil.getBase64EncodeString(MainActivity.TEMP_IMAGE_HEADICON_URI));
        }

        if (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_URI)) {
            params.put("liscenseFrontByte", EndecodeUtil.getBase64EncodeString(MainActivity.TEMP_IMAGE_CERT_URI));
        }

        if (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI)) {
            params.put("liscenseBackByte", EndecodeUtil.getBase64EncodeString(MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI));
        }

        return params;
    }

    /**
     * Called by MainActivity when the refresh started in init succeeds; it hides that refresh's
     * progress dialog, replaces the snapshot and redraws the screen.
     */
    private MainActivity.RefreshCallBack refreshCallBack = new MainActivity.RefreshCallBack() {
        @Override
        public boolean refreshUserSuccess(ExpertData user) {
            ((MainActivity) getActivity()).hideProgressDialog();
            // The entry snapshot is the refreshed profile, copied so the edits don't reach it.
            preLocalModel = new Gson().fromJson(new Gson().toJson(user), ExpertData.class);
            refreshUI();
            return true;
        }
    };

    /**
     * Redrawing on every resume lets values chosen in the picker screens appear when the user
     * comes back here.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUI();
    }

    /**
     * A pending local head photo is shown in preference to the stored URL, and the head label
     * turns dark whenever either one exists and gray when neither does; setting the name text also
     * runs the name watcher, which writes the same name back into the model.
     */
    public void refreshUI() {
        if (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_HEADICON_URI)) {
            Bitmap b = FileUtils.getBitmap(MainActivity.TEMP_IMAGE_HEADICON_URI);
            img_head.setImageBitmap(b);
            tv_head.setTextColor(getResources().getColor(R.color.color_black_333333));
        } else if (!TextUtils.isEmpty(getUserInfo().getHeadUrl())) {
            UImgLoader.disPlay(getUserInfo().getHeadUrl(), img_head, R.drawable.app_default_img);
            tv_head.setTextColor(getResources().getColor(R.color.color_black_333333));
        } else {
            tv_head.setTextColor(getResources().getColor(R.color.gray_999999));
        }

        et_name.setText("" + getUserInfo().getName());
        et_name.setSelection(getUserInfo().getName().length());

        mAddress.setText("" + getUserInfo().getCityName());
        mHospital.setText("" + getUserInfo().getOrganName());
        mDepartment.setText("" + getUserInfo().getDepartmentName());

        // More than three specialties show the first three tags plus a count line; for example
        // five items give "a,b,c" followed by the wait string, 5 and the item string. Three or
        // fewer are joined with commas and the trailing comma is cut, so tags x and y become
        // "x,y," and then "x,y".
        if (getUserInfo().getGoodAt() != null && getUserInfo().getGoodAt().size() > 0) {
            List<GoodAtData> goodAtDatas = getUserInfo().getGoodAt();

            if (goodAtDatas.size() > 3) {
                mGoodAt.setText(goodAtDatas.get(0).getTag() + "," + goodAtDatas.get(1).getTag() + "," + goodAtDatas.get(2).getTag());
                mNumber.setText(getResources().getString(R.string.wait) + goodAtDatas.size() + getResources().getString(R.string.item));
            } else {
                String tempStr = "";
                for (GoodAtData item : goodAtDatas) {
                    tempStr += item.getTag() + ",";
                }
                mGoodAt.setText(tempStr.subSequence(0, tempStr.length() - 1));
                mNumber.setText("");
            }
        } else {
                mGoodAt.setText("");
                mNumber.setText("");
        }

        mJob.setText("" + getUserInfo().getJobName());

        // The certificate label is empty only when no licence photo is pending and the licence
        // state is 0; any other combination shows the submitted text.
        if(TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_URI)&&
                TextUtils.isEmpty(MainActivity.TEMP_IMAGE_CERT_SUPPLE_URI)&&
                getUserInfo().getLicenseState() == 0){
            mTvCertificate.setText("");
        }
        else{
            mTvCertificate.setText(getResources().getString(R.string.str_has_submit));
        }

        // Every redraw ends with the name field focused.
        et_name.requestFocus();
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener popupOnClickForHeadIcon = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mMenuWindow.dismiss();
            switch (v.getId()) {
                //拍摄照片
                case R.id.open_camera:
                    MobclickAgent.onEvent(getActivity(), ConstantID.AUTHENTICATIONINFORMATION_HEADPORTRAITCHOICEGALLERY);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    ((MainActivity) getActivity()).setCropFrom(1);
                    getActivity().startActivityForResult(intent, 1005);
                    break;
                // 从相册中选取
                case R.id.pick_picture:
                    MobclickAgent.onEvent(getActivity(), ConstantID.AUTHENTICATIONINFORMATION_HEADPORTRAITCHOICECAMERA);
                    ((MainActivity) getActivity()).setCropFrom(1);
                    Crop.pickImage(getActivity(), 1002);
                    break;
            }
        }
    };

    @OnClick(R.id.department_container)
    void onClick() {
        showFragment(FragDepartmentSelect.class, null);
    }

    /**
     * Called when another screen returns without a bundle; it just redraws from the shared model.
     */
    @Override
    public void doReturn() {
        refreshUI();
    }

    /**
     * Handles results sent back under the key "commond"; bundles without that key, or with
     * commands other than 4 and 7, change nothing.
     */
    @Override
    public void doReturn(Bundle b) {
        super.doReturn(b);
        if (b.containsKey("commond")) {
            int com = b.getInt("commond");
            switch (com) {
                case 4:
                    try {
                        // A new city clears the hospital, which was chosen within the previous
                        // city: moving from city 10 to 12 sets organId to 0 and organName to an
                        // empty string, so submit then asks for a hospital again; picking the same
                        // city keeps everything.
                        int cityId = b.getInt("cityId");
                        String cityName = b.getString("cityName");
                        if (getUserInfo().getCityId() != cityId) {
                            getUserInfo().setCityId(cityId);
                            getUserInfo().setCityName(cityName);

                            getUserInfo().setOrganId(0);
                            getUserInfo().setOrganName("");

                            refreshUI();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    try {
                        // A job is stored and the screen redrawn only when its id differs from the
                        // current one; the bundle's getInt yields 0 if the key is absent.
                        int jobId = b.getInt("jobId");
                        String jobName = b.getString("jobName");


                        if (getUserInfo().getJobId() != jobId) {
                            getUserInfo().setJobId(jobId);
                            getUserInfo().setJobName(jobName);
                            refreshUI();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
