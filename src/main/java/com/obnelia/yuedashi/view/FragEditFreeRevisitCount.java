/*
 * Lets the user edit a free revisit count between 1 and a maximum and saves it to the server. init
 * reads the maximum (default 99) and a RevisitCountData from the arguments, shows the current
 * count, and installs a watcher that stores each accepted edit in revisitdata and rolls back
 * out-of-range input. onClickSave sends the trimmed text with the record's id. On a successful
 * response it writes the count and a descriptive string into the same object, then closes the
 * fragment.
 */
package com.obnelia.yuedashi.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.RevisitCountData;

public class FragEditFreeRevisitCount extends BaseFragment {

	@Bind(R.id.editText)
	EditText et_num;
	/**
	 * Upper bound for the count, replaced by the "max" argument when arguments exist; it also
	 * feeds the hint and the range check.
	 */
	int max = 99;

	@OnClick(R.id.bg)
	void  clickBG(){

	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_edit_free_revisit_count;
	}

	RevisitCountData revisitdata;
	@Override
	protected void init() {
		super.init();
		if(getArguments()!=null){
			max = getArguments().getInt("max",99);
			revisitdata = (RevisitCountData)getArguments().getSerializable("revisitdata");
		}
		tv_title_center.setText(getString(R.string.str_edit_free_revisit_count));
		tv_title_right.setText(getString(R.string.save));
		et_num.setHint(getString(R.string.str_edit_free_revisit_hint,""+max));
		et_num.setText("" + revisitdata.getCount());

		et_num.addTextChangedListener(new TextWatcher() {
			String  prePort ;
			boolean run = true;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// run is cleared just before the rollback setText, whose own callback lands here,
				// resets the flag and returns, so the restored text is not validated a second
				// time.
				if (!run) {
					run = true;
					return;
				}

				try {
					// With max 99, typing "120" fails the range check, shows the hint as a toast
					// and restores the last accepted text. Typing "15" is stored in revisitdata
					// and becomes prePort. Empty or non-numeric text throws NumberFormatException,
					// which is caught below and leaves both untouched.
					int port = Integer.valueOf(s.toString());
					if (port < 1 || port > max) {
						ToastHelper.showToast(getString(R.string.str_edit_free_revisit_hint,""+max), Toast.LENGTH_SHORT);
						run = false;
						et_num.setText(prePort);
						et_num.setSelection(et_num.length());
					} else {
						revisitdata.setCount(port);
						prePort = s.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		et_num.requestFocus();
		((MainActivity)getActivity()).showSoftKeyboard(et_num);
	}

	@OnClick(R.id.tv_next)
	void onClickSave(){
		ContextManager.getMainActivity().hideSoftKeyboard();
		ContextManager.getMainActivity().showProgressDialog(getString(R.string.please_later));
		// The request carries the trimmed field text, not the count held in revisitdata.
		VolleyUtil.addTask(UInterface.setFreeRevisitCount(revisitdata.getId(), 1,et_num.getText().toString().trim(), new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ContextManager.getMainActivity().hideProgressDialog();
						VolleyUtil.assertError(error);
						ContextManager.getMainActivity().hideProgressDialog();
					}
				}).
						setResponseListener(new Response.Listener() {
							@Override
							public void onResponse(Object response) {
								ContextManager.getMainActivity().hideProgressDialog();
								UResponseMsg uresponse = VolleyUtil.checkJsonResponse(response,true);
								// A null result from checkJsonResponse leaves revisitdata
								// unchanged and keeps the screen open.
								if (uresponse != null){
									revisitdata.setCount(Integer.valueOf(et_num.getText().toString()));
									// The description is the entered number followed by a fixed
									// suffix.
									revisitdata.setDescript(et_num.getText().toString() + "条");
									ContextManager.getMainActivity().onBackPressed();
								}
							}
						}).setTag(this).setShouldCache(false));
	}

}
