/*
 * Collects referral details for an order (doctor name, phone, hospital, job title, address) and
 * posts them to the server. The order ID and an optional prefilled hospital name and address
 * arrive in the fragment arguments. Hospital and job are picked on separate selector screens
 * opened with from set to 2. On each resume, any non-empty temporary hospital or job held in
 * LocalModel overwrites the shown text. Submit checks the fields in order, and on server status 1
 * it pops the back stack through the order detail entry.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnelia.base.net.HttpUtil;
import com.obnelia.base.util.ContextManager;
import com.obnelia.base.util.Messenger;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;
import com.obnelia.yuedashi.model.LocalModel;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class TransferView extends Fragment implements View.OnClickListener {
    /**
     * Copied from the arguments in onCreateView; only orderId is sent on submit, as orderid.
     */
    public int orderId;
    public int hospitalId;
    public int cityId;
    public String hospitalName;
    public String address;
    private EditText mName;
    private EditText mPhone;
    private EditText mAddress;
    private View mHospitalContainer;
    private View mJobContainer;
    private TextView mHospital;
    private TextView mJob;
    Button mOk;
    private View mContainer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null, so this fragment has to be opened with a Bundle. A
        // missing int key reads as 0 and a missing string key as null.
        orderId=getArguments().getInt("orderId");
        hospitalId= getArguments().getInt("hospitalId");
        cityId=getArguments().getInt("cityId");
        hospitalName=getArguments().getString("hospitalName");
        address=getArguments().getString("address");
        mContainer = inflater.inflate(R.layout.transfer_view, null);
        mName=(EditText)mContainer.findViewById(R.id.name);
        mPhone=(EditText)mContainer.findViewById(R.id.phone);
        mAddress=(EditText)mContainer.findViewById(R.id.address);
        if(!StringUtils.isEmpty(address)){
            mAddress.setText(address);
        }
        mHospitalContainer = mContainer.findViewById(R.id.hospital_container);
        mHospitalContainer.setOnClickListener(this);
        mJobContainer = mContainer.findViewById(R.id.job_container);
        mJobContainer.setOnClickListener(this);
        mHospital=(TextView) mContainer.findViewById(R.id.hospital);
        if(!StringUtils.isEmpty(hospitalName)){
            mHospital.setText(hospitalName);
        }
        mJob=(TextView) mContainer.findViewById(R.id.job);
        mOk= (Button) mContainer.findViewById(R.id.ok);
        mOk.setOnClickListener(this);
        initNavBar();
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView and again on every return to this screen. A non-empty LocalModel
        // temp value therefore wins over the argument-supplied hospital name, while an empty one
        // leaves the current text.
        if(!StringUtils.isEmpty(getLocalModel().getTmpHospital())){
            mHospital.setText(getLocalModel().getTmpHospital());
        }
        if(!StringUtils.isEmpty(getLocalModel().getTmpJob())){
            mJob.setText(getLocalModel().getTmpJob());
        }

    }

    public void initNavBar(){
        View back = mContainer.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Messenger.sendUiEvent(new BackEvent());
            }
        });
        TextView title = (TextView) mContainer.findViewById(R.id.title);
        title.setText("转诊流程");
        title.setVisibility(View.VISIBLE);
        TextView next=(TextView) mContainer.findViewById(R.id.next);
        // The nav bar's next button is hidden but keeps its space, because it is set INVISIBLE
        // rather than GONE.
        next.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hospital_container:
                // Both selectors get from set to 2. Whatever temp value LocalModel holds when this
                // screen comes back is shown by onResume.
                Bundle b = new Bundle();
                b.putInt("from", 2);
                BaseFragment.showFragmentByReplace(HospitalSelectFragment.class, b);
                break;
            case R.id.job_container:
                Bundle b2 = new Bundle();
                b2.putInt("from", 2);
                BaseFragment.showFragmentByReplace(LevelSelectFragment.class, b2);
                break;
            case R.id.ok:
                submit();
                break;
        }
    }

    /**
     * Checks run in this order: name, phone present, phone format, hospital, job, address. Only
     * the first failing check shows a toast, and the request is sent only when every check passes.
     * Name, phone and hospital are trimmed before sending.
     */
    public void submit(){
        if(StringUtils.isEmpty(mName.getText().toString().trim())){
            ToastHelper.showToast("名字不能为空", Toast.LENGTH_SHORT);
        } else if(StringUtils.isEmpty(mPhone.getText().toString().trim())){
            ToastHelper.showToast("电话号码不能为空", Toast.LENGTH_SHORT);
        } else if(!isPhone(mPhone.getText().toString().trim())){
            ToastHelper.showToast("电话号码格式不正确",Toast.LENGTH_SHORT);
        } else if(StringUtils.isEmpty(mHospital.getText().toString().trim())){
            ToastHelper.showToast("医院不能为空",Toast.LENGTH_SHORT);
        } else if(StringUtils.isEmpty(mJob.getText().toString().trim())){
            ToastHelper.showToast("职务不能为空", Toast.LENGTH_SHORT);
        } else if(StringUtils.isEmpty(mAddress.getText().toString().trim())){
            ToastHelper.showToast("地址不能为空", Toast.LENGTH_SHORT);
        }else{
            RequestParams params=new RequestParams();
            params.put("token",getLocalModel().getToken());
            params.put("orderid",orderId);
            params.put("doctorName",mName.getText().toString().trim());
            params.put("phone",mPhone.getText().toString().trim());
            params.put("hospitalname", mHospital.getText().toString().trim());
            params.put("JobTitle", mJob.getText().toString());
            params.put("address",mAddress.getText().toString());
            ((MainActivity) ContextManager.getContext()).showProgressDialog("请稍后...");
            HttpUtil.post("Appointment/ReferralService", params, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    ((MainActivity) ContextManager.getContext()).hideProgressDialog();
                    Log.v("samplelog", "response:" + response.toString());
                    try {
                        int status=response.getInt("status");
                        String message=response.getString("message");
                        // Any status other than 1 shows the server's message and keeps this form
                        // open, so the user can correct it and submit again.
                        if(status==1){
                            ToastHelper.showToast(message,Toast.LENGTH_SHORT);
                            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry
                            // named orderDetail is popped together with everything above it.
                            getFragmentManager().popBackStack("orderDetail", 1);
                        }else{
                            ToastHelper.showToast(message,Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.v("samplelog", "response fail :" + responseString);
                    ((MainActivity) ContextManager.getContext()).hideProgressDialog();
                    super.onFailure(statusCode, headers, responseString, throwable);
                    ToastHelper.showToast("请确保连接网络", Toast.LENGTH_SHORT);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }

                // A JSON array body on failure is routed into the String overload, so the same
                // log, dialog hide and toast run.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }

                // A JSON array success only hides the dialog. No status is read and the form stays
                // open.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    ((MainActivity) ContextManager.getContext()).hideProgressDialog();
                    super.onSuccess(statusCode, headers, response);
                }
            });
        }
    }

    /**
     * Reads the model from getActivity(), which returns null while the fragment is detached.
     */
    public LocalModel getLocalModel() {
        return ((MainActivity) getActivity()).getLocalModel();
    }

    /**
     * Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 8. For example,
     * 13812345678 matches, 12812345678 fails on its second digit and 1381234567 fails on length.
     * The pattern is compiled again on every call.
     */
    public boolean isPhone(String mobiles){
        Pattern p = Pattern.compile("^1[3-8]\\d{9}$");
        return p.matcher(mobiles).matches();
    }
}
