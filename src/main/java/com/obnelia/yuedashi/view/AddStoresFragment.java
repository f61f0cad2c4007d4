/*
 * Screen for adding a service address. Tapping the city text opens province selection, and on each
 * resume an address left in LocalModel by that flow is shown and then cleared. The save button
 * checks the city and detail text, stores the detail in LocalModel, and posts it with the token
 * and area id to the AddAddress endpoint. On status 1 it raises the stored store count, hides the
 * keyboard, pops this screen and resyncs any visible location list; other statuses only show the
 * server message. All model access goes through the hosting MainActivity.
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
import com.obnelia.base.util.ContextManager;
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

public class AddStoresFragment extends Fragment {
    public static final String TAG = AddStoresFragment.class.getSimpleName();

    private View mContainer;

    private TextView mTitle;

    private TextView mNext;

    private View mBack;

    private TextView mAddStoresText;

    private EditText mAddStoresEdit;

    private Button mAddStoresSave;

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContainer = inflater.inflate(R.layout.add_stores_fragment, null);
        mAddStoresText = (TextView) mContainer.findViewById(R.id.add_Stores_Text);
        mAddStoresText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 2 as LocalModel's temp data and hides the keyboard before the province
                // picker is shown.
                getLocalModel().setTmpData(2);
                ((MainActivity) ContextManager.getContext()).hideSoftKeyboard();
                BaseFragment.showFragment(AuthProvinceSelectFragment.class);
            }
        });
        mAddStoresEdit = (EditText) mContainer.findViewById(R.id.add_Stores_Edit);
        initNavBar();
        return mContainer;
    }

    private void initNavBar() {
        mBack = mContainer.findViewById(R.id.btn_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is sent as a UI event rather than popping the stack here, so whoever
                // receives BackEvent decides the navigation.
                Messenger.sendUiEvent(new BackEvent());
            }
        });
        mTitle = (TextView) mContainer.findViewById(R.id.title);
        mTitle.setText("添加服务地点");
        mTitle.setVisibility(View.VISIBLE);
        mNext = (TextView) mContainer.findViewById(R.id.next);
        // INVISIBLE hides the next button but keeps its space in the bar.
        mNext.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // The picked address is copied in once and then cleared in LocalModel, so a later resume
        // does not apply it again.
        if(!StringUtils.isEmpty(getLocalModel().getStoresAddress())){
            mAddStoresText.setText(getLocalModel().getStoresAddress());
            getLocalModel().setStoresAddress("");
        }
        // Focus and the soft keyboard are requested on every resume, not only on first display.
        mAddStoresEdit.requestFocus();
        ((MainActivity) getActivity()).showSoftKeyboard(mAddStoresEdit);
        // The save button is looked up and given a new listener on each resume, which replaces the
        // earlier one.
        mAddStoresSave = (Button) mContainer.findViewById(R.id.add_Stores_save);
        mAddStoresSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Text = mAddStoresText.getText().toString().trim();
                // The city is checked before the detail text, and both are trimmed first, so text
                // made only of spaces counts as empty and shows the matching toast.
                if (StringUtils.isEmpty(Text)) {
                    ToastHelper.showToast("请选择所在城市", Toast.LENGTH_SHORT);
                } else {
                    String Edit = mAddStoresEdit.getText().toString().trim();
                    if (StringUtils.isEmpty(Edit)) {
                        ToastHelper.showToast("请填写具体地址", Toast.LENGTH_SHORT);
                    } else {
                        // The untrimmed detail text is stored and sent; trimming was used only for
                        // the emptiness check.
                        getLocalModel().setServiceaddress(mAddStoresEdit.getText().toString());
                        Log.v("AddrDebug", getLocalModel().getServiceaddress());

                        RequestParams params = new RequestParams();
                        params.put("token", getLocalModel().getToken());
                        // The area id from LocalModel is sent under the cityId key.
                        params.put("cityId", getLocalModel().getAreaId());
                        params.put("address", getLocalModel().getServiceaddress());
                        params.put("Longitude", "100.23545");
                        params.put("Latitude", "515.25785");
                        Log.v("AddrDebug", params.toString());

                        HttpUtil.post("Appointment/AddAddress", params, new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                Log.v(TAG, "response:" + response.toString());
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("message");
                                    if (status == 1) {
                                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                                        // The server message is shown first; if the fragment has
                                        // been detached by the time the reply arrives, getActivity
                                        // is null and the steps that cast it to MainActivity are
                                        // skipped.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // The local store count is incremented only after the
                                        // server reports status 1.
                                        int storeNumber = getLocalModel().getStoresNumber();
                                        getLocalModel().setStoresNumber(storeNumber + 1);
                                        // The keyboard is hidden before the pop so it does not
                                        // stay over the screen underneath.
                                        hideSoftKeyboard(mAddStoresEdit);
                                        ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
                                        // Each list screen is found by its simple class name as
                                        // tag and resynced only if it exists and is visible; a
                                        // missing one is skipped.
                                        SelectServiceLocation ssl = (SelectServiceLocation) ((MainActivity) getActivity()).getSupportFragmentManager().findFragmentByTag(SelectServiceLocation.class.getSimpleName());
                                        if (ssl != null && ssl.isVisible()) {
                                            ssl.syncData(false);
                                        }
                                        ServiceLocationFragment sll = (ServiceLocationFragment) ((MainActivity) getActivity()).getSupportFragmentManager().findFragmentByTag(ServiceLocationFragment.class.getSimpleName());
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
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                Log.v("NetDebug", "response fail :" + responseString);
                                // The library's default handling runs before the network toast is
                                // shown.
                                super.onFailure(statusCode, headers, responseString, throwable);
                                ToastHelper.showToast("请确保连接网络", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // The JSON failure variant forwards to the string variant, with
                                // the error object as text, which becomes "null" when no body was
                                // parsed.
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
    
    /**
     * Requires the fragment to be attached to a MainActivity; a detached fragment fails on the
     * cast or call.
     */
    public LocalModel getLocalModel()
    {
        return ((MainActivity)getActivity()).getLocalModel();
    }

    /**
     * Uses the given view's window token; any failure, including a null activity, goes to
     * processSilentException instead of being thrown.
     */
    private void hideSoftKeyboard(EditText view) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable t) {
            ExceptionHandler.processSilentException(t);
        }
    }
    
    /**
     * Same as the resume branch but without the emptiness check, so it shows whatever address is
     * stored and then clears it.
     */
    public void setAddStoresText() {
        mAddStoresText.setText(getLocalModel().getStoresAddress());
        getLocalModel().setStoresAddress("");
    }
}
