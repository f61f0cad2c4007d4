/*
 * Shows a two-tab message center, with order messages sent to the server as type 3 and system
 * messages as type 1, in a pull-to-refresh list that pages through a server endpoint. init wires
 * the list listeners and loads or reattaches the current tab, and tab clicks swap adapters.
 * syncMessages requests one page, and its response goes through displayData into mOrderData or
 * mSystemData, which the two adapters read. Edit mode is kept in isEditMode, which row building
 * reads, and in the static isMessageFragmentInEditMode, which back handling reads; checked message
 * ids gather in mSelectedList for deleteMessages. After a successful delete or mark-all-read, page
 * 0 of the current tab is reloaded with its cached response dropped.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ParseJsonUtils;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.CompatiblePopupMenu;
import com.obnelia.framework.widget.MenuItem;
import com.obnelia.framework.widget.PopupMenuClickListener;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.MessageData;
import com.obnelia.yuedashi.stats.ConstantID;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心页面
 */
public class MessageFragment extends BaseFragment {
    /**
     * Filled by MessageFragment$$ViewBinder when views are bound and set to null again by its
     * unbind.
     */
    @Bind(R.id.order_tab_container)
    View mOrderTabContainer;
    @Bind(R.id.system_tab_container)
    View mSystemTabContainer;
    @Bind(R.id.order_indicator)
    View mOrderTabIndicator;
    @Bind(R.id.system_indicator)
    View mSystemTabIndicator;
    @Bind(R.id.order_tab)
    TextView mOrderTab;
    @Bind(R.id.system_tab)
    TextView mSystemTab;
    @Bind(R.id.messages)
    PullToRefreshListView mMessagesList;
    @Bind(R.id.progressbar)
    ProgressBar mProgressbar;

    /**
     * Each adapter reads its own list field below; a tab click creates the adapter on that tab's
     * first visit, and toggleEditMode reattaches whichever one matches currentTab.
     */
    protected OrderAdapter mOrderAdapter;
    protected SystemMessageAdapter mSystemMessageAdapter;
    protected View mBtnContainer;
    protected TextView mEmptyText;

    /**
     * Both lists stay null until the first successful response reaches displayData; until then the
     * adapters report a count of 0.
     */
    protected List<MessageData> mOrderData;
    protected List<MessageData> mSystemData;

    /**
     * The ListView inside mMessagesList; setting an adapter on it changes which tab's rows are
     * shown.
     */
    private ListView actualListView;
    /**
     * pageNo is zero-based and totalPage is a count. Every successful list response overwrites
     * both, whichever tab it belongs to; load-more reads each tab's own copy below.
     */
    private int pageNo = 0;
    private int totalPage = 1;
    /**
     * Per-tab paging, written only on a successful response. With the starting values 0 and 1,
     * load-more stops at once, because 0 >= 1 - 1, until a response gives a larger total.
     */
    private int mOrderPageNo = 0;
    private int mOrderTotalPage = 1;
    private int mSystemPageNo = 0;
    private int mSystemTotalPage = 1;
    protected View mEmptyView;
    /**
     * Flipped only by toggleEditMode. Adapters read it when they inflate a new row to choose
     * between the checkbox and the arrow.
     */
    public boolean isEditMode = false;
    /**
     * Static, so one value is shared by every instance of this fragment. The edit menu item sets
     * it, cancelEditMode and a successful delete clear it, and onBackPressed reads it.
     */
    public static boolean isMessageFragmentInEditMode = false;
    /**
     * Holds message ids taken from the row holders, not list positions, so a selection survives
     * reloads that change row order.
     */
    private List<Integer> mSelectedList = new LinkedList<>();

    @OnClick(R.id.tv_next)
    void clickNext() {
        // With nothing selected only a toast appears; otherwise a confirm dialog opens whose OK
        // button runs deleteMessages. The cancel button has no listener.
        if (mSelectedList.size() == 0) {
            ToastHelper.showToast(R.string.please_select_the_message_first, Toast.LENGTH_SHORT);
        } else {
            TouchableBuilder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage(R.string.sure_to_delete_messages);
            builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                @Override
                public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                    deleteMessages();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        }
    }

    @OnClick(R.id.img_next)
    void clickImgNext() {
        MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_MORE);
        CompatiblePopupMenu menu = new CompatiblePopupMenu(getActivity());
        // Menu ids 0 and 1 are the case labels in the click listener below.
        MenuItem[] items = new MenuItem[]{
                new MenuItem(0,
                        getActivity().getResources().getString(R.string.message_edit)),
                new MenuItem(1,
                        getActivity().getResources().getString(R.string.message_markall_read))
        };
        menu.setOptions(items);
        //设置显示menu对应的anchor view
        menu.setParentView(img_title_right);
        menu.setPopupMenuClickListener(new PopupMenuClickListener() {
            @Override
            public void onPopupMenuItemClick(int menuId) {
                int systemMessageType = 1;
                switch (menuId) {
                    // Swaps the title bar's icons for its text buttons and turns edit mode on;
                    // toggleEditMode flips the flag, so this assumes edit mode was off.
                    case 0:
                        MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_MOREEDIT);
                        img_title_right.setVisibility(View.GONE);
                        img_title_left.setVisibility(View.GONE);
                        tv_title_right.setVisibility(View.VISIBLE);
                        tv_title_left.setVisibility(View.VISIBLE);
                        toggleEditMode();
                        isMessageFragmentInEditMode = true;
                        break;
                    case 1:
                        // Tab 0 sends type 3 and tab 1 sends type 1, the same mapping syncMessages
                        // uses.
                        markAllMessageRead((currentTab == 0) ? 3 : systemMessageType);
                        break;
                }
            }

            @Override
            public void onPopupMenuDismiss() {
            }
        });
        menu.show();
    }

    /**
     * Clearing mSelectedList before toggleEditMode matters: the rebuilt rows set their checkboxes
     * from mSelectedList, so they come up unchecked. toggleEditMode flips rather than sets, so
     * this must run only while edit mode is on.
     */
    public void cancelEditMode() {
        mRootView.findViewById(R.id.tv_left).setVisibility(View.GONE);
        mRootView.findViewById(R.id.tv_next).setVisibility(View.GONE);
        mRootView.findViewById(R.id.img_next).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        mSelectedList.clear();
        toggleEditMode();
        isMessageFragmentInEditMode = false;
    }

    @OnClick(R.id.tv_left)
    void clickLeft() {
        cancelEditMode();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment;
    }

    /**
     * 0 is the order tab and 1 the system tab. It is a plain field, so it keeps its value when
     * init runs again for the same instance.
     */
    int currentTab = 0;

    @Override
    protected void init() {
        super.init();
        // Only the instance flag is reset here; the static flag keeps its value.
        isEditMode = false;
        // Tab colors and indicators follow currentTab, so a re-run init shows the tab that was
        // last selected.
        if (currentTab == 0) {
            mOrderTab.setTextColor(this.getResources().getColor(R.color.tab_selected));
            mOrderTabIndicator.setVisibility(View.VISIBLE);
            mSystemTab.setTextColor(this.getResources().getColor(R.color.main_fragment_color));
            mSystemTabIndicator.setVisibility(View.GONE);
        } else {
            mSystemTab.setTextColor(this.getResources().getColor(R.color.tab_selected));
            mSystemTabIndicator.setVisibility(View.VISIBLE);
            mOrderTab.setTextColor(this.getResources().getColor(R.color.main_fragment_color));
            mOrderTabIndicator.setVisibility(View.GONE);
        }
        mMessagesList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // When the back stack holds more than two entries, the entry just under
                        // the top is looked up by its name as a fragment tag; with cnt = 3 that is
                        // index 1. If it is the HomeFragment, its unread count is refreshed before
                        // this list reloads.
                        FragmentManager fm = ContextManager.getMainActivity().getSupportFragmentManager();
                        int cnt = fm.getBackStackEntryCount();
                        if (cnt > 2) {
                            String name = fm.getBackStackEntryAt(cnt - 2).getName();
                            Fragment fragment = fm.findFragmentByTag(name);
                            if (fragment instanceof HomeFragment) {
                                HomeFragment homeFragment = (HomeFragment) fragment;
                                homeFragment.getUnreadMessageCount();
                            }
                        }
                        // Reloads page 0 of the current tab's type with forceSync; fromUser true
                        // keeps the progress bar hidden.
                        syncMessages(true, (currentTab == 0) ? 3 : 1, false, true);

                    }
                });

        mMessagesList
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // Requests the next page without dropping the cached response;
                        // syncMessages returns early when the tab is already on its last page.
                        syncMessages(true, (currentTab == 0) ? 3 : 1, true);
                    }
                });

        actualListView = mMessagesList.getRefreshableView();
        actualListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // In edit mode a tap toggles the row's checkbox and adds or removes the
                        // row's message id. Integer.valueOf makes remove match by value; a plain
                        // int would remove by index.
                        if (isEditMode) {
                            MessageItemHolder vh = (MessageItemHolder) view.getTag();
                            boolean checked = vh.checkedBtn.isChecked();
                            int selectedId = vh.id;
                            if (!checked) {
                                vh.checkedBtn.setChecked(true);
                                mSelectedList.add(selectedId);
                            } else {
                                vh.checkedBtn.setChecked(false);
                                mSelectedList.remove(Integer.valueOf(selectedId));
                            }
                        } else {
                            // Outside edit mode, system rows open the detail page with the message
                            // id, and order rows open the order detail with the order, message and
                            // consulting ids plus from = 1. The row is shown as read at once, but
                            // its MessageData is left unchanged, so the next reload decides the
                            // read state.
                            if (currentTab == 1) {
                                Bundle b = new Bundle();
                                b.putInt("messageId", ((MessageItemHolder) view.getTag()).id);
                                showFragment(MessageDetailFragment.class, b);
                                ((MessageItemHolder) view.getTag()).unReadTip.setVisibility(View.INVISIBLE);
                                ((MessageItemHolder) view.getTag()).message.setTextColor(MessageFragment.this.getResources().getColor(R.color.message_read));
                            } else {
                                Bundle b = new Bundle();
                                b.putInt("orderId", ((MessageItemHolder) view.getTag()).orderID);
                                b.putInt("messageId", ((MessageItemHolder) view.getTag()).id);
                                b.putInt("from", 1);
                                b.putInt("consultingId", ((MessageItemHolder) view.getTag()).consultingType);
                                showFragment(FragOrderDetail.class, b);
                                ((MessageItemHolder) view.getTag()).unReadTip.setVisibility(View.INVISIBLE);
                                ((MessageItemHolder) view.getTag()).message.setTextColor(MessageFragment.this.getResources().getColor(R.color.message_read));
                            }
                        }
                    }
                });
        // Inflated with no parent and used as the list's empty view; displayData later changes its
        // text and whether it takes clicks.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.empty_view);
        mEmptyText.setTextColor(Color.rgb(48, 48, 48));
        mEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.empty_text_size));
        mMessagesList.setEmptyView(mEmptyView);
        //标题栏的显示初始化
        tv_title_left.setText("取消");
        tv_title_center.setText(getResources().getString(R.string.news));
        tv_title_right.setText(getResources().getString(R.string.delete));
        // The right text button stays hidden until the edit menu item shows it.
        tv_title_right.setVisibility(View.GONE);
        img_title_right.setImageResource(R.drawable.message_more);
        img_title_right.setVisibility(View.VISIBLE);


        // A tab that already has an adapter gets it back; otherwise page 0 of that tab is loaded
        // with the progress bar shown and its cached response dropped.
        if (currentTab == 0 && mOrderAdapter != null) {
            actualListView.setAdapter(mOrderAdapter);
        } else if (currentTab == 1 && mSystemMessageAdapter != null) {
            actualListView.setAdapter(mSystemMessageAdapter);
        } else {
            syncMessages(false, (currentTab == 0) ? 3 : 1, false,true);
        }
        // A new OrderAdapter is attached last in every case. It reads the same mOrderData, and
        // because the request above is asynchronous, this adapter already exists when displayData
        // notifies it.
        mOrderAdapter = new OrderAdapter();
        mMessagesList.getRefreshableView().setAdapter(mOrderAdapter);
    }

    @OnClick(R.id.order_tab_container)
    void clickOrderTabContainer() {
        // The analytics event is sent even when this tab is already selected, because the early
        // return comes after it.
        MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_ORDERMESSAGE);
        if (currentTab == 0) return;
        mOrderTab.setTextColor(this.getResources().getColor(R.color.tab_selected));
        mOrderTabIndicator.setVisibility(View.VISIBLE);
        mSystemTab.setTextColor(this.getResources().getColor(R.color.main_fragment_color));
        mSystemTabIndicator.setVisibility(View.GONE);
        currentTab = 0;

        if (mOrderAdapter != null) {
            mMessagesList.getRefreshableView().setAdapter(mOrderAdapter);
        } else {
            // The request is sent before the adapter exists, which works because the response
            // arrives later, after mOrderAdapter has been assigned.
            syncMessages(false, 3, false);
            mOrderAdapter = new OrderAdapter();
            mMessagesList.getRefreshableView().setAdapter(mOrderAdapter);
        }
    }

    @OnClick(R.id.system_tab_container)
    void clickSystemTabContainer() {
        // Mirrors clickOrderTabContainer for tab 1 and message type 1.
        MobclickAgent.onEvent(getActivity(), ConstantID.MESSAGE_SYSTEMMESSAGE);
        if (currentTab == 1) return;
        mSystemTab.setTextColor(this.getResources().getColor(R.color.tab_selected));
        mSystemTabIndicator.setVisibility(View.VISIBLE);
        mOrderTab.setTextColor(this.getResources().getColor(R.color.main_fragment_color));
        mOrderTabIndicator.setVisibility(View.GONE);
        currentTab = 1;
        if (mSystemMessageAdapter != null) {
            mMessagesList.getRefreshableView().setAdapter(mSystemMessageAdapter);
        } else {
            // As on the order tab, the adapter is assigned before the asynchronous response calls
            // notifyDataSetChanged on it.
            syncMessages(false, 1, false);
            mSystemMessageAdapter = new SystemMessageAdapter();
            mMessagesList.getRefreshableView().setAdapter(mSystemMessageAdapter);
        }
    }


    /**
     * Same as the four-argument form with forceSync false.
     */
    public void syncMessages(final boolean fromUser, final int messageType, final boolean isLoadMore) {
        syncMessages(fromUser, messageType, isLoadMore, false);
    }

    /**
     * Loads one page of 10 messages of messageType. fromUser false shows the progress bar.
     * isLoadMore requests that type's next page and appends; otherwise page 0 replaces the list.
     * forceSync drops the stored response first.
     */
    public void syncMessages(final boolean fromUser, final int messageType, final boolean isLoadMore, boolean forceSync) {
        if (!fromUser) mProgressbar.setVisibility(View.VISIBLE);
        final int targetPage;
        if (isLoadMore) {
            // Load-more reads the per-tab copies, not pageNo. For example, with page 0 of 3, 0 >=
            // 2 is false and page 1 is requested; at page 2, 2 >= 2 is true and nothing is sent.
            int curPage = (messageType == 3) ? mOrderPageNo : mSystemPageNo;
            int curTotal = (messageType == 3) ? mOrderTotalPage : mSystemTotalPage;
            if (curPage >= curTotal - 1) return;
            targetPage = curPage + 1;
        } else {
            // A non-load-more call always restarts at page 0, and displayData then replaces that
            // tab's list instead of appending.
            pageNo = 0;
            targetPage = 0;
        }
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("messageType", String.valueOf(messageType));
        params.put("page", String.valueOf(targetPage));
        params.put("size", String.valueOf(10));
        // The type and page are written into the URL, so each type and page gives a different
        // string; forceSync removes the cache entry stored under exactly this string.
        String url = VolleyUtil.getAbsoluteUrl("Appointment/SystemMessageList#messageType=" + messageType + "page=" + targetPage);
        if (forceSync) {
            VolleyUtil.getQueue(getActivity()).getCache().remove(url);
        }
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                url,
                params,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            // The refresh header and progress bar are reset before parsing, so
                            // they end even when displayData throws. A JSONException is handled
                            // inside displayData; any other exception ends in the failure toast
                            // here.
                            mMessagesList.onRefreshComplete();
                            mProgressbar.setVisibility(View.GONE);
                            displayData(isLoadMore, messageType, response);
                        } catch (Exception ex) {
                            ToastHelper.showToast("失败", Toast.LENGTH_SHORT);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The UI is reset the same way as on success, then VolleyUtil.assertError
                        // handles the error.
                        mMessagesList.onRefreshComplete();
                        mProgressbar.setVisibility(View.GONE);
                        VolleyUtil.assertError(volleyError);
                    }
                }
        );

        // The fragment is the tag, so its pending requests can be cancelled together through the
        // queue by this tag.
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);

    }

    /**
     * Creates both lists on first use, then updates only the list for messageType; a type other
     * than 3 or 1 changes neither list. Only status 1 touches paging and data.
     */
    private void displayData(boolean isLoadMore, int messageType, JSONObject response) {
        if (mOrderData == null) mOrderData = new ArrayList<>();
        if (mSystemData == null) mSystemData = new ArrayList<>();
        try {
            JSONObject tmp;
            int status = response.getInt("status");
            if (status == 1) {
                tmp = response.getJSONObject("data");
                // optInt gives 0 for a missing key. A missing totalPage therefore makes the
                // load-more test curPage >= -1, which stops all further pages.
                pageNo = tmp.optInt("page");
                totalPage = tmp.optInt("totalPage");
                if (messageType == 3) {
                    mOrderPageNo = pageNo;
                    mOrderTotalPage = totalPage;
                } else {
                    mSystemPageNo = pageNo;
                    mSystemTotalPage = totalPage;
                }
                List<MessageData> data = ParseJsonUtils.parseJson2List(tmp.getJSONArray("list").toString(), MessageData.class);
                if (messageType == 3) {
                    // A null parse result leaves the list unchanged, but the adapter is still
                    // notified.
                    if (data != null) {
                        if (!isLoadMore) {
                            mOrderData.clear();
                        }
                        mOrderData.addAll(data);
                    }
                    mOrderAdapter.notifyDataSetChanged();
                }
                if (messageType == 1) {
                    if (data != null) {
                        if (!isLoadMore) {
                            mSystemData.clear();
                        }
                        mSystemData.addAll(data);
                    }
                    mSystemMessageAdapter.notifyDataSetChanged();
                }

                // The empty view shows only when the list has no rows. After a success it reads as
                // no messages and takes no clicks; after status 0 it shows a load-failure text and
                // takes clicks.
                mEmptyText.setText(getResources().getString(R.string.no_news));
                mEmptyText.setClickable(false);
            } else if (status == 0) {
                mEmptyText.setText(getResources().getString(R.string.load_fail_click_refresh));
                mEmptyText.setClickable(true);
            } else if (status == -1) {
                // Status -1 shows the server's message; any other status changes nothing.
                String message = response.getString("message");
                ToastHelper.showToast(message, Toast.LENGTH_SHORT);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void deleteMessages() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.deletes));
        // List.toString gives, for example, "[12, 7]". Dropping the first and last characters
        // leaves "12, 7", and removing whitespace gives "12,7", the comma list sent as Id.
        // clickNext ensures the list is not empty before this runs.
        String tmp = mSelectedList.toString();
        RequestParams params = new RequestParams();
        //把中括号和空白给去掉
        tmp = tmp.substring(1, tmp.length() - 1).replaceAll("\\s+", "");
        params.put("token", getToken());
        params.put("Id", tmp);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                VolleyUtil.getAbsoluteUrl("Appointment/DeleteMessages#id=" + tmp),
                params,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        int systemMessageType = 1;
                        // tv_left is hidden and the progress dialog closed whatever the status is,
                        // because they run before status is read.
                        MessageFragment.this.mRootView.findViewById(R.id.tv_left).setVisibility(View.GONE);
                        ContextManager.getMainActivity().hideProgressDialog();
                        try {
                            int status = response.getInt("status");
                            String message = response.optString("message");
                            if (status == 1) {
                                ToastHelper.showToast(R.string.delete_messages_successfully, Toast.LENGTH_SHORT);
                                MessageFragment.this.mRootView.findViewById(R.id.tv_next).setVisibility(View.GONE);
                                MessageFragment.this.mRootView.findViewById(R.id.img_next).setVisibility(View.VISIBLE);
                                // Selection is cleared before toggleEditMode so the rebuilt rows
                                // come up unchecked, and edit mode is left only on success. On
                                // failure the selection and edit mode stay as they were.
                                mSelectedList.clear();
                                //刷新页面
                                syncMessages(false, (currentTab == 0) ? 3 : systemMessageType, false,true);
                                toggleEditMode();
                                isMessageFragmentInEditMode = false;
                            } else {
                                //错误
                                ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(volleyError);
                    }
                }
        );
        request.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Setting the adapter again makes the list rebuild its rows. That is needed because getView
     * applies checkbox and arrow visibility only when it inflates a new row.
     */
    public void toggleEditMode() {
        isEditMode = !isEditMode;
        if (currentTab == 0) {
            actualListView.setAdapter(mOrderAdapter);
        } else {
            actualListView.setAdapter(mSystemMessageAdapter);
        }
    }


    public void markAllMessageRead(int messageType) {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.please_later));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        // The type goes as an int here, while syncMessages sends it as a string.
        params.put("messageType", messageType);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                VolleyUtil.getAbsoluteUrl("Appointment/SetMessageToReaded"),
                params,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        int systemMessageType = 1;
                        ContextManager.getMainActivity().hideProgressDialog();
                        try {
                            int status = response.getInt("status");
                            String message = response.optString("message");
                            if (status == 1) {
                                ToastHelper.showToast(R.string.mark_messages_successfully,Toast.LENGTH_SHORT);
                                //刷新页面
                                syncMessages(false, (currentTab == 0) ? 3 : systemMessageType, false,true);
                            } else {
                                //错误
                                ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(volleyError);
                    }
                }
        );

        request.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when it left edit mode, so a back press first cancels editing and a
        // second one is not consumed here.
        boolean result = false;
        if (isMessageFragmentInEditMode) {
            cancelEditMode();
            isMessageFragmentInEditMode = false;
            result = true;
        }
        return result;
    }

    /**
     * Rows for mOrderData. getItemId is 0 for every row, so rows are told apart by the id in
     * MessageItemHolder, not by item id.
     */
    class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mOrderData == null ? 0 : mOrderData.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderData == null ? null : mOrderData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            MessageItemHolder vh;
            // New rows get a holder stored as the view's tag; recycled rows reuse it. Checkbox and
            // arrow visibility is set only here, when a row is inflated.
            if (view == null) {
                view = LayoutInflater.from(MessageFragment.this.getActivity()).inflate(R.layout.message_item, parent, false);
                vh = new MessageItemHolder();
                vh.message = (TextView) view.findViewById(R.id.message);
                vh.time = (TextView) view.findViewById(R.id.time);
                vh.checkedBtn = (CheckBox) view.findViewById(R.id.radiobtn);
                vh.nextBtn = (ImageView) view.findViewById(R.id.nextbtn);
                vh.unReadTip = (ImageView) view.findViewById(R.id.unread_tip);
                if (isEditMode) {
                    vh.checkedBtn.setVisibility(View.VISIBLE);
                    vh.nextBtn.setVisibility(View.GONE);
                } else {
                    vh.checkedBtn.setVisibility(View.GONE);
                    vh.nextBtn.setVisibility(View.VISIBLE);
                }
                view.setTag(vh);
            }
            vh = (MessageItemHolder) view.getTag();
            String message = null;
            String time = null;
            int id = -1;
            int orderId = -1;
            boolean read = false;
            int consultingType = 0;
            // A getter that throws leaves the defaults; id then stays -1, and that id is what gets
            // stored and matched against the selection.
            try {
                consultingType = mOrderData.get(pos).getConsultingId();
                id = mOrderData.get(pos).getMessageId();
                message = mOrderData.get(pos).getTitle();
                time = mOrderData.get(pos).getTime();
                read = mOrderData.get(pos).getIsRead();
                orderId = mOrderData.get(pos).getOrderId();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            vh.consultingType = consultingType;
            vh.id = id;
            vh.orderID = orderId;
            // The checked state comes from mSelectedList every time, so a recycled row never
            // carries over another message's check mark.
            vh.checkedBtn.setChecked(mSelectedList.contains(id));
            // Without a title or time the row keeps the texts of the item it last showed.
            if (StringUtils.isEmpty(message) || StringUtils.isEmpty(time)) return view;
            vh.message.setText(message);
            vh.time.setText(time);
            // An unread row shows the unread mark and the normal text color; a read row hides the
            // mark and uses the read color.
            vh.unReadTip.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
            if (read) {
                vh.message.setTextColor(MessageFragment.this.getResources().getColor(R.color.message_read));
            } else {
                vh.message.setTextColor(MessageFragment.this.getResources().getColor(R.color.main_fragment_color));
            }
            return view;
        }
    }

    /**
     * Same row building as OrderAdapter but reading mSystemData. consultingType is not written, so
     * a recycled row keeps its old value; the system-tab click path does not read it.
     */
    class SystemMessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSystemData == null ? 0 : mSystemData.size();
        }

        @Override
        public Object getItem(int position) {
            return mSystemData == null ? null : mSystemData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            MessageItemHolder vh;
            if (view == null) {
                view = LayoutInflater.from(MessageFragment.this.getActivity()).inflate(R.layout.message_item, parent, false);
                vh = new MessageItemHolder();
                vh.message = (TextView) view.findViewById(R.id.message);
                vh.time = (TextView) view.findViewById(R.id.time);
                vh.checkedBtn = (CheckBox) view.findViewById(R.id.radiobtn);
                vh.nextBtn = (ImageView) view.findViewById(R.id.nextbtn);
                vh.unReadTip = (ImageView) view.findViewById(R.id.unread_tip);
                if (isEditMode) {
                    vh.checkedBtn.setVisibility(View.VISIBLE);
                    vh.nextBtn.setVisibility(View.GONE);
                } else {
                    vh.checkedBtn.setVisibility(View.GONE);
                    vh.nextBtn.setVisibility(View.VISIBLE);
                }
                view.setTag(vh);
            }
            vh = (MessageItemHolder) view.getTag();
            String message = null;
            String time = null;
            int id = -1;
            int orderId = -1;
            boolean read = false;
            try {
                id = mSystemData.get(pos).getMessageId();
                message = mSystemData.get(pos).getTitle();
                time = mSystemData.get(pos).getTime();
                read = mSystemData.get(pos).getIsRead();
                orderId = mSystemData.get(pos).getOrderId();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            vh.id = id;
            vh.orderID = orderId;
            vh.checkedBtn.setChecked(mSelectedList.contains(id));
            // Same rule as the order rows: an empty title or time leaves the texts unchanged.
            if (StringUtils.isEmpty(message) || StringUtils.isEmpty(time)) return view;
            vh.message.setText(message);
            vh.time.setText(time);
            vh.unReadTip.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
            if (read) {
                vh.message.setTextColor(MessageFragment.this.getResources().getColor(R.color.message_read));
            } else {
                vh.message.setTextColor(MessageFragment.this.getResources().getColor(R.color.main_fragment_color));
            }
            return view;
        }
    }

    /**
     * Stored as each row's tag. The item click handler reads id, orderID and consultingType from
     * it, and edit mode reads checkedBtn.
     */
    class MessageItemHolder {
        TextView message;
        TextView time;
        CheckBox checkedBtn;
        ImageView nextBtn;
        ImageView unReadTip;
        int id;
        int orderID;
        int consultingType;
    }
}
