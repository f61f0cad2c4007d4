/*
 * City picker for the province named in the fragment arguments. On resume with no rows, it posts
 * the token and province id to CityList, keeps the returned array, and lists each non-empty
 * cityName while recording that entry's index. A row tap looks the entry up through those indexes,
 * saves its Id in LocalModel, and posts an event that opens district selection titled with the
 * province and city. The tagged request is cancelled when the view is destroyed.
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
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;
import com.obnelia.yuedashi.controller.event.ui.ShowDistrictSelectEvent;
import com.obnelia.yuedashi.model.LocalModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthCitySelectFragment extends Fragment {
    public static final String TAG = AuthCitySelectFragment.class.getSimpleName();
    
    private View mContainer;

    private TextView mTitle;

    private ListView mCity;

    /**
     * Built only in a successful reply and reattached on later resumes while rows exist.
     */
    ArrayAdapter<String> adapter;

    /**
     * Row labels shown in the list, rebuilt empty at the start of each syncData.
     */
    ArrayList<String> data;

    /**
     * Parallel to data: entry n holds the mCitiesDatas index of list row n.
     */
    ArrayList<Integer> mCityIndexes;

    /**
     * Replaced only when a reply has status 1, so it stays null until then and keeps an earlier
     * array when a later reply fails.
     */
    private JSONArray mCitiesDatas = null;

    /**
     * Province id read from the arguments in onCreateView and sent as prvid.
     */
    int id;

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The arguments must be set and carry provinceId and province, or this line and the title
        // line fail.
        id = getArguments().getInt("provinceId");
        mContainer = inflater.inflate(R.layout.auth_city, null);
        mTitle = (TextView) mContainer.findViewById(R.id.list_title);
        mTitle.setText(getArguments().getString("province"));
        mCity = (ListView) mContainer.findViewById(R.id.list);
        mCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With names only at entries 0 and 2, mCityIndexes is [0, 2], so tapping row 1
                // stores the Id of entry 2.
                Log.v(TAG, "item click positon=" + position);
                try {
                    // The row position is mapped to its index in mCitiesDatas, because entries
                    // skipped for an empty cityName shift every later row.
                    int tmp = mCitiesDatas.getJSONObject(mCityIndexes.get(position)).getInt("Id");
                    Log.v(TAG, "cityId:" + tmp);
                    getLocalModel().setCityId(tmp);
                    // The district screen title joins the province name and the tapped row's text
                    // with no separator.
                    Messenger.sendUiEvent(new ShowDistrictSelectEvent(getArguments().getString("province")
                            + ((TextView) view).getText().toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        initNavBar();
        return mContainer;
    }

    /**
     * Clears the rows and index list before posting, shows a progress dialog, and hides it in both
     * the success and failure callbacks.
     */
    void syncData() {
        ((MainActivity) getActivity()).showProgressDialog("加载中...");
        data = new ArrayList<String>();
        mCityIndexes = new ArrayList<Integer>();
        RequestParams params = new RequestParams();
        params.put("token", getLocalModel().getToken());
        params.put("prvid", id);
        Log.v(TAG, "token:" + getLocalModel().getToken());
        HttpUtil.post(HttpConst.CITY_SELECT_REQUEST, "Appointment/CityList/", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                Log.v(TAG, "response:" + response.toString());
                try {
                    int status = response.getInt("status");
                    // Only status 1 replaces the city array; 0 and -1 show fixed toasts and other
                    // values show nothing.
                    if (status == 1) {
                        mCitiesDatas = response.getJSONArray("dataList");
                    } else if (status == 0) {
                        ToastHelper.showToast("获取城市列表失败，稍后再试", Toast.LENGTH_SHORT);
                    } else if (status == -1) {
                        ToastHelper.showToast("非法操作", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the status check whatever the status, so a failed reply can rebuild
                // the list from an array kept from an earlier success.
                if (mCitiesDatas != null && !StringUtils.isEmpty(mCitiesDatas.toString())) {
                    String city = null;
                    for (int i = 0; i < mCitiesDatas.length(); i++) {

                        try {
                            city = mCitiesDatas.getJSONObject(i).getString("cityName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Names that are empty are left out of data, and the source index is added
                        // only with a kept name so the two lists stay aligned.
                        if (!StringUtils.isEmpty(city)) {
                            data.add(city);
                            mCityIndexes.add(i);
                        }
                    }

                    // The adapter is built on the application context from ContextManager rather
                    // than on the activity.
                    adapter = new ArrayAdapter<String>(ContextManager.getContext(), R.layout.simple_list_item, data);
                    mCity.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ((MainActivity) getActivity()).hideProgressDialog();
                Log.v("NetDebug", "response fail :" + responseString);
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Requests cities only when there are no rows yet; otherwise the existing adapter is put
        // back on the list.
        if (data == null || data.size() == 0) {
            syncData();
        } else {
            mCity.setAdapter(adapter);
        }   
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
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
        title.setText("选择城市");
        title.setVisibility(View.VISIBLE);
        TextView next = (TextView) mContainer.findViewById(R.id.next);
        // GONE removes the next button from the bar layout entirely.
        next.setVisibility(View.GONE);
    }

    /**
     * Requires the fragment to be attached to a MainActivity; every model read here goes through
     * it.
     */
    public LocalModel getLocalModel()
    {
        return ((MainActivity)getActivity()).getLocalModel();
    }

    @Override
    public void onDestroyView() {
        // Cancels the request tagged CITY_SELECT_REQUEST that syncData started, before the view
        // goes, because its callbacks use the list and the activity.
        HttpUtil.cancel(HttpConst.CITY_SELECT_REQUEST);
        super.onDestroyView();
    }
}
