/*
 * Shows the schedule for one chosen week: a header strip of seven day cells with per-day counts,
 * and below it one list row per service location holding a grid of time-slot buttons. init builds
 * the header and footer and fetches the three week ranges; invalidateDate then writes the seven
 * dates, and setStyle greys past days, picks the selected day and calls getScheduleByDay. The
 * selected cell is held in the curDaySelected, curDateSelected and curAmountSelected trio, which
 * onClick, pull refresh and the delete callbacks all read. mCurWeekSelected names the chosen week
 * by sharing one array object with one of the three ranges. Day responses replace mScheduleData,
 * which ScheduleAdapter renders with one GridAdapter per row, while getScheduleSummary fills the
 * count labels separately.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.DateUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.framework.widget.shalog.TouchableDialog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.stats.ConstantID;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 日程主界面
 */
public class ScheduleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Start and end date strings of the week on screen, as index 0 and 1 in yyyy-MM-dd form, since
     * invalidateDate parses them with that pattern and getScheduleSummary sends them as startDate
     * and endDate. After init it is always the very same array object as mCurWeek, mNextWeek or
     * mWeekAfterNext, never a copy, and setStyle depends on that identity.
     */
    private String[] mCurWeekSelected = new String[2];

    /**
     * This week's start and end dates from DateUtil. It is compared by reference, not by content,
     * in setStyle to decide whether past days must be greyed.
     */
    private String[] mCurWeek = new String[2];

    /**
     * Next week's range, offered as the second choice in the week dialog.
     */
    private String[] mNextWeek = new String[2];

    /**
     * Range of the week after next, offered as the third choice in the week dialog.
     */
    private String[] mWeekAfterNext = new String[2];

    /**
     * Filled by the generated binder. Its pull gesture reloads both the week counts and the
     * selected day's list.
     */
    @Bind(R.id.schedule_area_list)
    PullToRefreshListView pullToRefreshListView;

    /**
     * Inner ListView of the pull-to-refresh wrapper; it carries the week header, the add-schedule
     * footer and the location rows.
     */
    private ListView mAreaList;

    /**
     * Header area whose click opens the dialog for choosing one of the three weeks.
     */
    private View mWeekSpinner;

    /**
     * Shows the chosen week's label and its dotted date range, and is rewritten by each week
     * choice.
     */
    private TextView mWeekSpinnerContent;

    /**
     * Shows the selected day as year, month, day and the full weekday name, and is set only by
     * setCurDateSelected.
     */
    private TextView mCurDateSelected;

    /**
     * Spinner in the header, shown while a day request that was not started by a pull is in
     * flight, and hidden by both response callbacks.
     */
    private View mLoadingView;

    /**
     * Each weekday has three widgets: a name label, a DateView cell and a count label. They are
     * always styled together and move as a trio into the cur*Selected fields when selected.
     */
    private TextView mMonday;

    /**
     * Besides being a clickable cell, the DateView stores the date given to setDate and returns it
     * from getDate as a yyyy-MM-dd string, which this class parses and sends to the server.
     */
    private DateView mMondayDate;

    /**
     * Filled by getScheduleSummary with booked, remaining or not-scheduled text for that day.
     */
    private TextView mMondayAmount;

    private TextView mTuesday;

    private TextView mTuesdayAmount;

    private DateView mTuesdayDate;

    private TextView mWednesday;

    private TextView mWednesdayAmount;

    private DateView mWednesdayDate;

    private TextView mThursday;

    private TextView mThursdayAmount;

    private DateView mThursdayDate;

    private TextView mFriday;

    private TextView mFridayAmount;

    private DateView mFridayDate;

    private TextView mSaturday;

    private TextView mSaturdayAmount;

    private DateView mSaturdayDate;

    private TextView mSunday;

    private TextView mSundayAmount;

    private DateView mSundayDate;

    /**
     * 日程数据
     */
    protected JSONArray mScheduleData;

    /**
     * Header block shown instead of rows when the selected day has no schedule data;
     * handleEmptyView toggles it after every day request.
     */
    private View mEmptyView;

    /**
     * DateView cell of the selected day. It stays null until setStyle or setAllEnable first runs
     * in init, and refresh, the add button and both delete callbacks read its date, so they rely
     * on init having completed.
     */
    private DateView curDateSelected;

    /**
     * Name label paired with curDateSelected; selectedChanged greys or restores it when the
     * selection moves.
     */
    private TextView curDaySelected;

    /**
     * Count label paired with curDateSelected and restyled together with it.
     */
    private TextView curAmountSelected;

    /**
     * Single adapter for the list; it reads mScheduleData on every call, so a notifyDataSetChanged
     * is enough after the field is replaced.
     */
    private ScheduleAdapter mScheduleApdater;

    /**
     * Week dialog currently open. The three option listeners dismiss it through this field, which
     * is why it is assigned before show.
     */
    private TouchableDialog dialog;

    /**
     * Green used for the selected day's labels and for a selected non-today date drawn with an
     * outline circle.
     */
    private int colorSelected = Color.rgb(0, 180, 45);

    /**
     * Light grey for past days of the current week, which are also made unclickable.
     */
    private int color_disable = Color.rgb(221, 221, 221);

    /**
     * Mid grey for selectable days that are not selected.
     */
    private int color_enable = Color.rgb(190, 190, 190);

    /**
     * White text, used only on the green filled circle that marks today.
     */
    private int colorCurDay = Color.rgb(255, 255, 255);

    /**
     * Footer holding the add-schedule button; its layout depends on the schedule type from the
     * local model.
     */
    View mFooter;

    /**
     * 全部置为可选择
     */
    public void setAllEnable() {
        // Used for any week other than this one: every cell becomes selectable, and Monday becomes
        // the default selection in the selected colour while the other six get color_enable.
        mMonday.setTextColor(colorSelected);
        mMondayDate.setTextColor(colorSelected);
        mMondayDate.setClickable(true);
        mMondayAmount.setTextColor(colorSelected);

        mTuesday.setTextColor(color_enable);
        mTuesdayDate.setTextColor(color_enable);
        // Clears any filled or outline circle left from a previous week's styling, because cells
        // are reused across week changes.
        mTuesdayDate.setBackgroundDrawable(null);
        // Restores clicks that setStyle may have turned off for past days when this week was shown
        // before.
        mTuesdayDate.setClickable(true);
        mTuesdayAmount.setTextColor(color_enable);

        mWednesday.setTextColor(color_enable);
        mWednesdayDate.setTextColor(color_enable);
        mWednesdayDate.setBackgroundDrawable(null);
        mWednesdayDate.setClickable(true);
        mWednesdayAmount.setTextColor(color_enable);

        mThursday.setTextColor(color_enable);
        mThursdayDate.setTextColor(color_enable);
        mThursdayDate.setBackgroundDrawable(null);
        mThursdayDate.setClickable(true);
        mThursdayAmount.setTextColor(color_enable);

        mFriday.setTextColor(color_enable);
        mFridayDate.setTextColor(color_enable);
        mFridayDate.setBackgroundDrawable(null);
        mFridayDate.setClickable(true);
        mFridayAmount.setTextColor(color_enable);

        mSaturday.setTextColor(color_enable);
        mSaturdayDate.setTextColor(color_enable);
        mSaturdayDate.setBackgroundDrawable(null);
        mSaturdayDate.setClickable(true);
        mSaturdayAmount.setTextColor(color_enable);

        mSunday.setTextColor(color_enable);
        mSundayDate.setTextColor(color_enable);
        mSundayDate.setBackgroundDrawable(null);
        mSundayDate.setClickable(true);
        mSundayAmount.setTextColor(color_enable);

        // An outline circle marks a selected day that is not today; only today gets the filled
        // circle.
        mMondayDate.setBackgroundResource(R.drawable.green_circle_boundary);

        // The trio must be updated before setCurDateSelected, which reads curDateSelected, and
        // before any later click compares against it.
        curDaySelected = mMonday;
        curDateSelected = mMondayDate;
        curAmountSelected = mMondayAmount;

        setCurDateSelected();

        // Passing false shows the header spinner while Monday's list loads.
        getScheduleByDay(mMondayDate.getDate(), false);
    }

    /**
     * 设置界面样式
     */
    public void setStyle() {
        // Reference comparison is intended: each week choice assigns one of the three range arrays
        // itself, so inequality means the week shown is not this week, and no string comparison is
        // needed.
        if (mCurWeekSelected != mCurWeek) {
            setAllEnable();
        } else {

            // Used as 1 for Monday through 7 for Sunday, matching the cases below; any other value
            // matches no case, so nothing is restyled or loaded. Example: 4 greys and disables
            // Monday to Wednesday, fills Thursday's circle, leaves Friday to Sunday enabled and
            // requests Thursday's list.
            int i = DateUtil.getDayForCurWeek();

            switch (i) {
                case 1:
                    // Today is Monday, so no cell is greyed: Monday gets white text on the filled
                    // circle and the other six are plain enabled cells.
                    mMondayDate.setTextColor(colorCurDay);
                    mMondayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    mMonday.setTextColor(colorSelected);
                    mMondayAmount.setTextColor(colorSelected);

                    mTuesday.setTextColor(color_enable);
                    mTuesdayDate.setTextColor(color_enable);
                    mTuesdayDate.setBackgroundDrawable(null);
                    mTuesdayAmount.setTextColor(color_enable);

                    mWednesday.setTextColor(color_enable);
                    mWednesdayDate.setTextColor(color_enable);
                    mWednesdayDate.setBackgroundDrawable(null);
                    mWednesdayAmount.setTextColor(color_enable);

                    mThursday.setTextColor(color_enable);
                    mThursdayDate.setTextColor(color_enable);
                    mThursdayDate.setBackgroundDrawable(null);
                    mThursdayAmount.setTextColor(color_enable);

                    mFriday.setTextColor(color_enable);
                    mFridayDate.setTextColor(color_enable);
                    mFridayDate.setBackgroundDrawable(null);
                    mFridayAmount.setTextColor(color_enable);

                    mSaturday.setTextColor(color_enable);
                    mSaturdayDate.setTextColor(color_enable);
                    mSaturdayDate.setBackgroundDrawable(null);
                    mSaturdayAmount.setTextColor(color_enable);

                    mSunday.setTextColor(color_enable);
                    mSundayDate.setTextColor(color_enable);
                    mSundayDate.setBackgroundDrawable(null);
                    mSundayAmount.setTextColor(color_enable);
                    curDaySelected = mMonday;
                    curDateSelected = mMondayDate;
                    curAmountSelected = mMondayAmount;

                    // Runs after the trio is set, because it formats curDateSelected's date.
                    setCurDateSelected();
                    getScheduleByDay(mMondayDate.getDate(), false);
                    break;
                case 2:
                    // Days before today lose their clicks so a past date cannot be selected. Later
                    // days keep their clickable state, which setOnClickListener in init and
                    // setAllEnable set to true.
                    mMondayDate.setClickable(false);
                    mMonday.setTextColor(color_disable);
                    mMondayDate.setTextColor(color_disable);
                    mMondayDate.setBackgroundDrawable(null);
                    mMondayAmount.setTextColor(color_disable);

                    // Today's cell: white text on the filled green circle, with its name and count
                    // in the selected colour.
                    mTuesdayDate.setTextColor(colorCurDay);
                    mTuesdayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    mTuesday.setTextColor(colorSelected);
                    mTuesdayAmount.setTextColor(colorSelected);

                    mWednesday.setTextColor(color_enable);
                    mWednesdayDate.setTextColor(color_enable);
                    mWednesdayDate.setBackgroundDrawable(null);
                    mWednesdayAmount.setTextColor(color_enable);

                    mThursday.setTextColor(color_enable);
                    mThursdayDate.setTextColor(color_enable);
                    mThursdayDate.setBackgroundDrawable(null);
                    mThursdayAmount.setTextColor(color_enable);

                    mFriday.setTextColor(color_enable);
                    mFridayDate.setTextColor(color_enable);
                    mFridayDate.setBackgroundDrawable(null);
                    mFridayAmount.setTextColor(color_enable);

                    mSaturday.setTextColor(color_enable);
                    mSaturdayDate.setTextColor(color_enable);
                    mSaturdayDate.setBackgroundDrawable(null);
                    mSaturdayAmount.setTextColor(color_enable);

                    mSunday.setTextColor(color_enable);
                    mSundayDate.setTextColor(color_enable);
                    mSundayDate.setBackgroundDrawable(null);
                    mSundayAmount.setTextColor(color_enable);

                    curDaySelected = mTuesday;
                    curDateSelected = mTuesdayDate;
                    curAmountSelected = mTuesdayAmount;

                    setCurDateSelected();
                    getScheduleByDay(mTuesdayDate.getDate(), false);
                    break;
                case 3:
                    // Today is Wednesday: Monday and Tuesday are disabled, and the rest follow the
                    // same pattern as the Tuesday case.
                    mMondayDate.setClickable(false);
                    mTuesdayDate.setClickable(false);
                    mMonday.setTextColor(color_disable);
                    mMondayDate.setTextColor(color_disable);
                    mMondayDate.setBackgroundDrawable(null);
                    mMondayAmount.setTextColor(color_disable);

                    mTuesday.setTextColor(color_disable);
                    mTuesdayDate.setTextColor(color_disable);
                    mTuesdayDate.setBackgroundDrawable(null);
                    mTuesdayAmount.setTextColor(color_disable);

                    mWednesdayDate.setTextColor(colorCurDay);
                    mWednesdayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    mWednesday.setTextColor(colorSelected);
                    mWednesdayAmount.setTextColor(colorSelected);

                    mThursday.setTextColor(color_enable);
                    mThursdayDate.setTextColor(color_enable);
                    mThursdayDate.setBackgroundDrawable(null);
                    mThursdayAmount.setTextColor(color_enable);

                    mFriday.setTextColor(color_enable);
                    mFridayDate.setTextColor(color_enable);
                    mFridayDate.setBackgroundDrawable(null);
                    mFridayAmount.setTextColor(color_enable);

                    mSaturday.setTextColor(color_enable);
                    mSaturdayDate.setTextColor(color_enable);
                    mSaturdayDate.setBackgroundDrawable(null);
                    mSaturdayAmount.setTextColor(color_enable);

                    mSunday.setTextColor(color_enable);
                    mSundayDate.setTextColor(color_enable);
                    mSundayDate.setBackgroundDrawable(null);
                    mSundayAmount.setTextColor(color_enable);

                    curDaySelected = mWednesday;
                    curDateSelected = mWednesdayDate;
                    curAmountSelected = mWednesdayAmount;

                    setCurDateSelected();
                    getScheduleByDay(mWednesdayDate.getDate(), false);
                    break;
                case 4:
                    // Today is Thursday: the first three cells are disabled and greyed.
                    mMondayDate.setClickable(false);
                    mTuesdayDate.setClickable(false);
                    mWednesdayDate.setClickable(false);
                    mMonday.setTextColor(color_disable);
                    mMondayDate.setTextColor(color_disable);
                    mMondayDate.setBackgroundDrawable(null);
                    mMondayAmount.setTextColor(color_disable);

                    mTuesday.setTextColor(color_disable);
                    mTuesdayDate.setTextColor(color_disable);
                    mTuesdayDate.setBackgroundDrawable(null);
                    mTuesdayAmount.setTextColor(color_disable);

                    mWednesday.setTextColor(color_disable);
                    mWednesdayDate.setTextColor(color_disable);
                    mWednesdayDate.setBackgroundDrawable(null);
                    mWednesdayAmount.setTextColor(color_disable);

                    mThursdayDate.setTextColor(colorCurDay);
                    mThursdayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    mThursday.setTextColor(colorSelected);
                    mThursdayAmount.setTextColor(colorSelected);

                    mFriday.setTextColor(color_enable);
                    mFridayDate.setTextColor(color_enable);
                    mFridayDate.setBackgroundDrawable(null);
                    mFridayAmount.setTextColor(color_enable);

                    mSaturday.setTextColor(color_enable);
                    mSaturdayDate.setTextColor(color_enable);
                    mSaturdayDate.setBackgroundDrawable(null);
                    mSaturdayAmount.setTextColor(color_enable);

                    mSunday.setTextColor(color_enable);
                    mSundayDate.setTextColor(color_enable);
                    mSundayDate.setBackgroundDrawable(null);
                    mSundayAmount.setTextColor(color_enable);

                    curDaySelected = mThursday;
                    curDateSelected = mThursdayDate;
                    curAmountSelected = mThursdayAmount;

                    setCurDateSelected();
                    getScheduleByDay(mThursdayDate.getDate(), false);
                    break;
                case 5:

                    // Today is Friday: four cells are disabled, Friday is filled, and only the
                    // weekend stays enabled.
                    mMondayDate.setClickable(false);
                    mTuesdayDate.setClickable(false);
                    mWednesdayDate.setClickable(false);
                    mThursdayDate.setClickable(false);
                    mMonday.setTextColor(color_disable);
                    mMondayDate.setTextColor(color_disable);
                    mMondayDate.setBackgroundDrawable(null);
                    mMondayAmount.setTextColor(color_disable);

                    mTuesday.setTextColor(color_disable);
                    mTuesdayDate.setTextColor(color_disable);
                    mTuesdayDate.setBackgroundDrawable(null);
                    mTuesdayAmount.setTextColor(color_disable);

                    mWednesday.setTextColor(color_disable);
                    mWednesdayDate.setTextColor(color_disable);
                    mWednesdayDate.setBackgroundDrawable(null);
                    mWednesdayAmount.setTextColor(color_disable);

                    mThursday.setTextColor(color_disable);
                    mThursdayDate.setTextColor(color_disable);
                    mThursdayDate.setBackgroundDrawable(null);
                    mThursdayAmount.setTextColor(color_disable);

                    mFridayDate.setTextColor(colorCurDay);
                    mFridayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    mFriday.setTextColor(colorSelected);
                    mFridayAmount.setTextColor(colorSelected);

                    mSaturday.setTextColor(color_enable);
                    mSaturdayDate.setTextColor(color_enable);
                    mSaturdayDate.setBackgroundDrawable(null);
                    mSaturdayAmount.setTextColor(color_enable);

                    mSunday.setTextColor(color_enable);
                    mSundayDate.setTextColor(color_enable);
                    mSundayDate.setBackgroundDrawable(null);
                    mSundayAmount.setTextColor(color_enable);

                    curDaySelected = mFriday;
                    curDateSelected = mFridayDate;
                    curAmountSelected = mFridayAmount;

                    setCurDateSelected();
                    getScheduleByDay(mFridayDate.getDate(), false);
                    break;
                case 6:

                    // Today is Saturday: five cells are disabled, and Sunday is the only enabled
                    // day after today.
                    mMondayDate.setClickable(false);
                    mTuesdayDate.setClickable(false);
                    mWednesdayDate.setClickable(false);
                    mThursdayDate.setClickable(false);
                    mFridayDate.setClickable(false);
                    mMonday.setTextColor(color_disable);
                    mMondayDate.setTextColor(color_disable);
                    mMondayDate.setBackgroundDrawable(null);
                    mMondayAmount.setTextColor(color_disable);

                    mTuesday.setTextColor(color_disable);
                    mTuesdayDate.setTextColor(color_disable);
                    mTuesdayDate.setBackgroundDrawable(null);
                    mTuesdayAmount.setTextColor(color_disable);

                    mWednesday.setTextColor(color_disable);
                    mWednesdayDate.setTextColor(color_disable);
                    mWednesdayDate.setBackgroundDrawable(null);
                    mWednesdayAmount.setTextColor(color_disable);

                    mThursday.setTextColor(color_disable);
                    mThursdayDate.setTextColor(color_disable);
                    mThursdayDate.setBackgroundDrawable(null);
                    mThursdayAmount.setTextColor(color_disable);

                    mFriday.setTextColor(color_disable);
                    mFridayDate.setTextColor(color_disable);
                    mFridayDate.setBackgroundDrawable(null);
                    mFridayAmount.setTextColor(color_disable);

                    mSaturdayDate.setTextColor(colorCurDay);
                    mSaturdayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    mSaturday.setTextColor(colorSelected);
                    mSaturdayAmount.setTextColor(colorSelected);

                    mSunday.setTextColor(color_enable);
                    mSundayDate.setTextColor(color_enable);
                    mSundayDate.setBackgroundDrawable(null);
                    mSundayAmount.setTextColor(color_enable);

                    curDaySelected = mSaturday;
                    curDateSelected = mSaturdayDate;
                    curAmountSelected = mSaturdayAmount;
                    setCurDateSelected();
                    getScheduleByDay(mSaturdayDate.getDate(), false);
                    break;
                case 7:

                    // Today is Sunday: all six earlier cells are disabled, and Sunday is both
                    // today and the selection.
                    mMondayDate.setClickable(false);
                    mTuesdayDate.setClickable(false);
                    mWednesdayDate.setClickable(false);
                    mThursdayDate.setClickable(false);
                    mFridayDate.setClickable(false);
                    mSaturdayDate.setClickable(false);
                    mMonday.setTextColor(color_disable);
                    mMondayDate.setTextColor(color_disable);
                    mMondayDate.setBackgroundDrawable(null);
                    mMondayAmount.setTextColor(color_disable);

                    mTuesday.setTextColor(color_disable);
                    mTuesdayDate.setTextColor(color_disable);
                    mTuesdayDate.setBackgroundDrawable(null);
                    mTuesdayAmount.setTextColor(color_disable);

                    mWednesday.setTextColor(color_disable);
                    mWednesdayDate.setTextColor(color_disable);
                    mWednesdayDate.setBackgroundDrawable(null);
                    mWednesdayAmount.setTextColor(color_disable);

                    mThursday.setTextColor(color_disable);
                    mThursdayDate.setTextColor(color_disable);
                    mThursdayDate.setBackgroundDrawable(null);
                    mThursdayAmount.setTextColor(color_disable);

                    mFriday.setTextColor(color_disable);
                    mFridayDate.setTextColor(color_disable);
                    mFridayDate.setBackgroundDrawable(null);
                    mFridayAmount.setTextColor(color_disable);

                    mSaturday.setTextColor(color_disable);
                    mSaturdayDate.setTextColor(color_disable);
                    mSaturdayDate.setBackgroundDrawable(null);
                    mSaturdayAmount.setTextColor(color_disable);

                    mSundayDate.setTextColor(colorCurDay);
                    mSundayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    mSunday.setTextColor(colorSelected);
                    mSundayAmount.setTextColor(colorSelected);

                    curDaySelected = mSunday;
                    curDateSelected = mSundayDate;
                    curAmountSelected = mSundayAmount;
                    setCurDateSelected();
                    getScheduleByDay(mSundayDate.getDate(), false);
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the week counts on every resume, not only on first display; the day list is not
        // reloaded here.
        getScheduleSummary();
    }

    @Override
    protected int getLayoutId() {
        // Layout that init expects, holding the pull-to-refresh list and the divider view toggled
        // by the empty-view helpers.
        return R.layout.schedule_view;
    }

    @Override
    protected void init() {
        super.init();
        // init reads pullToRefreshListView, so the binder must already have filled it.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads both the counts and the selected day. Passing true skips the
                // header spinner, since the pull header shows its own progress, and the day
                // callbacks end the refresh.
                getScheduleSummary();
                getScheduleByDay(curDateSelected.getDate(), true);
            }
        });
        // Header and footer are attached to the inner ListView, not to the pull-to-refresh
        // wrapper.
        mAreaList = pullToRefreshListView.getRefreshableView();
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_view_header,
                null);
        mWeekSpinner = header.findViewById(R.id.time_spinner);
        // This week and the selection start as one shared array, so setStyle's identity check
        // treats the first screen as this week.
        mCurWeek = mCurWeekSelected = DateUtil.getCurWeek();
        mNextWeek = DateUtil.getNextWeek();
        mWeekAfterNext = DateUtil.getWeekAfterNext();

        // Each dialog option runs the same steps in order: point mCurWeekSelected at its range,
        // relabel the header, have invalidateDate write the new dates, run setStyle (which reads
        // those dates to pick and load a day), reload the counts and dismiss. Running setStyle
        // before invalidateDate would load a day from the previous week.
        mWeekSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records an analytics event for opening the week chooser.
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_CHOICEWEEK);

                TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                View container = getActivity().getLayoutInflater().inflate(
                        R.layout.schedule_select_week_dialog_view, null);

                TextView curWeek = (TextView) container.findViewById(R.id.cur_week);
                // Each option's text is a localised label followed by the range in yyyy.MM.dd form
                // from convertDateFormat; if a date fails to parse, that side of the range is
                // empty.
                curWeek.setText(getResources().getString(R.string.this_week) + "("
                        + convertDateFormat(mCurWeek[0]) + " - "
                        + convertDateFormat(mCurWeek[1]) + ")");
                curWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Assigns the array itself, not a copy, so setStyle's identity check sees
                        // this week as chosen.
                        mCurWeekSelected = mCurWeek;
                        mWeekSpinnerContent.setText(getResources().getString(R.string.this_week)
                                + "(" + convertDateFormat(mCurWeek[0]) + " - "
                                + convertDateFormat(mCurWeek[1]) + ")");
                        invalidateDate();
                        setStyle();
                        getScheduleSummary();
                        dialog.dismiss();
                    }
                });

                TextView nextWeek = (TextView) container.findViewById(R.id.next_week);
                nextWeek.setText(getResources().getString(R.string.next_week) + "("
                        + convertDateFormat(mNextWeek[0]) + " - "
                        + convertDateFormat(mNextWeek[1]) + ")");
                nextWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From here on, the identity check fails, so setStyle calls setAllEnable
                        // and Monday of next week is selected.
                        mCurWeekSelected = mNextWeek;
                        mWeekSpinnerContent.setText(getResources().getString(R.string.next_week)
                                + "(" + convertDateFormat(mNextWeek[0]) + " - "
                                + convertDateFormat(mNextWeek[1]) + ")");
                        invalidateDate();
                        setStyle();
                        getScheduleSummary();
                        dialog.dismiss();
                    }
                });

                TextView weekAfterNext = (TextView) container.findViewById(R.id.week_after_next);
                weekAfterNext.setText(getResources().getString(R.string.the_week_after_next) + "("
                        + convertDateFormat(mWeekAfterNext[0]) + " - "
                        + convertDateFormat(mWeekAfterNext[1]) + ")");
                weekAfterNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurWeekSelected = mWeekAfterNext;
                        mWeekSpinnerContent.setText(getResources().getString(
                                R.string.the_week_after_next)
                                + "("
                                + convertDateFormat(mWeekAfterNext[0])
                                + " - "
                                + convertDateFormat(mWeekAfterNext[1]) + ")");
                        invalidateDate();
                        setStyle();
                        getScheduleSummary();
                        dialog.dismiss();
                    }
                });
                // Stored before show because the option listeners dismiss the dialog through this
                // field; each click on the spinner builds a fresh dialog and replaces the
                // reference.
                dialog = builder.setContentView(container).create();
                dialog.show();
            }
        });
        mWeekSpinnerContent = (TextView) header.findViewById(R.id.time_spinner_content);

        // The first label always names this week, matching mCurWeekSelected set just above.
        mWeekSpinnerContent.setText(getResources().getString(R.string.this_week) + "("
                + convertDateFormat(mCurWeekSelected[0]) + " - "
                + convertDateFormat(mCurWeekSelected[1]) + ")");
        mMonday = (TextView) header.findViewById(R.id.monday);
        mMondayDate = (DateView) header.findViewById(R.id.monday_date);
        // All seven date cells and the footer button share this fragment as listener and are told
        // apart by view id in onClick.
        mMondayDate.setOnClickListener(this);
        mMondayAmount = (TextView) header.findViewById(R.id.monday_amount);
        mTuesday = (TextView) header.findViewById(R.id.tuesday);
        mTuesdayAmount = (TextView) header.findViewById(R.id.tuesday_amount);
        mTuesdayDate = (DateView) header.findViewById(R.id.tuesday_date);
        mTuesdayDate.setOnClickListener(this);
        mWednesday = (TextView) header.findViewById(R.id.wednesday);
        mWednesdayAmount = (TextView) header.findViewById(R.id.wednesday_amount);
        mWednesdayDate = (DateView) header.findViewById(R.id.wednesday_date);
        mWednesdayDate.setOnClickListener(this);

        mThursday = (TextView) header.findViewById(R.id.thursday);
        mThursdayAmount = (TextView) header.findViewById(R.id.thursday_amount);
        mThursdayDate = (DateView) header.findViewById(R.id.thursday_date);
        mThursdayDate.setOnClickListener(this);
        mFriday = (TextView) header.findViewById(R.id.friday);
        mFridayAmount = (TextView) header.findViewById(R.id.friday_amount);
        mFridayDate = (DateView) header.findViewById(R.id.friday_date);
        mFridayDate.setOnClickListener(this);

        mSaturday = (TextView) header.findViewById(R.id.saturday);
        mSaturdayAmount = (TextView) header.findViewById(R.id.saturday_amount);
        mSaturdayDate = (DateView) header.findViewById(R.id.saturday_date);
        mSaturdayDate.setOnClickListener(this);

        mSunday = (TextView) header.findViewById(R.id.sunday);
        mSundayAmount = (TextView) header.findViewById(R.id.sunday_amount);
        mSundayDate = (DateView) header.findViewById(R.id.sunday_date);
        mSundayDate.setOnClickListener(this);

        // Found in the header, so it scrolls with the list rather than covering it.
        mLoadingView = header.findViewById(R.id.loading_view);
        mCurDateSelected = (TextView) header.findViewById(R.id.cur_date);

        mEmptyView = header.findViewById(R.id.empty_container);
        // White background so the empty message stands out against the list area.
        mEmptyView.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tv = (TextView) header.findViewById(R.id.empty_view);
        tv.setText(getResources().getString(R.string.no_set_the_scheduling_information_today));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, already converted to pixels by
        // getDimension, is applied without further scaling.
        tv.setTextSize(0, getResources().getDimension(R.dimen.empty_text_size));
        // Padding is in raw pixels: 80 above and 80 below the message, left and right untouched.
        tv.setPadding(0, 80, 0, 80);

        // Dates must be in the cells before setStyle, because setStyle passes a cell's getDate to
        // getScheduleByDay and setCurDateSelected.
        invalidateDate();
        setStyle();

        mAreaList.addHeaderView(header);
        // Schedule type 1 uses one footer layout and every other value uses the second; both must
        // contain an add_schedule button, or the cast and listener setup below fail.
        if (getLocalModel().getScheduleType() == 1) {
            mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_view_footer,
                    null);
        } else {
            mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_view_footer_second,
                    null);
        }

        Button addSchedule = (Button) mFooter.findViewById(R.id.add_schedule);
        addSchedule.setOnClickListener(this);
        mAreaList.addFooterView(mFooter);
        // The adapter is set after the header and footer have been added to the list.
        mScheduleApdater = new ScheduleAdapter();
        mAreaList.setAdapter(mScheduleApdater);

        // Title bar views come from the base fragment; the right-hand title item is hidden on this
        // screen.
        tv_title_center.setText(getResources().getString(R.string.schedule));
        tv_title_right.setVisibility(View.GONE);
    }

    /**
     * Writes seven consecutive dates, starting from the selected week's start, into the Monday to
     * Sunday cells. Calendar.add handles month and year rollover: a start on the 30th of a 31-day
     * month gives 30, 31, 1, 2, 3, 4, 5. If the start string fails to parse, date stays at the
     * current moment and the strip begins at today.
     */
    public void invalidateDate() {

        // A local formatter on each call, because SimpleDateFormat keeps mutable parse state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        Date date = curDate;
        try {
            if (curDate.getTime() >= sdf.parse(mCurWeekSelected[0]).getTime()
                    && curDate.getTime() <= sdf.parse(mCurWeekSelected[1]).getTime()) {

            }
            // The strip always starts from the week's start date, whatever the result of the range
            // check above.
            date = sdf.parse(mCurWeekSelected[0]);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // One Calendar is advanced a day at a time, and each cell gets its own Date from getTime.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        mMondayDate.setDate(date);
        c.add(Calendar.DAY_OF_MONTH, 1);

        mTuesdayDate.setDate(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);

        mWednesdayDate.setDate(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);

        mThursdayDate.setDate(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);

        mFridayDate.setDate(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);

        mSaturdayDate.setDate(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);

        mSundayDate.setDate(c.getTime());
    }

    /**
     * @param dateString 普通日期字符串
     * @return 2014.01.02的日期格式
     */
    String convertDateFormat(String dateString) {
        // Returned as-is when parsing fails, so callers show an empty piece of text instead of
        // throwing.
        String dateText = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date formatDate = sdf.parse(dateString);
            // The same formatter is switched to the output pattern, so the input must be
            // yyyy-MM-dd and the output is the same date with dots.
            sdf.applyPattern("yyyy.MM.dd");
            dateText = sdf.format(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateText;
    }

    /**
     * 把这些日期显示在界面上
     */
    public void setCurDateSelected() {
        // Needs curDateSelected to be set; every caller assigns the trio first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date formatDate = sdf.parse(curDateSelected.getDate());
            // With SimpleDateFormat, any year pattern other than two letters prints the full year,
            // so three y's give the full year number; EEEE adds the full weekday name in the
            // default locale.
            sdf.applyPattern("yyy.MM.dd EEEE");
            String dateText = sdf.format(formatDate);
            mCurDateSelected.setText(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选中的日期移动后，背景及文字颜色发生变化
     */
    void selectedChanged() {
        // Restyles the cell that is losing the selection, so it must run before the trio is moved
        // to the new day. Both dates are parsed from day-only strings and therefore sit at
        // midnight, which makes the millisecond comparison a pure day comparison.
        if (curDateSelected != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // If either parse fails, both stay null, the first two branches fail, and the cell
            // falls through to the plain enabled style.
            Date curSelDate = null, curDate = null;
            try {
                curSelDate = sdf.parse(curDateSelected.getDate());
                curDate = sdf.parse(DateUtil.getCurDateNormal());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Past day: greyed and stripped of its circle. Leaving a past day can happen only in
            // this week, after setAllEnable made all cells clickable on another week.
            if (curSelDate != null && curDate != null && curSelDate.getTime() < curDate.getTime()) {

                curDateSelected.setTextColor(color_disable);
                if (curDaySelected != null) {
                    curDaySelected.setTextColor(color_disable);
                }
                if (curAmountSelected != null) {
                    curAmountSelected.setTextColor(color_disable);
                }
                curDateSelected.setBackgroundDrawable(null);
            } else if (curSelDate != null && curDate != null
                    && curSelDate.getTime() == curDate.getTime()) {
                // Today keeps its filled circle and white text while losing the selection, and
                // only its name and count turn green, so today stays marked.
                curDateSelected.setTextColor(colorCurDay);
                if (curDaySelected != null) {
                    curDaySelected.setTextColor(colorSelected);
                }
                if (curAmountSelected != null) {
                    curAmountSelected.setTextColor(colorSelected);
                }
            } else {

                // A future day goes back to the plain enabled look with no circle.
                curDateSelected.setTextColor(color_enable);
                if (curDaySelected != null) {
                    curDaySelected.setTextColor(color_enable);
                }
                if (curAmountSelected != null) {
                    curAmountSelected.setTextColor(color_enable);
                }
                curDateSelected.setBackgroundDrawable(null);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the address picker with the selected day's date under the key "date"; this
            // requires curDateSelected to be set.
            case R.id.add_schedule: {
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_INCREASEPLAN);
                Bundle b = new Bundle();
                b.putString("date", curDateSelected.getDate());
                showFragment(SelectAddressFragment.class, b);
            }
                break;
            case R.id.monday_date:
                // Records an analytics event for tapping Monday.
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_MONDAY);
                // Tapping the cell that is already selected does nothing, so it triggers neither a
                // request nor a restyle.
                if (curDateSelected != mMondayDate) {
                    // The request starts before the restyle; its callbacks touch only the list,
                    // spinner and empty view.
                    getScheduleByDay(mMondayDate.getDate(), false);
                    // Must come before the trio is reassigned below, because selectedChanged
                    // restyles the cell currently held in curDateSelected.
                    selectedChanged();
                    mMonday.setTextColor(colorSelected);

                    // A string comparison against today's date in the same yyyy-MM-dd form: a
                    // match gives the filled circle with white text, any other date gets the
                    // outline circle.
                    if (!mMondayDate.getDate().equals(DateUtil.getCurDateNormal())) {

                        mMondayDate.setTextColor(colorSelected);
                        mMondayDate.setBackgroundResource(R.drawable.green_circle_boundary);
                    } else {

                        mMondayDate.setTextColor(colorCurDay);
                        mMondayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    }
                    mMondayAmount.setTextColor(colorSelected);
                    curDaySelected = mMonday;
                    curDateSelected = mMondayDate;
                    curAmountSelected = mMondayAmount;
                    // Runs last so the header date line shows the newly selected day.
                    setCurDateSelected();
                }
                break;
            case R.id.tuesday_date:
                // Same steps as Monday: load, restyle the old cell, style this one, move the trio,
                // update the date line.
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_TUESDAY);
                if (curDateSelected != mTuesdayDate) {
                    getScheduleByDay(mTuesdayDate.getDate(), false);
                    selectedChanged();
                    mTuesday.setTextColor(colorSelected);
                    if (!mTuesdayDate.getDate().equals(DateUtil.getCurDateNormal())) {

                        mTuesdayDate.setTextColor(colorSelected);
                        mTuesdayDate.setBackgroundResource(R.drawable.green_circle_boundary);
                    } else {

                        mTuesdayDate.setTextColor(colorCurDay);
                        mTuesdayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    }
                    mTuesdayAmount.setTextColor(colorSelected);
                    curDaySelected = mTuesday;
                    curDateSelected = mTuesdayDate;
                    curAmountSelected = mTuesdayAmount;
                    setCurDateSelected();
                }
                break;
            case R.id.wednesday_date:
                // Same sequence for Wednesday.
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_WEDNESDAY);
                if (curDateSelected != mWednesdayDate) {
                    getScheduleByDay(mWednesdayDate.getDate(), false);
                    selectedChanged();
                    mWednesday.setTextColor(colorSelected);

                    if (!mWednesdayDate.getDate().equals(DateUtil.getCurDateNormal())) {

                        mWednesdayDate.setTextColor(colorSelected);
                        mWednesdayDate.setBackgroundResource(R.drawable.green_circle_boundary);
                    } else {

                        mWednesdayDate.setTextColor(colorCurDay);
                        mWednesdayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    }
                    mWednesdayAmount.setTextColor(colorSelected);
                    curDaySelected = mWednesday;
                    curDateSelected = mWednesdayDate;
                    curAmountSelected = mWednesdayAmount;
                    setCurDateSelected();
                }
                break;
            case R.id.thursday_date:
                // Same sequence for Thursday.
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_THURSDAY);
                if (curDateSelected != mThursdayDate) {
                    getScheduleByDay(mThursdayDate.getDate(), false);
                    selectedChanged();
                    mThursday.setTextColor(colorSelected);

                    if (!mThursdayDate.getDate().equals(DateUtil.getCurDateNormal())) {

                        mThursdayDate.setTextColor(colorSelected);
                        mThursdayDate.setBackgroundResource(R.drawable.green_circle_boundary);
                    } else {

                        mThursdayDate.setTextColor(colorCurDay);
                        mThursdayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    }
                    mThursdayAmount.setTextColor(colorSelected);
                    curDaySelected = mThursday;
                    curDateSelected = mThursdayDate;
                    curAmountSelected = mThursdayAmount;
                    setCurDateSelected();
                }
                break;
            case R.id.friday_date:
                // Same sequence for Friday.
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_FIRDAY);
                if (curDateSelected != mFridayDate) {
                    getScheduleByDay(mFridayDate.getDate(), false);
                    selectedChanged();
                    mFriday.setTextColor(colorSelected);

                    if (!mFridayDate.getDate().equals(DateUtil.getCurDateNormal())) {

                        mFridayDate.setTextColor(colorSelected);
                        mFridayDate.setBackgroundResource(R.drawable.green_circle_boundary);
                    } else {

                        mFridayDate.setTextColor(colorCurDay);
                        mFridayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    }
                    mFridayAmount.setTextColor(colorSelected);
                    curDaySelected = mFriday;
                    curDateSelected = mFridayDate;
                    curAmountSelected = mFridayAmount;
                    setCurDateSelected();
                }
                break;
            case R.id.saturday_date:
                // Same sequence for Saturday.
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_SATURDAY);
                if (curDateSelected != mSaturdayDate) {
                    getScheduleByDay(mSaturdayDate.getDate(), false);
                    selectedChanged();
                    mSaturday.setTextColor(colorSelected);

                    if (!mSaturdayDate.getDate().equals(DateUtil.getCurDateNormal())) {

                        mSaturdayDate.setTextColor(colorSelected);
                        mSaturdayDate.setBackgroundResource(R.drawable.green_circle_boundary);
                    } else {

                        mSaturdayDate.setTextColor(colorCurDay);
                        mSaturdayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    }
                    mSaturdayAmount.setTextColor(colorSelected);
                    curDaySelected = mSaturday;
                    curDateSelected = mSaturdayDate;
                    curAmountSelected = mSaturdayAmount;
                    setCurDateSelected();
                }
                break;
            case R.id.sunday_date:
                // Same sequence for Sunday; no case exists for other ids, so unknown views are
                // ignored.
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_SUNDAY);
                if (curDateSelected != mSundayDate) {
                    getScheduleByDay(mSundayDate.getDate(), false);
                    selectedChanged();
                    mSunday.setTextColor(colorSelected);

                    if (!mSundayDate.getDate().equals(DateUtil.getCurDateNormal())) {
                        mSundayDate.setTextColor(colorSelected);
                        mSundayDate.setBackgroundResource(R.drawable.green_circle_boundary);
                    } else {

                        mSundayDate.setTextColor(colorCurDay);
                        mSundayDate.setBackgroundResource(R.drawable.green_circle_fill);
                    }
                    mSundayAmount.setTextColor(colorSelected);
                    curDaySelected = mSunday;
                    curDateSelected = mSundayDate;
                    curAmountSelected = mSundayAmount;
                    setCurDateSelected();
                }
                break;

        }
    }

    /**
     * Per-row cache of child views and ids, stored as the row view's tag and reused when the list
     * recycles the row.
     */
    class ScheduleItemHolder {
        TextView address;

        GridView timeGrid;

        int scheduleId;

        /**
         * Set from the time slots in getView: after the loop it holds 1 if the last slot's
         * orderStatus is 4 and 2 otherwise. An empty slot list leaves whatever value the recycled
         * holder had.
         */
        int deleteStatus = 2;
        int addressId;
    }

    /**
     * Renders one row per element of mScheduleData: the address text and a grid of that location's
     * time slots.
     */
    class ScheduleAdapter extends BaseAdapter {

        public ScheduleAdapter() {
        }

        @Override
        public int getCount() {
            // Zero rows until the first successful day response sets mScheduleData.
            return mScheduleData == null ? 0 : mScheduleData.length();
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            if (mScheduleData != null) {
                try {
                    // Returns the raw JSON element, or null when there is no data or the index is
                    // out of range.
                    item = mScheduleData.get(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            // Inflates and caches views only for a new row; recycled rows reuse their holder.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_area_item,
                        parent, false);
                ScheduleItemHolder vh = new ScheduleItemHolder();
                vh.address = (TextView) view.findViewById(R.id.address);
                vh.timeGrid = ((GridView) view.findViewById(R.id.time_grid));
                // For schedule type 2, the slot grid gets a column width from a separate
                // dimension; other types keep the layout's default.
                if (getLocalModel().getScheduleType() == 2) {
                    vh.timeGrid.setColumnWidth((int) (getResources().getDimension(R.dimen.schedule_time_grid_column_widht_for_2)));
                }
                view.setTag(vh);
            }
            ScheduleItemHolder vh = (ScheduleItemHolder) view.getTag();
            try {
                // getInt and getString throw on a missing key. The catch below then leaves the
                // rest of a recycled row showing the previous row's values.
                JSONObject tmp = mScheduleData.getJSONObject(pos);
                // A JSON array of slot objects, each read by GridAdapter for time text, status and
                // ids.
                JSONArray grid = tmp.getJSONArray("timeCoordList");
                for (int i = 0; i < grid.length(); i++) {
                    if (grid.getJSONObject(i).getInt("orderStatus") == 4) {
                        vh.deleteStatus = 1;
                    } else {
                        vh.deleteStatus = 2;
                    }
                }

                // Ids kept on the holder for this row.
                vh.scheduleId = tmp.getInt("scheduleId");

                // 这里用不到，只校验字段存在
                tmp.getInt("servicePointsNo");

                String s = tmp.getString("serviceAddressInfo");
                vh.address.setText(s);

                vh.addressId = tmp.getInt("servicePointsId");

                // A new GridAdapter on every bind, so the grid always reflects this row's slots
                // even in a recycled view.
                vh.timeGrid.setAdapter(new GridAdapter(grid));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * 删除预约单时间点
     */
    public void deleteTime(final int timeId) {
        // Deletes one time slot by its timeId. Both callbacks hide the activity's progress dialog,
        // and success triggers a reload.
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("timeId", timeId);

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                VolleyUtil.getAbsoluteUrl("Appointment/DeleteScheduleTime"), params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ((MainActivity) getActivity()).hideProgressDialog();
                        try {
                            // The server message is always toasted; only status 1 reloads the
                            // counts and the selected day's list.
                            int status = response.getInt("status");
                            ToastHelper.showToast(response.getString("message"), Toast.LENGTH_SHORT);
                            if (status == 1) {
                                getScheduleSummary();
                                getScheduleByDay(curDateSelected.getDate(), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                });
        // Tags the request with this fragment so Volley can cancel it as a group by tag.
        request.setTag(this);
        // Not cached, so every call goes to the server and the list reflects deletions at once.
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * 获取一周摘要信息
     */
    public void getScheduleSummary() {
        // Fetches one count per weekday for the selected week's start and end dates, and turns
        // each into the text of that day's count label.
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("startDate", mCurWeekSelected[0]);
        params.put("endDate", mCurWeekSelected[1]);

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                VolleyUtil.getAbsoluteUrl("Appointment/SchedulingSummary"), params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ((MainActivity) getActivity()).hideProgressDialog();
                        try {
                            int status = response.getInt("status");
                            if (status == 1) {
                                // getInt throws if any weekday key is missing; the catch then
                                // leaves every label unchanged.
                                int monday = response.getInt("monday");
                                int tuesday = response.getInt("tuesday");
                                int wednesday = response.getInt("wednesday");
                                int thursday = response.getInt("thursday");
                                int friday = response.getInt("friday");
                                int saturday = response.getInt("saturday");
                                int sunday = response.getInt("sunday");

                                // Zero means booked, a positive count is shown followed by the
                                // remain text, and a negative value means not scheduled. For
                                // example, 3 becomes 3 followed by the remain string.
                                mMondayAmount
                                        .setText(monday == 0 ? getResources().getString(R.string.booked)
                                                : monday > 0 ? monday
                                                        + getResources().getString(R.string.remain)
                                                        : getResources().getString(R.string.Not_scheduling));

                                mTuesdayAmount
                                        .setText(tuesday == 0 ? getResources().getString(R.string.booked)
                                                : tuesday > 0 ? tuesday
                                                        + getResources().getString(R.string.remain)
                                                        : getResources().getString(R.string.Not_scheduling));
                                mWednesdayAmount
                                        .setText(wednesday == 0 ? getResources().getString(
                                                R.string.booked) : wednesday > 0 ? wednesday
                                                + getResources().getString(R.string.remain)
                                                : getResources().getString(R.string.Not_scheduling));

                                mThursdayAmount
                                        .setText(thursday == 0 ? getResources().getString(
                                                R.string.booked) : thursday > 0 ? thursday
                                                + getResources().getString(R.string.remain)
                                                : getResources().getString(R.string.Not_scheduling));

                                mFridayAmount
                                        .setText(friday == 0 ? getResources().getString(R.string.booked)
                                                : friday > 0 ? friday
                                                        + getResources().getString(R.string.remain)
                                                        : getResources().getString(R.string.Not_scheduling));

                                mSaturdayAmount
                                        .setText(saturday == 0 ? getResources().getString(R.string.booked)
                                                : saturday > 0 ? saturday
                                                        + getResources().getString(R.string.remain)
                                                        : getResources().getString(R.string.Not_scheduling));

                                mSundayAmount
                                        .setText(sunday == 0 ? getResources().getString(R.string.booked)
                                                : sunday > 0 ? sunday
                                                        + getResources().getString(R.string.remain)
                                                        : getResources().getString(R.string.Not_scheduling));
                            } else {
                                // Any status other than 1 is handed to VolleyUtil with the
                                // message, read with optString so a missing message does not
                                // throw.
                                VolleyUtil.assertValidationError(status,
                                        response.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                });
        request.setTag(this);
        // Uncached, like the other requests here.
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Loads the slot list for one yyyy-MM-dd date. isPull selects between the header spinner and
     * the pull indicator, and both callbacks clear whichever was active.
     */
    public void getScheduleByDay(String date, final boolean isPull) {
        if (!isPull) {
            // Only non-pull loads show the spinner; the pull header already shows progress.
            mLoadingView.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("currentDate", date);
        // The server receives scheduleType 1 when the user is a doctor and 0 otherwise,
        // independent of the local model's schedule type.
        params.put("scheduleType", this.getUserInfo().isDoctor() ? 1 : 0);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                VolleyUtil.getAbsoluteUrl("Appointment/GetOneDayScheduling"), params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Ends the pull state even if this request did not come from a pull;
                        // calling it with no refresh in progress is expected to be harmless.
                        pullToRefreshListView.onRefreshComplete();
                        mLoadingView.setVisibility(View.GONE);
                        try {
                            int status = response.getInt("status");
                            if (status == 1) {
                                // The new array replaces the old one whole, and
                                // notifyDataSetChanged makes ScheduleAdapter redraw from it.
                                mScheduleData = response.getJSONArray("data");
                                mScheduleApdater.notifyDataSetChanged();
                            } else if (status == 0) {
                                ToastHelper.showToast(R.string.introduce_twenty_seven, Toast.LENGTH_SHORT);
                            } else if (status == -1) {
                                ToastHelper.showToast(R.string.not_login_or_illegal_operation, Toast.LENGTH_SHORT);
                            }
                            // Runs for every parsed status. It is skipped only when status itself
                            // is missing, because the exception jumps past it.
                            handleEmptyView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pullToRefreshListView.onRefreshComplete();
                        mLoadingView.setVisibility(View.GONE);
                        // On network failure the old data is kept and the empty view is set from
                        // it.
                        handleEmptyView();
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);

                    }
                });
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * 根据日程数据是否为空，显示或隐藏emptyView
     */
    protected void handleEmptyView() {
        // Both a null array and a zero-length array count as empty.
        if (mScheduleData == null || mScheduleData.length() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * 隐藏emptyView
     */
    private void hideEmptyView() {
        // Acts only when the empty view is visible, so repeated calls with data present do
        // nothing.
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            // Restores the one-pixel row dividers that showEmptyView set to zero.
            mAreaList.setDividerHeight(1);
            // R.id.divider is looked up in the fragment's root view, not in the header, and is
            // shown only while the list is empty.
            mRootView.findViewById(R.id.divider).setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示emptyView
     */
    private void showEmptyView() {
        if (mEmptyView != null) {
            // Zero divider height removes the row lines, and the root-layout divider is shown in
            // their place.
            mAreaList.setDividerHeight(0);
            mRootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除日程
     */
    public void deleteSchedule(int scheduleId) {
        // Unlike deleteTime, this shows the progress dialog itself; both callbacks hide it.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.deletes));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("scheduleId", scheduleId);

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                VolleyUtil.getAbsoluteUrl("Appointment/DeleteScheduling"), params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ((MainActivity) getActivity()).hideProgressDialog();
                        try {
                            int status = response.getInt("status");
                            // Success reloads the counts and the selected day, then shows a
                            // success toast.
                            if (status == 1) {
                                getScheduleSummary();
                                getScheduleByDay(curDateSelected.getDate(), false);
                                ToastHelper.showToast(R.string.delete_the_scheduling_success, Toast.LENGTH_SHORT);
                            } else if (status == 0) {
                                String message = response.getString("message");
                                TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                                builder.setMessage(message);
                                builder.setPositiveButton(android.R.string.ok, null);
                                builder.create().show();
                            } else if (status == -1) {
                                ToastHelper.showToast(response.optString("message"), Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                });
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Renders one location's time slots as buttons, styled by orderStatus, with a click action
     * chosen by the same status.
     */
    class GridAdapter extends BaseAdapter {
        JSONArray data;

        /**
         * Leaves data null, so the grid shows no buttons.
         */
        public GridAdapter() {
        }

        public GridAdapter(JSONArray data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // Zero buttons when no slot array was given.
            return data == null ? 0 : data.length();
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            if (data != null) {
                try {
                    item = data.get(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            // The click listener is attached once per inflated button. It reads the holder's
            // fields at click time, so a recycled button acts on the slot it currently shows.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_time_grid_item,
                        parent, false);
                final GridItemHolder vh = new GridItemHolder();
                vh.btn = (Button) view.findViewById(R.id.btn_schedule);
                vh.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 3 asks for confirmation before deleteTime with this slot's
                        // timeId; cancel dismisses the dialog without doing anything.
                        if (vh.status == 3) {
                            TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                            builder.setMessage(R.string.introduce_twenty_five);
                            builder.setPositiveButton(android.R.string.ok,
                                    new ShalogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(ShalogInterface dialog, int which,
                                                boolean isChecked) {
                                            deleteTime(vh.timeId);
                                        }
                                    });
                            builder.setNegativeButton(android.R.string.cancel, null);
                            builder.create().show();
                        } else if (vh.status == 1) {
                            TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                            builder.setMessage(R.string.introduct_twenty_six);
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.create().show();
                        } else {
                            // Any other status opens the order detail for this slot with its order
                            // id, consulting id and a from value of 0.
                            Bundle b = new Bundle();
                            b.putInt("orderId", vh.id);
                            b.putInt("from", 0);
                            b.putInt("consultingId", vh.consultingId);
                            BaseFragment.showFragment(FragOrderDetail.class, b);
                        }
                    }
                });
                view.setTag(vh);
            }
            GridItemHolder vh = (GridItemHolder) view.getTag();
            try {
                JSONObject tmp = data.getJSONObject(pos);
                String s = tmp.getString("timeCoord");
                vh.btn.setText(s);

                int status = tmp.getInt("orderStatus");
                vh.status = status;
                // The strike-through flag is cleared first because a recycled button may still
                // carry it from a status-1 slot.
                vh.btn.setPaintFlags(vh.btn.getPaintFlags()
                        & (~Paint.STRIKE_THRU_TEXT_FLAG));
                // 1 is struck through and greyed, 2 is greyed, 3 uses the not-reserved colour on a
                // grey border, and 4 is white text on a solid colour. Other values keep whatever
                // look the recycled button had.
                if (status == 1) {
                    vh.btn.setPaintFlags(vh.btn.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    vh.btn.setTextColor(getResources().getColor(R.color.color_hint));
                    vh.btn.setBackgroundResource(R.drawable.border_button_selector_visited);
                } else if (status == 2) {
                    vh.btn.setTextColor(getResources().getColor(R.color.color_hint));
                    vh.btn.setBackgroundResource(R.drawable.border_button_selector_visited);
                } else if (status == 3) {
                    vh.btn.setTextColor(getResources().getColor(R.color.not_reserve));
                    vh.btn.setBackgroundResource(R.drawable.border_button_selector_gray);
                } else if (status == 4) {
                    vh.btn.setTextColor(getResources().getColor(R.color.white));
                    // A solid colour replaces the background drawable; the branches above set a
                    // drawable resource again when the button is reused.
                    vh.btn.setBackgroundColor(getResources().getColor(R.color.btn_normal_color));
                }

                // The ids are read after styling. A missing key stops here, and any id not yet
                // read keeps the value from the slot the button showed before.
                vh.consultingId = tmp.getInt("consultingId");
                vh.id = tmp.getInt("orderid");
                vh.timeId = tmp.getInt("timeId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Per-button state read by the click listener: order id, slot id for deletion, orderStatus and
     * consulting id.
     */
    class GridItemHolder {
        int id;
        int timeId;
        int status;
        Button btn;
        int consultingId;
    }


    /**
     * When this screen is returned to, only the week counts are refreshed; the selected day's list
     * is not reloaded here.
     */
    @Override
    public void doReturn() {
        getScheduleSummary();
    }
}
