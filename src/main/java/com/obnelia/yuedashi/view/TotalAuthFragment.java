/*
 * Declares the fragment that shows the total_auth layout, with fourteen views filled in by id
 * through its binder. It also holds city, area, address, specialty and user-model fields alongside
 * a set of update codes, but no logic beyond supplying its layout id.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.joooonho.SelectableRoundedImageView;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.UserInfo;

public class TotalAuthFragment extends BaseFragment {
	int preCityId;
	int preAreaId;
	/**
	 * Opaque dark grey: 48 in each of red, green and blue.
	 */
	private int color_normal = Color.rgb(48, 48, 48);

	/**
	 * The update codes run 1, 2, 3 and 4, each one more than the last, so inserting a code shifts
	 * all the codes after it.
	 */
	private final int AUTH_UPDATE = 1;
	private final int AREA_OR_GOODAT_UPDATE = AUTH_UPDATE + 1;
	private final int NOT_UPDATE = AREA_OR_GOODAT_UPDATE + 1;
	private final int DOC_CERT_UPDATE = NOT_UPDATE + 1;
	/**
	 * Static, so the flag is shared by every instance and outlives any single fragment.
	 */
	public static boolean departmentChanged = false;
	
	@Bind(R.id.head_icon) SelectableRoundedImageView mHeadIcon;
	@Bind(R.id.name) TextView mName;
	@Bind(R.id.address) TextView mAddress;
	@Bind(R.id.hospital) TextView mHospital;
	@Bind(R.id.department_container) LinearLayout mLLDepartment;
	@Bind(R.id.view_department_container) View mDepartmentDivider;

	@Bind(R.id.department) TextView mDepartment;
	@Bind(R.id.goodAt) TextView mGoodAt;
	@Bind(R.id.job) TextView mJob;
	@Bind(R.id.number) TextView mNumber;
	@Bind(R.id.ll_invite_code) LinearLayout mLLInviteCode;
	@Bind(R.id.tv_invite_code) TextView mTVInviteCode;
	@Bind(R.id.divider_invite) View mViewInviteDivider;
	@Bind(R.id.tv_certificate) TextView mTvCertificate;

	UserInfo preLocalModel;
	String previousUserInfoStr;
	public int from; // 从身份认证过来 1， 否则2 , 从"已经认证的身份"过来,
	/**
	 * These are the two values that from takes.
	 */
	public static final int FROM_HASNO_AUTHENTICATION = 1;
	public static final int FROM_HAS_AUTHENTICATION = 2;

	SelectPicPopupWindow mMenuWindow;
	private String preAddress;
	String preGoodAt;

	@Override
	protected int getLayoutId() {
		return R.layout.total_auth;
	}

}
