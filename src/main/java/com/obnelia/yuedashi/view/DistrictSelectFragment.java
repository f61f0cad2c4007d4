/*
 * Lists the districts of a city and, on a tap, stores the chosen address text and area Id in
 * LocalModel. It then pops the back stack up to and including the AuthProvinceSelectFragment
 * entry. onCreateView puts the "city" argument into the list heading. onResume either reattaches
 * the adapter kept from an earlier load or calls syncData, which posts the model's city Id to
 * Appointment/AreaList under a cancellable request key and fills data, rowIndexes and adapter.
 * LocalModel's tmp value picks the receiving screen: 1 updates AuthFragment's address, 2 updates
 * AddStoresFragment's store address. onDestroyView cancels any request still running.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.obnelia.yuedashi.model.LocalModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictSelectFragment extends Fragment {
    public static final String TAG = DistrictSelectFragment.class.getSimpleName();
    private View mContainer;
    private TextView mTitle;
    private ListView mDistrict;
    /**
     * The dataList from the last status-1 response; rowIndexes holds positions into it.
     */
    private JSONArray mAreaDatas = null;

    /**
     * Rows, their dataList indexes and the adapter are fields, so they outlive view recreation and
     * onResume can reattach them without a new request.
     */
    ArrayList<String> data;
    ArrayList<Integer> rowIndexes;
    ArrayAdapter<String> adapter;

    int id;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = inflater.inflate(R.layout.auth_city,null);
        mTitle = ((TextView)mContainer.findViewById(R.id.list_title));
        // The fragment must be created with an arguments bundle. Its "city" value becomes the
        // heading and the prefix of every stored address.
        String city = getArguments().getString("city");
        Log.v("AppDebug", "cddity:" + city);
        mTitle.setText(city);

        mDistrict =  (ListView) mContainer.findViewById(R.id.list);
        mDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getLocalModel().getTmpData() == 1) {
                    // The address is the heading text followed directly by the row text with no
                    // separator, e.g. "CityX" + "DistrictY" gives "CityXDistrictY".
                    String address = (mTitle.getText().toString() + (((TextView)view).getText().toString()));
                    getLocalModel().setAddress(address);

                    // The form fragment is found by its class-name tag and refreshed only if it is
                    // still held by the manager.
                    AuthFragment a = (AuthFragment) getActivity().getSupportFragmentManager().findFragmentByTag(AuthFragment.class.getSimpleName());
                    if (a!=null) {
                        a.setAdress();
                    }
                }

                // The two checks are independent. Any tmp value other than 1 or 2 stores only the
                // area Id below.
                if (getLocalModel().getTmpData() == 2) {
                    String address = (mTitle.getText().toString() + (((TextView)view).getText().toString()));
                    getLocalModel().setStoresAddress(address);

                    AddStoresFragment a = (AddStoresFragment) getActivity().getSupportFragmentManager().findFragmentByTag(AddStoresFragment.class.getSimpleName());
                    if (a!=null) {
                        a.setAddStoresText();
                    }
                }

                // Stays 0 if the JSON lookup fails, and that 0 is still written to the model.
                int areaId = 0;
                try {
                    // The row position is mapped to its entry in mAreaDatas through rowIndexes.
                    areaId = mAreaDatas.getJSONObject(rowIndexes.get(position)).getInt("Id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getLocalModel().setAreaId(areaId);
                // Pops every entry above AuthProvinceSelectFragment's entry and that entry itself
                // in one step, not just this screen.
                getFragmentManager().popBackStack(AuthProvinceSelectFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        initNavBar();
        return mContainer;
    }


    void syncData() {

        ((MainActivity)getActivity()).showProgressDialog("加载中...");

        // New lists are built on each sync, so a retry never appends to rows left from an earlier
        // attempt.
        data = new ArrayList<>();
        rowIndexes = new ArrayList<>();
        RequestParams params = new RequestParams();
        // The request uses the city Id stored in the model, not the "city" argument shown in the
        // heading.
        params.put("cityid", getLocalModel().getCityId());

        // Tagged with DISTRICT_SELECT_REQUEST so that onDestroyView can cancel this call.
        HttpUtil.post(HttpConst.DISTRICT_SELECT_REQUEST,"Appointment/AreaList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                Log.v("AppDebug", "response:" + response.toString());
                try {
                    int status = response.getInt("status");
                    if (status == 1) {
                        mAreaDatas = response.getJSONArray("dataList");
                    } else if (status == 0) {
                        ToastHelper.showToast("获取区域列表失败，稍后再试", Toast.LENGTH_SHORT);
                    } else if (status == -1) {
                        ToastHelper.showToast("非法操作", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs for every status, so a mAreaDatas kept from an earlier response is
                // listed again after a status 0 or -1 reply.
                if (mAreaDatas != null && !StringUtils.isEmpty(mAreaDatas.toString())) {
                    String city = null;
                    JSONObject tmp;

                    for (int i = 0; i < mAreaDatas.length(); i++) {
                        try {
                            tmp = mAreaDatas.getJSONObject(i);
                            city = tmp.getString("AreaName");
                            Log.v("AppDebug", "json format:" + tmp.toString() + "  city:" + city);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An area with an empty AreaName is skipped together with its index, which
                        // keeps rowIndexes aligned with the rows.
                        if (!StringUtils.isEmpty(city)) {
                            data.add(city);
                            rowIndexes.add(i);
                        }
                    }

                    // Uses ContextManager's context rather than getActivity(), and keeps the
                    // adapter in a field for onResume to reattach.
                    adapter = new ArrayAdapter<String>(ContextManager.getContext(), R.layout.simple_list_item,data);
                    mDistrict.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.v("AppDebug","response fail :" + responseString);
                ((MainActivity)getActivity()).hideProgressDialog();
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes JSON error bodies to the string overload so both failure kinds share one
                // handler; a null body becomes "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending AreaList call before the view goes away, so its callbacks do not touch
        // a destroyed list.
        HttpUtil.cancel(HttpConst.DISTRICT_SELECT_REQUEST);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面开始
        MobclickAgent.onPageStart(TAG);

        // reuse the already loaded list instead of requesting it again
        if (data != null && data.size() != 0) {
            // An empty earlier result falls through to a new request instead of showing an empty
            // list.
            mDistrict.setAdapter(adapter);
        } else {
            syncData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面结束
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * The back button posts a BackEvent, the title is shown, and the next button is hidden.
     */
    public void initNavBar() {
        View back = mContainer.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Messenger.sendUiEvent(new BackEvent());
            }
        });

        TextView title = (TextView) mContainer.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("选择区");

        TextView next = (TextView) mContainer.findViewById(R.id.next);
        next.setVisibility(View.GONE);
    }

    public LocalModel getLocalModel() {
        // Requires attachment to a MainActivity; the cast throws on any other host.
        return ((MainActivity) getActivity()).getLocalModel();
    }
}
