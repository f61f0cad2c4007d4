/*
 * Shows a list of provinces fetched from the server and, when one is tapped, opens the city picker
 * for that province. syncData posts the token. Its success callback keeps the raw dataList array,
 * fills the display names into data and records each name's array index in mProvinceIndexes, so
 * the click handler can find the matching Id. The name lists and the adapter outlive the view, so
 * onResume fetches only while no names are held and otherwise reattaches the existing adapter.
 * onDestroyView cancels the pending request by the same key used to post it.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.HttpConst;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthProvinceSelectFragment extends Fragment {

    public static final String TAG = AuthCitySelectFragment.class.getSimpleName();
    private View mContainer; 
    private ListView mProvince;
    /**
     * Raw "dataList" array from the last successful load. The click handler maps the list position
     * to its index in it through mProvinceIndexes.
     */
    private JSONArray mProvinceDatas = null;
    /**
     * Province names shown in the list, one for each dataList entry with a non-empty ProvinceName.
     * It is null until the first syncData.
     */
    ArrayList<String> data;
    /**
     * Runs parallel to data: element k is the dataList index of the name shown at list position k.
     */
    ArrayList<Integer> mProvinceIndexes;
    ArrayAdapter<String> adapter;
    
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = inflater.inflate(R.layout.auth_city, null);
        mContainer.findViewById(R.id.list_title).setVisibility(View.GONE);
        mProvince = (ListView) mContainer.findViewById(R.id.list);
   
        mProvince.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v(TAG,"item click positon="+position);
                try {
                    // List positions skip entries with empty names, so the position is mapped
                    // through mProvinceIndexes first. For dataList [A, "", C] the list shows A and
                    // C with indexes [0, 2], and tapping position 1 reads dataList[2].
                    int provinceId = mProvinceDatas.getJSONObject(mProvinceIndexes.get(position)).getInt("Id");
                    Log.v(TAG,"provinceId:"+provinceId);
                    Bundle b = new Bundle();
                    b.putInt("provinceId", provinceId);
                    // The row view is cast to TextView, so the row layout simple_list_item must be
                    // a TextView. Its text becomes the province name passed to the city picker.
                    b.putString("province", ((TextView) view).getText().toString());
                    BaseFragment.showFragment(AuthCitySelectFragment.class, b);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }});

        initNavBar();
        return mContainer;
    }
    
    public void initNavBar() {
        View back = mContainer.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Messenger.sendUiEvent(new BackEvent());
            }
        });

        TextView title = (TextView) mContainer.findViewById(R.id.title);
        title.setText("选择省份");
        title.setVisibility(View.VISIBLE);

        TextView next = (TextView) mContainer.findViewById(R.id.next);
        next.setVisibility(View.GONE);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); 
        // Both null and empty data trigger a fetch, so a failed or empty load is retried on the
        // next resume. Otherwise the view was recreated, and the adapter built by an earlier load
        // is attached to the new ListView.
        if (data == null || data.size() == 0) {
            syncData();
        } else {
            mProvince.setAdapter(adapter);
        }
    }
    
    public LocalModel getLocalModel() {
        return ((MainActivity) getActivity()).getLocalModel();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
    
    @Override
    public void onDestroyView() {
        // Passes the same PROVINCE_SELECT_REQUEST key that syncData posts under, which ties the
        // request to this view's lifetime.
        HttpUtil.cancel(HttpConst.PROVINCE_SELECT_REQUEST);
        super.onDestroyView();
    }
    
    void syncData() {
        ((MainActivity) getActivity()).showProgressDialog("加载中...");
        // New lists are created before the request, so a reload replaces the old names instead of
        // appending to them.
        data = new ArrayList<String>();
        mProvinceIndexes = new ArrayList<Integer>();
        RequestParams params = new RequestParams();
        params.put("token", getLocalModel().getToken());
        Log.v(TAG, "token present:" + !StringUtils.isEmpty(getLocalModel().getToken()));
        HttpUtil.post(HttpConst.PROVINCE_SELECT_REQUEST,"Appointment/ProvinceList", params, new JsonHttpResponseHandler() {
             @Override  
             public void onSuccess(int statusCode, Header[] headers, JSONObject response) {  
                 ((MainActivity) getActivity()).hideProgressDialog();
                 Log.v(TAG,"response:"+response.toString());
                 try {
                     int status = response.getInt("status");
                     // Status 1 carries the list, 0 shows the server's message and -1 shows a
                     // fixed notice. Any other value shows nothing.
                     if (status == 1) {
                         mProvinceDatas = response.getJSONArray("dataList");
                     } else if (status == 0) {
                         ToastHelper.showToast(response.getString("message"), Toast.LENGTH_SHORT);
                     } else if (status == -1) {
                         ToastHelper.showToast("非法操作", Toast.LENGTH_SHORT);
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                if(mProvinceDatas != null && !StringUtils.isEmpty(mProvinceDatas.toString())) {
                    String city = null;
                    for (int i = 0; i < mProvinceDatas.length(); i++) {
                        try {
                            city = mProvinceDatas.getJSONObject(i).getString("ProvinceName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Entries with an empty name are not shown, and their index is left out of
                        // mProvinceIndexes, so list positions still map to the right JSON entries.
                        if (!StringUtils.isEmpty(city)) {
                            data.add(city);
                            mProvinceIndexes.add(i);
                        }
                    }
                    // Built on the application context from ContextManager and kept in a field, so
                    // onResume can reuse it.
                    adapter = new ArrayAdapter<String>(ContextManager.getContext(), R.layout.simple_list_item, data);
                    mProvince.setAdapter(adapter);
                }
             }  
               
               
            @Override  
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {  
                ((MainActivity) getActivity()).hideProgressDialog();
                Log.v("dev_a","response fail :"+responseString);
                super.onFailure(statusCode, headers, responseString, throwable);  
                ToastHelper.showToast("请确保连接网络", Toast.LENGTH_SHORT);
            }  

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON error bodies are routed into the string overload, so both kinds of failure
                // hide the dialog and show the same network toast.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }
}
