/*
 * Shows the newest app version and its notes, and offers a download. init sets the title and calls
 * syncData. syncData reads the installed versionCode and sends it through UInterface.getNewestApp.
 * A valid response fills versionData and the two bound text views. The download click hands
 * versionData to UpdateManager, so it does nothing until a response has arrived.
 */
package com.obnelia.yuedashi.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.UpdateManager;
import com.obnelia.yuedashi.model.data.UVersionData;
import com.obnelia.yuedashi.sharepreference.SharedPreferencesUtils;

/**
 * 应用程序版本
 */
public class VersionFragment extends BaseFragment {
	

	@Bind(R.id.version) TextView mVersion;
	@Bind(R.id.text) TextView mText;
	
	/**
	 * Stays 0 if the package lookup fails, and that 0 is still sent in the request.
	 */
	private int versionCode;
	private boolean needUpdate = false;

	/**
	 * Null until a response passes checkJsonResponse and is parsed.
	 */
	UVersionData versionData;

	@Override
	protected int getLayoutId() {
		return R.layout.version_view;
	}

	@Override
	protected void init() {
		super.init();

		tv_title_center.setText("版本更新");

		syncData();
	}

	@OnClick(R.id.download) void download() {
		if (versionData != null) {
		UpdateManager updateManager = new UpdateManager(getActivity());
			updateManager.showDownloadingDialog(versionData, false);
		}
	}
	
	void syncData() {
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		VolleyUtil.addTask(UInterface.getNewestApp(versionCode, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}).setResponseListener(new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				try {
					// A null result from checkJsonResponse leaves the views unchanged; any
					// exception while parsing or setting text is printed and ignored.
					UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, false);
					if (responseMsg != null) {
						versionData = UVersionData.getInstanceFromJsonStr(responseMsg.getDataOfJson());

						mVersion.setText(versionData.getVersion());
						mText.setText(versionData.getContent());

						// Set to true only after the version data has been shown.
						SharedPreferencesUtils.getInstance().put("SP_IS_PUSH_NOT_SURED_ORDER",true);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}).setTag(this).setShouldCache(false));
	}
}
