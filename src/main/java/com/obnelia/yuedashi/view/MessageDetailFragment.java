/*
 * Shows a single message. init reads messageId, desktopId and an optional title from the
 * arguments, sets the title bar and calls syncMessage. syncMessage opens a progress dialog,
 * fetches the message and fills the body, title and time views. The dialog is closed by whichever
 * listener runs.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailFragment extends BaseFragment {
    @Bind(R.id.tv_msg_info)
    TextView tv_msg_info;
    String str_title;
    @Bind(R.id.tv_msg_title)
    TextView tv_msg_title;
    @Bind(R.id.tv_msg_time)
    TextView tv_msg_time;

    @Override
    protected int getLayoutId() {
        return R.layout.message_detail;
    }

    @Override
    protected void init() {
        super.init();
        // getArguments must be non-null; getInt returns 0 for an absent key, so a missing id is
        // sent to the server as 0.
        int id=getArguments().getInt("messageId");
        int desktopId=getArguments().getInt("desktopId");
        // The str_message_info text is used when "title" is absent or null.
        str_title=getArguments().getString("title",getResources().getString(R.string.str_message_info));
        tv_title_center.setText(str_title);
        tv_title_right.setVisibility(View.GONE);
        syncMessage(id,desktopId);
    }

    /**
     * 消息详情
     */
    public void syncMessage( int id, int desktopId) {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        VolleyUtil.addTask(UInterface.getMessageInfo(id, desktopId, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ((MainActivity) getActivity()).hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    JSONObject responseJson = responseMsg.getModelJson();
                    // getString throws on a missing key; the views after the failing one then stay
                    // unset and the exception is only printed.
                    try {
                        // Two full-width spaces in front of the body indent its first line.
                        tv_msg_info.setText("　　"+responseJson.getString("message"));
                        tv_msg_title.setText(responseJson.getString("title"));
                        tv_msg_time.setText(responseJson.getString("saveTime"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }
}
