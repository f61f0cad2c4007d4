/*
 * Runs the screen where a user withdraws their balance to a bank account. onCreateView wires the
 * form and calls syncBank, which fetches bank names into banks and builds bankAdapter; tapping the
 * bank row opens showBankSelectDialog, which shows that adapter and sets mBank and bankSelect when
 * a row is picked. The OK button checks the fields in a fixed order and only then calls withDraw,
 * which posts them with the stored token and pops the back stack after the user confirms success.
 * Until the bank list arrives, bankAdapter is null, so the selection dialog shows no rows.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.HttpUtil;
import com.obnelia.base.util.ContextManager;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.Messenger;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.framework.widget.shalog.TouchableDialog;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;
import com.obnelia.yuedashi.model.LocalModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawFragment extends Fragment {
	public final static String TAG = WithdrawFragment.class.getSimpleName();
	private View mContainer;
	EditText mName;
	View mBankContainer;
	TextView mBank;
	EditText mAccount;
	EditText mAmount;
	Button mBtnOk;
	/**
	 * Bank names taken from each successful BankList response; it is the adapter's backing list,
	 * and each sync appends to it.
	 */
	ArrayList<String> banks = new ArrayList<String>();
	ArrayAdapter<String> bankAdapter;
	ListView bankListView;
	/**
	 * Set only when the user taps a bank row; the OK handler refuses to submit while it is false,
	 * because mBank's text is sent as bankName.
	 */
	boolean bankSelect;
	/**
	 * Raw dataList array from the BankList response; only its BankName fields are used.
	 */
	JSONArray mBanks;
	@Override
    public void onResume() {
        // Each time the page resumes, it reports the page start to analytics, paired with
        // onPageEnd in onPause, then focuses the name field and asks MainActivity to open the
        // keyboard for it.
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        this.mName.requestFocus();
        ((MainActivity) getActivity()).showSoftKeyboard(this.mName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mContainer = inflater.inflate(R.layout.withdraw,null);
        mName = (EditText) mContainer.findViewById(R.id.name);
        mBankContainer = mContainer.findViewById(R.id.bank_container);
        mBank = (TextView) mContainer.findViewById(R.id.bank);
        mBankContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBankSelectDialog();
			}
		});
        mAccount = (EditText) mContainer.findViewById(R.id.account);
        mAmount = (EditText) mContainer.findViewById(R.id.amount);
        // The hint shows the balance as it was when the view was created; the OK handler reads the
        // balance again before comparing.
        mAmount.setHint("最多提取" +getLocalModel().getBalance()+"元");
        mBtnOk = (Button) mContainer.findViewById(R.id.btnOk);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each failing check shows one toast and returns, so the user sees only the first
				// problem found.
				String name = mName.getText().toString();
				if(!StringUtils.isEmpty(name)){
					// Every character is tested on its own, so "张a" is rejected when the loop
					// reaches 'a'.
					for(int i=0;i<name.length();i++){
						if(!StringUtils.containsChinese(name.charAt(i)+ "")){
							ToastHelper.showToast("真实姓名只能输入中文",Toast.LENGTH_SHORT);
							return;
						}
					}
					if(!bankSelect){
						ToastHelper.showToast("银行不能为空",Toast.LENGTH_SHORT);
						return;
					}
					if(StringUtils.isEmpty(mAccount.getText().toString())){
						ToastHelper.showToast("账号不能为空",Toast.LENGTH_SHORT);
						return;
					}
					if(StringUtils.isEmpty(mAmount.getText().toString())){
						ToastHelper.showToast("金额不能为空",Toast.LENGTH_SHORT);
						return;
					}
					// A lone "." would make Float.parseFloat throw below, so it is turned away
					// here.
					if (".".equals(mAmount.getText().toString())) {
						ToastHelper.showToast("提现金额不合法",Toast.LENGTH_SHORT);
						return;
					}
					// Both values are compared as floats: with a balance of "50", "50.5" exceeds
					// it, while "0" or "0.00" hits the non-positive check first.
					float max = Float.parseFloat(getLocalModel().getBalance());
					float now = Float.parseFloat(mAmount.getText().toString());
                    if(now<=0){
                        ToastHelper.showToast("提现金额不能为0",Toast.LENGTH_SHORT);
                        return;
                    }
					if(now>max){
						ToastHelper.showToast("您提现金额超出当前余额",Toast.LENGTH_SHORT);
						return;
					}
					withDraw();
				}else{
					ToastHelper.showToast("名字不能为空",Toast.LENGTH_SHORT);
				}
			}
		});
        initNavBar();
        syncBank();
        return mContainer;
    }
    public void withDraw(){
    	((MainActivity) ContextManager.getContext()).showProgressDialog("请稍后...");
		RequestParams params = new RequestParams();
		// The amount is sent as the typed text, not the parsed float.
		params.put("token", getLocalModel().getToken());
		params.put("bankName", mBank.getText().toString());
		params.put("accountName", mName.getText().toString());
		params.put("accountNo", mAccount.getText().toString());
		params.put("amount", mAmount.getText().toString());
		HttpUtil.post("Appointment/AddWithdraw",params, new JsonHttpResponseHandler(){
	   		 @Override
	            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	   			 	((MainActivity) ContextManager.getContext()).hideProgressDialog();
			    	Log.v("devlog", "response:" + response.toString());
					try {
						int status = response.getInt("status");
						// Status 1 means success, 0 carries a server message and -1 is an illegal
						// operation; any other value shows nothing.
						if(status == 1){
							TouchableBuilder builder = new CustomDialog.Builder(getActivity())
					    	.setMessage("操作成功，金额将在两个工作日内到账，请注意查收")
					    	.setPositiveButton(
							android.R.string.ok,
							new ShalogInterface.OnClickListener() {
								@Override
								public void onClick(ShalogInterface dialog,
										int which, boolean isChecked) {
									// The keyboard is hidden before leaving, so it does not stay
									// open over the previous screen.
									hideSoftKeyboard(mAmount);
									getFragmentManager().popBackStack();
								}
							});
					    	TouchableDialog dialog = builder.create();
							dialog.show();
						}else if(status ==0){
							ToastHelper.showToast(response.getString("message"),Toast.LENGTH_SHORT);
						}else if(status ==-1){
							ToastHelper.showToast("非法操作",Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	   		 }

	   		@Override
	   		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
	   			Log.v("devlog", "response fail :"+responseString);
	   			((MainActivity) ContextManager.getContext()).hideProgressDialog();
	   			// The parent handler is still called before the network toast is shown.
	   			super.onFailure(statusCode, headers, responseString, throwable);
	   			ToastHelper.showToast("请确保连接网络",Toast.LENGTH_SHORT);
	   		}

	   		@Override
	   		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	   			// Routes JSON error bodies through the string handler, so the dialog is hidden and
	   			// the toast shown once; a null body becomes "null".
	   			onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
	   		}
	    });	
	}
    private void hideSoftKeyboard(EditText view) {
        // Any Throwable, for example when the fragment is no longer attached, is passed to
        // processSilentException instead of crashing.
        try {
            final InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable t) {
            ExceptionHandler.processSilentException(t);
        }
    }
    
    public LocalModel getLocalModel() {
		// The cast requires the fragment to be attached to a MainActivity; before attach or after
		// detach getActivity() returns null.
		return ((MainActivity) getActivity()).getLocalModel();
	}
    public void initNavBar() {
		View back = mContainer.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back is handled by whoever receives BackEvent through Messenger, not by
				// this fragment.
				Messenger.sendUiEvent(new BackEvent());
			}
		});
		TextView title = (TextView) mContainer.findViewById(R.id.title);
		title.setText("我要提现");
		TextView next = (TextView) mContainer.findViewById(R.id.next);
		// This screen has no next step, so the shared nav bar's next button is hidden.
		next.setVisibility(View.GONE);
	}
    
    void showBankSelectDialog(){
    	// A new list view and dialog are inflated on every open, all sharing the one bankAdapter.
    	View root = LayoutInflater.from(getActivity()).inflate(R.layout.bank_dialog_view, null);
    	bankListView = (ListView) root.findViewById(R.id.list);
    	bankListView.setAdapter(bankAdapter);
    	TouchableBuilder builder = new CustomDialog.Builder(getActivity());
    	builder.setContentView(root);
    	final TouchableDialog dialog = builder.create();
    	dialog.setCancelable(true);
    	dialog.setCanceledOnTouchOutside(true);
    	dialog.show();
    	bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id){
				// The tapped row is cast to TextView, so the root of the simple_list_item layout
				// must be a TextView.
				mBank.setText(((TextView)view).getText().toString());
				// The dark text colour marks the row as chosen, replacing the placeholder look.
				mBank.setTextColor(Color.rgb(48, 48, 48));
				bankSelect = true;
				dialog.dismiss();
			}
    		
    	});
    }
    void syncBank(){
    	// The bank list request carries no parameters, not even the token.
    	RequestParams params = new RequestParams();
		HttpUtil.post("Appointment/BankList",params, new JsonHttpResponseHandler(){
	   		 @Override
	            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			    	Log.v("devlog", "response:" + response.toString());
					try {
						int status = response.getInt("status");
						if(status ==1){
							mBanks = response.getJSONArray("dataList");
							// Names are appended in response order; the adapter is built only
							// after the loop, on a status of 1.
							for(int i=0;i<mBanks.length();i++){
								banks.add( mBanks.getJSONObject(i).getString("BankName"));
							}
							bankAdapter = new ArrayAdapter<String>(
									ContextManager.getContext(),R.layout.simple_list_item, banks);
						}else if(status == 0){
							ToastHelper.showToast("获取数据失败，请稍后再试",Toast.LENGTH_SHORT);
						}else if(status ==-1){
							ToastHelper.showToast("未登录或非法操作",Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	   		 }

	   		@Override
	   		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
	   			Log.v("devlog", "response fail :"+responseString);
	   			// Unlike withDraw, this request shows no progress dialog, so the failure path only
	   			// logs and shows a toast.
	   			super.onFailure(statusCode, headers, responseString, throwable);
	   			ToastHelper.showToast("请确保连接网络",Toast.LENGTH_SHORT);
	   		}

	   		@Override
	   		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	   			onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
	   		}
	    });	
    }
}
