/*
 * A selection mode for the message list inherited from MessageFragment. Each row shows a checkbox
 * instead of the forward arrow, tapping a row toggles its message Id in mSelectedList, and the
 * delete button asks for confirmation before posting the selected Ids to
 * Appointment/DeleteMessages. onCreateView lets the parent build the view, then swaps in
 * MessageManageAdapter, registers this class as item and button listener, and relabels the
 * inherited next button. The adapter re-reads checked state from mSelectedList on every bind.
 * Cancel and next both post a BackEvent; a successful delete pops the back stack.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.HttpUtil;
import com.obnelia.base.util.ContextManager;
import com.obnelia.base.util.Messenger;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageManageFragment extends MessageFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = MessageManageFragment.class.getSimpleName();
    private Button mCancel;
    private Button mDelete;
    /**
     * Ids of the checked messages in tap order. Its toString gives the bracketed, comma-separated
     * form that deleteMessages trims.
     */
    private List<Integer> mSelectedList = new LinkedList<>();
    @Override
    public void onResume() {
        super.onResume();
        // 页面开始
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面结束
        MobclickAgent.onPageEnd(TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before any inherited field is used below. Its returned view is ignored and
        // mContainer is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        // Replaces the parent's adapter with the checkbox variant and sends row taps to
        // onItemClick here.
        mAdapter = new MessageManageAdapter();
        mMessagesList.setAdapter(mAdapter);
        mMessagesList.setOnItemClickListener(this);

        mBtnContainer.setVisibility(View.VISIBLE);
        mDelete = (Button) mContainer.findViewById(R.id.delete);
        mDelete.setOnClickListener(this);

        mCancel = (Button) mContainer.findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);

        // The inherited next button becomes a second cancel control and shares its branch in
        // onClick.
        next.setText("取消");
        next.setOnClickListener(this);
        return mContainer;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete: {
                // An empty selection shows a toast and sends nothing to the server.
                if (mSelectedList.size() == 0) {
                    ToastHelper.showToast("没有选择消息",Toast.LENGTH_SHORT);
                } else {
                    TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                    builder.setMessage("确定删除消息？");
                    builder.setPositiveButton(android.R.string.ok,new ShalogInterface.OnClickListener() {
                        @Override
                        public void onClick(ShalogInterface dialog, int which, boolean withDontShow) {
                            // Deletion starts only from the positive button; the negative button
                            // has no listener.
                            deleteMessages();
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.create().show();
                }
                break;
            }
            case R.id.cancel:
            case R.id.next:
                Messenger.sendUiEvent(new BackEvent());
                break;

        }

    }

    public void deleteMessages() {
        ((MainActivity)ContextManager.getContext()).getController().getUiManager().showProgressDialog("删除中...");
        String tmp = mSelectedList.toString();

        RequestParams params = new RequestParams();
        Log.v("AppDebug", tmp);
        // strip the list brackets and spaces to get comma-separated ids
        tmp = tmp.substring(1, tmp.length()-1).replaceAll("\\s+","");
        params.put("token",getLocalModel().getToken());
        // For selected Ids [3, 17, 42] the value becomes "3,17,42" and is sent as the single Id
        // parameter. An empty list would give an empty string.
        params.put("Id", tmp);
        Log.v("AppDebug", tmp);

        HttpUtil.post("Appointment/DeleteMessages", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ((MainActivity)ContextManager.getContext()).getController().getUiManager().hideProgressDialog();

                Log.v("AppDebug", "response:" + response.toString());
                try {
                    int status = response.getInt("status");
                    if (status == 1) {
                        ToastHelper.showToast("删除消息成功",Toast.LENGTH_SHORT);
                        // On success this screen closes rather than updating its rows, and
                        // mSelectedList is not cleared.
                        getFragmentManager().popBackStack();
                    } else if (status == 0) {
                        ToastHelper.showToast("删除消息失败",Toast.LENGTH_SHORT);
                    } else if (status == -1) {
                        ToastHelper.showToast("非法操作",Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ((MainActivity)ContextManager.getContext()).getController().getUiManager().hideProgressDialog();
                Log.v("AppDebug","response fail :" + responseString);
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes JSON error bodies to the string overload so both failure kinds hide the
                // dialog; a null body becomes "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Depends on the holder tag set in getView. vh.id is the message Id, not the row position.
        MessageItemHolder vh = (MessageItemHolder) view.getTag();
        boolean checked = vh.checkedBtn.isChecked();

        int selectedId = vh.id;

        Log.d("AppDebug","onItemClick checked:" + checked);
        // Toggles based on the checkbox's current state, keeping the box and mSelectedList in
        // step.
        if (!checked) {
            Log.d("AppDebug","add item:" + selectedId);
            vh.checkedBtn.setChecked(true);
            mSelectedList.add(selectedId);
        } else {
            Log.d("AppDebug","remove item:" + selectedId);
            vh.checkedBtn.setChecked(false);
            // Boxing to Integer makes this List.remove(Object), which removes the Id value. An int
            // argument would remove the element at that index instead.
            mSelectedList.remove(((Integer)selectedId));
        }
    }

    class MessageManageAdapter extends MessageFragment.MessageAdapter{
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            // A holder is created only for new views. Recycled views keep their tag and have their
            // fields overwritten below.
            if (view == null) {

                view = LayoutInflater.from(getActivity()).inflate(R.layout.message_item, parent, false);
                MessageItemHolder vh = new MessageItemHolder();
                vh.message = (TextView) view.findViewById(R.id.message);
                vh.time = (TextView) view.findViewById(R.id.time);
                vh.checkedBtn = (CheckBox) view.findViewById(R.id.radiobtn);
                vh.checkedBtn.setVisibility(View.VISIBLE);
                vh.nextBtn = (ImageView) view.findViewById(R.id.nextbtn);
                vh.nextBtn.setVisibility(View.GONE);

                view.setTag(vh);
            }
            MessageItemHolder vh = (MessageItemHolder) view.getTag();
            String message = null;
            String time = null;

            // Stays -1 when the JSON lookup fails, so such a row shows as checked only if -1 is in
            // the selection.
            int id = -1;
            try {
                id = mMessagesData.getJSONObject(pos).getInt("Id");
                message = mMessagesData.getJSONObject(pos).getString("title");
                time = mMessagesData.getJSONObject(pos).getString("saveTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            vh.id  = id;
            // Checked state comes from mSelectedList rather than the recycled checkbox, so
            // scrolling never carries a tick onto another message's row.
            vh.checkedBtn.setChecked(mSelectedList.contains(id));
            // Title and time change only when both are non-empty.
            if (!StringUtils.isEmpty(message) && !StringUtils.isEmpty(time)) {
                vh.message.setText(message);
                vh.time.setText(time);
            }

            return view;
        }
    }

}
