/*
 * Shows the message-center list. syncMessageCenter fetches a JSON array, rebuilds listData from
 * the entries whose type MsgCenterItemData accepts and refreshes the adapter. A tap hands the
 * tapped row to FragMsgofType, which later calls changeReadState to copy its unread count into the
 * matching row, while refreshFragment reloads the whole list without a dialog. listData is the
 * same list the adapter reads, so it is always cleared and refilled in place and never replaced.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.MsgCenterAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.MsgCenterItemData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心: one row per message kind the server reports, with its newest message, time and unread
 * count. A row opens FragMsgofType with the row under "msg".
 */
public class FragMsgCenter extends BaseFragment {
    public static final String TAG = FragMsgCenter.class.getSimpleName();

    private ListView lv_msg_center;
    private MsgCenterAdapter adapterMsgCenter;
    private UList<UBean> listData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_center;
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText("消息中心");

        listData = new UList<>();
        adapterMsgCenter = new MsgCenterAdapter(this, listData);
        lv_msg_center = (ListView) findViewById(R.id.lv_msg_center);
        lv_msg_center.setAdapter(adapterMsgCenter);
        lv_msg_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // Only MsgCenterItemData objects are ever added to listData, so this cast holds
                // for every row.
                b.putSerializable("msg", (MsgCenterItemData) listData.get(position));
                showFragment(FragMsgofType.class, b);
            }
        });

        syncMessageCenter(true);
    }

    /**
     * Replaces the rows with the server's. Kinds that FragMsgofType can't show are left out. Only
     * the first load shows the progress dialog.
     */
    private void syncMessageCenter(boolean showProgress) {
        if (showProgress) {
            ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        }
        VolleyUtil.addTask(UInterface.getMessageCenter(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hideProgressDialog runs on every reply, whether or not this particular call
                // showed the dialog.
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    try {
                        // A malformed data string throws here before clear runs, so the rows
                        // already on screen are kept.
                        JSONArray array = new JSONArray(responseMsg.getData());
                        listData.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            // The constructor gives the kind its title.
                            MsgCenterItemData itemData = new MsgCenterItemData(item.optInt("messageType"));
                            // Kinds the constructor doesn't recognise are skipped; for accepted
                            // kinds, missing fields fall back to empty strings and 0 through the
                            // opt getters.
                            if (itemData.isMsgCenterItemDataValid()) {
                                itemData.setIconUrl(item.optString("iconUrl"));
                                itemData.setMessage(item.optString("message"));
                                itemData.setTime(item.optString("time"));
                                itemData.setUnReadCount(item.optInt("unReadCount"));
                                listData.add(itemData);
                            }
                        }
                        adapterMsgCenter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * FragMsgofType reports the unread count of its kind after messages were read or deleted.
     */
    public void changeReadState(MsgCenterItemData data) {
        // Every row with the same message type takes the reported count; when no row matches,
        // nothing changes, but the adapter still redraws.
        for (UBean item : listData) {
            MsgCenterItemData itemData = (MsgCenterItemData) item;
            if (itemData.getMessageType() == data.getMessageType()) {
                itemData.setUnReadCount(data.getUnReadCount());
            }
        }
        adapterMsgCenter.notifyDataSetChanged();
    }

    /** A push about new messages reloads the rows. */
    @Override
    public boolean refreshFragment(Bundle args) {
        // Reloads without the progress dialog, then leaves the return value to BaseFragment.
        syncMessageCenter(false);
        return super.refreshFragment(args);
    }
}
