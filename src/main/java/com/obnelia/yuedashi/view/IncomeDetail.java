/*
 * Shows one month's account entries as a paged list with two tabs, incoming credits and
 * withdrawals, that share a single pull-to-refresh ListView. init sets the current year and month,
 * wires pull-down refresh and last-item load-more, and starts loading both lists; the date picker
 * changes the month and the two total containers change the tab. syncIncomeData and
 * syncWithdrawData each post a Volley request for one page of ten rows and pass the JSON to
 * displayData or displayWithDrawData. Those methods update both month totals, the page counters
 * and the backing list, then notify the adapter. tabIndex decides which adapter, empty text, click
 * handler and sync method are in use, and each adapter groups its rows under day headers.
 */
package com.obnelia.yuedashi.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ParseJsonUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.IncomeData;
import com.obnelia.yuedashi.model.data.WithdrawData;
import com.obnelia.yuedashi.stats.ConstantID;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//入账明细（收入列表）
public class IncomeDetail extends BaseFragment {

    @Bind(R.id.time_container)
    View mTimeSelectContainer;
    @Bind(R.id.year)
    TextView mYear;
    @Bind(R.id.month)
    TextView mMonth;
    @Bind(R.id.cur_month_income)
    TextView mCurMonthIncome;
    @Bind(R.id.cur_month_withdraw)
    TextView mCurMonthWithdraw;
    @Bind(R.id.cur_month_income_text)
    TextView mCurMonthIncomeText;
    @Bind(R.id.cur_month_withdraw_text)
    TextView mCurMonthWithdrawText;
    public int tabIndex = 0; // 0入账，1出账
    /**
     * This hosts the one ListView used by both tabs; a tab change swaps only its adapter, empty
     * text and item click listener.
     */
    @Bind(R.id.income_list)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.cur_month_income_container)
    View curMonthIncomeContainer;
    @Bind(R.id.cur_month_withdraw_container)
    View curMonthWithdrawContainer;
    /**
     * This is the inner ListView of pullToRefreshListView, taken in init.
     */
    private ListView mIncomeList;
    private IncomeAdapter mIncomeAdapter;
    private WithdrawAdapter mWithdrawAdapter;
    /**
     * These are the backing rows for IncomeAdapter: a fresh load replaces them and load more
     * appends to them.
     */
    private List<IncomeData> mIncomeDatas;
    @Bind(R.id.empty_container)
    View mEmptyView;
    @Bind(R.id.empty_view)
    TextView mEmptyText;
    /**
     * This is the zero-based index of the last income page loaded, with totalPage beside it. The
     * withdrawal list keeps its own counters in withdrawPageNo and withdrawTotalPage.
     */
    private int pageNo = 0;
    private int totalPage = 1;
    private int withdrawPageNo = 0;
    private int withdrawTotalPage = 1;
    /**
     * Each list applies only the answer to its latest request, and asks for no next page while
     * one is pending.
     */
    private int incomeSeq, withdrawSeq;
    private boolean incomeLoading, withdrawLoading;
    /**
     * These are the backing rows for WithdrawAdapter; the list stays null until
     * displayWithDrawData first runs, and the adapter and handleEmptyView both allow for that.
     */
    private List<WithdrawData> mWithdrawDatas;

    /**
     * This is the month on display, with the month 1-based (1 to 12); both sync methods send these
     * as the year and month parameters.
     */
    private int yearSelect;
    private int monthSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.income_detail;
    }

    @Override
    protected void init() {
        super.init();
        Calendar c = Calendar.getInstance();
        yearSelect = c.get(Calendar.YEAR);
        mYear.setText(yearSelect + getResources().getString(R.string.year));
        // Calendar.MONTH is zero-based, so in March it returns 2 and monthSelect becomes 3.
        monthSelect = c.get(Calendar.MONTH) + 1;
        mMonth.setText(monthSelect + getResources().getString(R.string.month));
        // Pull-down reloads page 0 of the active tab and clears that URL's cache entry; fromUser
        // is true, so no progress dialog appears over the refresh spinner.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (tabIndex == 0) {
                    syncIncomeData(true, false, true);
                } else {
                    syncWithdrawData(false, true);
                }
            }
        });
        // Reaching the last row asks for the next page of the active tab; the sync methods return
        // early when no page is left or one is already loading.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (tabIndex == 0) {
                    syncIncomeData(true, true, false);
                } else {
                    syncWithdrawData(true, false);
                }
            }
        });

        mIncomeList = pullToRefreshListView.getRefreshableView();
        mIncomeAdapter = new IncomeAdapter();
        // Both adapters are created here, but only the income adapter is attached, which matches
        // the initial tabIndex of 0.
        mWithdrawAdapter = new WithdrawAdapter();
        mIncomeList.setAdapter(mIncomeAdapter);
        mIncomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tag is the IncomeItemHolder that getView filled for this row, so its id,
                // consultingId and type describe the entry clicked; type 0 opens the order detail
                // and every other type opens the reward detail.
                IncomeItemHolder holder = (IncomeItemHolder) view.getTag();
                if (holder.type == 0) {
                    Bundle b = new Bundle();
                    b.putInt("orderId", holder.id);
                    b.putInt("from", 0);
                    b.putInt("consultingId", holder.consultingId);
                    showFragment(FragOrderDetail.class, b);
                } else {
                    Bundle b = new Bundle();
                    b.putInt("id", holder.id);
                    b.putInt("type", holder.type);
                    showFragment(RewardOrderDetail.class, b);
                }
            }
        });
        mEmptyText.setText(getResources().getString(R.string.no_income_for_the_month));
        // setEmptyView makes the ListView show mEmptyView by itself when the attached adapter has
        // no rows; handleEmptyView also sets it after each response.
        mIncomeList.setEmptyView(mEmptyView);
        mIncomeDatas = new ArrayList<>();
        tv_title_center.setText(R.string.account_Details);
        tv_title_right.setVisibility(View.GONE);

        // mIncomeDatas was set to a new empty list just above, so the income load always runs here
        // with the progress dialog; the withdrawal list loads at the same time without one.
        if (mIncomeDatas == null || mIncomeDatas.size() == 0)
            syncIncomeData(false);
        if (mWithdrawDatas == null || mWithdrawDatas.size() == 0)
            syncWithdrawData();
    }

    /**
     * Opens a year-and-month picker at the month on display; picking a different month reloads
     * both lists from page 0.
     */
    @OnClick(R.id.time_container)
    void clickTimeContainer() {
        // Records an analytics event before the picker opens.
        MobclickAgent.onEvent(getActivity(), ConstantID.ACCOUNT_DATESDATAILS);
        // The dialog opens at yearSelect and the zero-based monthSelect - 1 on day 20, which every
        // month has; the chosen day is never read.
        Calendar c = Calendar.getInstance();
        // 不显示日期，只显示年月
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, so picking May gives 4 and monthSelect becomes
                // 5. The lists reload only when the choice differs, but the labels are rewritten
                // either way.
                if (yearSelect != year || monthSelect != month + 1) {
                    yearSelect = year;
                    monthSelect = month + 1;
                    syncIncomeData(false);
                    syncWithdrawData();
                }
                mYear.setText(year + getResources().getString(R.string.year));
                mMonth.setText((month + 1) + getResources().getString(R.string.month));
            }
        }, yearSelect, monthSelect - 1, 20);
        // The day spinner is found by the framework id name "day", resolved through the system
        // Resources at run time rather than through a compile-time constant.
        datePicker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"))
                .setVisibility(View.GONE);
        datePicker.show();
    }

    /**
     * Switching to tab 0 recolours the totals and puts the income adapter, empty text and click
     * handler back on the shared ListView; clicking the tab that is already active does nothing.
     */
    @OnClick(R.id.cur_month_income_container)
    void clickCurMonthIncomeContainer() {
        if (tabIndex != 0) {
            tabIndex = 0;
            MobclickAgent.onEvent(getActivity(), ConstantID.ACCOUNT_INCOMEDETAILSMONTHLY);
            // The selected side's label takes main_fragment_color and its amount takes
            // cur_month_income_amount; the other side's amount takes main_fragment_color and its
            // label takes auth_hint_color.
            mCurMonthIncomeText.setTextColor(getResources().getColor(R.color.main_fragment_color));
            mCurMonthIncome.setTextColor(getResources().getColor(R.color.cur_month_income_amount));
            mCurMonthWithdraw.setTextColor(getResources().getColor(R.color.main_fragment_color));
            mCurMonthWithdrawText.setTextColor(getResources().getColor(R.color.auth_hint_color));
            if (mIncomeAdapter == null)
                mIncomeAdapter = new IncomeAdapter();
            // Reattaching the adapter shows the rows already held in mIncomeDatas, so switching
            // tabs sends no request.
            mIncomeList.setAdapter(mIncomeAdapter);
            mIncomeAdapter.notifyDataSetChanged();
            mEmptyText.setText(getResources().getString(R.string.no_income_for_the_month));
            // The listener is replaced because the withdrawal tab installs one that casts the tag
            // to WithdrawItemHolder.
            mIncomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    IncomeItemHolder holder = (IncomeItemHolder) view.getTag();
                    if (holder.type == 0) {
                        Bundle b = new Bundle();
                        b.putInt("orderId", holder.id);
                        b.putInt("from", 0);
                        b.putInt("consultingId", holder.consultingId);
                        showFragment(FragOrderDetail.class, b);
                    } else {
                        Bundle b = new Bundle();
                        b.putInt("id", holder.id);
                        b.putInt("type", holder.type);
                        showFragment(RewardOrderDetail.class, b);
                    }
                }
            });
        }
    }

    /**
     * Switches to tab 1 the same way as the income tab, with the colours swapped and the
     * withdrawal adapter, text and click handler.
     */
    @OnClick(R.id.cur_month_withdraw_container)
    void clickCurMonthWithdrawContainer() {
        if (tabIndex != 1) {
            tabIndex = 1;
            MobclickAgent.onEvent(getActivity(), ConstantID.ACCOUNT_EXTRACTDETAILSMONTHLY);
            mCurMonthWithdrawText.setTextColor(getResources().getColor(R.color.main_fragment_color));
            mCurMonthWithdraw.setTextColor(getResources().getColor(R.color.cur_month_income_amount));
            mCurMonthIncome.setTextColor(getResources().getColor(R.color.main_fragment_color));
            mCurMonthIncomeText.setTextColor(getResources().getColor(R.color.auth_hint_color));
            if (mWithdrawAdapter == null)
                mWithdrawAdapter = new WithdrawAdapter();
            mIncomeList.setAdapter(mWithdrawAdapter);
            mWithdrawAdapter.notifyDataSetChanged();

            mEmptyText.setText(getResources().getString(R.string.no_cash_withdrawals_during_the_month));
            mIncomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A withdrawal row opens WithdrawDetail with the record id stored in its
                    // holder.
                    WithdrawItemHolder holder = (WithdrawItemHolder) view.getTag();
                    Bundle b = new Bundle();
                    b.putInt("id", holder.id);
                    showFragment(WithdrawDetail.class, b);
                }
            });
        }
    }

    /**
     * Parses date with the given pattern and formats it as year-month-day followed by the full
     * weekday name in the default locale. The adapters compare these strings to place day headers.
     * parse only needs a match at the start of the string, so a value with a trailing time of day
     * still parses; a value that does not parse gives an empty string.
     */
    String convertDateFormat(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date d1 = sdf.parse(date);
            sdf.applyPattern("yyyy-MM-dd EEEE");
            String strDate = sdf.format(d1);
            return strDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only the active tab's list decides, and a null list counts as empty.
     */
    protected void handleEmptyView() {
        if ((tabIndex == 0 && (mIncomeDatas == null || mIncomeDatas.size() == 0)) || (tabIndex == 1 && (mWithdrawDatas == null || mWithdrawDatas.size() == 0))) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * The visibility changes only when the view is currently visible, and a null mEmptyView is
     * skipped.
     */
    private void hideEmptyView() {
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE)
            mEmptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads page 0 without clearing the cache; fromUser false shows the progress dialog.
     */
    public void syncIncomeData(boolean fromUser) {
        syncIncomeData(fromUser, false, false);
    }

    /**
     * fromUser true skips the progress dialog, isLoadMore requests the page after pageNo and
     * appends to the list, and forceSync removes this URL's entry from the queue cache before
     * sending.
     */
    public void syncIncomeData(final boolean fromUser, final boolean isLoadMore, boolean forceSync) {
        if (!fromUser)
            ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        int targetPage = 0;
        if (isLoadMore) {
            // With pageNo 0 and totalPage 3, load more requests page 1 and then page 2; at pageNo
            // 2 the check 2 >= 3 - 1 stops it. A totalPage of 0 or 1 stops it at once.
            if (incomeLoading || pageNo >= totalPage - 1)
                return;
            targetPage = pageNo + 1;
        } else {
            // A fresh load resets pageNo before any answer arrives; displayData then sets it from
            // the page in the response.
            pageNo = 0;
            targetPage = pageNo;
        }

        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("year", yearSelect);
        params.put("month", monthSelect);
        params.put("page", String.valueOf(targetPage));
        // Ten rows are asked for per page; desktopId comes from the fragment arguments, and getInt
        // gives 0 when that key is absent.
        params.put("size", 10);
        params.put("desktopId", getArguments().getInt("desktopId"));
        String url = VolleyUtil.getAbsoluteUrl("Appointment/RevenueDetailsExtend");
        // Each call takes a new sequence number and marks the list as loading. An answer whose
        // number is no longer the latest is dropped, so changing the month while a page is in
        // flight cannot mix rows from two months.
        final int seq = ++incomeSeq;
        incomeLoading = true;
        if (forceSync)
            VolleyUtil.getQueue(getActivity()).getCache().remove(url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(url, params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner and the dialog are closed before the sequence check, so they
                        // stop even when the answer is stale.
                        pullToRefreshListView.onRefreshComplete();
                        ContextManager.getMainActivity().hideProgressDialog();
                        if (seq != incomeSeq)
                            return;
                        incomeLoading = false;
                        try {
                            int status = response.getInt("status");
                            // Status 1 carries data; any other status goes to
                            // VolleyUtil.assertValidationError together with the server's message.
                            if (status == 1) {
                                displayData(isLoadMore, response);
                            } else {
                                VolleyUtil.assertValidationError(status, response.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pullToRefreshListView.onRefreshComplete();
                ContextManager.getMainActivity().hideProgressDialog();
                // Only the latest request may clear the flag, so a stale request that fails does
                // not allow load more while a newer request is still running.
                if (seq == incomeSeq)
                    incomeLoading = false;
                VolleyUtil.assertError(error);
            }
        });
        // The fragment is the tag, so its requests can be cancelled together by tag;
        // setShouldCache(false) keeps this response out of the cache.
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Writes both month totals, the income page counters and the rows from the response, then
     * updates the empty view. A fresh load clears the list before adding rows and load more
     * appends. If a key is missing, the JSONException path still calls handleEmptyView, and the
     * fields set before the failure keep their new values.
     */
    private void displayData(boolean isLoadMore, JSONObject response) {
        if (mIncomeDatas == null)
            mIncomeDatas = new ArrayList<>();
        try {
            int status = response.getInt("status");
            if (status == 1) {
                double balance = response.getDouble("monthBalance");
                mCurMonthIncome.setText("￥" + balance);
                double withdraw = response.getDouble("monthWithdraw");
                mCurMonthWithdraw.setText("￥" + withdraw);
                // The page in the response replaces pageNo, so load more continues from the page
                // actually returned.
                pageNo = response.getInt("page");
                totalPage = response.getInt("totalPage");
                List<IncomeData> data = ParseJsonUtils.parseJson2List(response.getJSONArray("dataList").toString(), IncomeData.class);

                // A null result from the parser keeps the current rows, even on a fresh load.
                if (data != null) {
                    if (!isLoadMore)
                        mIncomeDatas.clear();
                    mIncomeDatas.addAll(data);
                }
                mIncomeAdapter.notifyDataSetChanged();
            } else if (status == 0) {
                ToastHelper.showToast(R.string.introduce_eleven, Toast.LENGTH_SHORT);
            } else if (status == -1) {
                ToastHelper.showToast(R.string.not_login_or_illegal_operation, Toast.LENGTH_SHORT);
            }
            handleEmptyView();
        } catch (JSONException e) {
            e.printStackTrace();
            handleEmptyView();
        }
    }

    /**
     * This mirrors displayData. It also writes both month totals and the withdrawal page counters.
     */
    private void displayWithDrawData(boolean isLoadMore, JSONObject response) {
        if (mWithdrawDatas == null)
            mWithdrawDatas = new ArrayList<>();
        try {
            int status = response.getInt("status");
            // The withdrawal callback passes every response here, so this status check is the only
            // one on that path, and status 0 or -1 shows a toast.
            if (status == 1) {
                double balance = response.getDouble("monthBalance");
                mCurMonthIncome.setText("￥" + balance);
                double withdraw = response.getDouble("monthWithdraw");
                mCurMonthWithdraw.setText("￥" + withdraw);
                withdrawPageNo = response.getInt("page");
                withdrawTotalPage = response.getInt("totalPage");
                List<WithdrawData> data = ParseJsonUtils.parseJson2List(response.getJSONArray("dataList").toString(), WithdrawData.class);

                if (data != null) {
                    if (!isLoadMore)
                        mWithdrawDatas.clear();
                    mWithdrawDatas.addAll(data);
                }
                mWithdrawAdapter.notifyDataSetChanged();
            } else if (status == 0) {
                ToastHelper.showToast(R.string.introduce_eleven, Toast.LENGTH_SHORT);
            } else if (status == -1) {
                ToastHelper.showToast(R.string.not_login_or_illegal_operation, Toast.LENGTH_SHORT);
            }
            handleEmptyView();
        } catch (JSONException e) {
            e.printStackTrace();
            handleEmptyView();
        }
    }

    /**
     * Loads withdrawal page 0 and keeps the cache.
     */
    void syncWithdrawData() {
        syncWithdrawData(false, false);
    }

    /**
     * Uses the same paging and sequence scheme as syncIncomeData over withdrawPageNo and
     * withdrawTotalPage, but shows no progress dialog and sends no desktopId.
     */
    void syncWithdrawData(final boolean isLoadMore, boolean forceSync) {
        int targetPage = 0;
        if (isLoadMore) {
            if (withdrawLoading || withdrawPageNo >= withdrawTotalPage - 1)
                return;
            targetPage = withdrawPageNo + 1;
        } else {
            withdrawPageNo = 0;
            targetPage = withdrawPageNo;
        }

        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("year", yearSelect);
        params.put("month", monthSelect);
        params.put("page", targetPage);
        params.put("size", 10);
        String url = VolleyUtil.getAbsoluteUrl("Appointment/Withdrawals");
        final int seq = ++withdrawSeq;
        withdrawLoading = true;
        if (forceSync)
            VolleyUtil.getQueue(getActivity()).getCache().remove(url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(url, params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pullToRefreshListView.onRefreshComplete();
                        // A stale answer is dropped after the spinner stops, just as on the income
                        // path.
                        if (seq != withdrawSeq)
                            return;
                        withdrawLoading = false;
                        displayWithDrawData(isLoadMore, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pullToRefreshListView.onRefreshComplete();
                ContextManager.getMainActivity().hideProgressDialog();
                if (seq == withdrawSeq)
                    withdrawLoading = false;
                VolleyUtil.assertError(error);
            }
        });
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }


    /**
     * Reads mIncomeDatas on every call, so changes to that list show once notifyDataSetChanged is
     * called.
     */
    class IncomeAdapter extends BaseAdapter {

        public IncomeAdapter() {
        }

        @Override
        public int getCount() {
            return mIncomeDatas == null ? 0 : mIncomeDatas.size();
        }

        @Override
        public Object getItem(int i) {
            // An index past the end is caught and returns null.
            Object object = null;
            if (mIncomeDatas != null) {
                try {
                    object = mIncomeDatas.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return object;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the click handler reads the holder tag instead.
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            // A row view is inflated only when no recycled view is passed in, and its holder is
            // stored as the tag so later binds skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.income_item, viewGroup, false);
                IncomeItemHolder vh = new IncomeItemHolder();
                vh.icon = (ImageView) view.findViewById(R.id.icon);
                vh.indexLayout = view.findViewById(R.id.income_item_index_layout);
                vh.day = (TextView) view.findViewById(R.id.income_item_index_txt);
                vh.time = (TextView) view.findViewById(R.id.time);
                vh.serveType = (TextView) view.findViewById(R.id.serve_type);
                vh.amount = (TextView) view.findViewById(R.id.amount);
                view.setTag(vh);
            }
            final IncomeItemHolder vh = (IncomeItemHolder) view.getTag();
            String strServerType = null, time = null, amount = null;
            // The holder's id, consultingId and type are rewritten on every bind because a
            // recycled view still carries the previous row's values; if a getter throws, the
            // fields after it keep those old values.
            try {
                mIncomeDatas.get(pos).getRealName();
                strServerType = mIncomeDatas.get(pos).getDiagnoseTitle();
                amount = mIncomeDatas.get(pos).getBalance();
                vh.consultingId = mIncomeDatas.get(pos).getConsultingId();
                vh.id = mIncomeDatas.get(pos).getOrderId();
                vh.type = mIncomeDatas.get(pos).getType();
                // Type 0 loads the head icon from its URL and falls back to iv_income_default when
                // loading fails; types 1 to 5 use fixed drawables, and any other type leaves the
                // recycled icon in place.
                if (vh.type == 0)
                    ImageLoader.getInstance().displayImage(mIncomeDatas.get(pos).getHeadIconUrl(),
                            vh.icon, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            vh.icon.setImageResource(R.drawable.iv_income_default);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                else if (vh.type == 1) {
                    vh.icon.setImageResource(R.drawable.ic_account_reward);
                } else if (vh.type == 2) {
                    vh.icon.setImageResource(R.drawable.iv_enter_award);
                } else if (vh.type == 3) {
                    vh.icon.setImageResource(R.drawable.iv_invite_user);
                } else if (vh.type == 4) {
                    vh.icon.setImageResource(R.drawable.iv_invite_peer);
                } else if (vh.type == 5) {
                    vh.icon.setImageResource(R.drawable.iv_award);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The service line puts a type-specific string before the title; types 3 and 4 share
            // the invitation prefix followed by a colon.
            if (vh.type == 0)
                vh.serveType.setText(getResources().getString(R.string.serve) + strServerType);
            else if (vh.type == 1) {
                vh.serveType.setText(getResources().getString(R.string.only_a_reward) + strServerType);
            } else if (vh.type == 2) {
                vh.serveType.setText(getResources().getString(R.string.reward) + strServerType);
            } else if (vh.type == 3) {
                vh.serveType.setText(getResources().getString(R.string.invitation) + ":" + strServerType);
            } else if (vh.type == 4) {
                vh.serveType.setText(getResources().getString(R.string.invitation) + ":" + strServerType);
            } else if (vh.type == 5) {
                vh.serveType.setText(getResources().getString(R.string.reward) + strServerType);
            }
            // The amount is shown with a plus sign in front and the element string after it.
            vh.amount.setText("+" + amount + getResources().getString(R.string.element));

            try {
                // time becomes the day-and-weekday key for the header, and the clock time shown in
                // the row is the HH:mm part of a full date-time parse.
                String timeString = mIncomeDatas.get(pos).getScheduleDate();
                time = convertDateFormat(timeString, "yyyy-MM-dd");
                SimpleDateFormat dateFormat2 = new
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = dateFormat2.parse(timeString);
                    SimpleDateFormat dateFormat = new
                            SimpleDateFormat("HH:mm");
                    String time1 = dateFormat.format(date);
                    vh.time.setText(time1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first row always shows a day header, and a later row shows one only when its day
            // differs from the previous row's, so rows of one day sit under a single header.
            if (pos == 0) {
                vh.day.setText(time);
                vh.indexLayout.setVisibility(View.VISIBLE);
            } else {
                String displayString = "";
                try {
                    displayString = mIncomeDatas.get(pos - 1).getScheduleDate();
                    displayString = convertDateFormat(displayString, "yyyy-MM-dd");
                } catch (Exception e) {
                    e.printStackTrace();
                    displayString = "";
                }
                if (time.equals(displayString)) {
                    vh.indexLayout.setVisibility(View.GONE);
                } else {
                    vh.day.setText(time);
                    vh.indexLayout.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }
    }

    /**
     * Holds a row's views plus the id, consultingId and type that the item click handler reads.
     */
    class IncomeItemHolder {
        ImageView icon;
        TextView day;
        View indexLayout;
        TextView name;
        TextView serveType;
        TextView time;
        TextView amount;
        int id;
        int consultingId;
        int type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Follows the same structure as IncomeAdapter over mWithdrawDatas, with one row per withdrawal
     * record.
     */
    class WithdrawAdapter extends BaseAdapter {

        public WithdrawAdapter() {
        }

        @Override
        public int getCount() {
            return mWithdrawDatas == null ? 0 : mWithdrawDatas.size();
        }

        /**
         * An index past the end is caught and returns null.
         */
        @Override
        public Object getItem(int i) {
            Object object = null;
            if (mWithdrawDatas != null) {
                try {
                    object = mWithdrawDatas.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return object;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            // A row view is inflated only when no recycled view is passed in; the holder is kept
            // as the tag.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.withdraw_item, viewGroup, false);
                WithdrawItemHolder vh = new WithdrawItemHolder();
                vh.indexLayout = view.findViewById(R.id.income_item_index_layout);
                vh.time = (TextView) view.findViewById(R.id.income_item_index_txt);
                vh.message = (TextView) view.findViewById(R.id.message);
                vh.amount = (TextView) view.findViewById(R.id.amount);
                vh.tvTime = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(vh);
            }

            WithdrawItemHolder vh = (WithdrawItemHolder) view.getTag();
            String amount = null, date = null;
            try {
                amount = mWithdrawDatas.get(pos).getAmount();
                // The holder's id is the record id that the click handler passes to
                // WithdrawDetail.
                vh.id = mWithdrawDatas.get(pos).getRecordId();
                vh.type = mWithdrawDatas.get(pos).getType();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The amount is shown with a minus sign and no suffix.
            vh.amount.setText("-" + amount);
            try {
                // saveTime uses slashes, so both patterns here use yyyy/MM/dd; the header key
                // still comes out as year-month-day with the weekday.
                String saveTime = mWithdrawDatas.get(pos).getSaveTime();
                date = convertDateFormat(saveTime, "yyyy/MM/dd");
                SimpleDateFormat dateFormat2 = new
                        SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                try {
                    Date d = dateFormat2.parse(saveTime);
                    SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
                    String timeStr = sf.format(d);
                    vh.tvTime.setText(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Day headers follow the same rule as in the income list, comparing each row with the
            // one before it.
            if (pos == 0) {
                vh.time.setText(date);
                vh.indexLayout.setVisibility(View.VISIBLE);
            } else {
                String displayString = "";
                try {
                    displayString = mWithdrawDatas.get(pos - 1).getSaveTime();
                    displayString = convertDateFormat(displayString, "yyyy/MM/dd");
                } catch (Exception e) {
                    e.printStackTrace();
                    displayString = "";
                }
                if (date.equals(displayString)) {
                    vh.indexLayout.setVisibility(View.GONE);
                } else {
                    vh.time.setText(date);
                    vh.indexLayout.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }
    }

    /**
     * Holds a withdrawal row's views plus the id and type taken from its record.
     */
    class WithdrawItemHolder {
        View indexLayout;
        TextView time;
        TextView message;
        TextView amount;
        TextView tvTime;
        int id;
        int type;
    }
}
