/*
 * Shows a doctor-credential form (head photo, name, address, hospital, department, specialties,
 * job title, certificate photo) whose values live in the LocalModel owned by the hosting
 * MainActivity. Each tap on a field opens another fragment or sends a UI event to edit that value,
 * and onResume reloads every label and image from the model when the user returns. Photo capture
 * and picking are started on the activity with a cropFrom tag of 1 or 2, so the activity can tell
 * which image a result is for. Submitting checks the fields, asks for confirmation, posts the text
 * fields, and posts the images only after the server accepts the text. The "from" argument sets
 * both the back-button behaviour and where the user goes after success.
 */
package com.obnelia.yuedashi.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.data.codec.EndecodeUtil;
import com.obnelia.base.net.HttpUtil;
import com.obnelia.base.util.ContextManager;
import com.obnelia.base.util.FileUtils;
import com.obnelia.base.util.ImageUtil;
import com.obnelia.base.util.Messenger;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ThreadManager;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;
import com.obnelia.yuedashi.controller.event.ui.ShowAuthNameFragmentEvent;
import com.obnelia.yuedashi.controller.event.ui.ShowDepartmentSelectEvent;
import com.obnelia.yuedashi.controller.event.ui.ShowGoodAtFragmentEvent;
import com.obnelia.yuedashi.model.LocalModel;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthFragment extends Fragment implements View.OnClickListener{
	/**
	 * Used both as the log tag and as the analytics page name in the matching onPageStart and
	 * onPageEnd calls.
	 */
	public static final String TAG = AuthFragment.class.getSimpleName();
	private View mContainer;
	
	private View mBack,mNameContainer,mAddressContainer,mHospitalContainer,mDepartmentContainer,mGoodAtContainer,mJobContainer;
	private TextView mTitle,mNext;
	private TextView mName,mAddress,mHospital,mDepartment,mGoodAt,mJob,mJobSample;
	private ImageView mHeadIcon,mJobIcon;
	private TextView mHeadIconSample;
	private Button mSubmit;
	
	/**
	 * Read from the arguments. 1 makes back offer a logout and sends success to UolMainFragment, 2
	 * pops the back stack on success, and any other value leaves success without navigation.
	 */
	private int from;
	
	/**
	 * Dark text colour applied to a label once the model holds a value for it, replacing the
	 * layout's placeholder styling.
	 */
	private int color_normal = Color.rgb(48,48,48);
	
	/**
	 * Request codes passed to the activity's startActivityForResult, so results reach MainActivity
	 * rather than this fragment.
	 */
	public static final int TAKE_PICTURE_FOR_HEADICON = 1;
	public static final int CHOOSE_PICTURE_FOR_HEADICON = 2;
	public static final int TAKE_PICTURE_FOR_JOB = 3;
	public static final int CHOOSE_PICTURE_FOR_JOB = 4;
	
	/**
	 * Crops source to a square written to a fixed "cropped" file in external storage; the crop is
	 * started on the activity, so its result goes there.
	 */
	private void beginCrop(Uri source) {
		Log.v("authdebug","beginCrop");
	    Uri destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"cropped"));
	    Crop.of(source, destination).asSquare().start(getActivity());
	}
	
	/**
	 * On RESULT_OK shows the cropped output in the head icon; on Crop.RESULT_ERROR toasts the
	 * error message; any other code, such as a cancel, changes nothing.
	 */
	private void handleCrop(int resultCode, Intent result) {
	    if (resultCode == Activity.RESULT_OK) {
	    	mHeadIcon.setImageURI(Crop.getOutput(result));
	    } else if (resultCode == Crop.RESULT_ERROR) {
	        Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
	    }
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Requires arguments to be set; if the "from" key is absent getInt yields 0, which takes
		// the plain back-event path.
		from = getArguments().getInt("from");
		mContainer=inflater.inflate(R.layout.auth, null);
		
		mHeadIconSample = (TextView) mContainer.findViewById(R.id.sample);
		mHeadIconSample.setOnClickListener(this);
		
		mHeadIcon = (ImageView) mContainer.findViewById(R.id.head_icon);
		mHeadIcon.setOnClickListener(this);
		
		mNameContainer = mContainer.findViewById(R.id.name_container);
		mNameContainer.setOnClickListener(this);
		mName = (TextView) mContainer.findViewById(R.id.name);
		
		mAddressContainer = mContainer.findViewById(R.id.address_container);
		mAddressContainer.setOnClickListener(this);
		mAddress = (TextView) mContainer.findViewById(R.id.address);
		
		mHospitalContainer = mContainer.findViewById(R.id.hospital_container);
		mHospitalContainer.setOnClickListener(this);
		mHospital = (TextView) mContainer.findViewById(R.id.hospital);
		
		mDepartmentContainer = mContainer.findViewById(R.id.department_container);
		mDepartmentContainer.setOnClickListener(this);
		mDepartment = (TextView) mContainer.findViewById(R.id.department);
		
		mGoodAtContainer = mContainer.findViewById(R.id.goodAt_container);
		mGoodAtContainer.setOnClickListener(this);
		mGoodAt = (TextView) mContainer.findViewById(R.id.goodAt);
		
		mJobContainer = mContainer.findViewById(R.id.job_container);
		mJobContainer.setOnClickListener(this);
		mJob = (TextView) mContainer.findViewById(R.id.job);
		
		mJobSample = (TextView) mContainer.findViewById(R.id.job_sample);
		mJobSample.setOnClickListener(this);
		
		mJobIcon = (ImageView) mContainer.findViewById(R.id.job_icon);
		mJobIcon.setOnClickListener(this);
		
		mSubmit = (Button) mContainer.findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
		
		// Must run after mContainer is inflated, because initNavBar looks its views up from it.
		initNavBar();
		
		return  mContainer;
	}
	
	/**
	 * Wires the back button, sets the title and hides the unused "next" action.
	 */
	public void initNavBar() {
		mBack = mContainer.findViewById(R.id.btn_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With from == 1 this screen is the start of the flow, so back asks for
				// confirmation; confirming clears the stored user data and returns to login.
				if(from==1) {
					TouchableBuilder mBuilder = new CustomDialog.Builder(getActivity());
					mBuilder.setMessage("退出后后将不会保留已填写的数据");
					mBuilder.setPositiveButton("退出登录", new ShalogInterface.OnClickListener() {

						@Override
						public void onClick(ShalogInterface shalogInterface, int which, boolean isCheckboxChecked) {
							getLocalModel().clearUserData();
							// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack
							// entry, so LoginFragment replaces a clean stack.
							getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							BaseFragment.showFragmentByReplace(LoginFragment.class, null, false);
						}
					});
					mBuilder.setNegativeButton(android.R.string.cancel, null);
					mBuilder.create().show();
				}
				else {
					// Otherwise back handling is left to whoever receives the BackEvent.
					Messenger.sendUiEvent(new BackEvent());
				}
				
			}
		});
		
		mTitle = (TextView) mContainer.findViewById(R.id.title);
		mTitle.setText("认证信息");
		
		mNext = (TextView) mContainer.findViewById(R.id.next);
		// INVISIBLE rather than GONE keeps the bar's layout space, so the title stays where it
		// was.
		mNext.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves every clickable field. It dispatches on view id, and unknown ids
		// fall through to default.
		switch (v.getId()) {
			// Shows an example head photo with guidance text. The positive handler has an empty
			// body, so the dialog is informational only.
			case R.id.sample:{
				
				TouchableBuilder builder = new CustomDialog.Builder(getActivity());
				View container = getActivity().getLayoutInflater().inflate(R.layout.sample_dialog_view, null);
				ImageView image = (ImageView) container.findViewById(R.id.sample_headIcon);
				image.setImageResource(R.drawable.headicon_sample);
				TextView text1 = (TextView)container.findViewById(R.id.text1);
				text1.setText("请上传您本人头像清");
				TextView text2 = (TextView)container.findViewById(R.id.text2);
				text2.setText("晰的彩色正面照片");
		        builder.setContentView(container);
		        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {

					@Override
					public void onClick(ShalogInterface shalogInterface, int which, boolean isCheckboxChecked) {
						
					}
		            
		        });
		        builder.create().show();
				break;
			}
			case R.id.head_icon :{
				// Kept in mMenuWindow so the popup's listener can dismiss it; the listener passed
				// in decides which image the chosen photo is for.
				mMenuWindow = new SelectPicPopupWindow(getActivity(), popupOnClickForHeadIcon, null);
				mMenuWindow.showAtLocation(mContainer, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			}
			case R.id.name_container : {
				Messenger.sendUiEvent(new ShowAuthNameFragmentEvent());
				break;
			}
			case R.id.address_container : {
				// Stores 1 in the model's tmp slot before opening the province picker.
				getLocalModel().setTmpData(1);
				BaseFragment.showFragment(AuthProvinceSelectFragment.class);
				break;
			}
			case R.id.hospital_container : {
				// The hospital and job-level pickers receive from = 1 and replace this fragment
				// instead of being added over it.
				Bundle b = new Bundle();
				b.putInt("from", 1);
				BaseFragment.showFragmentByReplace(HospitalSelectFragment.class, b);
				break;
			}
			case R.id.job_container : {
				Bundle b = new Bundle();
				b.putInt("from", 1);
				BaseFragment.showFragmentByReplace(LevelSelectFragment.class, b);
				break;
			}
			case R.id.department_container : {
				Messenger.sendUiEvent(new ShowDepartmentSelectEvent());
				break;
			}
			case R.id.goodAt_container : {
				Messenger.sendUiEvent(new ShowGoodAtFragmentEvent());
				break;
			}
			// Same sample dialog as the head photo case, but with the certificate sample image and
			// its own guidance text.
			case R.id.job_sample:{
				View container_job = getActivity().getLayoutInflater().inflate(R.layout.sample_dialog_view, null);
				ImageView image = (ImageView)container_job.findViewById(R.id.sample_headIcon);
				image.setImageResource(R.drawable.cert_sample);
				TextView text1 = (TextView)container_job.findViewById(R.id.text1);
				text1.setText("请上传您本人的执业资格证内页");
				TextView text2 = (TextView)container_job.findViewById(R.id.text2);
				text2.setText("（带本人照片）的清晰照片");
				TouchableBuilder job_builder = new CustomDialog.Builder(getActivity());
				job_builder.setContentView(container_job);
				job_builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {

					@Override
					public void onClick(ShalogInterface shalogInterface, int which, boolean isCheckboxChecked) {
						
					}
		            
		        });
				job_builder.create().show();
				break;
			}
			case R.id.job_icon:{
				mMenuWindow = new SelectPicPopupWindow(getActivity(), popupOnClickForJobIcon, null);
				mMenuWindow.showAtLocation(mContainer, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			}
			case R.id.submit : {
				submit();
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Static, so the flag is shared by every instance and outlives recreation. onResume consumes
	 * it by clearing the stored specialties and then resetting it.
	 */
	public static boolean departmentChanged = false;
	
	/**
	 * Checks run in a fixed order: head icon, name, address, hospital, level, department,
	 * specialties. The first empty one shows its toast and stops. Only when all are set does a
	 * confirmation dialog appear, and confirming calls submitText.
	 */
	public void submit() {
		
		String uri = getLocalModel().getHeadIconUri();
		if(StringUtils.isEmpty(uri)) {
			ToastHelper.showToast("请设置个人头像", Toast.LENGTH_SHORT);
		} else if(StringUtils.isEmpty(getLocalModel().getName())) {
			ToastHelper.showToast("请填写姓名", Toast.LENGTH_SHORT);
		} else if(StringUtils.isEmpty(getLocalModel().getAddress())) {
			ToastHelper.showToast("请填写地址", Toast.LENGTH_SHORT);
		} else if(StringUtils.isEmpty(getLocalModel().getHospital())) {
			ToastHelper.showToast("请选择医院", Toast.LENGTH_SHORT);
		} else if(StringUtils.isEmpty(getLocalModel().getLevel())) {
			ToastHelper.showToast("请选择职位", Toast.LENGTH_SHORT);
		} else if(StringUtils.isEmpty(getLocalModel().getDepartment())) {
			ToastHelper.showToast("请选择科室", Toast.LENGTH_SHORT);
		} else if(StringUtils.isEmpty(getLocalModel().getGoodAt())) {
			ToastHelper.showToast("请选择科室擅长", Toast.LENGTH_SHORT);
		} else {
			TouchableBuilder builder = new CustomDialog.Builder(getActivity());
			builder.setMessage("是否确定修改您的认证信息，确定修改需要重新审核24小时");
			builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {

				@Override
				public void onClick(ShalogInterface shalogInterface, int which, boolean isCheckboxChecked) {
					submitText();
				}
	            
	        });
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.create().show();
			
		}
	}
	
	/**
	 * Second step of submission: encodes the drawable currently shown in each ImageView (not the
	 * stored file) to base64. The certificate is added only when a certificate URI is stored.
	 */
	public void submitImage(){
		RequestParams params = new RequestParams();
		params.put("token", getLocalModel().getToken());
		
		byte[] buffer = ImageUtil.drawableToBytes(mHeadIcon.getDrawable());
		String photo = EndecodeUtil.base64Encode2String(buffer);
		params.put("headerImage", photo);
		
		if(!StringUtils.isEmpty(getLocalModel().getCertIconUri())) {
			photo = EndecodeUtil.base64Encode2String(ImageUtil.drawableToBytes(mJobIcon.getDrawable()));
			params.put("certificate", photo);
		}
		
		HttpUtil.post("Appointment/Headportrait", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				((MainActivity) getActivity()).hideProgressDialog();
				Log.v(TAG, "response:"+response.toString());
				try{
					int code = response.getInt("status");
					String message = response.optString("message");
					// Status 1 means accepted. The local auth status becomes 1, then navigation
					// follows from: 1 replaces with the main fragment carrying authStatus 1, and 2
					// pops back to the previous screen.
					if(code==1){
						ToastHelper.showToast("已提交认证", Toast.LENGTH_SHORT);
						((MainActivity) getActivity()).getLocalModel().setAuthStatus(1);
						if(from==1) {
							Bundle b = new Bundle();
							b.putInt("authStatus", 1);
							BaseFragment.showFragmentByReplace(UolMainFragment.class, b);
						}
						else if(from==2) {
							getFragmentManager().popBackStack();
						}
						
					}
					else{
						ToastHelper.showToast(message, Toast.LENGTH_SHORT);
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				((MainActivity) getActivity()).hideProgressDialog();
				Log.v("authdebug","response fail :"+responseString);
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastHelper.showToast("请确保连接网络", Toast.LENGTH_SHORT);
			}

			// Forwards the JSON-error overload to the string overload, so both failure paths hide
			// the dialog and toast. A null errorResponse becomes the text "null" through
			// String.valueOf.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}
			
		});
	}
	
	/**
	 * First step of submission: shows the progress dialog and posts the ids stored in the model.
	 * The name is taken from the label that onResume filled from the model.
	 */
	public void submitText() {
		((MainActivity) getActivity()).showProgressDialog("加载中...");
		RequestParams params = new RequestParams();
		params.put("token", getLocalModel().getToken());
		params.put("realName", mName.getText().toString());
		params.put("cityId", getLocalModel().getAreaId());
		params.put("organId", getLocalModel().getHospitalId());
		params.put("departmentsId", getLocalModel().getDepartmentId());
		params.put("jobTitleId", getLocalModel().getLevelId());
		params.put("departmentsTagIds", getLocalModel().getGoodAtId());
		
		HttpUtil.post("Appointment/AddExpert", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.v(TAG, "response:"+response.toString());
				try{
					int code = response.getInt("status");
					String message = response.optString("message");
					if(code==1){
						// Images are sent only after the text is accepted. The progress dialog
						// stays up until submitImage's callbacks hide it.
						submitImage();
						
					}else{
						((MainActivity) getActivity()).hideProgressDialog();
						ToastHelper.showToast(message, Toast.LENGTH_SHORT);
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				((MainActivity) getActivity()).hideProgressDialog();
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastHelper.showToast("请确保连接网络", Toast.LENGTH_SHORT);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}
		});
	}
	
	/**
	 * Decodes the image behind a content URI on the background thread from ThreadManager and shows
	 * it in the head icon; an IOException is only printed, leaving the previous image.
	 */
	void postUpdateHeadIcon(final String uri){
		final String tmp = uri;
		ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new Runnable(){
			@Override
			public void run() {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity() .getContentResolver(), Uri.parse(tmp));
					mHeadIcon.setImageBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Same as postUpdateHeadIcon, but targets the certificate image.
	 */
	void postUpdateCertIcon(final String uri){
		final String tmp = uri;
		ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new Runnable(){
			@Override
			public void run() {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity() .getContentResolver(), Uri.parse(tmp));
					mJobIcon.setImageBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Runs every time the fragment returns to the front, so values picked in other fragments
	 * appear here. A stored image that FileUtils cannot load, including an empty URI, falls back
	 * to the default drawable.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		String uri = getLocalModel().getHeadIconUri();
		Log.v("authdebug", "headicon uri:"+uri);
		Bitmap b = FileUtils.getBitmap(uri);
		if(b!=null)
			mHeadIcon.setImageBitmap(b);
		else
			mHeadIcon.setImageResource(R.drawable.default_avatar);
		
		uri = getLocalModel().getCertIconUri();
		
		b = FileUtils.getBitmap(uri);
		Log.v("authdebug", "cert uri:"+uri);
		if(b!=null)
			mJobIcon.setImageBitmap(b);
		else
			mJobIcon.setImageResource(R.drawable.default_job_cert);
		
		if(!StringUtils.isEmpty(getLocalModel().getName())){
			mName.setText(getLocalModel().getName());
			mName.setTextColor(color_normal);
		}
		if(!StringUtils.isEmpty(getLocalModel().getAddress())){
			mAddress.setText(getLocalModel().getAddress());
			mAddress.setTextColor(color_normal);
		}
		if(!StringUtils.isEmpty(getLocalModel().getHospital())){
			mHospital.setText(getLocalModel().getHospital());
			mHospital.setTextColor(color_normal);
		}
		if(!StringUtils.isEmpty(getLocalModel().getDepartment())){
			Log.v("authdebug", "ddd:"+getLocalModel().getDepartment());
			mDepartment.setText(getLocalModel().getDepartment());
			mDepartment.setTextColor(color_normal);
		}
		// Specialties belong to a department, so after a department change the stored ones are
		// cleared. In this branch the specialties label is left as it was.
		if(departmentChanged){
			getLocalModel().setGoodAt("");
			getLocalModel().setGoodAtId("");
			departmentChanged = false;//用完后还原
		}else {
			String tmp = getLocalModel().getGoodAt();
			if(!StringUtils.isEmpty(tmp)){
				// Long lists are shortened: "a,b,c,d" splits into 4 parts and shows "a,b等4项"; two
				// or fewer items are shown whole.
				String []s = tmp.split(",");
				if(s.length>2){
					mGoodAt.setText(s[0]+","+s[1]+"等"+s.length+"项");
				}else
					mGoodAt.setText(getLocalModel().getGoodAt());
				mGoodAt.setTextColor(color_normal);
			}
		}
		if(!StringUtils.isEmpty(getLocalModel().getLevel())){
			mJob.setText(getLocalModel().getLevel());
			mJob.setTextColor(color_normal);
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		// Ends the analytics page that onResume started under the same TAG.
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * Assumes the host is MainActivity and the fragment is attached; otherwise the cast fails or
	 * getActivity() returns null.
	 */
	public LocalModel getLocalModel() {
		return ((MainActivity) getActivity()).getLocalModel();
	}

	/**
	 * Shared by both popup listeners. Each icon tap creates a new window and overwrites this
	 * reference.
	 */
	SelectPicPopupWindow mMenuWindow;
	/**
	 * Closes the popup first. Camera shots are written to a fixed image.jpg in external storage,
	 * and cropFrom 1 marks the result for the head icon. Picking goes through Crop.pickImage on
	 * the activity.
	 */
	private View.OnClickListener popupOnClickForHeadIcon = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//隐藏弹出窗口
			mMenuWindow.dismiss();
			switch (v.getId()) {
				case R.id.open_camera:{//启动拍照
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
					// 指定调用相机拍照后照片的储存路径
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					((MainActivity)getActivity()).setCropFrom(1);
					getActivity().startActivityForResult(openCameraIntent, TAKE_PICTURE_FOR_HEADICON);

					break;
				}
				case R.id.pick_picture:{
					((MainActivity)getActivity()).setCropFrom(1);
					Crop.pickImage(getActivity());
					break;}
				default:
					break;
			}
		}
	};
	/**
	 * Same as the head icon listener, but uses cropFrom 2 and TAKE_PICTURE_FOR_JOB. Both listeners
	 * write to the same image.jpg, so cropFrom is what tells the activity which image to update.
	 */
	private View.OnClickListener popupOnClickForJobIcon = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//隐藏弹出窗口
			mMenuWindow.dismiss();
			switch (v.getId()) {
				case R.id.open_camera:{//启动拍照
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
					// 指定调用相机拍照后照片的储存路径
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					((MainActivity)getActivity()).setCropFrom(2);
					getActivity().startActivityForResult(openCameraIntent, TAKE_PICTURE_FOR_JOB);

					break;
				}
				case R.id.pick_picture:{
					((MainActivity)getActivity()).setCropFrom(2);
					Crop.pickImage(getActivity());
					break;}
				default:
					break;
			}
		}
	};

	/**
	 * Refreshes only the address label from the model, without waiting for onResume.
	 */
	public void setAdress() {
		mAddress.setText(getLocalModel().getAddress());
		mAddress.setTextColor(color_normal);
	}
}
