/*
 * Withdrawal screen: on init it loads the bank list and the expert's withdrawable balance from the
 * server, then the user enters a name, picks a bank, and types an account number and an amount.
 * The tax button asks the server for the fee on the typed amount and shows it inline. The OK
 * button validates the fields and then either opens a confirm dialog that submits the withdrawal,
 * or opens the ID-card or certificate screen when the balance response reported one missing.
 * Shared state flows through fields: the text watcher keeps inputBalance current and clears
 * feeData, and the balance response fills canWithdrawAmount and the two document flags. Bank
 * details are saved to SharedPreferences on back press and restored on later visits, and command 1
 * stays registered from init until onDetach.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.command.CommandsCenter;
import com.obnelia.base.command.ICommand;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.BankCardUtil;
import com.obnelia.base.util.ListUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.ExpertBalanceData;
import com.obnelia.yuedashi.model.data.FeeData;
import com.obnelia.yuedashi.sharepreference.SharedPreferencesUtils;
import com.obnelia.yuedashi.stats.ConstantID;
import com.obnelia.yuedashi.view.widget.SelectedTextView;
import com.obnelia.yuedashi.view.widget.dialog.CommonOneOptionDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家提现
 * 
 */
public class CashOutFragment extends BaseFragment {

	/**
	 * Real name of the account holder; clickBtnOk accepts it only if every character is Chinese.
	 */
	@Bind(R.id.name) EditText et_name;

	@Bind(R.id.account) EditText mAccount;
	@Bind(R.id.amount) EditText mAmount;
	@Bind(R.id.tv_calc_tax) TextView mTVCalcTax;
	@Bind(R.id.bank_container) View mBankContainer;
	@Bind(R.id.btnOk) Button mBtnOk;

	/**
	 * Shows the chosen bank name; its adapter is attached only after syncBank succeeds.
	 */
	@Bind(R.id.selectedTextView) SelectedTextView mSelectedTextView;

	@Bind(R.id.tv_amount_info) TextView mTVAmountInfo;//计算个人所得税

	/**
	 * Raw bank objects from the server; banks holds their BankName strings in the same order.
	 */
	JSONArray mBanks;

	/**
	 * Stays 0 until the balance response arrives, so clickBtnOk rejects every positive amount
	 * before then.
	 */
	double canWithdrawAmount;
	/**
	 * Set from the balance response; a value of 1 means the document is on file, and any other
	 * value sends clickBtnOk to the matching upload screen.
	 */
	int isCertSumit;
	int isHaveIdCardPhotos;

	ArrayList<String> banks = new ArrayList<String>();
	BankAdapter bankAdapter;

	String dialogTitle;
	String dialogInfo;

	FeeData feeData;//费用明细
	/**
	 * Raw text of mAmount, copied on every edit; it is null until the first edit.
	 */
	String inputBalance;//用户输入的提现金额

	public void onResume() {
		super.onResume();

		// Puts focus in the name field and opens the keyboard for it each time the screen resumes;
		// this relies on the host activity being a MainActivity.
		et_name.requestFocus();
		((MainActivity) getActivity()).showSoftKeyboard(et_name); //显示输入法
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.withdraw;
	}

	@Override
	protected void init() {
		// syncBank and syncExpertBalance are both asynchronous, so their responses may arrive in
		// either order.
		super.init();
		initShow();
		initAmountEditTextWatcher();
		syncBank();
		syncExpertBalance();
		initCommand();
	}

	@OnClick(R.id.tv_calc_tax)
	void clickCalcTax() {
		// Clears the previous result, so an invalid input never leaves an old fee text showing.
		mTVAmountInfo.setText("");//先清空数据

		// An empty amount or a lone "." cannot be parsed, so both are rejected before
		// isBanlanceInputAvailable parses the text.
		if (TextUtils.isEmpty(inputBalance) || ".".equals(inputBalance)){
			mTVAmountInfo.setText(getResources().getString(R.string.withdraw_not_valid));
		}else if (isBanlanceInputAvailable()){
			// Passing false shows the fee inline instead of in a dialog. For example, with a
			// balance of 100.00 an input of "80" queries the fee, while "150" shows the toast
			// instead.
			withdrawActualAmount(false);
		}else {
			ToastHelper.showToast(getResources().getString(R.string.withdraw_not_valid_up), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 展示一个Confirm对话框，包含提示信息+提现金额
	 */
	private void showConfirmDialog() {

		TouchableBuilder builder = new CustomDialog.Builder(getActivity());
		// The amount is re-parsed as a float to fill the format placeholder in the notice string.
		builder.setMessage(getResources().getString(R.string.str_withdraw_confirm_notice, Float.parseFloat(inputBalance)));
		builder.setPositiveButton(R.string.str_ok, new ShalogInterface.OnClickListener() {
			@Override
			public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
				withDraw();

			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
	/*
	* 注册命令1，触发时执行提现
	* */
	private void initCommand() {
		// Running command 1 from anywhere submits the withdrawal with the current field values;
		// the command's arguments are ignored.
		CommandsCenter.regist(1, new ICommand() {
			@Override
			public void execute(Object[] obj) {
				withDraw();
			}
		});
	}
	private void syncExpertBalance() {
		// The progress dialog is hidden in both the error and the response listener.
		ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));

		VolleyUtil.addTask(UInterface.getExpertBalance(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				ContextManager.getMainActivity().hideProgressDialog();
				VolleyUtil.assertError(e);
			}
		}).setResponseListener(new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				ContextManager.getMainActivity().hideProgressDialog();
				UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
				if (responseMsg != null) {
					if (responseMsg.getStatus() == 1) {

						ExpertBalanceData data = null;
						try {
							data = ExpertBalanceData.getInstanceFromJsonStr(new JSONObject(responseMsg.getJsonStr()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// If parsing fails, data stays null and the response is dropped without
						// any message.
						if (data == null){
							return;
						}

						int status = data.getStatus();
						if (status == 1){
							BigDecimal b = new BigDecimal(data.getDrawBalance());
							// Truncating instead of rounding means the limit never exceeds the
							// real balance, so 123.456 becomes 123.45.
							canWithdrawAmount = b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
							isCertSumit = data.getCertificate();
							isHaveIdCardPhotos = data.getIsHaveIdCardPhotos();
							dialogTitle = data.getChangeTitle();
							dialogInfo = data.getChangeInfo();

							//更新一下专家信息
							getUserInfo().setIdcardStatus(isHaveIdCardPhotos);
							getUserInfo().setLicenseState(isCertSumit);
							mAmount.setHint(getResources().getString(R.string.Extract_the_most)
									+ canWithdrawAmount + getResources().getString(R.string.element));

							// The flag defaults to true, so only the first balance load ever shows
							// the notice dialog. The saved bank fields are restored on later loads
							// only.
							if (SharedPreferencesUtils.getInstance().getBoolean("SP_FIRST_WITHDRAW",true)){
								SharedPreferencesUtils.getInstance().put("SP_FIRST_WITHDRAW",false);//不是首次提现
								showExchangeDialog();
							}else {
								initSPShow();
							}

						}else {
							VolleyUtil.assertValidationError(status,data.getMessage());
						}


					} else {
						VolleyUtil.assertValidationError(responseMsg.getStatus(),responseMsg.getMessage());
					}
				}
			}
		}).setTag(this).setShouldCache(false));
	}

	private void initShow() {
		tv_title_center.setText(getResources().getString(R.string.to_withdraw));
		tv_title_right.setVisibility(View.GONE);
	}

	private boolean isBanlanceInputAvailable() {
		double amountInput = Double.parseDouble(inputBalance);
		// The comparison is inclusive, so an input equal to the limit (for example "100" against
		// 100.00) is accepted.
		return amountInput <= canWithdrawAmount;
	}

	/**
	 * 预计到账费用，监听器
	 */
	private void initAmountEditTextWatcher() {
		mAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Reads the field instead of the callback argument; both hold the same text at
				// this point.
				inputBalance = mAmount.getText().toString();

				// Dropping the fee on every keystroke keeps a fee computed for an earlier amount
				// from being shown with the new one.
				feeData = null;//输入过程中，数据总是无效

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}
	/*
	* 首次提现时展示的提示对话框
	*
	* */
	private void showExchangeDialog() {
        new CommonOneOptionDialog(getActivity(), dialogTitle, dialogInfo ,null).show();
	}
	private void initSPShow() {
		// Missing keys fall back to empty strings, which leave the fields blank.
		mSelectedTextView.setText(SharedPreferencesUtils.getInstance().getString("SP_USER_BANK_NAME",""));
		et_name.setText(SharedPreferencesUtils.getInstance().getString("SP_BANK_USERNAME",""));
		mAccount.setText(SharedPreferencesUtils.getInstance().getString("SP_BANK_ACCOUNT",""));
	}

	//在点击回退按钮之后，保存用户输入的信息SharedPreferences
	@Override
	public boolean onBackPressed() {
		// Saves the bank fields before the base class handles the back press.
		saveBankInfoInSP();
		return super.onBackPressed();
	}

	private void saveBankInfoInSP() {
		//用户输入的银行名称
		String bankName = mSelectedTextView.getText().toString().trim();
		//用户输入的开户名称
		String accountName = et_name.getText().toString();
		//用户输入的开户账号
		String account = mAccount.getText().toString();

		// Only non-empty values are written, so clearing a field never erases a value saved
		// earlier.
		if (!TextUtils.isEmpty(bankName)) {
			SharedPreferencesUtils.getInstance().put("SP_USER_BANK_NAME", bankName);
		}

		if (!TextUtils.isEmpty(accountName)) {
			SharedPreferencesUtils.getInstance().put("SP_BANK_USERNAME", accountName);
		}

		// The account is saved only if BankCardUtil accepts it as a card number; otherwise the
		// earlier saved account is kept.
		if (BankCardUtil.checkBankCard(account)) {
			SharedPreferencesUtils.getInstance().put("SP_BANK_ACCOUNT", account);
		}

	}

	@SuppressWarnings("deprecation")
	@OnClick(R.id.btnOk)
	void clickBtnOk() {

		String name = et_name.getText().toString();//用户输入的真实姓名
		if (StringUtils.isEmpty(name)) {
			ToastHelper.showToast(R.string.name_cannot_be_empty, Toast.LENGTH_SHORT);
			return;
		} else {
			// Each character is tested on its own, so a name containing a single Latin letter or
			// digit is rejected at that character.
			for(int i=0;i<name.length();i++){
				String temp=""+name.charAt(i);
				if (!StringUtils.containsChinese(temp)) {
					ToastHelper.showToast(R.string.enter_real_name_introduce, Toast.LENGTH_SHORT);
					return;
				}
			}
		}

		if (StringUtils.isEmpty(mSelectedTextView.getText().toString().trim())) {
			ToastHelper.showToast(R.string.banks_cannot_be_empty, Toast.LENGTH_SHORT);
			return;
		}

		if (StringUtils.isEmpty(mAccount.getText().toString())) {
			ToastHelper.showToast(R.string.account_cannot_be_empty, Toast.LENGTH_SHORT);
			return;
		}

		if (StringUtils.isEmpty(mAmount.getText().toString())) {
			ToastHelper.showToast(R.string.amount_cannot_be_empty, Toast.LENGTH_SHORT);
			return;
		}
		if (".".equals(mAmount.getText().toString())) {
			ToastHelper.showToast(R.string.withdrawal_amount_is_illegal, Toast.LENGTH_SHORT);
			return;
		}

		// inputBalance matches the mAmount text checked above, because the text watcher copies it
		// on every change.
		double now = Double.parseDouble(inputBalance);
		if (now <= 0) {
			ToastHelper.showToast(R.string.withdrawal_amount_is_0, Toast.LENGTH_SHORT);
			return;
		}

		Ulog.d("dev", "inputBalance:" + inputBalance + "; now:" + now + "; canWithdrawAmount:" + canWithdrawAmount);
		// For example, with a limit of 50.00 an input of "50.01" is rejected here.
		if (now > canWithdrawAmount) {
			ToastHelper.showToast(R.string.introduce_fourty, Toast.LENGTH_SHORT);
			return;
		}

		// Both flags must equal 1 to reach the confirm dialog. A missing ID card is handled first
		// and passes the certificate status along; the certificate screen opens only when the ID
		// card is present.
		if (isCertSumit == 1 && isHaveIdCardPhotos == 1){
			showConfirmDialog();//开启ConfirmDialog
			return;
		}else {
			if (isHaveIdCardPhotos != 1){//身份证没有录入

				Bundle b = new Bundle();
				b.putInt("BUNDLE_CERTIFICATE", isCertSumit);
				b.putInt("BUNDLE_FROM", 1);

				showFragment(IdCardFragment.class, b);
			}else {
				if (isCertSumit != 1) {//资格证没有录入
					Bundle b = new Bundle();
					b.putInt("BUNDLE_FROM", 1);
					showFragment(CertificateFragment.class, b);
				}
			}

		}
	}

	/**
	 *提现之前展示一个显示提现金额，个税，实际提现的Confirm dialog
	 */
	private void showWithdrawDialog() {
		TouchableBuilder builder = new CustomDialog.Builder(getActivity());

		builder.setMessage(getResources().getString(R.string.withdraw_notice,
				Float.parseFloat(inputBalance),feeData.getTaxesFees(),feeData.getCanGetAmount()));
		builder.setPositiveButton(R.string.str_ok, new ShalogInterface.OnClickListener() {
			@Override
			public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
				withDraw();//提现
			}
		});

		builder.setNegativeButton(R.string.out,null);
		builder.create().show();
	}

	/**
	 * 查询实际到账金额
	 */
	public void withdrawActualAmount(final boolean isNeedToShowWithdrawDialog) {
		// Sends the current amount text, parses the fee on status 1, and then either shows the
		// confirm dialog or writes the tax and net amount into mTVAmountInfo, depending on the
		// flag.
		ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.please_later));

		VolleyUtil.addTask(UInterface.getWithdrawActualAmount(mAmount.getText().toString(),
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						ContextManager.getMainActivity().hideProgressDialog();
						VolleyUtil.assertError(e);
					}
				}).setResponseListener(new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				ContextManager.getMainActivity().hideProgressDialog();
				UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
				if (responseMsg != null) {
					if (responseMsg.getStatus() == 1) {
						feeData = FeeData.getInstanceFromJsonStr(responseMsg.getDataOfJson());

						if (isNeedToShowWithdrawDialog)
							showWithdrawDialog();
						else {
							//输入预计到账，计算一下，并展示
							mTVAmountInfo.setText(getResources().getString(R.string.withdraw_tax_income_desc,
									feeData.getTaxesFees(), feeData.getCanGetAmount()));
						}

					}else {
						VolleyUtil.assertValidationError(responseMsg.getStatus(),responseMsg.getMessage());
					}
				}
			}
		}).setTag(this).setShouldCache(false));
	}

    public void withDraw() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.please_later));

        // The request uses the bank, name, account and amount exactly as they are in the fields
        // when it runs.
        VolleyUtil.addTask(UInterface.addWithDraw(mSelectedTextView.getText().toString(), et_name.getText()
                                .toString(), mAccount.getText().toString(),
                        mAmount.getText().toString(), new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError e) {
                                ((MainActivity)getActivity()).hideProgressDialog();
                                ContextManager.getMainActivity().hideProgressDialog();
                                VolleyUtil.assertError(e);
                            }
                        }
                ).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg uResponseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (uResponseMsg != null) {

                    // Any response that passes checkJsonResponse opens this dialog, whatever its
                    // status; the server message is shown, or a default string if it is null.
                    TouchableBuilder builder = new CustomDialog.Builder(getActivity())
                            .setMessage(uResponseMsg.getMessage() == null ? getString(R.string.introduce_fourty_one) : uResponseMsg.getMessage())
                            .setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                                @Override
                                public void onClick(ShalogInterface dialog, int which, boolean isChecked) {

									//统计友盟
									MobclickAgent.onEvent(getActivity(), ConstantID.EXTRACT_CASHYES);

									ContextManager.getMainActivity().hideSoftKeyboard();

                                    getFragmentManager().popBackStack();//关闭当前界面
                                }
                            });
                    builder.create().show();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

	/**
	 * 关闭fragment之前
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		// Removes the command registered in initCommand, so command 1 no longer calls into this
		// fragment.
		CommandsCenter.unRegist(1);//注销提现命令

	}

	/**
	 * 获取银行卡列表
	 */
	void syncBank() {

		// Requests the bank list with no parameters. Status 1 fills the lists and attaches the
		// adapter, 0 and -1 show their own toasts, and any other status is ignored.
		RequestParams params = new RequestParams();
		CustomJsonObjectRequest request = new CustomJsonObjectRequest(
				VolleyUtil.getAbsoluteUrl("Appointment/BankList"), params,
				null, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject jsonObject) {
				try {
					int status = jsonObject.getInt("status");
					switch (status) {
						case 0:
							ToastHelper.showToast(R.string.introduce_eleven, Toast.LENGTH_SHORT);
							break;
						case 1:
							mBanks = jsonObject.getJSONArray("dataList");
							// Appends each BankName in server order, so positions in banks match
							// positions in mBanks.
							for (int i = 0; i < mBanks.length(); i++) {
								banks.add(mBanks.getJSONObject(i).getString("BankName"));
							}

							bankAdapter = new BankAdapter();
							mSelectedTextView.setAdapter(bankAdapter);

							break;
						case -1:
							ToastHelper.showToast(R.string.not_login_or_illegal_operation, Toast.LENGTH_SHORT);
							break;
						default:
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				// Also hides the progress dialog that syncExpertBalance shows.
				ContextManager.getMainActivity().hideProgressDialog();
				VolleyUtil.assertError(e);
			}
		});
		request.setTag(this);
		VolleyUtil.getQueue(getActivity()).add(request);
	}

	class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty instead of failing.
			return banks == null ? 0 : banks.size();
		}

		@Override
		public Object getItem(int i) {
			return ListUtil.isNull(banks) ? null : banks.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup viewGroup) {
			// Reuses the recycled row and its holder when one is given, and inflates a new row
			// only when none is.
			BankHolder bankHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.withdraw_bank_item, null);
				bankHolder = new BankHolder(convertView);
				convertView.setTag(bankHolder);
			} else {
				bankHolder = (BankHolder) convertView.getTag();
			}

			String bankName = banks.get(pos);
			bankHolder.mTVBankName.setText(banks.get(pos));
			String selectedName = mSelectedTextView.getText().toString().trim();
			// The tick is shown only on the row whose name equals the trimmed text of the selected
			// bank.
			if (selectedName != null && selectedName.equals(bankName)) {
				bankHolder.mIVTick.setVisibility(View.VISIBLE);
			} else {
				bankHolder.mIVTick.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Keeps a row's two views so a recycled row does not repeat findViewById.
	 */
	class BankHolder {

		TextView mTVBankName;
		ImageView mIVTick;

		public BankHolder(View convertView) {
			mTVBankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
			mIVTick = (ImageView) convertView.findViewById(R.id.iv_tick_icon);
		}
	}

}
