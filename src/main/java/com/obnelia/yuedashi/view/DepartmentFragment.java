/*
 * Shows a list of departments fetched from the server. When one is tapped, it writes the
 * department's name and numeric Id into the shared LocalModel, sets AuthFragment.departmentChanged
 * according to whether the Id differs from the stored one, and pops itself off the back stack.
 * onCreateView inflates the shared list layout and wires up the click handler. Every onResume
 * posts the token to Appointment/SectionsList, rebuilds the rows from the returned dataList, and
 * records in mRowIndexes which entry each row came from. The click handler reads dataList and
 * mRowIndexes, so a tap resolves correctly only after a response has filled both.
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
import com.obnelia.base.net.HttpUtil;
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

public class DepartmentFragment extends Fragment {
    public static final String TAG = DepartmentFragment.class.getSimpleName();
    private View mContainer;
    private ListView mDepartments;
    /**
     * Holds the array from the last status-1 response. It is null until then, and a later response
     * with any other status leaves the previous array in place.
     */
    JSONArray dataList = null;
    /**
     * Maps each visible row to its index in dataList. For entries named [A, "", C] it holds [0,
     * 2], so row 1 resolves to dataList index 2.
     */
    private final ArrayList<Integer> mRowIndexes = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared list layout is reused with its heading row hidden; the screen title is set in
        // initNavBar instead.
        mContainer = inflater.inflate(R.layout.auth_city,null);
        mContainer.findViewById(R.id.list_title).setVisibility(View.GONE);
        mDepartments =  (ListView) mContainer.findViewById(R.id.list);
        mDepartments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's own text is stored as the name, which works because ArrayAdapter rows
                // built from R.layout.simple_list_item are TextViews.
                getLocalModel().setDepartment(((TextView)view).getText().toString());

                try {
                    // The row position is mapped to its entry in dataList, since entries with an
                    // empty name get no row.
                    int departmentId = dataList.getJSONObject(mRowIndexes.get(position)).getInt("Id");
                    // The flag is written on every selection, so choosing the already stored
                    // department again resets an earlier true value to false.
                    if (getLocalModel().getDepartmentId() != departmentId) {
                        AuthFragment.departmentChanged = true;
                    } else {
                        AuthFragment.departmentChanged = false;
                    }
                    Log.v("AppDebug", "departmentId:" + departmentId + "  department:" + ((TextView)view).getText().toString());
                    // The new Id is stored only after the comparison; storing it first would make
                    // the comparison always see equal values.
                    getLocalModel().setDepartmentId(departmentId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Pops even after a JSON error, in which case the name is already stored but the
                // Id and flag are unchanged.
                getFragmentManager().popBackStack();
            }
        });
        initNavBar();
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面开始
        MobclickAgent.onPageStart(TAG);

        // A new row list is built on each resume, so every response replaces the shown rows
        // instead of appending to them.
        final ArrayList<String> data = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.put("token", getLocalModel().getToken());

        ((MainActivity)getActivity()).showProgressDialog("加载中...");
        HttpUtil.post("Appointment/SectionsList", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A response can arrive after the fragment has detached. With no activity, neither
                // the progress dialog nor the adapter's context is available, so the result is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity)getActivity()).hideProgressDialog();
                Log.v("AppDebug", "response:" + response.toString());
                try {
                    int status = response.getInt("status");
                    if (status == 1) {
                        dataList = response.getJSONArray("dataList");
                    } else if (status == 0) {
                        ToastHelper.showToast("获取科室列表失败，稍后再试", Toast.LENGTH_SHORT);
                    } else if (status == -1) {
                        ToastHelper.showToast("非法操作", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs whatever the status was. After a status 0 or -1 reply, a dataList kept
                // from an earlier response is listed again.
                if (dataList != null && !StringUtils.isEmpty(dataList.toString())) {
                    String department = null;
                    // Cleared together with the new row list so that row positions and stored
                    // indexes stay aligned.
                    mRowIndexes.clear();

                    for (int i = 0; i < dataList.length(); i++) {
                        try {
                            department = dataList.getJSONObject(i).getString("Departments");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An entry with an empty name gets neither a row nor an index.
                        if (!StringUtils.isEmpty(department)) {
                            data.add(department);
                            mRowIndexes.add(i);
                        }
                    }


                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item,data);
                    mDepartments.setAdapter(adapter);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.v("AppDebug","response fail :" + responseString);
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity)getActivity()).hideProgressDialog();
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON error bodies are routed to the string overload, so both failure kinds hide
                // the dialog and show the same toast. A null body becomes the text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面结束
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * The back button posts a BackEvent rather than popping the stack itself. The title is shown
     * and the next button hidden.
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
        title.setText("选择科室");
        title.setVisibility(View.VISIBLE);

        TextView next = (TextView) mContainer.findViewById(R.id.next);
        next.setVisibility(View.GONE);
    }

    public LocalModel getLocalModel() {
        // Requires the fragment to be attached to a MainActivity. The cast throws on any other
        // host.
        return ((MainActivity) getActivity()).getLocalModel();
    }
}
