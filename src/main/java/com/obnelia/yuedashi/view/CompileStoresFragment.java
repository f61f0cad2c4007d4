/*
 * Edits an existing service location's city and street address and saves them to the server. The
 * arguments supply the location id, the current city text, the address and the city id. Tapping
 * the city text opens the province picker; when this screen resumes, it shows any address the
 * picker left in LocalModel and then clears it. The save handler checks both fields, stores the
 * address and city id in LocalModel and posts them to Appointment/EditAddress. On status 1 it
 * hides the keyboard, pops this fragment and asks whichever location list fragment is found and
 * visible to reload.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.HttpUtil;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.Messenger;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;
import com.obnelia.yuedashi.model.LocalModel;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class CompileStoresFragment extends Fragment {

    public static final String TAG = CompileStoresFragment.class.getSimpleName();
    private View mBack;
    private TextView mTitle, mNext;
    // Ui
    private View mContainer;

    private TextView mCompileStoresText;
    private EditText mCompileStoresEdit;
         
    /**
     * These values are read once from the arguments Bundle in onCreateView. cityId is used only as
     * the fallback for LocalModel's area id when saving.
     */
    private String CScityInfo;
    private String CSaddress;
    private int servicePointsID;
    private int cityId;
    
    private Button mCompileStoresSave;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be opened with an arguments Bundle. Missing int keys read as 0 and
        // missing string keys as null.
        servicePointsID = getArguments().getInt("servicePointsID");
        CScityInfo = getArguments().getString("CScityInfo");
        CSaddress = getArguments().getString("CSaddress");
        cityId = getArguments().getInt("cityId");
        mContainer = inflater.inflate(R.layout.add_stores_fragment, null);
        mCompileStoresText = (TextView) mContainer.findViewById(R.id.add_Stores_Text);
        mCompileStoresText.setText(CScityInfo);
        mCompileStoresText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 2 in LocalModel's temporary slot before opening the province picker,
                // which gets no arguments here.
                getLocalModel().setTmpData(2);
                BaseFragment.showFragment(AuthProvinceSelectFragment.class);

            }
        });
        mCompileStoresEdit = (EditText) mContainer.findViewById(R.id.add_Stores_Edit);
        mCompileStoresEdit.setText(CSaddress);
        initNavBar();
        return mContainer;
    }

    private void initNavBar() {
        mBack = mContainer.findViewById(R.id.btn_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Messenger.sendUiEvent(new BackEvent());
            }
        });

        mTitle = (TextView) mContainer.findViewById(R.id.title);
        mTitle.setText("编辑服务地点");
        mTitle.setVisibility(View.VISIBLE);

        mNext = (TextView) mContainer.findViewById(R.id.next);
        mNext.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);

        // The picked address is applied once: clearing it afterwards stops a later resume from
        // overwriting the field again.
        if (!StringUtils.isEmpty(getLocalModel().getStoresAddress())) {
            mCompileStoresText.setText(getLocalModel().getStoresAddress());
            getLocalModel().setStoresAddress("");
        }
 
        // Focus and the keyboard are requested on every resume, including the return from the
        // picker.
        mCompileStoresEdit.requestFocus();
        ((MainActivity) getActivity()).showSoftKeyboard(mCompileStoresEdit);

        // The listener is set on each resume. setOnClickListener replaces the previous one, so
        // only one save handler is active.
        mCompileStoresSave = (Button) mContainer.findViewById(R.id.add_Stores_save);
        mCompileStoresSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Text = mCompileStoresText.getText().toString().trim();
                // The city is checked before the address, so when both are empty only the city
                // prompt appears.
                if (StringUtils.isEmpty(Text)) {
                    ToastHelper.showToast("请选择所在城市", Toast.LENGTH_SHORT);
                } else {
                    String Edit = mCompileStoresEdit.getText().toString().trim();
                    if (StringUtils.isEmpty(Edit)) {
                        ToastHelper.showToast("请填写具体地址", Toast.LENGTH_SHORT);
                    } else {
                        if(StringUtils.isEmpty(String.valueOf(getLocalModel().getAreaId()))) {
                            getLocalModel().setAreaId(cityId);
                        }
                        // Only the trimmed text is checked for emptiness; the untrimmed text is
                        // what gets stored and sent.
                        getLocalModel().setServiceaddress(mCompileStoresEdit.getText().toString());
                        Log.v("dev_b", getLocalModel().getServiceaddress());
                        RequestParams params = new RequestParams();
                        params.put("token", getLocalModel().getToken());
                        params.put("servicePointsID", servicePointsID);
                        // The city sent is whatever area id LocalModel holds at save time, which
                        // need not be the cityId argument.
                        params.put("cityId", getLocalModel().getAreaId());
                        params.put("address", getLocalModel().getServiceaddress());
                        params.put("Longitude", "100.23545");
                        params.put("Latitude", "515.25785");
                        Log.v("dev_b", "servicePointsID:" + servicePointsID + " cityId:" + getLocalModel().getAreaId());
                        HttpUtil.post("Appointment/EditAddress", params, 
                                new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                Log.v(TAG,"response:"+response.toString());
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("message");
                                    if (status == 1) {
                                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                                        hideSoftKeyboard(mCompileStoresEdit);
                                        ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
                                        SelectServiceLocation ssl = (SelectServiceLocation) ((MainActivity) getActivity()).
                                                getSupportFragmentManager().findFragmentByTag(SelectServiceLocation.class.getSimpleName());
                                        if (ssl != null && ssl.isVisible()) {
                                            ssl.syncData(false);
                                        }
                                        ServiceLocationFragment sll = (ServiceLocationFragment) ((MainActivity) getActivity()).
                                                getSupportFragmentManager().findFragmentByTag(ServiceLocationFragment.class.getSimpleName());
                                        if (sll != null && sll.isVisible()) {
                                            sll.syncData(false);
                                        }
                                    } else if (status == 0) {
                                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);

                                    } else if (status == -1) {
                                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                             
                            @Override
                            public void onFailure(int statusCode, Header[] headers, 
                                    String responseString, Throwable throwable) {
                                Log.v("dev_a", "response fail :"+responseString);
                                super.onFailure(statusCode, headers, responseString, throwable);
                                ToastHelper.showToast("请确保连接网络", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // JSON error bodies are routed into the string overload, so both
                                // failure kinds show the network toast.
                                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    public LocalModel getLocalModel() {
        return ((MainActivity) getActivity()).getLocalModel();
    }
    
    /**
     * Catches any Throwable, such as getActivity() returning null after detach, and passes it to
     * the silent handler instead of letting it propagate.
     */
    private void hideSoftKeyboard(EditText view) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable t) {
            ExceptionHandler.processSilentException(t);
        }
    }
}
