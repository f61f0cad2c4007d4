/*
 * Lets the user pick quarter-hour slots from 08:00 to 21:45 on one date at one address and save
 * them as a schedule. init builds 14 hourly rows of four slot labels and four parallel boolean
 * arrays of 56 entries, all indexed as convertTimeToIndex computes. It then marks today's past
 * slots, and loadSchedule fills the arrays and mSelectedList from the server's saved, unavailable,
 * limited and reserved times. TimeAdapter draws each row from those arrays, while the whole-day
 * toggle, the hour titles and the slot taps keep mSelected and mSelectedList in step. submit joins
 * mSelectedList into a comma list for the saveSchedule request.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.DateUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleTimeEditFragment extends BaseFragment {

    /**
     * One map per hour row, keyed "title" and "item1" to "item4". Row r owns slots r*4 to r*4+3 in
     * every boolean array.
     */
    private ArrayList<HashMap<String, String>> mTimes;

    /**
     * mSelected[0]: 8:00 mSelected[1]: 8:15 mSelected[2]: 8:30 mSelected[3]:
     * 8:45
     */
    private boolean mSelected[];
    /**
     * True for slots that are past on today's date or listed by the server in unTimeCoordList.
     * Such slots are drawn grey and unclickable, and both the whole-day toggle and the hour titles
     * skip them.
     */
    private boolean isDisable[];
    // 限号
    private boolean isLimit[];
    /**
     * Slots from the server's reservedTimeList. Their times are also put into mSelectedList, so
     * submit sends them along with the chosen ones.
     */
    private boolean isReserved[];
    @Bind(R.id.whole_day_toggle)
    ToggleButton mWholeDayToggle;
    @Bind(R.id.time_list)
    ListView mTimeList;
    private String date;
    private String address;

    /**
     * Times to submit, kept in the order they were added. Entries come from slot labels (zero
     * padded, "09:00") and from the server's saved and reserved times.
     */
    private List<String> mSelectedList = new LinkedList<>();
    /**
     * Created in init before loadSchedule runs, because the response handler calls
     * notifyDataSetChanged on it.
     */
    private TimeAdapter mTimeAdapter;
    /**
     * Text colour used for disabled slots, a light grey.
     */
    private int colorDisable = Color.rgb(221, 221, 221);
    /**
     * Replaced by the server's value when a schedule is loaded, and sent as the schedule id by
     * submit.
     */
    private int scheduleId;
    /**
     * Set by the server response or the toggle, and cleared by any tap that deselects a slot,
     * which also unchecks the toggle. While it is true, submit does not rebuild tmp.
     */
    private boolean isWholeDay;
    /**
     * Keeps the scheduleId passed in, before loadSchedule can overwrite it. Zero here makes submit
     * return to SelectAddressFragment rather than going back one step.
     */
    private int preScheduleId;
    /**
     * Sent as servicePointsId when loading and as the address id when saving.
     */
    private int addressId;

    @Override
    protected int getLayoutId() {
        return R.layout.schedule_time_edit;
    }

    /**
     * The order matters: initDatas sizes the arrays, initDisable needs date and isDisable, and
     * loadSchedule needs the arrays and the adapter.
     */
    @Override
    protected void init() {
        super.init();

        // date is compared with DateUtil.getCurDateNormal to find past slots, and it is sent as
        // scheduleDate.
        date = getArguments().getString("date");
        address = getArguments().getString("address");
        scheduleId = getArguments().getInt("scheduleId");
        preScheduleId = scheduleId;
        addressId = getArguments().getInt("addressId");
        mTimeList.setDivider(null);
        initDatas();
        // Four slots per hour row, so 14 rows give 56 entries and index 55 is 21:45.
        mSelected = new boolean[mTimes.size() * 4];
        isDisable = new boolean[mTimes.size() * 4];
        isLimit = new boolean[mTimes.size() * 4];
        isReserved = new boolean[mTimes.size() * 4];
        initDisable();

        mTimeAdapter = new TimeAdapter();
        mTimeList.setAdapter(mTimeAdapter);

        tv_title_center.setText(getResources().getString(R.string.select_time));
        tv_title_right.setText(getResources().getString(R.string.confirm));
        // The right-hand title is given text but hidden, so saving goes through btn_add or
        // tv_next.
        tv_title_right.setVisibility(View.GONE);
        loadSchedule();
    }

    /**
     * Both this and clickNext lead to the same submit.
     */
    @OnClick(R.id.btn_add)
    void clickSave() {
        submit();
    }

    /**
     * ToggleButton flips its checked state before the click reaches this handler, so isChecked is
     * the new value. Checking rebuilds mSelectedList as the reserved times plus every free slot.
     * Unchecking clears every selection but puts the reserved times back in the list.
     */
    @OnClick(R.id.whole_day_toggle)
    void clickWholeDayToggle() {
        if (mWholeDayToggle.isChecked()) {
            mSelectedList.clear();
            addReservedTimes();
            isWholeDay = true;
            for (int i = 0; i < mSelected.length; i++) {
                if (!isDisable[i] && !isLimit[i] && !isReserved[i]) {
                    mSelected[i] = true;
                    // Slot i lives in row i/4 under key "item" + (i%4+1). For example, i=6 gives
                    // row 1, item3, which is "09:30".
                    mSelectedList.add(mTimes.get(i / 4).get("item" + (i % 4 + 1)));
                } else {
                    // Any slot that is disabled, limited or reserved means the day is not fully
                    // selected, so the flag ends false even though the toggle stays checked.
                    if (isWholeDay) {
                        isWholeDay = false;
                    }
                }
            }

        } else {
            isWholeDay = false;
            Arrays.fill(mSelected, false);
            mSelectedList.clear();
            addReservedTimes();
        }

        // Redraws all rows so each slot's colour follows the new mSelected values.
        mTimeAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        submit();
    }

    /**
     * reservedTimes stays null until a response without whole-day has been parsed, so before that
     * nothing is added.
     */
    private void addReservedTimes() {
        if (reservedTimes != null) {
            for (int j = 0; j < reservedTimes.length(); j++) {
                mSelectedList.add(reservedTimes.optString(j));
            }
        }
    }

    /**
     * Runs only when date is today's date. It disables every slot up to and including the current
     * quarter hour.
     */
    public void initDisable() {
        // 判断现在的时间，将已过去的时间disable
        if (date.equals(DateUtil.getCurDateNormal())) {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            // hour and min are joined without zero padding, for example "10:7", which parseInt
            // accepts. At 10:07 the index is (10-8)*4+7/15=8, so slots 0 to 8 (08:00 to 10:00) are
            // disabled. Before 08:00 the index is negative and nothing is disabled, and after
            // 21:59 the length bound ends the loop.
            int index = convertTimeToIndex(hour + ":" + min);
            for (int i = 0; i <= index && i < isDisable.length; i++) {
                isDisable[i] = true;
            }
        }
    }

    private int i;
    /**
     * The reservedTimeList from the last response without whole-day. addReservedTimes reads it
     * again whenever the toggle rebuilds the list.
     */
    JSONArray reservedTimes;

    /**
     * Posts token, date, scheduleId and servicePointsId to LoadScheduleDetail and fills the
     * selection state from the reply. Both callbacks hide the progress dialog shown here.
     */
    public void loadSchedule() {
        i++;
        MainActivity activity = ContextManager.getMainActivity();
        activity.showProgressDialog(getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("scheduleDate", date);
        params.put("scheduleId", scheduleId);
        params.put("servicePointsId", addressId);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/LoadScheduleDetail"), params,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                try {
                    int status = response.getInt("status");
                    String message = response.optString("message");
                    // Only status 1 is applied. Any other status shows the server message as a
                    // toast and leaves every array unchanged.
                    if (status == 1) {
                        isWholeDay = response.getBoolean("IsWholeDay");
                        scheduleId = response.getInt("scheduleId");
                        // A whole-day reply marks all 56 slots selected, past ones included, and
                        // copies timeCoordList into mSelectedList. The unavailable, limited and
                        // reserved lists are not read in this branch.
                        if (isWholeDay) {
                            mWholeDayToggle.setChecked(true);
                            Arrays.fill(mSelected, true);
                            JSONArray curTimes = response.getJSONArray("timeCoordList");
                            for (int i = 0; i < curTimes.length(); i++) {
                                String time = curTimes.getJSONObject(i).getString("timeCoord");
                                mSelectedList.add(time);
                            }
                        } else {
                            JSONArray curTimes = response.getJSONArray("timeCoordList");
                            for (int i = 0; i < curTimes.length(); i++) {
                                String time = curTimes.getJSONObject(i).getString("timeCoord");
                                // Each saved time maps to its slot, so "13:15" gives
                                // (13-8)*4+1=21. A time outside 08:00 to 21:45 indexes past the
                                // arrays and throws ArrayIndexOutOfBoundsException, which the
                                // JSONException handler does not catch.
                                int index = convertTimeToIndex(time);
                                mSelected[index] = true;
                                mSelectedList.add(time);
                            }
                            // unTimeCoordList is read as text. The outer brackets are cut off, the
                            // rest is split on commas, and one character is trimmed from each end
                            // of every item, so ["09:00","09:15"] yields 09:00 and 09:15. An empty
                            // list "[]" leaves an empty string, and that case is skipped.
                            String otherTimes = response.getString("unTimeCoordList");
                            otherTimes = otherTimes.substring(1, otherTimes.length() - 1);
                            if (!StringUtils.isEmpty(otherTimes)) {
                                String[] array = otherTimes.split(",");
                                for (int i = 0; i < array.length; i++) {
                                    array[i] = array[i].substring(1, array[i].length() - 1);
                                    int index = convertTimeToIndex(array[i]);
                                    isDisable[index] = true;
                                }
                            }
                            // Parsed the same way as unTimeCoordList. Limited slots get a limited
                            // label, and tapping one shows a dialog instead of selecting it.
                            String limitTimes = response.getString("limitCoordList");
                            limitTimes = limitTimes.substring(1, limitTimes.length() - 1);
                            if (!StringUtils.isEmpty(limitTimes)) {
                                String[] array = limitTimes.split(",");
                                for (int i = 0; i < array.length; i++) {
                                    array[i] = array[i].substring(1, array[i].length() - 1);
                                    int index = convertTimeToIndex(array[i]);
                                    isLimit[index] = true;
                                }
                            }
                            // Reserved times go into both mSelectedList and isReserved, so they
                            // are drawn as reserved and included in what submit sends.
                            reservedTimes = response.getJSONArray("reservedTimeList");
                            for (int i = 0; i < reservedTimes.length(); i++) {
                                String reserve = reservedTimes.getString(i);
                                mSelectedList.add(reserve);
                                int index = convertTimeToIndex(reserve);
                                isReserved[index] = true;
                            }
                        }
                        mTimeAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(arg0);
            }
        });
        // The fragment is the tag, so Volley can cancel this request by tag. Caching is off, so
        // each load asks the server again.
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Comma-joined slot list built by submit. Because it is a field, it keeps its last value
     * between calls.
     */
    private String tmp;

    /**
     * Sends the current selection through UInterface.saveSchedule with the date, address id and
     * loaded scheduleId. On success it shows a toast and navigates.
     */
    public void submit() {

        // With nothing selected and a zero initial scheduleId, submit goes straight back to
        // SelectAddressFragment without calling the server.
        if ((mSelectedList == null || mSelectedList.size() == 0) && preScheduleId == 0) {
            popToFragment(SelectAddressFragment.class.getSimpleName());
            return;
        }

        ContextManager.getMainActivity().showProgressDialog(
                getResources().getString(R.string.in_the_scheduling));

        if (!isWholeDay) {
            // List.toString gives "[09:00, 09:15]". Dropping the brackets and all whitespace
            // leaves "09:00,09:15".
            tmp = mSelectedList.toString();
            tmp = tmp.substring(1, tmp.length() - 1);
            tmp = tmp.replaceAll("\\s+", "");
        }

        // Both callbacks hide the progress dialog shown above before anything else.
        VolleyUtil.addTask(
                UInterface.saveSchedule(1, scheduleId, addressId, date, tmp, new Response.ErrorListener() {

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
                        // A null result from checkJsonResponse skips the toast and all navigation.
                        if (responseMsg != null) {
                            ToastHelper.showToast(R.string.scheduling_success, Toast.LENGTH_SHORT);
                            // A schedule opened with id zero returns to SelectAddressFragment. One
                            // opened with an existing id goes back a single step.
                            if (preScheduleId == 0) {
                                BaseFragment.popToFragment(SelectAddressFragment.class.getSimpleName());
                            } else {
                                clickBack();
                            }
                            // After navigating, the fragment now current in MainActivity gets
                            // doReturn, if it is a BaseFragment.
                            if (((MainActivity) getActivity()).mCurrentFragment instanceof BaseFragment) {
                                ((BaseFragment) ((MainActivity) getActivity()).mCurrentFragment).doReturn();
                            }
                        }
                    }
                }).setTag(this).setShouldCache(false));
    }

    /**
     * Builds rows for 8 to 21 o'clock. Hours below 10 get a leading zero, so labels read "09:00"
     * rather than "9:00", matching the form that mSelectedList.remove compares against. The title
     * is the hour number followed by the R.string.dot text.
     */
    void initDatas() {
        mTimes = new ArrayList<HashMap<String, String>>(14);
        for (int i = 0; i < 14; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", (8 + i) + getResources().getString(R.string.dot));
            map.put("item1", (8 + i) < 10 ? "0" + (8 + i) + ":00" : (8 + i) + ":00");
            map.put("item2", (8 + i) < 10 ? "0" + (8 + i) + ":15" : (8 + i) + ":15");
            map.put("item3", (8 + i) < 10 ? "0" + (8 + i) + ":30" : (8 + i) + ":30");
            map.put("item4", (8 + i) < 10 ? "0" + (8 + i) + ":45" : (8 + i) + ":45");
            mTimes.add(map);
        }
    }

    /**
     * Cached child views of one row. It is stored as the row view's tag, so a recycled row skips
     * findViewById.
     */
    class TimeHolder {
        CheckedTextView title;
        TextView item1;
        TextView item2;
        TextView item3;
        TextView item4;
    }

    /**
     * Shows one list row per hour from mTimes. Each row reads and writes slot state at position*4
     * to position*4+3 in the shared arrays.
     */
    class TimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTimes == null ? 0 : mTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return mTimes == null ? null : mTimes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Sets the labels first, then colour and clickability per slot, so a recycled row is fully
         * restyled for its new position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.schedule_time_list_item, parent, false);
                TimeHolder holder = new TimeHolder();
                holder.title = (CheckedTextView) convertView.findViewById(R.id.time_title);
                holder.item1 = (TextView) convertView.findViewById(R.id.item1);
                holder.item2 = (TextView) convertView.findViewById(R.id.item2);
                holder.item3 = (TextView) convertView.findViewById(R.id.item3);
                holder.item4 = (TextView) convertView.findViewById(R.id.item4);
                convertView.setTag(holder);
            }
            final TimeHolder holder = (TimeHolder) convertView.getTag();
            // Listeners are set again on every bind, so they capture the current position and a
            // recycled row never acts on the hour it showed before.
            holder.title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checking the hour selects each of its four slots that is not disabled,
                    // limited or reserved. Only slots not already in mSelected are added, so the
                    // list gets no duplicates.
                    if (!holder.title.isChecked()) {
                        holder.title.setChecked(true);
                        if (!isDisable[position * 4] && !isLimit[position * 4] && !isReserved[position * 4]) {
                            holder.item1.setTextColor(getResources()
                                    .getColor(R.color.nav_bar_background));
                            holder.item1.setBackgroundResource(R.drawable.time_checked);
                            if (!mSelected[position * 4]) {
                                mSelected[position * 4] = true;
                                mSelectedList.add(holder.item1.getText().toString());
                            }
                        }
                        if (!isDisable[position * 4 + 1] && !isLimit[position * 4 + 1]
                                && !isReserved[position * 4 + 1]) {
                            holder.item2.setTextColor(getResources()
                                    .getColor(R.color.nav_bar_background));
                            holder.item2.setBackgroundResource(R.drawable.time_checked);
                            if (!mSelected[position * 4 + 1]) {
                                mSelected[position * 4 + 1] = true;
                                mSelectedList.add(holder.item2.getText().toString());
                            }
                        }
                        if (!isDisable[position * 4 + 2] && !isLimit[position * 4 + 2]
                                && !isReserved[position * 4 + 2]) {
                            holder.item3.setTextColor(getResources()
                                    .getColor(R.color.nav_bar_background));
                            holder.item3.setBackgroundResource(R.drawable.time_checked);
                            if (!mSelected[position * 4 + 2]) {
                                mSelected[position * 4 + 2] = true;
                                mSelectedList.add(holder.item3.getText().toString());
                            }
                        }
                        if (!isDisable[position * 4 + 3] && !isLimit[position * 4 + 3]
                                && !isReserved[position * 4 + 3]) {
                            holder.item4.setTextColor(getResources()
                                    .getColor(R.color.nav_bar_background));
                            holder.item4.setBackgroundResource(R.drawable.time_checked);
                            if (!mSelected[position * 4 + 3]) {
                                mSelected[position * 4 + 3] = true;
                                mSelectedList.add(holder.item4.getText().toString());
                            }
                        }
                    } else {
                        // Unchecking deselects the hour's free slots and, if whole-day was on,
                        // clears the flag and the toggle. List.remove(Object) drops the first
                        // entry equal to the slot's label.
                        holder.title.setChecked(false);
                        if (isWholeDay) {
                            isWholeDay = false;
                            mWholeDayToggle.setChecked(false);
                        }
                        if (!isDisable[position * 4] && !isLimit[position * 4] && !isReserved[position * 4]) {
                            holder.item1.setTextColor(getResources().getColor(
                                    R.color.not_reserve));
                            holder.item1.setBackgroundResource(R.drawable.border_button_selector_gray);
                            if (mSelected[position * 4]) {
                                mSelected[position * 4] = false;
                                mSelectedList.remove(holder.item1.getText().toString());
                            }
                        }
                        if (!isDisable[position * 4 + 1] && !isLimit[position * 4 + 1]
                                && !isReserved[position * 4 + 1]) {
                            holder.item2.setTextColor(getResources().getColor(
                                    R.color.not_reserve));
                            holder.item2.setBackgroundResource(R.drawable.border_button_selector_gray);
                            if (mSelected[position * 4 + 1]) {
                                mSelected[position * 4 + 1] = false;
                                mSelectedList.remove(holder.item2.getText().toString());
                            }
                        }
                        if (!isDisable[position * 4 + 2] && !isLimit[position * 4 + 2]
                                && !isReserved[position * 4 + 2]) {
                            holder.item3.setTextColor(getResources().getColor(
                                    R.color.not_reserve));
                            holder.item3.setBackgroundResource(R.drawable.border_button_selector_gray);
                            if (mSelected[position * 4 + 2]) {
                                mSelected[position * 4 + 2] = false;
                                mSelectedList.remove(holder.item3.getText().toString());
                            }
                        }
                        if (!isDisable[position * 4 + 3] && !isLimit[position * 4 + 3]
                                && !isReserved[position * 4 + 3]) {
                            holder.item4.setTextColor(getResources().getColor(
                                    R.color.not_reserve));
                            holder.item4.setBackgroundResource(R.drawable.border_button_selector_gray);
                            if (mSelected[position * 4 + 3]) {
                                mSelected[position * 4 + 3] = false;
                                mSelectedList.remove(holder.item4.getText().toString());
                            }
                        }
                    }
                }
            });
            // Tapping a selected slot deselects it and ends whole-day mode. Tapping an unselected
            // limited slot only shows a dialog. Otherwise the slot is selected and added to
            // mSelectedList. item2 to item4 repeat this with offsets 1 to 3.
            holder.item1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mSelected[position * 4]) {
                        mSelected[position * 4] = false;
                        mSelectedList.remove(holder.item1.getText().toString());
                        holder.item1.setTextColor(getResources()
                                .getColor(R.color.not_reserve));
                        holder.item1.setBackgroundResource(R.drawable.border_button_selector_gray);
                        if (isWholeDay) {
                            isWholeDay = false;
                            mWholeDayToggle.setChecked(false);
                        }
                    } else {
                        if (isLimit[position * 4]) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                    getActivity());
                            builder.setMessage(R.string.introduce_thirty_three);
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.create().show();
                        } else {
                            mSelected[position * 4] = true;
                            mSelectedList.add(holder.item1.getText().toString());
                            holder.item1.setTextColor(getResources()
                                    .getColor(R.color.nav_bar_background));
                            holder.item1.setBackgroundResource(R.drawable.time_checked);
                        }
                    }
                }
            });
            holder.item2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mSelected[position * 4 + 1]) {
                        mSelected[position * 4 + 1] = false;
                        mSelectedList.remove(holder.item2.getText().toString());
                        holder.item2.setTextColor(getResources()
                                .getColor(R.color.not_reserve));
                        holder.item2.setBackgroundResource(R.drawable.border_button_selector_gray);
                        if (isWholeDay) {
                            isWholeDay = false;
                            mWholeDayToggle.setChecked(false);
                        }
                    } else {
                        if (isLimit[position * 4 + 1]) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                    getActivity());
                            builder.setMessage(R.string.introduce_thirty_three);
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.create().show();
                        } else {
                            mSelected[position * 4 + 1] = true;
                            mSelectedList.add(holder.item2.getText().toString());
                            holder.item2.setTextColor(getResources()
                                    .getColor(R.color.nav_bar_background));
                            holder.item2.setBackgroundResource(R.drawable.time_checked);
                        }
                    }
                }
            });
            holder.item3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mSelected[position * 4 + 2]) {
                        mSelected[position * 4 + 2] = false;
                        mSelectedList.remove(holder.item3.getText().toString());
                        holder.item3.setTextColor(getResources()
                                .getColor(R.color.not_reserve));
                        holder.item3.setBackgroundResource(R.drawable.border_button_selector_gray);
                        if (isWholeDay) {
                            isWholeDay = false;
                            mWholeDayToggle.setChecked(false);
                        }
                    } else {
                        if (isLimit[position * 4 + 2]) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                    getActivity());
                            builder.setMessage(R.string.introduce_thirty_three);
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.create().show();
                        } else {
                            mSelected[position * 4 + 2] = true;
                            mSelectedList.add(holder.item3.getText().toString());
                            holder.item3.setTextColor(getResources()
                                    .getColor(R.color.nav_bar_background));
                            holder.item3.setBackgroundResource(R.drawable.time_checked);
                        }
                    }
                }
            });
            holder.item4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mSelected[position * 4 + 3]) {
                        mSelected[position * 4 + 3] = false;
                        mSelectedList.remove(holder.item4.getText().toString());
                        holder.item4.setBackgroundResource(R.drawable.border_button_selector_gray);
                        holder.item4.setTextColor(getResources().getColor(R.color.not_reserve));
                        if (isWholeDay) {
                            isWholeDay = false;
                            mWholeDayToggle.setChecked(false);
                        }
                    } else {
                        if (isLimit[position * 4 + 3]) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                    getActivity());
                            builder.setMessage(R.string.introduce_thirty_three);
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.create().show();
                        } else {
                            mSelected[position * 4 + 3] = true;
                            mSelectedList.add(holder.item4.getText().toString());
                            holder.item4.setBackgroundResource(R.drawable.time_checked);
                            holder.item4.setTextColor(getResources().getColor(R.color.nav_bar_background));
                        }
                    }
                }
            });
            // Labels are reset before styling because a limited slot's text is replaced below.
            // Without this, a recycled row would keep that replaced text.
            holder.title.setText(mTimes.get(position).get("title"));
            holder.item1.setText(mTimes.get(position).get("item1"));
            holder.item2.setText(mTimes.get(position).get("item2"));
            holder.item3.setText(mTimes.get(position).get("item3"));
            holder.item4.setText(mTimes.get(position).get("item4"));

            // The hour title is checked here when all four of its slots are selected.
            if (mSelected[position * 4] && mSelected[position * 4 + 1]
                    && mSelected[position * 4 + 2] && mSelected[position * 4 + 3]) {
                holder.title.setChecked(true);
            }

            // 不可点击
            if (isDisable[position * 4]) {
                // Each slot's state is tested in the order disabled, selected, limited, reserved,
                // free. A slot that is both selected and limited is therefore drawn as selected,
                // and a disabled one is always drawn grey.
                holder.item1.setTextColor(colorDisable);
                holder.item1.setBackgroundResource(R.drawable.border_button_selector_visited);
                // setOnClickListener above makes the view clickable. This later
                // setClickable(false) is what keeps disabled slots from reacting to taps.
                holder.item1.setClickable(false);
            } else if (mSelected[position * 4]) {
                holder.item1.setTextColor(getResources().getColor(R.color.nav_bar_background));
                holder.item1.setBackgroundResource(R.drawable.time_checked);
                holder.item1.setClickable(true);
            } else if (isLimit[position * 4]) {
                holder.item1.setTextColor(getResources().getColor(R.color.orangered));
                holder.item1.setBackgroundResource(R.drawable.btn_red_border_selector);
                holder.item1.setText(R.string.scheduling_is_limited);
                holder.item1.setClickable(true);
            } else if (isReserved[position * 4]) {
                holder.item1.setTextColor(getResources().getColor(R.color.white));
                holder.item1.setBackgroundColor(getResources().getColor(R.color.nav_bar_background));
                // Reserved slots are filled with the bar colour and, like disabled ones, made
                // unclickable after the listener was attached.
                holder.item1.setClickable(false);
            } else {
                holder.item1.setTextColor(getResources().getColor(R.color.not_reserve));
                holder.item1.setBackgroundResource(R.drawable.border_button_selector_gray);
                holder.item1.setClickable(true);
            }

            // The same order of states is applied to item2, item3 and item4 at offsets 1, 2 and 3.
            if (isDisable[position * 4 + 1]) {
                holder.item2.setTextColor(colorDisable);
                holder.item2.setBackgroundResource(R.drawable.border_button_selector_visited);
                holder.item2.setClickable(false);
            } else if (mSelected[position * 4 + 1]) {
                holder.item2.setTextColor(getResources().getColor(R.color.nav_bar_background));
                holder.item2.setBackgroundResource(R.drawable.time_checked);
                holder.item2.setClickable(true);
            } else if (isLimit[position * 4 + 1]) {
                holder.item2.setTextColor(getResources().getColor(R.color.orangered));
                holder.item2.setBackgroundResource(R.drawable.btn_red_border_selector);
                holder.item2.setText(R.string.scheduling_is_limited);
                holder.item2.setClickable(true);
            } else if (isReserved[position * 4 + 1]) {
                holder.item2.setTextColor(getResources().getColor(R.color.white));
                holder.item2.setBackgroundColor(getResources().getColor(R.color.nav_bar_background));
                holder.item2.setClickable(false);
            } else {
                holder.item2.setTextColor(getResources().getColor(R.color.not_reserve));
                holder.item2.setBackgroundResource(R.drawable.border_button_selector_gray);
                holder.item2.setClickable(true);
            }

            if (isDisable[position * 4 + 2]) {
                holder.item3.setTextColor(colorDisable);
                holder.item3.setBackgroundResource(R.drawable.border_button_selector_visited);
                holder.item3.setClickable(false);
            } else if (mSelected[position * 4 + 2]) {
                holder.item3.setTextColor(getResources().getColor(R.color.nav_bar_background));
                holder.item3.setBackgroundResource(R.drawable.time_checked);
                holder.item3.setClickable(true);
            } else if (isLimit[position * 4 + 2]) {
                holder.item3.setTextColor(getResources().getColor(R.color.orangered));
                holder.item3.setBackgroundResource(R.drawable.btn_red_border_selector);
                holder.item3.setText(R.string.scheduling_is_limited);
                holder.item3.setClickable(true);
            } else if (isReserved[position * 4 + 2]) {
                holder.item3.setTextColor(getResources().getColor(R.color.white));
                holder.item3.setBackgroundColor(getResources().getColor(R.color.nav_bar_background));
                holder.item3.setClickable(false);
            } else {
                holder.item3.setTextColor(getResources().getColor(R.color.not_reserve));
                holder.item3.setBackgroundResource(R.drawable.border_button_selector_gray);
                holder.item3.setClickable(true);
            }

            if (isDisable[position * 4 + 3]) {
                holder.item4.setTextColor(colorDisable);
                holder.item4.setBackgroundResource(R.drawable.border_button_selector_visited);
                holder.item4.setClickable(false);
            } else if (mSelected[position * 4 + 3]) {
                holder.item4.setTextColor(getResources().getColor(R.color.nav_bar_background));
                holder.item4.setBackgroundResource(R.drawable.time_checked);
                holder.item4.setClickable(true);
            } else if (isLimit[position * 4 + 3]) {
                holder.item4.setTextColor(getResources().getColor(R.color.orangered));
                holder.item4.setBackgroundResource(R.drawable.btn_red_border_selector);
                holder.item4.setText(getResources().getString(R.string.scheduling_is_limited));
                holder.item4.setClickable(true);
            } else if (isReserved[position * 4 + 3]) {
                holder.item4.setTextColor(getResources().getColor(R.color.white));
                holder.item4.setBackgroundColor(getResources().getColor(R.color.nav_bar_background));
                holder.item4.setClickable(false);
            } else {
                holder.item4.setTextColor(getResources().getColor(R.color.not_reserve));
                holder.item4.setBackgroundResource(R.drawable.border_button_selector_gray);
                holder.item4.setClickable(true);
            }

            return convertView;
        }
    }

    /**
     * Turns "HH:mm" into a slot index: hours from 8 give rows of four, and minutes divided by 15
     * give the column. So "09:30" gives 4+2=6 and "21:45" gives 52+3=55. Minutes between quarters
     * round down, so "10:07" gives 8. The result is not range checked.
     */
    public int convertTimeToIndex(String time) {
        String[] tmp = time.split(":");
        int i = Integer.parseInt(tmp[0]);
        int j = Integer.parseInt(tmp[1]);
        int index = (i - 8) * 4 + j / 15;
        return index;
    }
}
