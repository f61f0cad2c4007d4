/*
 * Shows one category of messages as a paged pull-to-refresh list, with the category set by the
 * MsgCenterItemData passed in the "msg" argument. init installs the refresh, load-more, click and
 * long-click listeners, picks the adapter and requests the first page. syncMessages and
 * displayData then fill the shared listData that the adapter renders. Reading an item, deleting
 * one or marking all read lowers the unread count on msgCenterItemData and pushes it to the
 * FragMsgCenter just below this fragment on the back stack. Edit mode is flipped on the adapter
 * and tracked in a static flag that onBackPressed checks.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ParseJsonUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.CompatiblePopupMenu;
import com.obnelia.framework.widget.MenuItem;
import com.obnelia.framework.widget.PopupMenuClickListener;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.MsgOfOrderAdapter;
import com.obnelia.yuedashi.adapter.MsgOfTypeAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.MsgCenterItemData;
import com.obnelia.yuedashi.model.data.MsgOfTypeItemData;
import com.obnelia.yuedashi.stats.ConstantID;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragMsgofType extends BaseFragment {

    /**
     * Static, so one value is shared by every instance. The popup menu sets it, cancelEditMode and
     * onBackPressed clear it, and while it is true the back key only leaves edit mode.
     */
    public static boolean isMessageFragmentInEditMode = false;

    protected MsgOfTypeAdapter adapterMsgOfType;
    protected UList<UBean> listData;
    @Bind(R.id.messages)
    PullToRefreshListView lv_message;
    protected TextView mEmptyText;
    protected View mEmptyView;
    /**
     * The ListView wrapped by lv_message. Item clicks, long clicks and the adapter swap in
     * toggleEditMode all go to it directly.
     */
    private ListView lv_actureContent;
    private MsgCenterItemData msgCenterItemData;
    /**
     * Zero-based index of the last page loaded, overwritten by the server's "page" value in
     * displayData. totalPage starts at 1, so a load-more before the first response stops at once,
     * since 0 >= 1 - 1.
     */
    private int pageNo = 0;
    private int totalPage = 1;

    private List<Integer> listSelected = new LinkedList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.frag_msg_of_type;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        super.init();

        // The argument bundle is read without a null check, so the fragment must be created with
        // arguments.
        if (getArguments().containsKey("msg")) {
            msgCenterItemData = (MsgCenterItemData) getArguments().getSerializable("msg");
        }

        // A missing or invalid item stops init after the toast, so no listener or adapter is
        // installed and no request is sent.
        if (msgCenterItemData == null || !msgCenterItemData.isMsgCenterItemDataValid()) {
            Ulog.e(TAG, "init msgCenterItemData == null || !msgCenterItemData.isMsgCenterItemDataValid() ");
            ToastHelper.showToast("读取错误", Toast.LENGTH_SHORT);
            return;
        }
        tv_title_center.setText(msgCenterItemData.getTitle());


        // Picks an analytics event by a substring of the title. The first matching branch wins,
        // and a title that matches none sends no event.
        if (msgCenterItemData.getTitle().contains("订单消息")) {
            MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_ORDERLIST);
        } else if (msgCenterItemData.getTitle().contains("系统消息")) {
            MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_SYSTEMLIST);
        } else if (msgCenterItemData.getTitle().contains("资产消息")) {
            MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_ASSETSLIST);
        } else if (msgCenterItemData.getTitle().contains("胎心咨询记录")) {
            MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_FETALHEARTIMLIST);
        }

        lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before reloading, looks up the fragment two entries below the top of the back
                // stack, using the entry name as its tag, and asks it to refresh its unread count
                // if it is a HomeFragment.
                FragmentManager fm = ContextManager.getMainActivity().getSupportFragmentManager();
                int cnt = fm.getBackStackEntryCount();
                // Needs at least three entries; with cnt 3, entry index 1 is read.
                if (cnt > 2) {
                    String name = fm.getBackStackEntryAt(cnt - 2).getName();
                    Fragment fragment = fm.findFragmentByTag(name);
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).getUnreadMessageCount();
                    }
                }
                // A pull reloads from page 0 and shows no progress dialog, because fromUser is
                // true.
                syncMessages(true, false, true);
            }
        });

        // 设置拉到底部监听
        lv_message.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Reaching the last row asks for the next page, and syncMessages returns early
                // when no page is left.
                syncMessages(true, true, false);
            }
        });
        lv_actureContent = lv_message.getRefreshableView();

        lv_actureContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position runs one ahead of listData, so position 1 maps to index 0.
                // listData is only filled with MsgOfTypeItemData in displayData, so the cast
                // holds.
                showDeleteDialog((MsgOfTypeItemData) listData.get(position - 1));
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });

        lv_actureContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Ulog.v(TAG, "onItemClickListener click position " + position);
                MsgOfTypeItemData itemData = (MsgOfTypeItemData) listData.get(position - 1);
                showItemDetail(itemData);
                // Opening an item also marks it read locally; no read request is sent here.
                changeMsgReadData(itemData);
            }
        });


        // 设置没有数据界面显示
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null);
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.empty_view);
        mEmptyText.setText(getResources().getString(R.string.str_no_record));
        mEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_tx_l));
        // The empty view starts with the no-record text, and displayData switches that text after
        // a response is parsed.
        lv_message.setEmptyView(mEmptyView);
        tv_title_left.setText(getResources().getString(R.string.str_cancle));

        tv_title_right.setText(getResources().getString(R.string.str_set_all_read));
        // Both right-side title controls start hidden, and checkifNeedAllRead shows the text once
        // the list has rows.
        tv_title_right.setVisibility(View.GONE);

        img_title_right.setImageResource(R.drawable.message_more);
        img_title_right.setVisibility(View.GONE);

        listData = new UList<>();
        // Type 3 gets the order-style adapter. Both adapters are built on the same listData, so
        // displayData fills whichever one was chosen.
        if (msgCenterItemData.getMessageType() == 3) {
            adapterMsgOfType = new MsgOfOrderAdapter(this, listData);
        } else {
            adapterMsgOfType = new MsgOfTypeAdapter(this, listData);
        }
        lv_actureContent.setAdapter(adapterMsgOfType);

        lv_message.getRefreshableView().setAdapter(adapterMsgOfType);
        // The first load passes fromUser false, so it shows a progress dialog while page 0 is
        // fetched.
        syncMessages(false, false, true);
    }

    /**
     * Acts only on an unread item, so calling it twice for the same item lowers the count once. It
     * then marks the item read, tells the previous fragment and redraws the list.
     */
    private void changeMsgReadData(MsgOfTypeItemData itemData) {
        if (!itemData.getIsRead()) {
            // A type 8 item carries its own unread count, so a center count of 5 and an item
            // unRead of 3 leaves 2. Every other type subtracts 1 per item.
            if (msgCenterItemData.getMessageType() == 8) {
                msgCenterItemData.setUnReadCount(msgCenterItemData.getUnReadCount() - itemData.getUnRead());
            } else {
                msgCenterItemData.setUnReadCount(msgCenterItemData.getUnReadCount() - 1);
            }
            itemData.setIsRead(true);
            itemData.setUnRead(0);
            changePrefragmentNotifyCount();
            adapterMsgOfType.notifyDataSetChanged();
        }

    }

    private void showDeleteDialog(final MsgOfTypeItemData msgOfTypeItemData) {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        String title = getString(R.string.str_delete);
        alertDialog.addItem(title, new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                // The branch uses the item's own type: type 8 deletes by order id, and every other
                // type deletes by message id.
                if (msgOfTypeItemData.getMessageType() == 8) {
                    deleteTXYMsg(msgOfTypeItemData);
                } else {
                    deleteOneMesg(msgOfTypeItemData);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Shows a progress dialog and sends the delete keyed by order id, hiding the dialog on both
     * error and response. The list changes only when checkJsonResponse returns non-null.
     */
    private void deleteTXYMsg(final MsgOfTypeItemData msgOfTypeItemData) {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.deletes));
        VolleyUtil.addTask(UInterface.deleteTXYChat(msgOfTypeItemData.getOrderId(), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(volleyError);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg jsonObject = VolleyUtil.checkJsonResponse(response, true);
                if (jsonObject != null) {
                    // The item leaves listData first, and changeMsgReadData then still lowers the
                    // unread count if the item was unread. Deleting an unread message therefore
                    // keeps the count in step.
                    listData.remove(msgOfTypeItemData);
                    //删除未读消息
                    changeMsgReadData(msgOfTypeItemData);
                    checkifNeedAllRead();
                    adapterMsgOfType.notifyDataSetChanged();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Same flow as deleteTXYMsg, except that the request is keyed by message id.
     */
    private void deleteOneMesg(final MsgOfTypeItemData msgOfTypeItemData) {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.deletes));
        VolleyUtil.addTask(UInterface.doDeleteOneMsg(msgOfTypeItemData.getMessageId(), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(volleyError);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg jsonObject = VolleyUtil.checkJsonResponse(response, true);
                if (jsonObject != null) {
                    listData.remove(msgOfTypeItemData);
                    //删除未读消息
                    changeMsgReadData(msgOfTypeItemData);
                    checkifNeedAllRead();
                    adapterMsgOfType.notifyDataSetChanged();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Routes by the item's type. Types 1 and 4 open MessageDetailFragment, and type 3 opens
     * FragOrderDetail with order, message and consulting ids and from=1. Type 8 opens FragHttpChat
     * by order id. Types 2 and 5, and every other type except 6, open InviteDetailFragment with
     * "msgId".
     */
    private void showItemDetail(MsgOfTypeItemData data) {
        MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_DETAIL);
        Bundle b = new Bundle();
        switch (data.getMessageType()) {
            case 2:
            case 5:
                b.putInt("msgId", data.getMessageId());
                showFragment(InviteDetailFragment.class, b);
                break;
            case 1:
                b.putInt("messageId", data.getMessageId());
                showFragment(MessageDetailFragment.class, b);
                break;
            case 3:
                b.putInt("orderId", data.getOrderId());
                b.putInt("messageId", data.getMessageId());
                b.putInt("from", 1);
                b.putInt("consultingId", data.getConsultingId());
                showFragment(FragOrderDetail.class, b);
                break;
            case 4:
                b.putInt("messageId", data.getMessageId());
                showFragment(MessageDetailFragment.class, b);
                break;
            // Type 6 opens nothing, though the click has already logged the detail event and still
            // marks the item read.
            case 6:
                break;
            case 8:
                b.putInt("orderId", data.getOrderId());
                showFragment(FragHttpChat.class, b);
                break;
            default:
                b.putInt("msgId", data.getMessageId());
                showFragment(InviteDetailFragment.class, b);
                break;
        }
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        // The tv_next button marks every message of this type read, the same action as the popup's
        // second option.
        markAllMessageRead();
    }

    @OnClick(R.id.img_next)
    void clickImgNext() {
        MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_MORE);
        CompatiblePopupMenu menu = new CompatiblePopupMenu(getActivity());
        MenuItem[] items = new MenuItem[]{
                new MenuItem(0, getActivity().getResources().getString(R.string.message_edit)),
                new MenuItem(1, getActivity().getResources().getString(R.string.message_markall_read))
        };
        menu.setOptions(items);
        menu.setParentView(img_title_right);
        menu.setPopupMenuClickListener(new PopupMenuClickListener() {

            @Override
            public void onPopupMenuItemClick(int menuId) {
                // The ids match the MenuItem array above: 0 enters edit mode and 1 marks all read.
                switch (menuId) {
                    case 0:
                        MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_MOREEDIT);
                        img_title_right.setVisibility(View.GONE);
                        img_title_left.setVisibility(View.GONE);
                        tv_title_right.setVisibility(View.VISIBLE);
                        tv_title_left.setVisibility(View.VISIBLE);
                        toggleEditMode();
                        // Raising the static flag makes onBackPressed leave edit mode instead of
                        // returning false.
                        isMessageFragmentInEditMode = true;
                        break;
                    case 1:
                        markAllMessageRead();
                        break;
                }
            }

            @Override
            public void onPopupMenuDismiss() {

            }
        });
        menu.show();
    }

    @OnClick(R.id.tv_left)
    void clickLeft() {
        cancelEditMode();
    }

    /**
     * Loads page 0 to replace the list, or the page after pageNo to append to it. fromUser false
     * adds a progress dialog. Both the error and response paths stop the pull indicator and hide
     * the dialog, and only a non-null checked response reaches displayData.
     */
    public void syncMessages(final boolean fromUser, final boolean isLoadMore, boolean forceSync2Server) {
        if (!fromUser) {
            ((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));
        }

        int targetPage;
        if (isLoadMore) {
            // With totalPage 3, pageNo 1 requests page 2 and pageNo 2 stops here. The progress
            // dialog is hidden on this early exit as well.
            if (pageNo >= totalPage - 1) {
                ((MainActivity) getActivity()).hideProgressDialog();
                return;
            }
            targetPage = pageNo + 1;
        } else {
            // A full reload always asks for page 0, and displayData then stores the page number
            // the server reports.
            pageNo = 0;
            targetPage = pageNo;
        }

        // The request asks for targetPage with a page size of 10. It is tagged with this fragment
        // and not cached, so each call goes to the network.
        VolleyUtil.addTask(UInterface.getMessageOfType(1, msgCenterItemData.getMessageType(), targetPage, 10, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                lv_message.onRefreshComplete();
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(volleyError);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                lv_message.onRefreshComplete();
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg jsonObject = VolleyUtil.checkJsonResponse(response, false);
                if (jsonObject != null) {
                    try {
                        Ulog.v(TAG, "displayData-->responseMsg.getDataOfJson()" + jsonObject.getDataOfJson());
                        displayData(isLoadMore, jsonObject.getDataOfJson());
                        checkifNeedAllRead();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast("数据错误", Toast.LENGTH_SHORT);
                    }
                }
            }
        }).setTag(this).setShouldCache(false));

    }

    /**
     * Copies the paging fields, then replaces listData for a reload or appends to it for a
     * load-more.
     */
    private void displayData(boolean isLoadMore, JSONObject jsonObject) {
        // optInt yields 0 for a missing field. A response without totalPage therefore makes every
        // later load-more stop at the guard, since 0 >= -1.
        pageNo = jsonObject.optInt("page");
        totalPage = jsonObject.optInt("totalPage");
        List<MsgOfTypeItemData> list = null;
        try {
            list = ParseJsonUtils.parseJson2List(jsonObject.getJSONArray("list").toString(), MsgOfTypeItemData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If "list" is absent or fails to parse, listData keeps its old rows, but the adapter is
        // still refreshed and the empty text still changes.
        if (list != null) {
            if (!isLoadMore) {
                listData.clear();
            }
            listData.addAll(list);
        } else {
            Ulog.v(TAG, "displayData --> jsonObject.list ==null");
        }
        adapterMsgOfType.setListData(listData);
        adapterMsgOfType.notifyDataSetChanged();
        // After any parsed response, the empty view switches from the no-record text to the
        // no-news text and stops taking clicks.
        mEmptyText.setText(getResources().getString(R.string.no_news));
        mEmptyText.setClickable(false);
        checkifNeedAllRead();
    }

    /**
     * Shows the right title text once the list has rows; nothing here hides it again when the list
     * empties.
     */
    private void checkifNeedAllRead() {
        if (listData.size() > 0) {
            tv_title_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is set again after its mode flips, so the ListView rebuilds its rows for the new
     * mode.
     */
    public void toggleEditMode() {
        adapterMsgOfType.setEditMode(!adapterMsgOfType.isEditMode());
        lv_actureContent.setAdapter(adapterMsgOfType);
    }

    @Override
    public boolean refreshFragment(Bundle arg) {
        // Only type 8 fetches page 0 again when the fragment is refreshed; other types keep their
        // current list.
        if (msgCenterItemData.getMessageType() == 8) {
            syncMessages(true, false, true);
        }
        return super.refreshFragment(arg);
    }


    /**
     * Sends one request covering this message type. On success each loaded item is marked read,
     * the center's unread count is set to 0 and the previous fragment is told. With an empty
     * listData the loop body never runs, so the count is left as it was.
     */
    public void markAllMessageRead() {
        if (msgCenterItemData.getTitle().contains("订单消息")) {
            MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_ORDERMARKALLREAD);
        } else if (msgCenterItemData.getTitle().contains("系统消息")) {
            MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_SYSTEMALLREAD);
        } else if (msgCenterItemData.getTitle().contains("资产消息")) {
            MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_ASSETSMARKALLREAD);
        } else if (msgCenterItemData.getTitle().contains("胎心咨询记录")) {
            MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_FETALHEARTIMLIST);
        }

        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.please_later));
        VolleyUtil.addTask(UInterface.setAllMsgRead(msgCenterItemData.getMessageType(), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(volleyError);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                UResponseMsg jsonObject = VolleyUtil.checkJsonResponse(response, true);
                if (jsonObject != null) {
                    for (UBean item : listData) {
                        ((MsgOfTypeItemData) item).setIsRead(true);
                        adapterMsgOfType.notifyDataSetChanged();
                        msgCenterItemData.setUnReadCount(0);
                        changePrefragmentNotifyCount();
                    }
                }
                ContextManager.getMainActivity().hideProgressDialog();
            }
        }).setTag(this).setShouldCache(false));

    }

    /**
     * Pushes msgCenterItemData to the fragment two entries below the top of the back stack when
     * that fragment is a FragMsgCenter. With fewer than three entries nothing is updated.
     */
    private void changePrefragmentNotifyCount() {
        FragmentManager fm = ContextManager.getMainActivity().getSupportFragmentManager();
        int cnt = fm.getBackStackEntryCount();
        if (cnt > 2) {
            String name = fm.getBackStackEntryAt(cnt - 2).getName();
            Fragment fragment = fm.findFragmentByTag(name);
            if (fragment instanceof FragMsgCenter) {
                ((FragMsgCenter) fragment).changeReadState(msgCenterItemData);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when edit mode was on, so that back press is spent leaving edit mode;
        // otherwise false is returned.
        boolean consumed = false;
        if (isMessageFragmentInEditMode) {
            cancelEditMode();
            isMessageFragmentInEditMode = false;
            consumed = true;
        }
        return consumed;
    }


    /**
     * Restores the normal title controls by view id on mRootView and drops the selected positions,
     * then flips the adapter out of edit mode.
     */
    public void cancelEditMode() {
        mRootView.findViewById(R.id.tv_left).setVisibility(View.GONE);
        mRootView.findViewById(R.id.tv_next).setVisibility(View.GONE);
        mRootView.findViewById(R.id.img_next).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        listSelected.clear();
        // toggleEditMode flips the adapter's state rather than setting it, so this call leaves
        // edit mode only when the adapter is in it.
        toggleEditMode();
        isMessageFragmentInEditMode = false;

    }

}
