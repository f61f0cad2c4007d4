/*
 * Lets the user edit the time slots of one schedule date and save them. init reads the arguments,
 * sets the whole-day toggle, and attaches an adapter over the slot list. For schedule type 2 it
 * also shows the add button and computes a suggested start time. Adding a slot opens a start-time
 * picker, whose choice opens an end-time picker preset one hour later. The resulting ScheduleTime
 * is checked by validateData for order and overlap, appended to the shared list, and the
 * suggestion moves to 15 minutes after its end. Saving posts the adapter's time string via Volley
 * and goes back once the response checks out.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.timepicker.OnDismissListener;
import com.obnelia.framework.widget.timepicker.TimePickerView;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.TimeItemEditAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ScheduleTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FragScheduleTimeEdit extends BaseFragment {

    @Bind(R.id.whole_day_toggle)
    ToggleButton tv_all;
    @Bind(R.id.time_list)
    GridView gv_time;
    @Bind(R.id.btn_add)
    TextView btn_add;
    /**
     * The same list object is handed to the adapter, so appending to it and calling
     * notifyDataSetChanged shows the new slot.
     */
    private UList<UBean> listAllTimeItems;
    private TimeItemEditAdapter mTimeAdapter;

    int servicePointId = 0;
    int scheduleId = 0;
    /**
     * Parsed as "yyyy-MM-dd" in initUserTimeUI.
     */
    String scheduleDate = "";
    int scheduleType = 0;
    Date startTime, endTime;
    TimePickerView mStartTimePickerView, mEndTimePickerView;
    boolean isStartTimePickerViewShowing, isEndTimePickerViewShowing;
    /**
     * Start time offered by the start picker. It is set only by initUserTimeUI and by each
     * accepted end time.
     */
    Date suggestedStartTime;

    @Override
    protected void init() {
        super.init();
        // Each key is optional, and a missing key leaves the field's default.
        if (getArguments() != null) {
            if (getArguments().containsKey("scheduleDate")) {
                scheduleDate = getArguments().getString("scheduleDate", "");
            }
            if (getArguments().containsKey("timeitems")) {
                listAllTimeItems = (UList<UBean>) getArguments().getSerializable("timeitems");
            }
            if (getArguments().containsKey("scheduleType")) {
                scheduleType = getArguments().getInt("scheduleType");
            }
            if (getArguments().containsKey("scheduleId")) {
                scheduleId = getArguments().getInt("scheduleId", 0);
            }
            if (getArguments().containsKey("servicePointId")) {
                servicePointId = getArguments().getInt("servicePointId", 0);
            }
        }
        if (scheduleType == 2) {
            initUserTimeUI();
        }
        // The toggle is checked only when the list has items and none has status 0 or 3. For
        // example, statuses [1, 1] give checked and [1, 0] give unchecked.
        if (listAllTimeItems != null && listAllTimeItems.size() > 0) {
            tv_all.setChecked(true);
            for (UBean item : listAllTimeItems) {
                if (((ScheduleTime) item).getStatus() == 0 || (((ScheduleTime) item).getStatus() == 3)) {
                    tv_all.setChecked(false);
                    break;
                }
            }

        } else {
            tv_all.setChecked(false);
        }


        mTimeAdapter = new TimeItemEditAdapter(this, listAllTimeItems, servicePointId, scheduleType);
        gv_time.setAdapter(mTimeAdapter);
        tv_title_center.setText(getResources().getString(R.string.select_time));
        tv_title_right.setText(getResources().getString(R.string.confirm));
        // The title bar's confirm text is hidden; saving goes through btn_save.
        tv_title_right.setVisibility(View.GONE);

    }

    private void initUserTimeUI() {
        btn_add.setVisibility(View.VISIBLE);
        gv_time.setColumnWidth(ScreenUtil.dip2px(140));
        // The parsed schedule date is midnight of that day, so any time today compares as later.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate;
        try {
            Date tmp = df.parse(scheduleDate);
            curDate = new Date(System.currentTimeMillis());
            // When now is before the schedule date's midnight (a future day), the suggestion is
            // 08:00. Otherwise it is the current time plus 15 minutes, so 14:50 gives 15:05. A
            // fixed calendar day is used, so only the hour and minute matter to the
            // hours-and-minutes picker.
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

    }


    @OnClick(R.id.btn_save)
    void clickSave() {
        submit();
    }


    @OnClick(R.id.btn_add)
    void add() {
        openTimePicker(true, suggestedStartTime);
    }

    @Override
    public boolean onBackPressed() {
        // Closes any open picker before the default back handling runs.
        if (mStartTimePickerView != null) {
            mStartTimePickerView.dismiss(0);
        }
        if (mEndTimePickerView != null) {
            mEndTimePickerView.dismiss(0);
        }
        return super.onBackPressed();
    }

    private void openTimePicker(final boolean isStartTime, Date starttime) {
        // Both pickers are built once and reused. Later calls only set the time and show the start
        // picker.
        if (mStartTimePickerView == null) {

            mStartTimePickerView = new TimePickerView(getActivity(), TimePickerView.Type.HOURS_MINS, true);
            mStartTimePickerView.setCyclic(true);
            mStartTimePickerView.setCancelable(true);
            mStartTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {


                @Override
                public void onTimeSelect(Date date) {

                    isStartTimePickerViewShowing = false;
                    startTime = date;
                    Calendar c = Calendar.getInstance();
                    c.setTime(startTime);
                    // The end picker is preset to one hour after the chosen start, so 09:30 gives
                    // 10:30.
                    c.add(Calendar.HOUR, 1);
                    if (mEndTimePickerView == null) {
                        mEndTimePickerView = new TimePickerView(getActivity(), TimePickerView.Type.HOURS_MINS, false);
                        mEndTimePickerView.setCyclic(true);
                        mEndTimePickerView.setCancelable(true);
                        mEndTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                isEndTimePickerViewShowing = false;
                                // Times are stored as "HH:mm" strings, the form validateData turns
                                // into numbers.
                                DateFormat df = new SimpleDateFormat("HH:mm");
                                String start = df.format(startTime);
                                String end = df.format(date);
                                ScheduleTime tem = new ScheduleTime();
                                tem.setScheduleId(scheduleId);
                                tem.setServicePointsId(servicePointId);
                                tem.setStatus(1);
                                tem.setStartTime(start);
                                tem.setEndTime(end);
                                // Only a valid slot is stored. Then the next suggestion is 15
                                // minutes after its end, so an 11:00 end suggests 11:15.
                                if (validateData(tem)) {
                                    FragScheduleTimeEdit.this.endTime = date;
                                    listAllTimeItems.add(tem);
                                    mTimeAdapter.notifyDataSetChanged();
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
                                // When the end picker is dismissed with from equal to 1, the start
                                // picker is shown again so the start can be chosen anew.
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

        mStartTimePickerView.setTime(starttime);
        mStartTimePickerView.show();
        isStartTimePickerViewShowing = true;

    }

    /**
     * Turns "HH:mm" into the number HHmm by removing the colon ("09:30" gives 930), so times
     * within one day compare numerically. Returns false with a toast when the end is not after the
     * start, or when the new slot contains, lies within or partly overlaps any listed slot. For
     * example, 900-1000 against 930-1100 conflicts, while 1000-1100 against 900-1000 meet only at
     * an edge and pass.
     */
    public boolean validateData(ScheduleTime data) {


        boolean valid = false;
        int start = Integer.parseInt(data.getStartTime().replace(":", ""));
        int end = Integer.parseInt(data.getEndTime().replace(":", ""));

        if (start < end) {
            int second_start, second_end;
            ScheduleTime tmp2;

            for (int j = 0; j < listAllTimeItems.size(); j++) {
                tmp2 = (ScheduleTime) listAllTimeItems.get(j);
                second_start = Integer.parseInt(tmp2.getStartTime().replace(":", ""));
                second_end = Integer.parseInt(tmp2.getEndTime().replace(":", ""));

                // Catches containment in either direction, including identical slots.
                if ((start <= second_start && end >= second_end) || (start >= second_start && end <= second_end)) {
                    ToastHelper.showToast(getString(R.string.time_conflict), Toast.LENGTH_SHORT);
                    return valid;
                } else if ((start <= second_start && end < second_end && end > second_start) || (start > second_start && start < second_end && end > second_end)) {
                    ToastHelper.showToast(getString(R.string.time_conflict), Toast.LENGTH_SHORT);
                    return valid;
                }

            }
            return true;
        } else {
            ToastHelper.showToast(getString(R.string.end_time_before_start_time_error), Toast.LENGTH_SHORT);
        }

        return valid;
    }

    private void submit() {
        ((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));
        // The request is tagged with this fragment so its queue can cancel it, and it has caching
        // off. Both the error and success paths hide the progress dialog first.
        VolleyUtil.addTask(UInterface.saveSchedule(scheduleType, scheduleId, servicePointId, scheduleDate, mTimeAdapter.getTimeCoorString(), new Response.ErrorListener() {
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
                // Goes back only when checkJsonResponse yields a message; otherwise the user stays
                // on this screen.
                if (responseMsg != null) {
                    ContextManager.getMainActivity().onBackPressed();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    private boolean isWholeDay;

    @OnClick(R.id.whole_day_toggle)
    void clickWholeDayToggle() {
        // The toggle has already flipped when the click arrives, so its new state is passed to the
        // adapter's setAll.
        isWholeDay = tv_all.isChecked();
        mTimeAdapter.setAll(isWholeDay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_edit_schedule_time;
    }
}
