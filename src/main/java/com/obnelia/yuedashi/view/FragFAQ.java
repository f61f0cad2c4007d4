/*
 * Hosts a two-tab FAQ screen without the base title bar. It swaps a common-questions child
 * fragment and a question-types child fragment into the content container, and offers a feedback
 * screen and a phone call to customer service. curTab records the tab on screen, so a tap on the
 * active tab does nothing. Each child fragment is created once and reused on later switches, and
 * init opens the common tab first.
 */
package com.obnelia.yuedashi.view;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.stats.ConstantID;

import org.json.JSONObject;

public class FragFAQ extends BaseFragment {

	@Override
	protected boolean hasTitle() {
		return false;
	}
	
	@OnClick(R.id.iv_temp_back)
	void clickImgBack(){
		ContextManager.getMainActivity().onBackPressed();
	}
	
	
	FragQuestionOfType fragCommentQuestion;
	FragQuestionTypes fragQuestionTypes;
	
	@Bind(R.id.tv_common_question)
	TextView tv_common_question;
	@Bind(R.id.tv_type_of_question)
	TextView tv_type_of_question;
	
	@Override
	protected int getLayoutId() {
		return R.layout.frag_feedback_and_questions;
	}
	
	/**
	 * -1 means no tab is shown yet, so the first showCommonTabContainer call from init passes the
	 * check; 0 is the common tab and 1 is question types.
	 */
	private int curTab = -1;
	@Override
	protected void init() {
		super.init();
		showCommonTabContainer();
	}
	
	
	@OnClick(R.id.tv_common_question)
	void showCommonTabContainer() {
		FragmentManager fragmentManager = getChildFragmentManager();
		// The analytics event sits before the curTab check, so it fires on every tap, even when
		// the tab is already showing.
		MobclickAgent.onEvent(getActivity(),ConstantID.MYORDER_CONSULTINGORDER);
		if (curTab != 0) {
			curTab = 0;
			tv_common_question.setTextColor(getResources().getColor(R.color.gray_65c4aa));
			tv_type_of_question.setTextColor(getResources().getColor(R.color.common_title_text_color));
			if (fragCommentQuestion == null) {
				fragCommentQuestion = new FragQuestionOfType();
			}
			// commitAllowingStateLoss lets the swap run even after the host's state is saved,
			// though such a swap can be lost when that state is restored.
			fragmentManager.beginTransaction().replace(R.id.content, fragCommentQuestion).commitAllowingStateLoss();

		}
	}
	
	@OnClick(R.id.tv_type_of_question)
	void clickRewardTabContainer() {
		FragmentManager fragmentManager = getChildFragmentManager();
		MobclickAgent.onEvent(getActivity(), ConstantID.MYORDER_TIPPINGORDER);
		if (curTab != 1) {
			curTab = 1;
			tv_common_question.setTextColor(getResources().getColor(R.color.common_title_text_color));
			tv_type_of_question.setTextColor(getResources().getColor(R.color.gray_65c4aa));
			if (fragQuestionTypes == null) {
				fragQuestionTypes = new  FragQuestionTypes();
			}
			fragmentManager.beginTransaction().replace(R.id.content, fragQuestionTypes).commitAllowingStateLoss();
		}
	}
	
	@OnClick(R.id.ll_report_a_problem)
	void clickReport(){
		MobclickAgent.onEvent(getActivity(),ConstantID.FEEDBACK_TROUBLE);
		showFragment(FeedbackFragment.class);
	}

	@OnClick(R.id.ll_notescontact)
	void clickNotescontact(){
		// Reads the service phone from a JSON string kept in preferences under "my_other_info". An
		// empty or malformed value, or a missing "serverPhone" key, throws and is caught below, so
		// no dialog appears.
		String sp = PreferencesUtil.getStringValue("my_other_info","");
		try {
			final String servcePhone = new JSONObject(sp).getString("serverPhone");
			if(!TextUtils.isEmpty(servcePhone)){
				MobclickAgent.onEvent(getActivity(),ConstantID.FEEDBACK_CONTACTCUSTOMERSERVICE);
				TouchableBuilder builder = new CustomDialog.Builder(getActivity());
				builder.setMessage(getResources().getString(R.string.phone_call)+ ":\n\t"+servcePhone);
				builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
					@Override
					public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which requires the CALL_PHONE permission.
						Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servcePhone));
						startActivity(intent);
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.create().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
