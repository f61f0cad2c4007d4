/*
 * Shows a full-screen popup that fetches a set of code images for a phone number and lets the user
 * tap them in order. Once every image has been tapped, the selected codes are sent with the phone
 * number and type. The constructor shows the window at once, and show(phone, type, callBack)
 * stores its arguments and requests a list. listCodes, listSelected and each item's selectIndex
 * are shared by the grid tap handler, the adapter and the request callbacks. selectIndex is 0 when
 * an item is unselected and its 1-based tap order otherwise, matching its place in listSelected. A
 * rejected send re-shows the popup and loads a fresh set.
 */
package com.obnelia.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.base.util.UUtils;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PopAuthSendMsg extends PopupWindow implements View.OnClickListener {
    private Context context;
    View parent;
    ImageView img_cancle;
    TextView tv_code_text;
    /**
     * Replaced by a new list on every refresh response; while it is null the adapter shows no
     * items.
     */
    List<AuthCodes> listCodes;
    TextView tv_change;
    String phoneNum;
    AuthCodeAdapter adapter;
    /**
     * Passed to both requests; sendMsg also derives a second argument from it.
     */
    int type;
    CallBack callBack;

    /**
     * Kept in tap order, so element k has selectIndex k+1.
     */
    List<AuthCodes> listSelected = new ArrayList<AuthCodes>();

    public interface CallBack {

        void onSuccess();
    }

    public PopAuthSendMsg(Context mContext, View parent) {
        this.context = mContext;
        this.parent = parent;
        View view = View.inflate(context, R.layout.pop_auth_send_msg, null);
        img_cancle = (ImageView) view.findViewById(R.id.img_cancle);
        gv_images = (GridView) view.findViewById(R.id.gv_imgs);
        tv_code_text = (TextView) view.findViewById(R.id.tv_code_text);
        tv_change = (TextView) view.findViewById(R.id.tv_change);

        adapter = new AuthCodeAdapter();
        gv_images.setAdapter(adapter);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_fade_in));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Gives the window a non-null but empty background, which PopupWindow relies on for
        // outside-touch and back-key dismissal.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        // Shown during construction; show() later re-shows only if the window was dismissed.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_contain);
        ((View) ll_popup.getParent()).setOnClickListener(this);
        ll_popup.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        img_cancle.setOnClickListener(this);
        tv_code_text.setOnClickListener(this);

        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listCodes == null || listCodes.size() == 0) {
                    return;
                }
                // Ignores positions beyond the current list, which can be shorter after a refresh.
                if (listCodes.size() - 1 >= position) {
                    int current = 0;
                    AuthCodes authCodes = listCodes.get(position);
                    // Deselecting shifts every later number down by one so that the numbers stay
                    // contiguous: with A=1, B=2, C=3, removing B gives C=2 and listSelected [A,
                    // C].
                    if (authCodes.selectIndex != 0) {
                        //取消选择
                        for (AuthCodes itemCodes : listCodes) {
                            if (itemCodes.selectIndex > authCodes.selectIndex) {
                                itemCodes.selectIndex--;
                            }
                        }
                        listSelected.remove(authCodes);
                        authCodes.selectIndex = 0;
                    } else {
                        //增加选择
                        for (AuthCodes itemCodes : listCodes) {
                            // The highest number equals listSelected's size, so the new item is
                            // numbered one above it and appended at the end: with A=1, C=2,
                            // tapping D gives D=3 at index 2.
                            if (itemCodes.selectIndex > current) {
                                current = itemCodes.selectIndex;
                            }
                        }
                        authCodes.selectIndex = 1 + current;
                        listSelected.add(current, authCodes);
                    }
                    adapter.notifyDataSetChanged();
                    if (listSelected.size() > 0) {
                        // When every image is selected, the popup closes and the codes are sent at
                        // once, with no confirm step.
                        if (listSelected.size() == listCodes.size()) {
                            dismiss();
                            sendMsg();
                        }
                    }
                }
            }
        });
    }

    private void sendMsg() {
        ContextManager.getMainActivity().showProgressDialog(context.getString(R.string.sending_msg));
        // The fourth argument maps type 2 to 1, type 0 to 2, and any other type to 0.
        VolleyUtil.addTask(UInterface.sendMsgByCodes(getCodeStr(), phoneNum, type, type == 2 ? 1 : type == 0 ? 2 : 0, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the progress dialog is hidden; the popup stays
                // dismissed.
                ContextManager.getMainActivity().hideProgressDialog();
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg uresponse = VolleyUtil.checkJsonResponse(response, true);
                if (uresponse != null) {
                    // The popup is dismissed only when a callback was given, while the success
                    // toast always shows.
                    if (callBack != null) {
                        callBack.onSuccess();
                        dismiss();
                    }
                    ToastHelper.showToast(context.getString(R.string.str_send_msg_success), Toast.LENGTH_SHORT);
                } else {
                    // A rejected response brings the popup back and loads a new set of codes;
                    // refreshing also clears the old selection.
                    if (!PopAuthSendMsg.this.isShowing()) {
                        PopAuthSendMsg.this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    }
                    refreshCodes(phoneNum);
                }
            }
        }).setTag(context).setShouldCache(false));
    }

    private GridView gv_images;

    public PopMakeaRevisit.OnPopupWindowClickListener listner;

    public void setOnPopupWindowClickListener(PopMakeaRevisit.OnPopupWindowClickListener listner) {
        this.listner = listner;
    }

    /**
     * The constructor does not request codes, so this call is what supplies phoneNum and type and
     * loads the first set.
     */
    public void show(String phoneNum, int type, CallBack callBack) {
        this.callBack = callBack;
        this.phoneNum = phoneNum;
        this.type = type;
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        refreshCodes(phoneNum);
    }

    private void refreshCodes(String phoneNum) {
        ContextManager.getMainActivity().hideSoftKeyboard();
        VolleyUtil.addTask(UInterface.refreshVerifyCodeList(phoneNum, type, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UResponseMsg resonmsg = VolleyUtil.checkJsonResponse(response, true);
                // A new list is made before the response is checked, so a rejected response leaves
                // an empty grid and closes the popup.
                listCodes = new ArrayList<AuthCodes>();
                if (resonmsg != null) {
                    listCodes.addAll(resonmsg.getDataElementAsList("codes", AuthCodes.class));
                    tv_code_text.setText(resonmsg.getDataOfJson().optString("text", ""));
                    if (listSelected != null) {
                        // The old selections refer to items of the previous list, so they are
                        // dropped.
                        listSelected.clear();
                    }
                    gv_images.setNumColumns(4);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_images.getLayoutParams();
                    // The grid is sized to its items: 4 codes give 4 × 60 dp, that is 240 dp in
                    // pixels.
                    lp.width = listCodes.size() * UUtils.dip2px(context, 60.0F);
                    adapter.notifyDataSetChanged();
                } else {
                    dismiss();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    class AuthCodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listCodes == null ? 0 : listCodes.size();
        }

        @Override
        public AuthCodes getItem(int position) {
            return listCodes == null ? null : listCodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null root the attach flag has no effect, so the row is not attached here.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_auth_code, null, true);
                holder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AuthCodes authCodes = getItem(position);
            // A selectIndex of 0 hides the badge; otherwise the badge shows the tap order.
            if (authCodes.selectIndex == 0) {
                holder.tv_select.setVisibility(View.GONE);
            } else {
                holder.tv_select.setVisibility(View.VISIBLE);
                holder.tv_select.setText("" + getItem(position).selectIndex);
            }
            UImgLoader.disPlayAndUncache(getItem(position).icon, holder.imageView);
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            TextView tv_select;
        }
    }

    class AuthCodes extends UBean {
        String code;
        String icon;
        /**
         * Local selection state only: 0 means unselected, any other value is the 1-based tap
         * order.
         */
        int selectIndex;

        @Override
        protected void initJSON(JSONObject data) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_cancle:
            dismiss();
            break;
        case R.id.tv_change:
            refreshCodes(phoneNum);
            break;
        default:
            break;
        }
    }

    /**
     * Joins the codes in tap order, then drops the trailing comma: "a" and "b" give "a,b".
     */
    public String getCodeStr() {
        StringBuffer returnStr = new StringBuffer();
        for (AuthCodes itemdata : listSelected) {
            returnStr.append(itemdata.code + ",");
        }
        return returnStr.substring(0, returnStr.length() - 1);
    }
}
