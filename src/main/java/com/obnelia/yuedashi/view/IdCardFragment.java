/*
 * Screen for choosing front and back ID-card photos and submitting them. Tapping either image
 * records the side in clickFlag and opens a camera/album popup, and the chosen option starts an
 * activity for result with a side-specific request code. The chosen files reach this fragment only
 * through MainActivity's static TEMP_IMAGE_IDCARD_*_URI paths, which onResume reads to show
 * previews and set the uploaded flags. submit then routes by pageFrom and certificate status
 * either to a confirm dialog that calls uploadImages or to CertificateFragment. onBackPressed
 * stops the user from leaving while temp paths are still unsent.
 */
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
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
import com.obnelia.yuedashi.view.widget.RateImageView;

import java.io.File;

public class IdCardFragment extends BaseFragment {

	private final String TAG = IdCardFragment.class.getSimpleName();
	/**
	 * Values for the BUNDLE_FROM argument; init reads it into pageFrom, which selects both the
	 * submit path and the upload-success path.
	 */
	public static final int FROM_WITHDRAW = 1;
	public static final int FROM_PERSONAL_CENTER = 2;
	public static final String BUNDLE_FROM = "BUNDLE_FROM";
	public static final String BUNDLE_CERTIFICATE = "BUNDLE_CERTIFICATE";
	private int pageFrom;
	/**
	 * Copied from user info only when opened from withdraw; for any other source it keeps its
	 * default of 0.
	 */
	private int isCertSumit;
	@Bind(R.id.image_idcard_positive)
	RateImageView mICIVPositive;
	@Bind(R.id.image_idcard_inverse)
	RateImageView mICIVInverse;
	@Bind(R.id.tv_positive_upload_status)
	TextView mTVPostiveStatus;
	@Bind(R.id.tv_inverse_upload_status)
	TextView mTVInverseStatus;
	private final int FLAG_POSITIVE = 0; // 点击照片上传时正反面的标记假如是正面FLAG_POSITIVE=0,反面FLAG_INVERSE=1
	private final int FLAG_INVERSE = 1;
	/**
	 * Set by the two image handlers just before the popup opens, and read by onPopClickListener to
	 * pick the request code.
	 */
	private int clickFlag = 0; // 点击的哪一面
	/**
	 * Set true in onResume when that side has a temp path or a stored URL; submit goes ahead only
	 * when both are true.
	 */
	private boolean isPosUploaded = false;
	private boolean isInvUploaded = false;

	/**
	 * Created on first use by showImageSourceDialog and reused for every later tap.
	 */
	SelectPicPopupWindow mMenuWindow;

	@Override
	protected int getLayoutId() {
		return R.layout.idcard_fragment;
	}

	@Override
	protected void init() {
		super.init();
		// Arguments must hold BUNDLE_FROM as an Integer; a missing key unboxes null and throws.
		pageFrom = (Integer) getArguments().get(BUNDLE_FROM);
		if (pageFrom == FROM_WITHDRAW) {
			isCertSumit = getUserInfo().getIdcardStatus();
		}
		tv_title_center.setText(getResources()
				.getString(R.string.upload_id_cart));
	}

	@OnClick(R.id.image_idcard_positive)
	void clickPositiveImage() {
		clickFlag = FLAG_POSITIVE;
		showImageSourceDialog();
	}

	@OnClick(R.id.image_idcard_inverse)
	void clickInverseImage() {
		clickFlag = FLAG_INVERSE;
		showImageSourceDialog();
	}

	@OnClick(R.id.btn_submit)
	void submit() {
		MobclickAgent.onEvent(getActivity(), ConstantID.IDENTIFICATION_SUBMIT);
		// With neither side set, the tap only logs the analytics event; with exactly one side set,
		// a toast asks for both.
		if (isPosUploaded && isInvUploaded) {
			if (pageFrom == FROM_PERSONAL_CENTER) {
				// From the personal center with both temp paths empty, both sides come from stored
				// URLs, so there is nothing new to send.
				if (TextUtils
						.isEmpty(MainActivity.TEMP_IMAGE_IDCARD_POSITIVE_URI)
						&& TextUtils
								.isEmpty(MainActivity.TEMP_IMAGE_IDCARD_INVERSE_URI)) {
					ToastHelper.showToast(
							getString(R.string.str_no_change),
							Toast.LENGTH_SHORT);
				} else {
					final TouchableBuilder builder = new CustomDialog.Builder(
							getActivity());
					builder.setMessage(R.string.credentials_introduce);
					builder.setPositiveButton(android.R.string.ok,
							new ShalogInterface.OnClickListener() {
								@Override
								public void onClick(
										ShalogInterface dialog,
										int which, boolean isChecked) {
									uploadImages();

								}
							});
					builder.setNegativeButton(android.R.string.cancel, null);
					builder.create().show();
				}
			} else if (isCertSumit != 1) {
				// 如果认证状态不为1，进入上传证书调用的是认证
				Bundle b = new Bundle();
				// Passes 1, the same value as FROM_WITHDRAW, as the certificate screen's source.
				b.putInt(BUNDLE_FROM, 1);
				showFragment(CertificateFragment.class, b);
			} else {
				// 如果认证状态为1，确认后直接上传身份证照片
				final TouchableBuilder builder = new CustomDialog.Builder(
						getActivity());
				builder.setMessage(R.string.credentials_introduce);
				builder.setPositiveButton(android.R.string.ok,
						new ShalogInterface.OnClickListener() {
							@Override
							public void onClick(ShalogInterface dialog,
									int which, boolean isChecked) {
								uploadImages();

							}
						});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.create().show();
			}

		} else if (isPosUploaded || isInvUploaded) {
			ToastHelper.showToast("请确保已经选择了正背面图", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Sends the EndecodeUtil.getBase64EncodeString results for both temp paths as the fourth and
	 * fifth arguments of the expert-picture request, with the first three set to null. The
	 * progress dialog shown here is hidden by both the error listener and the response listener. A
	 * response that checkJsonResponse turns into null, or a status-1 reply whose pageFrom matches
	 * neither constant, does nothing more.
	 */
	public void uploadImages() {

		((MainActivity) getActivity())
				.showProgressDialog(getResources().getString(R.string.loading));
		VolleyUtil.addTask(UInterface.uploadExpertPicture(null, null, null,
								EndecodeUtil
										.getBase64EncodeString(MainActivity.TEMP_IMAGE_IDCARD_POSITIVE_URI),
								EndecodeUtil
										.getBase64EncodeString(MainActivity.TEMP_IMAGE_IDCARD_INVERSE_URI),
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(
									VolleyError error) {
								ContextManager.getMainActivity()
										.hideProgressDialog();
								VolleyUtil.assertError(error);
							}
						})
				.setResponseListener(new Response.Listener() {

					@Override
					public void onResponse(Object response) {
						ContextManager.getMainActivity()
								.hideProgressDialog();
						UResponseMsg responseMsg = VolleyUtil
								.checkJsonResponse(response, true);
						if (responseMsg != null) {
							int status = responseMsg.getStatus();
							if (status == 1) {
								if (pageFrom == FROM_PERSONAL_CENTER) {
									// Non-empty temp paths become the profile's front and back URLs
									// and the status goes to 1, so onResume can fall back to them
									// once the temp paths are cleared.
									if (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_IDCARD_POSITIVE_URI)) {
										getUserInfo()
												.setIdcardFrontUrl(
														MainActivity.TEMP_IMAGE_IDCARD_POSITIVE_URI);
									}
									if (!TextUtils.isEmpty(MainActivity.TEMP_IMAGE_IDCARD_INVERSE_URI)) {
										getUserInfo()
												.setIdCardBackUrl(
														MainActivity.TEMP_IMAGE_IDCARD_INVERSE_URI);
									}
									getUserInfo()
											.setIdcardStatus(1);
									ToastHelper.showToast(
											getResources()
													.getString(
															R.string.str_upload_success),
											Toast.LENGTH_SHORT);

									// Pops back to this fragment's entry, then asks whichever
									// fragment MainActivity reports as current to refresh itself
									// through doReturn.
									popToFragment(IdCardFragment.class
											.getSimpleName());
									((BaseFragment) ((MainActivity) getActivity())
											.mCurrentFragment)
											.doReturn();
									CommandsCenter
											.execute(3);

								} else if (pageFrom == FROM_WITHDRAW) {
									getUserInfo()
											.setAuthStatus(0);
									// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a
									// null name it pops every back stack entry before
									// UMainFragment replaces the content.
									getFragmentManager()
											.popBackStackImmediate(
													null,
													1);
									showFragmentByReplace(UMainFragment.class);
									popToRoot();
								}
							} else {
								// Any status other than 1 shows the server's message and leaves
								// the stored user info unchanged.
								ToastHelper.showToast(
										responseMsg.getMessage(),
										Toast.LENGTH_SHORT);
								CommandsCenter
										.execute(3);
							}

						}
					}
				}).setTag(this)
				.setShouldCache(false));

	}

	private View.OnClickListener onPopClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before the switch, so it closes even when the clicked view
			// matches neither case.
			mMenuWindow.dismiss();
            // 拍照和相册的请求码，按正反面区分
            int cameraCode = clickFlag == FLAG_POSITIVE ? 1011 : 1013;
            int pickCode = clickFlag == FLAG_POSITIVE ? 1012 : 1014;
			// Example: for a back-side album pick, clickFlag is FLAG_INVERSE, so pickCode is 1014.
			// The result goes to the activity's onActivityResult, because the activity, not the
			// fragment, starts the request.
			switch (v.getId()) {
			case R.id.open_camera:
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri imageUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "image.jpg"));
				// 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						imageUri);

				getActivity()
						.startActivityForResult(openCameraIntent,
								cameraCode);
				break;
			case R.id.pick_picture:
				Intent openAlbumIntent = new Intent(
						Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setType("image/*");
				getActivity().startActivityForResult(openAlbumIntent,
						pickCode);
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// A temp path takes precedence over the stored profile URL for each side, so a newly
		// chosen photo replaces the server copy in the preview. The status texts are set only
		// here, and only to the uploaded text.
		if (!TextUtils
				.isEmpty(MainActivity.TEMP_IMAGE_IDCARD_POSITIVE_URI)) {
			isPosUploaded = true;
			// 防止图片未加载
			UImgLoader.removeFromCacheAndDisplay("file://"
					+ MainActivity.TEMP_IMAGE_IDCARD_POSITIVE_URI,
					mICIVPositive, R.drawable.idcard_positive_default);
		} else if (!TextUtils.isEmpty(getUserInfo().getIdcardFrontUrl())) {
			isPosUploaded = true;
			UImgLoader.disPlay(getUserInfo().getIdcardFrontUrl(),
					mICIVPositive, R.drawable.idcard_positive_default);
		}
		if (!TextUtils
				.isEmpty(MainActivity.TEMP_IMAGE_IDCARD_INVERSE_URI)) {
			isInvUploaded = true;
			// 防止图片未加载
			UImgLoader.removeFromCacheAndDisplay("file://"
					+ MainActivity.TEMP_IMAGE_IDCARD_INVERSE_URI,
					mICIVInverse, R.drawable.idcard_inverse_default);
		} else if (!TextUtils.isEmpty(getUserInfo().getIdCardBackUrl())) {
			isInvUploaded = true;
			UImgLoader.disPlay(getUserInfo().getIdCardBackUrl(), mICIVInverse,
					R.drawable.idcard_inverse_default);
		}
		if (isPosUploaded) {
			mTVPostiveStatus.setText(getResources().getString(
					R.string.str_has_upload));
		}
		if (isInvUploaded) {
			mTVInverseStatus.setText(getResources().getString(
					R.string.str_has_upload));
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean onBackPressed() {
		// Returns false after clickBack when nothing is pending. Returns true when the dialog is
		// shown, so the caller treats the press as handled.
		if (TextUtils
				.isEmpty(MainActivity.TEMP_IMAGE_IDCARD_POSITIVE_URI)
				&& TextUtils
						.isEmpty(MainActivity.TEMP_IMAGE_IDCARD_INVERSE_URI)) {
			super.clickBack();
			return false;
		} else {
			TouchableBuilder builder = new CustomDialog.Builder(
					getActivity());
			builder.setMessage(getResources().getString(
					R.string.upload_back_intro));
			// The continue option has an empty handler, so the temp paths and the screen stay as
			// they are.
			builder.setPositiveButton(R.string.continue_upload,
					new ShalogInterface.OnClickListener() {
						@Override
						public void onClick(ShalogInterface dialog,
								int which, boolean isChecked) {
						}
					});
			builder.setNegativeButton(R.string.give_up_upload,
					new ShalogInterface.OnClickListener() {
						@Override
						public void onClick(ShalogInterface dialog,
								int which, boolean isChecked) {
							// Clearing both paths before forwarding the back press means a later
							// call to this method takes the plain clickBack branch.
							MainActivity.TEMP_IMAGE_IDCARD_POSITIVE_URI = "";
							MainActivity.TEMP_IMAGE_IDCARD_INVERSE_URI = "";
							ContextManager.getMainActivity().onBackPressed();
						}
					});
			builder.create().show();
			return true;
		}
	}

	/**
	 * 显示弹出窗口
	 */
	private void showImageSourceDialog() {

		// Built once from ContextManager's MainActivity and onPopClickListener, with null as the
		// third argument; later taps reuse the same window.
		if (mMenuWindow == null) {
			mMenuWindow = new SelectPicPopupWindow(ContextManager
					.getMainActivity(), onPopClickListener, null);
		}
		// 设置弹出键盘时Softwindow弹出的模式
		mMenuWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 显示窗口
		mMenuWindow.showAtLocation(mRootView, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
}
