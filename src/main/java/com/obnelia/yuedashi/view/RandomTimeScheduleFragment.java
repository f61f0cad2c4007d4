/*
 * Lets a user build or edit the list of time slots for one service point on one date, then save
 * it. init reads the arguments, sets up the title bar and the list, works out a suggested start
 * time and calls syncData. Its response goes through displayData into mDataList, the rows
 * TimeAdapter shows, and mUnDataList, other slots that each carry a service address and are used
 * only for conflict checks. Adding or editing a slot runs a start picker, then an end picker, then
 * validateData, before mDataList changes. preWeek can replace the rows with the previous schedule.
 * submit serializes mDataList and posts it, and onBackPressed compares mDataList against a
 * snapshot to ask before leaving with unsaved edits.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ParseJsonUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.ViewUtils;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.framework.widget.timepicker.OnDismissListener;
import com.obnelia.framework.widget.timepicker.TimePickerView;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.TimeData;
import com.obnelia.yuedashi.model.data.UnTimeData;
import com.obnelia.yuedashi.stats.ConstantID;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RandomTimeScheduleFragment extends BaseFragment {

    /**
     * Read from the servicePointId argument and sent as servicePointsId in the load requests. It
     * stays 0 when the argument is absent.
     */
    int addressId;

    String address;

    /**
     * Starts as the scheduleId argument, then is replaced by the id syncData receives, so submit
     * sends the server's id.
     */
    int scheduleId;

    /**
     * Schedule date in the yyyy-MM-dd form that init parses for the suggested start time. It is
     * also sent unchanged to both load requests and to submit.
     */
    String date;

    @Bind(R.id.list)
    ListView mTimeListView;

    @Bind(R.id.local_nav_container)
    View mLocalNavContainer;

    @Bind(R.id.btn_edit)
    TextView mBtnEdit;

    @Bind(R.id.btn_pre_week)
    TextView mBtnPreWeek;

    @Bind(R.id.ll_custom_time_edit)
    View mLlCustomTimeEdit;

    @Bind(R.id.ll_network_exception)
    View mLlNetworkException;

    @Bind(R.id.empty_view)
    View mEmptyView;

    @Bind(R.id.btn_refresh)
    Button mBtnRefresh;

    TimeAdapter mTimeAdapter;

    /**
     * Rows shown by TimeAdapter and sent by submit. It stays null until displayData or the
     * end-picker callback creates it.
     */
    List<TimeData> mDataList;
    /**
     * Slots checked for overlap in validateData's second loop. Only a from == 1 displayData fills
     * it, and it is added to rather than cleared.
     */
    List<UnTimeData> mUnDataList;

    /**
     * Rebuilt from mDataList by transitionJsonArray on each submit.
     */
    JSONArray mSubmitData = new JSONArray();

    /**
     * 1 means edit mode: rows show delete buttons and a tap reopens the time picker. 0 means
     * normal mode, with toggles and long-press deletion. It defaults to 1 unless the isInEditMode
     * argument says otherwise.
     */
    int isInEditMode = 1;

    /**
     * Created lazily by openTimePicker and reused afterwards. onDestroyView dismisses and clears
     * both.
     */
    TimePickerView mStartTimePickerView;
    TimePickerView mEndTimePickerView;

    /**
     * startTime holds the start picker's choice until the end picker's callback formats it.
     * endTime is written only after a valid pair.
     */
    Date startTime;
    Date endTime;

    /**
     * preString is the concatenated toString of the rows after the last from == 1 load.
     * preScheduleId keeps the scheduleId argument, because syncData overwrites scheduleId itself.
     */
    String preString;
    int preScheduleId;

    /**
     * Track whether each picker is on screen, so onBackPressed can close it instead of leaving the
     * page.
     */
    boolean isStartTimePickerViewShowing;
    boolean isEndTimePickerViewShowing;

    /**
     * Only its hour and minute matter. init and displayData build their values on the same fixed
     * date, so before() between those values compares times of day.
     */
    Date suggestedStartTime;

    /**
     * 0 makes the refresh button reload with syncData, 1 with preWeek. Only clickPreWeek sets it,
     * and nothing here resets it to 0.
     */
    int refresh = 0;

    /**
     * -1 means the next valid picker result appends a new row. Any other value is the mDataList
     * position being edited, and validateData skips that row when checking overlaps.
     */
    int index = -1;

    /**
     * Set after a successful save or after choosing to leave without saving, so onBackPressed
     * stops asking about unsaved changes.
     */
    boolean backIgnoreDataChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.custom_time_edit_fragment;
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getArguments();
        // bundle is the same object as getArguments(), so each of these checks skips a missing key
        // and leaves the field default in place.
        if (getArguments() != null && getArguments().containsKey("servicePointId")) {
            addressId = bundle.getInt("servicePointId");
        }
        if (bundle != null && bundle.containsKey("scheduleId")) {
            scheduleId = bundle.getInt("scheduleId");
        }
        if (bundle != null && bundle.containsKey("date")) {
            date = bundle.getString("date");
        }

        if (bundle != null && bundle.containsKey("address")) {
            address = bundle.getString("address");
        }

        if (bundle != null && bundle.containsKey("isInEditMode")) {
            isInEditMode = bundle.getInt("isInEditMode");
        }

        // Captured before syncData replaces scheduleId, so submit can still tell whether the page
        // started without an existing schedule (id 0).
        preScheduleId = scheduleId;

        tv_title_center.setText(R.string.select_time);
        tv_title_right.setText(android.R.string.ok);
        tv_title_left.setText("完成");

        // Edit mode shows the text button on the left of the title bar and hides the right button.
        // Normal mode shows the left image and the right button. clickEdit and clickTvLeft later
        // switch between these same two states.
        if (isInEditMode == 1) {
            tv_title_right.setVisibility(View.GONE);
            tv_title_left.setVisibility(View.VISIBLE);
            img_title_left.setVisibility(View.GONE);
        } else {
            tv_title_right.setVisibility(View.VISIBLE);
            tv_title_left.setVisibility(View.GONE);
            img_title_left.setVisibility(View.VISIBLE);
        }

        mTimeAdapter = new TimeAdapter();
        mTimeListView.setAdapter(mTimeAdapter);

        // Taps only act in edit mode (isInEditMode != 0), and only on rows whose orderStatus is
        // not 1, 2 or 4.
        mTimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isInEditMode != 0) {
                    TimeItemHolder th = (TimeItemHolder) view.getTag();
                    if (th.orderStatus != 1 && th.orderStatus != 2 && th.orderStatus != 4) {

                        // The row text is start-end, as set in getView, so the first five
                        // characters are the start time. For 09:00-10:30 this gives 09:00, which
                        // presets the start picker.
                        String starttime = th.mTime.getText().toString().substring(0, 5);
                        DateFormat df = new SimpleDateFormat("HH:mm");

                        try {
                            Date start = df.parse(starttime);
                            // Setting index before opening the picker makes the end-picker
                            // callback update this row instead of adding one. It also makes
                            // validateData ignore the row's current times.
                            index = position;
                            openTimePicker(true, start);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });

        // Long presses act only in normal mode. Rows with orderStatus 1 or 3 can be removed after
        // confirmation; other rows only get a notice dialog. Returning true in every path consumes
        // the long press.
        mTimeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                if (isInEditMode == 0) {
                    TouchableBuilder builder;

                    TimeItemHolder th = (TimeItemHolder) view.getTag();

                    if (th.orderStatus != 1 && th.orderStatus != 3) {
                        builder = new CustomDialog.Builder(getActivity());
                        builder.setMessage(getResources().getString(R.string.detection));
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.create().show();
                        return true;

                    } else {
                        builder = new CustomDialog.Builder(getActivity());
                        builder.setMessage(R.string.delete_schedules);
                        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                            @Override
                            public void onClick(ShalogInterface dialog, int which, boolean isLongClick) {
                                // position is the one captured when the dialog opened. After
                                // removal, an empty list hides the edit button, and also the nav
                                // container if the previous-week button is hidden.
                                mDataList.remove(position);
                                if (mDataList == null || mDataList.size() == 0) {
                                    mBtnEdit.setVisibility(View.GONE);
                                    if (mBtnPreWeek.getVisibility() == View.GONE) {
                                        mLocalNavContainer.setVisibility(View.GONE);
                                    }
                                }
                                mTimeAdapter.notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.create().show();
                        return true;
                    }

                }
                return true;
            }
        });

        // The ListView shows this view whenever the adapter reports no rows, including before the
        // first load.
        mTimeListView.setEmptyView(mEmptyView);

        //获取建议的开始时间，如果当前时间仍在排班时间之前，则表格显示 08：00，如果大于当前时间，则取当前时间 + 15min 作为建议时间
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Example: if midnight of the schedule date is still ahead, the suggestion is 08:00. At
        // 14:50 on or after that day, 14:50 plus 15 minutes gives 15:05. A date that throws
        // ParseException leaves suggestedStartTime null.
        try {
            Date tmp = df.parse(date);
            Date curDate = new Date(System.currentTimeMillis());
            if (curDate.compareTo(tmp) == -1) {
                suggestedStartTime = new Date(2016, 1, 1, 8, 0);
            } else {
                suggestedStartTime = new Date();
                int hour = suggestedStartTime.getHours();
                int minute = suggestedStartTime.getMinutes();
                suggestedStartTime = new Date(2016, 1, 1, hour, minute);
                Calendar c = Calendar.getInstance();
                c.setTime(suggestedStartTime);
                c.add(Calendar.MINUTE, 15);
                suggestedStartTime = c.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // isLoadMore false makes displayData replace the rows instead of appending to them.
        syncData(false);
    }

    @OnClick(R.id.btn_refresh)
    void clickRefresh() {
        // Repeats the load chosen by refresh: the current schedule by default, the previous
        // schedule once clickPreWeek has been confirmed.
        if (refresh == 0) {
            syncData(false);
        } else if (refresh == 1) {
            preWeek(false);
        }
    }

    /**
     * Per-row view cache stored as the row view's tag. orderStatus is copied from the row's data
     * on each bind, so the click handlers can read it from the view.
     */
    class TimeItemHolder {
        TextView mTime;
        ToggleButton mToggleButton;
        ImageView mIvTag;
        TextView mDelete;
        TextView mLock;
        int orderStatus;
    }


    /**
     * 确定时间
     */
    @OnClick(R.id.tv_next)
    void clickNext() {

        // With no existing schedule and a loaded but empty list there is nothing to save, so the
        // page returns straight to SelectAddressFragment. Otherwise saving needs confirmation
        // first.
        if (scheduleId == 0 && mDataList != null && mDataList.size() == 0) {
            BaseFragment.popToFragment(SelectAddressFragment.class.getSimpleName());
        } else {
            TouchableBuilder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(R.string.custom_schedule_confirm));
            builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                @Override
                public void onClick(ShalogInterface dialog, int which, boolean isLongClick) {
                    submit();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        }
    }

    @OnClick(R.id.btn_edit)
    void clickEdit() {
        // Entering edit mode hides the local nav container, then redraws the rows so they show
        // delete buttons and the wider margin.
        mLocalNavContainer.setVisibility(View.GONE);
        isInEditMode = 1;
        mTimeAdapter.notifyDataSetChanged();
        img_title_left.setVisibility(View.GONE);
        tv_title_left.setVisibility(View.VISIBLE);
        tv_title_left.setText("完成");
        tv_title_right.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_left)
    void clickTvLeft() {
        // With no rows, leaving edit mode hides the edit button and shows the nav container only
        // if the previous-week button is visible. With rows, both are shown. The delete handler in
        // getView also calls this when the last row is removed.
        isInEditMode = 0;
        mTimeAdapter.notifyDataSetChanged();
        img_title_left.setVisibility(View.VISIBLE);
        tv_title_left.setVisibility(View.GONE);
        tv_title_right.setVisibility(View.VISIBLE);
        if (mDataList == null || (mDataList != null && mDataList.size() == 0)) {
            mBtnEdit.setVisibility(View.GONE);
            if (mBtnPreWeek.getVisibility() == View.VISIBLE) {
                mLocalNavContainer.setVisibility(View.VISIBLE);
            }
        } else {
            mBtnEdit.setVisibility(View.VISIBLE);
            if (mLocalNavContainer.getVisibility() == View.GONE) {
                mLocalNavContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.btn_pre_week)
    void clickPreWeek() {
        // The analytics event is logged on the tap, before the user confirms.
        MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_RECOVERPLAN);
        TouchableBuilder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("是否恢复上次排班，本次编辑将不被保存");
        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isLongClick) {
                // Setting refresh before loading makes a later refresh repeat the
                // previous-schedule load if this one fails.
                refresh = 1;
                preWeek(false);

            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * 新建排班
     */
    @OnClick(R.id.add_schedule_container)
    void clickAddSchedule() {
        // index -1 marks the picker result as a new row. The start picker opens at the current
        // suggestion.
        index = -1;
        openTimePicker(true, suggestedStartTime);

    }

    /**
     * Both pickers are built once, on first use. Their listeners read startTime, index and
     * mDataList at the moment they fire, so callers must set index before calling. Each call only
     * presets and shows the start picker.
     */
    private void openTimePicker(boolean isStartTime, Date starttime) {
        if (mStartTimePickerView == null) {
            mStartTimePickerView = new TimePickerView(getActivity(), TimePickerView.Type.HOURS_MINS, true);
            mStartTimePickerView.setCyclic(true);
            mStartTimePickerView.setCancelable(true);
            mStartTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // A start choice leads straight to the end picker, preset one hour later: a
                    // 09:00 start presets 10:00.
                    isStartTimePickerViewShowing = false;
                    startTime = date;

                    Calendar c = Calendar.getInstance();
                    c.setTime(startTime);
                    c.add(Calendar.HOUR, 1);

                    // The end picker is likewise built only once, inside the first start
                    // selection.
                    if (mEndTimePickerView == null) {
                        mEndTimePickerView = new TimePickerView(getActivity(), TimePickerView.Type.HOURS_MINS, false);
                        mEndTimePickerView.setCyclic(true);
                        mEndTimePickerView.setCancelable(true);
                        mEndTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                isEndTimePickerViewShowing = false;
                                // Both values are cut to HH:mm here, so only the times of day
                                // reach validateData and the stored row.
                                DateFormat df = new SimpleDateFormat("HH:mm");
                                String start = df.format(startTime);
                                String end = df.format(date);
                                // Nothing changes unless the pair passes validateData, which shows
                                // its own error dialog on failure.
                                if (validateData(new TimeData(start, end, 1, 3))) {
                                    endTime = date;

                                    if (mDataList == null) {
                                        mDataList = new ArrayList<TimeData>();
                                    }
                                    // A new row also reveals the nav container in normal mode and
                                    // shows the edit button. An edit rewrites the existing row's
                                    // times in place.
                                    if (index == -1) {
                                        TimeData data = new TimeData(start, end, 1, 3);
                                        mDataList.add(data);

                                        if (mLocalNavContainer.getVisibility() == View.GONE && isInEditMode == 0) {
                                            mLocalNavContainer.setVisibility(View.VISIBLE);
                                        }
                                        if (mBtnEdit.getVisibility() == View.GONE) {
                                            mBtnEdit.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        TimeData data = mDataList.get(index);
                                        data.setStartTime(start);
                                        data.setEndTime(end);
                                    }

                                    mTimeAdapter.notifyDataSetChanged();
                                    // Scrolls to the last row, which is where a new row lands.
                                    mTimeListView.setSelection(mTimeAdapter.getCount() - 1);
                                    // The next suggestion is 15 minutes after this end: ending at
                                    // 10:30 suggests 10:45.
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(date);
                                    c.add(Calendar.MINUTE, 15);
                                    suggestedStartTime = c.getTime();
                                }


                            }
                        });

                        mEndTimePickerView.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(Object o, int from) {
                                isEndTimePickerViewShowing = false;
                                // Only a dismissal with from == 1 returns to the start picker.
                                // onBackPressed and onDestroyView dismiss with 0, which does not
                                // reopen it.
                                if (from == 1) {
                                    mStartTimePickerView.show();
                                }
                            }
                        });
                    }

                    mEndTimePickerView.setTime(c.getTime());
                    mEndTimePickerView.show();
                    isEndTimePickerViewShowing = true;
                }
            });

            mStartTimePickerView.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o, int from) {
                    isStartTimePickerViewShowing = false;
                }
            });
        }
        // Runs on every call, including when the pickers already exist.
        mStartTimePickerView.setTime(starttime);
        mStartTimePickerView.show();
        isStartTimePickerViewShowing = true;
    }

    /**
     * Adapter over mDataList that renders each row from its orderStatus and the current mode.
     * Changes to mDataList reach the screen only through notifyDataSetChanged.
     */
    class TimeAdapter extends BaseAdapter {
        public TimeAdapter() {
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position is caught and yields null instead of throwing.
            try {
                return mDataList == null ? null : mDataList.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so listeners must rely on position instead.
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            final View view;
            // Holders are created only for fresh views; recycled views keep theirs in the tag.
            // Every per-row setting below must therefore be reapplied on each bind.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_time_item_view, parent, false);
                final TimeItemHolder th = new TimeItemHolder();
                th.mTime = (TextView) view.findViewById(R.id.time);
                th.mToggleButton = (ToggleButton) view.findViewById(R.id.btn_toggle);
                th.mIvTag = (ImageView) view.findViewById(R.id.iv_tag);
                th.mDelete = (TextView) view.findViewById(R.id.tv_delete);
                th.mLock = (TextView) view.findViewById(R.id.tv_lock);
                view.setTag(th);
            } else {
                view = convertView;
            }
            final TimeItemHolder th = (TimeItemHolder) view.getTag();

            // Listeners are replaced on each bind because pos changes when a view is recycled. The
            // toggle sets the row's isOpen to 1 or 0 and restyles the time text immediately,
            // without a redraw.
            th.mToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (th.mToggleButton.isChecked()) {
                        th.mTime.setBackgroundResource(R.drawable.schedule_time_textview_usable);
                        th.mTime.setTextColor(getResources().getColor(R.color.main_fragment_color));
                        mDataList.get(pos).setIsOpen(1);
                        ToastHelper.showToast("排班已生效", Toast.LENGTH_SHORT);
                    } else {
                        th.mTime.setBackgroundResource(R.drawable.schedule_time_textview_not_applicable);
                        th.mTime.setTextColor(getResources().getColor(R.color.auth_hint_color));
                        mDataList.get(pos).setIsOpen(0);
                        ToastHelper.showToast("排班已失效", Toast.LENGTH_SHORT);
                    }
                }
            });
            // Delete removes rows with orderStatus 1 or 3 after confirmation. Status 2 or 4 only
            // shows a notice, and any other value does nothing.
            th.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TouchableBuilder builder;
                    if (th.orderStatus == 1 || th.orderStatus == 3) {
                        builder = new CustomDialog.Builder(getActivity());
                        builder.setMessage(R.string.delete_schedules);
                        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                            @Override
                            public void onClick(ShalogInterface dialog, int which, boolean isLongClick) {
                                mDataList.remove(pos);
                                if (mDataList == null || mDataList.size() == 0) {
                                    // Emptying the list also leaves edit mode, and clickTvLeft
                                    // redraws the list.
                                    clickTvLeft();
                                } else {
                                    mTimeAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.create().show();
                    } else if (th.orderStatus == 2 || th.orderStatus == 4) {
                        builder = new CustomDialog.Builder(getActivity());
                        builder.setMessage(getResources().getString(R.string.detection));
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.create().show();
                    }
                }
            });

            // Edit mode indents the time text by 20 converted units, normal mode by 4.
            if (isInEditMode == 1) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) th.mTime.getLayoutParams();
                params.leftMargin = ViewUtils.convertDimenToPix(20.0f);
                th.mTime.setLayoutParams(params);
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) th.mTime.getLayoutParams();
                params.leftMargin = ViewUtils.convertDimenToPix(4.0f);
                th.mTime.setLayoutParams(params);
            }

            try {
                String startTime = mDataList.get(pos).getStartTime();
                String endTime = mDataList.get(pos).getEndTime();
                th.orderStatus = mDataList.get(pos).getOrderStatus();
                // Statuses 1 and 2 strike the text through, and setFlags replaces all paint flags
                // with just that one. Statuses 3 and 4 clear only the strike bit, which matters
                // because a recycled view may still carry it.
                if (th.orderStatus == 1) {
                    th.mTime.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    th.mTime.setBackgroundResource(R.drawable.schedule_time_textview_not_applicable);
                    th.mTime.setText(startTime + "-" + endTime);
                    th.mTime.setTextColor(getResources().getColor(R.color.auth_hint_color));
                    th.mIvTag.setImageResource(R.drawable.iv_expired_tag);
                    // In normal mode, status 1 rows show the tag and lock views and hide the
                    // toggle and delete. In edit mode they show only the delete button.
                    if (isInEditMode == 0) {
                        th.mIvTag.setVisibility(View.VISIBLE);
                        th.mLock.setVisibility(View.VISIBLE);
                        th.mToggleButton.setVisibility(View.GONE);
                        th.mDelete.setVisibility(View.GONE);
                    } else if (isInEditMode == 1) {
                        th.mIvTag.setVisibility(View.GONE);
                        th.mLock.setVisibility(View.GONE);
                        th.mToggleButton.setVisibility(View.GONE);
                        th.mDelete.setVisibility(View.VISIBLE);
                        th.mDelete.setBackgroundColor(getResources().getColor(R.color.orangered));
                        th.mDelete.setTextColor(getResources().getColor(R.color.white));
                    }
                } else if (th.orderStatus == 2) {
                    // Status 2 differs from 1 only in the tag image and the delete button colours.
                    th.mTime.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    th.mTime.setBackgroundResource(R.drawable.schedule_time_textview_not_applicable);
                    th.mTime.setText(startTime + "-" + endTime);
                    th.mTime.setTextColor(getResources().getColor(R.color.auth_hint_color));
                    th.mIvTag.setImageResource(R.drawable.iv_reserved_tag);
                    if (isInEditMode == 0) {
                        th.mIvTag.setVisibility(View.VISIBLE);
                        th.mLock.setVisibility(View.VISIBLE);
                        th.mToggleButton.setVisibility(View.GONE);
                        th.mDelete.setVisibility(View.GONE);
                    } else if (isInEditMode == 1) {
                        th.mIvTag.setVisibility(View.GONE);
                        th.mToggleButton.setVisibility(View.GONE);
                        th.mLock.setVisibility(View.GONE);
                        th.mDelete.setVisibility(View.VISIBLE);
                        th.mDelete.setBackgroundColor(getResources().getColor(R.color.popular_chart_no3));
                        th.mDelete.setTextColor(getResources().getColor(R.color.feedback_title));
                    }
                } else if (th.orderStatus == 3) {
                    th.mTime.getPaint().setFlags(th.mTime.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                    th.mTime.setText(startTime + "-" + endTime);
                    th.mTime.setBackgroundResource(R.drawable.schedule_time_textview_usable);
                    th.mTime.setTextColor(getResources().getColor(R.color.main_fragment_color));
                    th.mIvTag.setVisibility(View.INVISIBLE);
                    if (isInEditMode == 0) {
                        th.mIvTag.setVisibility(View.INVISIBLE);
                        th.mLock.setVisibility(View.GONE);
                        th.mToggleButton.setVisibility(View.VISIBLE);
                        th.mDelete.setVisibility(View.GONE);
                    } else if (isInEditMode == 1) {
                        th.mIvTag.setVisibility(View.GONE);
                        th.mToggleButton.setVisibility(View.GONE);
                        th.mLock.setVisibility(View.GONE);
                        th.mDelete.setVisibility(View.VISIBLE);
                        th.mDelete.setBackgroundColor(getResources().getColor(R.color.orangered));
                        th.mDelete.setTextColor(getResources().getColor(R.color.white));
                    }
                } else if (th.orderStatus == 4) {
                    // Status 4 looks like status 2, except that the text is not struck through and
                    // keeps the main text colour.
                    th.mTime.getPaint().setFlags(th.mTime.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                    th.mTime.setBackgroundResource(R.drawable.schedule_time_textview_not_applicable);
                    th.mTime.setText(startTime + "-" + endTime);
                    th.mTime.setTextColor(getResources().getColor(R.color.main_fragment_color));
                    th.mIvTag.setImageResource(R.drawable.iv_reserved_tag);
                    if (isInEditMode == 0) {
                        th.mIvTag.setVisibility(View.VISIBLE);
                        th.mLock.setVisibility(View.VISIBLE);
                        th.mToggleButton.setVisibility(View.GONE);
                        th.mDelete.setVisibility(View.GONE);
                    } else if (isInEditMode == 1) {
                        th.mIvTag.setVisibility(View.GONE);
                        th.mToggleButton.setVisibility(View.GONE);
                        th.mLock.setVisibility(View.GONE);
                        th.mDelete.setVisibility(View.VISIBLE);
                        th.mDelete.setBackgroundColor(getResources().getColor(R.color.popular_chart_no3));
                        th.mDelete.setTextColor(getResources().getColor(R.color.feedback_title));
                    }
                }

                // setChecked does not call the OnClickListener, so restoring the state here shows
                // no toast and does not change isOpen.
                int isOpen = mDataList.get(pos).getIsOpen();

                if (isOpen == 1) {
                    th.mToggleButton.setChecked(true);
                } else {
                    th.mToggleButton.setChecked(false);
                }

                if (mDataList.size() == 0) {
                    mBtnEdit.setVisibility(View.GONE);
                } else {
                    mBtnEdit.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // Any failure while binding is printed, and the partially bound view is still
                // returned.
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Times are compared as numbers made from HH:mm with the colon removed: 09:30 becomes 930, so
     * numeric order matches clock order within a day. Requires mDataList and mUnDataList to be
     * non-null. Checks run in three stages: start >= end, then overlap with another row of
     * mDataList, then overlap with mUnDataList. The first stage that fails shows a dialog and the
     * method returns false.
     */
    public boolean validateData(TimeData data) {
        int start = Integer.parseInt(data.getStartTime().replace(":", ""));
        int end = Integer.parseInt(data.getEndTime().replace(":", ""));
        if (start >= end) {
            showDialog(getResources().getString(R.string.end_time_before_start_time_error));
            return false;
        }
        TimeData tmp2;
        int second_start;
        int second_end;
        // The row being edited (index) and rows with orderStatus 1 or 2 are left out of this
        // check.
        for (int j = 0; j < mDataList.size(); j++) {
            if (j != index) {
                tmp2 = mDataList.get(j);
                if (tmp2.getOrderStatus() == 1 || tmp2.getOrderStatus() == 2) {
                    continue;
                }
                // Touching intervals are allowed. A new 09:00-10:00 against an existing
                // 10:00-11:00 fails containment (1000 >= 1100 is false) and overlap (1000 > 1000
                // is false). A new 09:30-10:30 against it is a left overlap.
                second_start = Integer.parseInt(tmp2.getStartTime().replace(":", ""));
                second_end = Integer.parseInt(tmp2.getEndTime().replace(":", ""));

                //包含或被包含
                if ((start <= second_start && end >= second_end) || (start >= second_start && end <= second_end)) {
                    showDialog(getResources().getString(R.string.time_conflict));
                    return false;
                    //左重叠，右重叠
                } else if ((start <= second_start && end < second_end && end > second_start) || (start > second_start && start < second_end && end > second_end)) {
                    showDialog(getResources().getString(R.string.time_conflict));
                    return false;
                }
            }
        }


        // This pass checks every mUnDataList entry regardless of status and collects all conflicts
        // into one message before returning. An address heading is written only when it differs
        // from the previous conflicting entry's address, so consecutive entries for the same
        // address share one heading.
        UnTimeData undata;
        StringBuffer sb = new StringBuffer();
        sb.append("您所选择的排班时间与\n");
        boolean conflict = false;
        String preAddress = null;
        for (int i = 0; i < mUnDataList.size(); i++) {
            undata = mUnDataList.get(i);
            second_start = Integer.parseInt(undata.getStartTime().replace(":", ""));
            second_end = Integer.parseInt(undata.getEndTime().replace(":", ""));

            //包含或被包含
            if ((start <= second_start && end >= second_end) || (start >= second_start && end <= second_end)) {
                conflict = true;

                if (preAddress != null && preAddress.equals(undata.getServiceAddress())) {
                    sb.append(undata.getStartTime()).append("-").append(undata.getEndTime()).append("\n");
                } else {
                    preAddress = undata.getServiceAddress();
                    sb.append(undata.getServiceAddress()).append("：\n").append(undata.getStartTime()).append("-").append(undata.getEndTime()).append("\n");
                }
                //左重叠，右重叠
            } else if ((start <= second_start && end < second_end && end > second_start) || (start > second_start && start < second_end && end > second_end)) {
                conflict = true;


                if (preAddress != null && preAddress.equals(undata.getServiceAddress())) {
                    sb.append(undata.getStartTime()).append("-").append(undata.getEndTime()).append("\n");
                } else {
                    preAddress = undata.getServiceAddress();
                    sb.append(undata.getServiceAddress()).append("：\n").append(undata.getStartTime()).append("-").append(undata.getEndTime()).append("\n");
                }

            }
        }

        // The closing sentence is appended only when at least one conflict was listed.
        if (conflict) {
            sb.append("排班时间重叠，请重新选择");
            showDialog(sb.toString());
            return false;
        }

        return true;
    }

    /**
     * Shows message in a dialog whose single OK button has no action.
     */
    public void showDialog(String message) {

        TouchableBuilder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();

    }


    /**
     * Sends every row in mDataList together with the current scheduleId, addressId and date.
     */
    private void submit() {
        transitionJsonArray();
        // The request is tagged with this fragment and is not cached.
        VolleyUtil.addTask(UInterface.saveSchedule(2, scheduleId, addressId, date, mSubmitData.toString(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    ToastHelper.showToast(R.string.scheduling_success, Toast.LENGTH_SHORT);
                    // Set before navigating away, so the back handling that follows does not ask
                    // about unsaved changes.
                    backIgnoreDataChanged = true;
                    // preScheduleId 0 means the page started without an existing schedule, so it
                    // returns to SelectAddressFragment. Otherwise it goes back one step.
                    if (preScheduleId == 0) {
                        BaseFragment.popToFragment(SelectAddressFragment.class.getSimpleName());
                    } else {
                        ContextManager.getMainActivity().onBackPressed(null);
                    }
                    // After navigation, whichever fragment is now current gets doReturn, if it is
                    // a BaseFragment.
                    if (((MainActivity) getActivity()).mCurrentFragment instanceof BaseFragment) {
                        ((BaseFragment) ((MainActivity) getActivity()).mCurrentFragment).doReturn();
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Each row becomes an object with startTime, endTime, orderStatus and isOpen, kept in list
     * order.
     */
    private void transitionJsonArray() {
        // 每次提交都重新生成，避免重复提交时数据累加
        mSubmitData = new JSONArray();
        for (int i = 0; i < mDataList.size(); i++) {
            JSONObject object = new JSONObject();
            // A JSONException while building a row skips only that row, because the put into
            // mSubmitData comes after the four fields.
            try {
                object.put("startTime", mDataList.get(i).getStartTime());
                object.put("endTime", mDataList.get(i).getEndTime());
                object.put("orderStatus", mDataList.get(i).getOrderStatus());
                object.put("isOpen", mDataList.get(i).getIsOpen());
                mSubmitData.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the current schedule. isLoadMore is passed through to displayData, where false clears
     * the rows first. The progress dialog shown here is hidden in both callbacks.
     */
    private void syncData(final boolean isLoadMore) {
        final RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("scheduleId", scheduleId);
        params.put("scheduleDate", date);
        params.put("servicePointsId", addressId);

        ((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/GetScheduleInfo"), params,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                // Any parsed response hides the network-error panel before it is read.
                mLlNetworkException.setVisibility(View.GONE);
                try {
                    int status = response.getInt("status");
                    String message = response.getString("message");

                    if (status == 1) {
                        JSONObject object = response.getJSONObject("data");
                        // isaAvailable 1 shows the previous-week button and 0 hides it. Any other
                        // value leaves it as it was.
                        int preWeekEnable = object.getInt("isaAvailable");
                        if (preWeekEnable == 1) {
                            mBtnPreWeek.setVisibility(View.VISIBLE);
                        } else if (preWeekEnable == 0) {
                            mBtnPreWeek.setVisibility(View.GONE);
                        }
                        mLlCustomTimeEdit.setVisibility(View.VISIBLE);
                        // The server's id replaces scheduleId here, which is why preScheduleId
                        // keeps the original.
                        scheduleId = object.getInt("scheduleId");
                        // Only the data object is passed on, so with from 1 displayData reads
                        // timeCoordList and unTimeCoordList at its top level.
                        displayData(isLoadMore, object, 1);
                    } else {
                        // A non-1 status is handled like a failed load: the editor is hidden and
                        // the error panel is shown.
                        mLlCustomTimeEdit.setVisibility(View.GONE);
                        mLlNetworkException.setVisibility(View.VISIBLE);
                        VolleyUtil.assertValidationError(status, message);
                    }
                } catch (JSONException e) {
                    mLlCustomTimeEdit.setVisibility(View.GONE);
                    mLlNetworkException.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                mLlCustomTimeEdit.setVisibility(View.GONE);
                mLlNetworkException.setVisibility(View.VISIBLE);
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(arg0);
            }
        });
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }


    /**
     * Loads the previous schedule. Unlike syncData, it passes the whole response to displayData
     * with from 2, which checks status and message again.
     */
    private void preWeek(final boolean isLoadMore) {
        final RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("servicePointsId", addressId);
        params.put("currentDate", date);
        ((MainActivity) getActivity()).showProgressDialog("加载中...");
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/GetPreviousSchedule"), params,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                try {
                    int status = response.getInt("status");
                    if (status == 1) {
                        mLlCustomTimeEdit.setVisibility(View.VISIBLE);
                        displayData(isLoadMore, response, 2);

                    } else {
                        // A non-1 status only reports the message, leaving the editor and the
                        // error panel as they were.
                        String message = response.optString("message");
                        VolleyUtil.assertValidationError(status, message);
                    }
                } catch (JSONException e) {

                    // A malformed response is only printed. The page stays as it was, apart from
                    // the progress dialog being hidden.
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                mLlCustomTimeEdit.setVisibility(View.GONE);
                mLlNetworkException.setVisibility(View.VISIBLE);
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(arg0);
            }
        });
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Merges a parsed response into the lists, then updates the edit button, the nav container,
     * the suggested start time and the list. from 1 expects the data object from syncData; from 2
     * expects the whole previous-schedule response. Both lists are created here on first use.
     */
    private void displayData(boolean isLoadMore, JSONObject response, int from) {

        List<TimeData> data;
        if (mDataList == null) {
            mDataList = new ArrayList<TimeData>();
        }
        if (mUnDataList == null) {
            mUnDataList = new ArrayList<UnTimeData>();
        }

        if (from == 1) {
            try {
                // timeCoordList is required: a missing key aborts the whole update through
                // JSONException. unTimeCoordList is optional and defaults to empty.
                data = ParseJsonUtils.parseJson2List(response.getJSONArray("timeCoordList").toString(), TimeData.class);
                JSONArray unTimeArray = response.optJSONArray("unTimeCoordList");
                List<UnTimeData> unTimeDatas = unTimeArray == null ? new ArrayList<UnTimeData>() : ParseJsonUtils.parseJson2List(unTimeArray.toString(), UnTimeData.class);

                // When parsing returns null nothing is added, not even the unTimeCoordList
                // entries.
                if (data != null) {
                    if (!isLoadMore)
                        mDataList.clear();
                    mDataList.addAll(data);
                    mUnDataList.addAll(unTimeDatas);
                }
                if (mDataList.size() == 0) {
                    mBtnEdit.setVisibility(View.GONE);
                    if (isInEditMode == 0 && mBtnPreWeek.getVisibility() == View.VISIBLE) {
                        mLocalNavContainer.setVisibility(View.VISIBLE);
                    }
                } else if (mDataList.size() > 0) {
                    mBtnEdit.setVisibility(View.VISIBLE);
                    if (isInEditMode == 0) {
                        mLocalNavContainer.setVisibility(View.VISIBLE);
                    }

                    // Walks the rows from last to first, moving the suggestion to 15 minutes past
                    // any end time later than it. Example: suggestion 08:00, rows ending 10:10
                    // (last) and 10:00. 10:10 gives 10:25; 10:00 is not later, so 10:25 stays. End
                    // times already behind the suggestion leave it unchanged.
                    for (int i = mDataList.size() - 1; i >= 0; i--) {
                        String last = mDataList.get(i).getEndTime();
                        // An end time must contain a colon: the hour is the text before it and the
                        // minute the text after.
                        int hour = Integer.parseInt(last.substring(0, last.indexOf(':')));
                        int minute = Integer.parseInt(last.substring(last.indexOf(':') + 1));

                        Date tmp = new Date(2016, 1, 1, hour, minute);
                        if (suggestedStartTime.before(tmp)) {
                            Calendar c = Calendar.getInstance();
                            c.setTime(tmp);
                            c.add(Calendar.MINUTE, 15);
                            suggestedStartTime = c.getTime();
                        }
                    }
                }
                mTimeAdapter.notifyDataSetChanged();
                //保存修改前的数据，以检测用户是否对数据进行了修改
                StringBuffer sb = new StringBuffer();
                // Only a from 1 load builds this snapshot, so rows loaded by preWeek are compared
                // against the snapshot from the last from 1 load when back is pressed.
                for (int i = 0; i < mDataList.size(); i++) {
                    sb.append(mDataList.get(i).toString());
                }
                preString = sb.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (from == 2) {
            try {
                // status and message are read again from the full response. A missing message
                // throws and takes the catch branch below, even when status is 1.
                int status = response.getInt("status");
                String message = response.getString("message");
                if (status == 1) {
                    // Here the rows come from the data array, and mUnDataList is left untouched.
                    data = ParseJsonUtils.parseJson2List(response.getJSONArray("data").toString(), TimeData.class);
                    if (data != null) {
                        if (!isLoadMore)
                            mDataList.clear();
                        mDataList.addAll(data);
                    }
                    if (mDataList.size() == 0) {
                        mBtnEdit.setVisibility(View.GONE);
                        if (isInEditMode == 0 && mBtnPreWeek.getVisibility() == View.VISIBLE) {
                            mLocalNavContainer.setVisibility(View.VISIBLE);
                        }
                    } else if (mDataList.size() > 0) {
                        mBtnEdit.setVisibility(View.VISIBLE);
                        if (isInEditMode == 0) {
                            mLocalNavContainer.setVisibility(View.VISIBLE);
                        }
                        for (int i = mDataList.size() - 1; i >= 0; i--) {
                            String last = mDataList.get(i).getEndTime();
                            int hour = Integer.parseInt(last.substring(0, last.indexOf(':')));
                            int minute = Integer.parseInt(last.substring(last.indexOf(':') + 1));

                            Date tmp = new Date(2016, 1, 1, hour, minute);
                            if (suggestedStartTime.before(tmp)) {
                                Calendar c = Calendar.getInstance();
                                c.setTime(tmp);
                                c.add(Calendar.MINUTE, 15);
                                suggestedStartTime = c.getTime();
                            }
                        }
                    }
                    mTimeAdapter.notifyDataSetChanged();
                }
                // Statuses 0 and -1 hide the title bar's right button and show the message as a
                // toast. Other non-1 statuses do nothing here.
                if (status == 0 || status == -1) {
                    tv_title_right.setVisibility(View.GONE);
                    ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                tv_title_right.setVisibility(View.GONE);
                mLlCustomTimeEdit.setVisibility(View.GONE);
                mLlNetworkException.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the press was handled here. Open pickers are closed first, start picker
     * before end picker, one per press. Only after that are unsaved changes checked.
     */
    @Override
    public boolean onBackPressed() {

        if (mStartTimePickerView != null && isStartTimePickerViewShowing) {
            mStartTimePickerView.dismiss(0);
            isStartTimePickerViewShowing = false;

            return true;
        }
        if (mEndTimePickerView != null && isEndTimePickerViewShowing) {
            mEndTimePickerView.dismiss(0);
            isEndTimePickerViewShowing = false;
            return true;
        }

        if (!backIgnoreDataChanged) {
            //检查数据间是否发生变化
            if (mDataList != null) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < mDataList.size(); i++) {
                    // append(Object) uses each row's toString, the same way preString was built,
                    // so an unchanged list produces an equal string.
                    sb.append(mDataList.get(i));
                }
                String hash = sb.toString();

                // Any difference in the concatenated text counts as a change. Saving from the
                // dialog goes through submit, which sets backIgnoreDataChanged on success.
                if (!hash.equals(preString)) {
                    TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                    builder.setMessage(R.string.custom_schedule_back);
                    builder.setPositiveButton("保存并返回", new ShalogInterface.OnClickListener() {
                        @Override
                        public void onClick(ShalogInterface dialog, int which, boolean isLongClick) {
                            submit();

                        }
                    });
                    builder.setNegativeButton("返回", new ShalogInterface.OnClickListener() {
                        @Override
                        public void onClick(ShalogInterface dialog, int which, boolean isLongClick) {
                            // Setting the flag first means any later back press skips the change
                            // check.
                            backIgnoreDataChanged = true;
                            clickBack();
                        }
                    });
                    builder.create().show();
                    return true;
                }
            }
        }

        // false means this fragment did not handle the press.
        return false;
    }

    @Override
    public void onDestroyView() {
        // Clearing the picker fields makes openTimePicker build new pickers if the view is created
        // again. dismiss(0) does not reopen the start picker.
        super.onDestroyView();
        if (mStartTimePickerView != null) {
            mStartTimePickerView.dismiss(0);
            mStartTimePickerView = null;
        }

        if (mEndTimePickerView != null) {
            mEndTimePickerView.dismiss(0);
            mEndTimePickerView = null;
        }
    }
}
