/*
 * Shows four consultation service entries (face-to-face, speediness, image-text, phone) with each
 * one's status, price and icon loaded from the server, and lets the user open details or go back
 * to the main screen. init reads the "from" argument, adjusts the title bar, the home button and a
 * three-step overlay, then calls syncData. syncData stores the server's array in mData and paints
 * the views. The click handlers read mData at fixed indexes 0 to 3, so they depend on syncData
 * having filled it in that order. clickToHome submits the selection and, on success, marks it
 * submitted and replaces this page with UolMainFragment.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joooonho.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ImmerseHelper;
import com.obnelia.base.util.ViewUtils;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.stats.ConstantID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务类型选择 页面
 */
public class ConsultationServiceFragment extends BaseFragment {

  // 从哪儿进入
  public int from;

  /**
   * The fields below are filled by the view binder before init runs, and cleared again when it
   * unbinds.
   */
  @Bind(R.id.ll_face_to_face) View mLlFaceToFace;
  @Bind(R.id.tv_face_to_face_status) TextView mTvFaceToFaceStatus;
  @Bind(R.id.ll_speediness) View mLlSpeediness;
  @Bind(R.id.ll_image_text) View mLlImageText;
  @Bind(R.id.ll_phone) View mLlPhone;
  @Bind(R.id.img_speediness) SelectableRoundedImageView mImgSpeediness;
  @Bind(R.id.img_image_text) SelectableRoundedImageView mImgImageText;
  @Bind(R.id.img_phone) SelectableRoundedImageView mImgPhone;
  @Bind(R.id.tv_speediness) TextView mTvSpeediness;
  @Bind(R.id.tv_speediness_status) TextView mTvSpeedinessStatus;
  @Bind(R.id.tv_image_text) TextView mTvImageText;
  @Bind(R.id.tv_image_text_status) TextView mTvImageTextStatus;
  @Bind(R.id.tv_phone) TextView mTvPhone;
  @Bind(R.id.tv_phone_status) TextView mTvPhoneStatus;
  @Bind(R.id.btn_to_home) Button mBtnToHome;
  /**
   * Overlay frame holding three step panels that are dismissed one by one through img_one, img_two
   * and img_three.
   */
  @Bind(R.id.fl_supernatant) View mFlSupernatant;
  @Bind(R.id.supernatant_one) View mSupernatantOne;
  @Bind(R.id.supernatant_two) View mSupernatantTwo;
  @Bind(R.id.supernatant_three) View mSupernatantThree;
  @Bind(R.id.img_one) ImageView mImgOne;
  @Bind(R.id.img_two) ImageView mImgTwo;
  @Bind(R.id.img_three) ImageView mImgThree;
  @Bind(R.id.tv_face_fee) TextView mTvFaceFee;
  @Bind(R.id.tv_speediness_fee) TextView mTvSpeedinessFee;
  @Bind(R.id.tv_image_text_fee) TextView mTvImageTextFee;
  @Bind(R.id.tv_phone_fee) TextView mTvPhoneFee;
  /**
   * Fee rows that syncData hides when a service reports status 3.
   */
  @Bind(R.id.ll_speediness_fee) View mLlSpeedinessFee;
  @Bind(R.id.ll_image_text_fee) View mLlImageTextFee;
  @Bind(R.id.ll_phone_fee) View mLlPhoneFee;

  // 保存 服务类型信息
  private JSONArray mData = new JSONArray();

  /**
   * Layout inflated by the base fragment; it must contain every id bound above.
   */
  @Override protected int getLayoutId() {
    return R.layout.consultation_service_fragment;
  }

  /**
   * Runs after views are bound; needs arguments holding "from".
   */
  @Override protected void init() {
    super.init();

    // Bundle.getInt returns 0 when the key is absent, and 0 matches none of the branches below, so
    // the page then shows its default title and buttons.
    from = getArguments().getInt("from");

    // For entry points 1 and 3 the left title icon is hidden, and the overlay is shown until the
    // user has submitted a selection once.
    if ((from == 1 || from == 3)) {

      img_title_left.setVisibility(View.GONE);

      // 当前未提交
      if (getLocalModel().getIsSubmitConsulting() == 0){
        // 显示蒙版
        mFlSupernatant.setVisibility(View.VISIBLE);
      }
    }

    // From entry point 2 the home button is hidden, so clickToHome cannot be reached.
    if (from == 2){
      // 隐藏回首页按钮
      mBtnToHome.setVisibility(View.GONE);
    }

    // The right title view stays INVISIBLE rather than GONE, so it keeps its space and the
    // centered title does not shift.
    tv_title_center.setText(getResources().getString(R.string.type));
    tv_title_center.setVisibility(View.VISIBLE);
    tv_title_right.setVisibility(View.INVISIBLE);

    // 未使用透明状态栏时，蒙版上移
    if (!ImmerseHelper.getInstance().shouldUseTransparentSystemBar()){
      // The params are changed in place and then set back, so the new margin takes effect on the
      // next layout.
      ViewGroup.MarginLayoutParams layoutParams =
          (ViewGroup.MarginLayoutParams) mFlSupernatant.getLayoutParams();
      // A negative top margin lifts the overlay by ViewUtils.convertDimenToPix(24) pixels when no
      // transparent system bar is used.
      layoutParams.topMargin = -ViewUtils.convertDimenToPix(24);
      mFlSupernatant.setLayoutParams(layoutParams);
    }

    // Called last, after visibility is set, so the loaded data paints over the already-adjusted
    // layout.
    syncData();
  }

  // 点击 上门咨询
  @OnClick(R.id.ll_face_to_face) void clickFaceToFace(){

    MobclickAgent.onEvent(getActivity(), ConstantID.SWITCHSERVICETYPE_MEETINGCONSULTING);

    try {
      // Index 0 is the face-to-face entry, the same order syncData uses. Before a successful sync
      // mData is empty, so this throws JSONException, which is caught, and the tap does nothing.
      JSONObject jsonObject = mData.getJSONObject(0);

      int consultingId = jsonObject.optInt("consultingId");
      int consultingStatus = jsonObject.optInt("consultingStatus");
      String consultingStatusTitle = jsonObject.optString("consultingStatusTitle");

      // 状态为 3 时不进入详情
      if (consultingStatus == 3) {
        // Status 3 is also the value at which syncData hides a service's fee row; such an entry
        // opens no details.
        return;
      }

      Bundle args = new Bundle();
      // All four handlers pass type 1 and differ only in the consultingId taken from their entry.
      args.putInt("type", 1);
      args.putInt("consultingId", consultingId);
      showFragment(FragServiceInfo.class, args);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // 点击 极速咨询
  @OnClick(R.id.ll_speediness) void clickSpeediness(){
    try {
      // Index 1 is the speediness entry; the same empty-data and status-3 rules apply as for
      // face-to-face.
      JSONObject jsonObject = mData.getJSONObject(1);

      int consultingId = jsonObject.optInt("consultingId");
      int consultingStatus = jsonObject.optInt("consultingStatus");

      if (consultingStatus == 3) {
        return;
      }

      Bundle args = new Bundle();
      args.putInt("type", 1);
      args.putInt("consultingId", consultingId);
      showFragment(FragServiceInfo.class, args);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // 点击 图文咨询
  @OnClick(R.id.ll_image_text) void clickImageText(){

    MobclickAgent.onEvent(getActivity(), ConstantID.SWITCHSERVICETYPE_PICTURECONSULTING);

    try {
      // Index 2 is the image-text entry.
      JSONObject jsonObject = mData.getJSONObject(2);

      int consultingId = jsonObject.optInt("consultingId");
      int consultingStatus = jsonObject.optInt("consultingStatus");

      if (consultingStatus == 3) {
        return;
      }

      Bundle args = new Bundle();
      args.putInt("type", 1);
      args.putInt("consultingId", consultingId);
      showFragment(FragServiceInfo.class, args);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // 点击 电话咨询
  @OnClick(R.id.ll_phone) void clickPhone() {

    MobclickAgent.onEvent(getActivity(), ConstantID.SWITCHSERVICETYPE_TELEPHONECONSULTING);

    try {
      // Index 3 is the phone entry.
      JSONObject jsonObject = mData.getJSONObject(3);

      int consultingId = jsonObject.optInt("consultingId");
      int consultingStatus = jsonObject.optInt("consultingStatus");

      if (consultingStatus == 3) {
        return;
      }

      Bundle args = new Bundle();
      args.putInt("type", 1);
      args.putInt("consultingId", consultingId);
      showFragment(FragServiceInfo.class, args);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // 点击回首页
  @OnClick(R.id.btn_to_home) void clickToHome(){
    // The local auth status is set before the request is sent, so it stays 3 even if the
    // submission fails.
    getLocalModel().setAuthStatus(3);
    // Completion is handled in the response listener, which pops this page and opens the main
    // fragment.
    SubmitUserServiceSelect();
  }

  // 点击蒙版
  @OnClick(R.id.img_one) void clickImgOne(){
    // Step one of the overlay gives way to step two.
    mSupernatantOne.setVisibility(View.GONE);
    mSupernatantTwo.setVisibility(View.VISIBLE);
  }

  /**
   * Step two gives way to step three.
   */
  @OnClick(R.id.img_two) void clickImgTwo(){
    mSupernatantTwo.setVisibility(View.GONE);
    mSupernatantThree.setVisibility(View.VISIBLE);
  }

  /**
   * The last step hides both its panel and the whole overlay frame.
   */
  @OnClick(R.id.img_three) void clickImgThree(){
    mSupernatantThree.setVisibility(View.GONE);
    mFlSupernatant.setVisibility(View.GONE);
  }

  /**
   * Public so it can be called again after the page returns (see doReturn); each call sends a new
   * request and replaces mData on success.
   */
  public void syncData() {
    ((MainActivity) getActivity()).showProgressDialog(
        getResources().getString(R.string.loading));

    // Only the session token is sent; the server decides which services and statuses to return.
    RequestParams params = new RequestParams();
    params.put("token",getToken());

    String url = VolleyUtil.getAbsoluteUrl("Appointment/GetExpertOpenService");
    CustomJsonObjectRequest jsonOR =
        new CustomJsonObjectRequest(url, params, null, new Response.Listener<JSONObject>() {
          // The dialog is hidden before parsing, so it closes even if the JSON is malformed.
          @Override public void onResponse(JSONObject jsonObject) {
            ((MainActivity) getActivity()).hideProgressDialog();
            try {
              int status = jsonObject.getInt("status");
              String message = jsonObject.optString("message");
              // status 1 means success; any other value is passed with the message to
              // VolleyUtil.assertValidationError.
              if (status == 1) {

                // Replaces the previous array, so the click handlers immediately see the new
                // statuses and ids.
                mData = jsonObject.getJSONArray("data");

                // Fewer than four entries makes a later getJSONObject throw; views painted before
                // that point keep their new values and the rest keep the old ones.
                JSONObject faceJSONObject = mData.getJSONObject(0);
                String faceTitle = faceJSONObject.optString("consultingStatusTitle");

                mTvFaceToFaceStatus.setText(faceTitle);
                // Price text is built as "￥" + price + "/", for example price "50" gives "￥50/"; a
                // missing price gives "￥/".
                mTvFaceFee.setText("￥" + faceJSONObject.optString("price")
                    + "/");

                JSONObject speedJSONObject = mData.getJSONObject(1);
                mTvSpeediness.setText(speedJSONObject.optString("consultingTitle"));
                // Status 1 uses the active icon and the confirmed_order colour; 0 and 2 use the
                // inactive icon and feedback_title colour; 3 is inactive and hides the fee row
                // instead of setting a price. Any other value leaves icon, colour and fee
                // unchanged.
                if (speedJSONObject.optInt("consultingStatus") == 0){

                  mImgSpeediness.setImageResource(R.drawable.img_un_video);
                  mTvSpeediness.setTextColor(getResources().getColor(R.color.feedback_title));
                  mTvSpeedinessFee.setText("￥" + speedJSONObject.optString("price")
                      + "/");

                }else if (speedJSONObject.optInt("consultingStatus") == 1){

                  mImgSpeediness.setImageResource(R.drawable.img_video);
                  mTvSpeediness.setTextColor(getResources().getColor(R.color.confirmed_order));
                  mTvSpeedinessFee.setText("￥" + speedJSONObject.optString("price")
                      + "/");

                }else if (speedJSONObject.optInt("consultingStatus") == 2){

                  mImgSpeediness.setImageResource(R.drawable.img_un_video);
                  mTvSpeediness.setTextColor(getResources().getColor(R.color.feedback_title));
                  mTvSpeedinessFee.setText("￥" + speedJSONObject.optString("price")
                      + "/");

                }else if (speedJSONObject.optInt("consultingStatus") == 3){

                  mImgSpeediness.setImageResource(R.drawable.img_un_video);
                  mTvSpeediness.setTextColor(getResources().getColor(R.color.feedback_title));
                  mLlSpeedinessFee.setVisibility(View.GONE);

                }
                // The status title is set for every status value, including those no branch above
                // handles.
                mTvSpeedinessStatus.setText(speedJSONObject.optString("consultingStatusTitle"));

                // The image-text entry follows the same status-to-style mapping as speediness,
                // with its own drawables.
                JSONObject imageTextJSONObject = mData.getJSONObject(2);
                if (imageTextJSONObject.optInt("consultingStatus") == 0){

                  mImgImageText.setImageResource(R.drawable.img_un_image_text);
                  mTvImageText.setTextColor(getResources().getColor(R.color.feedback_title));
                  mTvImageTextFee.setText("￥" + imageTextJSONObject.optString("price")
                      + "/");

                }else if (imageTextJSONObject.optInt("consultingStatus") == 1){

                  mImgImageText.setImageResource(R.drawable.img_image_text);
                  mTvImageText.setTextColor(getResources().getColor(R.color.confirmed_order));
                  mTvImageTextFee.setText("￥" + imageTextJSONObject.optString("price")
                      + "/");

                }else if (imageTextJSONObject.optInt("consultingStatus") == 2){

                  mImgImageText.setImageResource(R.drawable.img_un_image_text);
                  mTvImageText.setTextColor(getResources().getColor(R.color.feedback_title));
                  mTvImageTextFee.setText("￥" + imageTextJSONObject.optString("price")
                      + "/");

                }else if (imageTextJSONObject.optInt("consultingStatus") == 3){

                  mImgImageText.setImageResource(R.drawable.img_un_image_text);
                  mTvImageText.setTextColor(getResources().getColor(R.color.feedback_title));
                  mLlImageTextFee.setVisibility(View.GONE);

                }
                mTvImageTextStatus.setText(imageTextJSONObject.optString("consultingStatusTitle"));

                // The phone entry follows the same mapping again with the phone drawables.
                JSONObject phoneJSONObject = mData.getJSONObject(3);
                if (phoneJSONObject.optInt("consultingStatus") == 0){

                  mImgPhone.setImageResource(R.drawable.img_un_phone);
                  mTvPhone.setTextColor(getResources().getColor(R.color.feedback_title));
                  mTvPhoneFee.setText("￥" + phoneJSONObject.optString("price")
                      + "/");

                }else if (phoneJSONObject.optInt("consultingStatus") == 1){

                  mImgPhone.setImageResource(R.drawable.img_phone);
                  mTvPhone.setTextColor(getResources().getColor(R.color.confirmed_order));
                  mTvPhoneFee.setText("￥" + phoneJSONObject.optString("price")
                      + "/");

                }else if (phoneJSONObject.optInt("consultingStatus") == 2){

                  mImgPhone.setImageResource(R.drawable.img_un_phone);
                  mTvPhone.setTextColor(getResources().getColor(R.color.feedback_title));
                  mTvPhoneFee.setText("￥" + phoneJSONObject.optString("price")
                      + "/");

                }else if (phoneJSONObject.optInt("consultingStatus") == 3){

                  mImgPhone.setImageResource(R.drawable.img_un_phone);
                  mTvPhone.setTextColor(getResources().getColor(R.color.feedback_title));
                  mLlPhoneFee.setVisibility(View.GONE);

                }
                mTvPhoneStatus.setText(phoneJSONObject.optString("consultingStatusTitle"));

              } else {
                VolleyUtil.assertValidationError(status, message);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
          // Reaches the activity through ContextManager rather than getActivity, then lets
          // VolleyUtil report the failure.
          @Override public void onErrorResponse(VolleyError volleyError) {
            ContextManager.getMainActivity().hideProgressDialog();
            VolleyUtil.assertError(volleyError);
          }
        });

    // The tag ties the request to this fragment, so it can be cancelled by tag through the Volley
    // queue.
    jsonOR.setTag(this);
    // Caching is off, so every call reaches the server rather than returning an earlier response.
    jsonOR.setShouldCache(false);
    VolleyUtil.getQueue(getActivity()).add(jsonOR);
  }

  /**
   * 提交用户服务类型选择，成功后返回主页面
   * */
  private void SubmitUserServiceSelect() {
    // Sends only the token; the request body carries no service choice.
    RequestParams params = new RequestParams();
    params.put("token",getToken());

    String url = VolleyUtil.getAbsoluteUrl("Appointment/SubmitUserServiceSelect");
    CustomJsonObjectRequest jsonOR =
        new CustomJsonObjectRequest(url, params, null, new Response.Listener<JSONObject>() {
          @Override public void onResponse(JSONObject jsonObject) {
            ((MainActivity) getActivity()).hideProgressDialog();
            try {
              int status = jsonObject.getInt("status");
              String message = jsonObject.optString("message");
              // On success the local flag is set to 1, so a later init no longer shows the
              // overlay.
              if (status == 1) {

                // 提交用户 服务类型 完成
                getLocalModel().setIsSubmitConsulting(1);
                // The back stack is popped immediately and synchronously before the replace, so
                // this page is gone before UolMainFragment is shown.
                ContextManager.getMainActivity()
                    .getSupportFragmentManager()
                    .popBackStackImmediate();
                showFragmentByReplace(UolMainFragment.class, null, false);

              } else {
                // A non-1 status leaves the user on this page.
                VolleyUtil.assertValidationError(status, message);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError volleyError) {
        ContextManager.getMainActivity().hideProgressDialog();
        VolleyUtil.assertError(volleyError);
      }
    });

    jsonOR.setTag(this);
    jsonOR.setShouldCache(false);
    VolleyUtil.getQueue(getActivity()).add(jsonOR);
  }

  // 后退键
  @Override public boolean onBackPressed() {
    // From entry point 1 the back key is consumed and a dialog asks the user to pick a service, so
    // the only way off is the home button.
    if (from == 1){
      TouchableBuilder builder = new CustomDialog.Builder(ContextManager.getMainActivity());
      builder.setMessage(getResources().getString(R.string.please_service));
      builder.setPositiveButton(android.R.string.ok, null);
      builder.create().show();
      // Returning true tells the caller the key was handled.
      return true;
    }else {
      // Other entry points return false so the normal back handling proceeds.
      return false;
    }
  }

  /**
   * Reloads the data so statuses and prices match the server again when this page is returned to.
   */
  @Override public void doReturn() {
    syncData();
  }
}
