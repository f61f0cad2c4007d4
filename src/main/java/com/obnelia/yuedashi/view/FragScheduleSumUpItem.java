/*
 * Shows one week of schedule summaries as seven day slots, Monday to Sunday, each with a date
 * view, a weekday label and a count label. getInstance stores the list and the preselected item as
 * arguments. onCreateView inflates the layout once, and init reads those arguments back and calls
 * setSelectedUI(-1), which fills the texts on its first run and colours every slot. Tapping a date
 * view calls setSelectedUI with that slot's index, which highlights the slot and passes its item
 * to the listener set through setOnScheduleInfoItemSelectListener. Page analytics start in
 * onResume and end in onPause, and Volley requests tagged with this fragment are cancelled when
 * its view is destroyed.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.UListeners;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.SechduleSumInfo;
import com.obnelia.yuedashi.stats.ConstantID;

public class FragScheduleSumUpItem extends Fragment implements View.OnClickListener {
    /**
     * Used as the page name for the MobclickAgent page start and end calls.
     */
    private static String TAG = "FragScheduleSumUpItem";
    /**
     * Slot i of each view group is Monday plus i, and list entry i is shown in slot i.
     */
    private TextView mMonday, mMondayAmount, mTuesday, mTuesdayAmount, mWednesday, mWednesdayAmount, mThursday, mThursdayAmount, mFriday, mFridayAmount,
            mSaturday, mSaturdayAmount, mSunday, mSundayAmount;
    private DateView mMondayDate, mTuesdayDate, mWednesdayDate, mThursdayDate, mFridayDate, mSaturdayDate, mSundayDate;
    /**
     * The date view of the slot chosen by the last non-negative index. onClick compares against it
     * so that tapping the same day twice does not select it again. It is null after
     * setSelectedUI(-1).
     */
    private DateView curDateSelected;
    /**
     * Each list entry is written into fixed seven-element view arrays, so the list is expected to
     * hold no more than seven items.
     */
    UList<SechduleSumInfo> listScheddule;
    /**
     * Matched against list entries by getDate().equals. The negative-index branch of setSelectedUI
     * clears it, so it only affects the first painting.
     */
    SechduleSumInfo selectSchedleInfoItem;
    private int colorSelected = Color.parseColor("#39e296");
    private int color_disable = Color.parseColor("#999999");
    private int color_enable = Color.parseColor("#333333");
    private int colorCurDay = Color.rgb(255, 255, 255);
    /**
     * Dates, weekday names and count texts are written only on the first setSelectedUI call; later
     * calls only recolour.
     */
    boolean isFirstIn = true;
    protected View mRootView;

    private UListeners.OnSelecteScheduleListener onScheduleInfoItemSelectListener;

    /**
     * Both values go in through putSerializable under the keys "list" and "selectitem", and init
     * reads them back under the same keys.
     */
    public static FragScheduleSumUpItem getInstance(UList<SechduleSumInfo> listSchedule, SechduleSumInfo selectItem) {
        FragScheduleSumUpItem newFragment = new FragScheduleSumUpItem();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", listSchedule);
        bundle.putSerializable("selectitem", selectItem);
        newFragment.setArguments(bundle);

        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so when the fragment's view is created again the same view
        // comes back, and binding and init run only once per instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mRootView);
            init(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 便捷findViewById
     */
    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every queued request whose tag is this fragment.
        VolleyUtil.getQueue(getActivity()).cancelAll(this);
    }

    protected int getLayoutId() {
        return R.layout.frag_schedule_item;
    }

    /**
     * Only the date views get this fragment as a click listener, so only they can change the
     * selection.
     */
    protected void init(View mRootView) {
        mMonday = (TextView) mRootView.findViewById(R.id.monday);
        mMondayDate = (DateView) mRootView.findViewById(R.id.monday_date);
        mMondayDate.setOnClickListener(this);
        mMondayAmount = (TextView) mRootView.findViewById(R.id.monday_amount);
        mTuesday = (TextView) mRootView.findViewById(R.id.tuesday);
        mTuesdayAmount = (TextView) mRootView.findViewById(R.id.tuesday_amount);
        mTuesdayDate = (DateView) mRootView.findViewById(R.id.tuesday_date);
        mTuesdayDate.setOnClickListener(this);
        mWednesday = (TextView) mRootView.findViewById(R.id.wednesday);
        mWednesdayAmount = (TextView) mRootView.findViewById(R.id.wednesday_amount);
        mWednesdayDate = (DateView) mRootView.findViewById(R.id.wednesday_date);
        mWednesdayDate.setOnClickListener(this);
        mThursday = (TextView) mRootView.findViewById(R.id.thursday);
        mThursdayAmount = (TextView) mRootView.findViewById(R.id.thursday_amount);
        mThursdayDate = (DateView) mRootView.findViewById(R.id.thursday_date);
        mThursdayDate.setOnClickListener(this);
        mFriday = (TextView) mRootView.findViewById(R.id.friday);
        mFridayAmount = (TextView) mRootView.findViewById(R.id.friday_amount);
        mFridayDate = (DateView) mRootView.findViewById(R.id.friday_date);
        mFridayDate.setOnClickListener(this);
        mSaturday = (TextView) mRootView.findViewById(R.id.saturday);
        mSaturdayAmount = (TextView) mRootView.findViewById(R.id.saturday_amount);
        mSaturdayDate = (DateView) mRootView.findViewById(R.id.saturday_date);
        mSaturdayDate.setOnClickListener(this);
        mSunday = (TextView) mRootView.findViewById(R.id.sunday);
        mSundayAmount = (TextView) mRootView.findViewById(R.id.sunday_amount);
        mSundayDate = (DateView) mRootView.findViewById(R.id.sunday_date);
        mSundayDate.setOnClickListener(this);

        listScheddule = (UList<SechduleSumInfo>) getArguments().getSerializable("list");
        selectSchedleInfoItem = (SechduleSumInfo) getArguments().getSerializable("selectitem");
        // An index of -1 selects no slot. This first call fills the texts and highlights the slot
        // whose date matches the preselected item.
        setSelectedUI(-1);
    }

    /**
     * Does nothing when the list is null. Any index from 0 up selects that slot, and a negative
     * index selects none.
     */
    public void setSelectedUI(int index) {

        if (listScheddule != null) {
            TextView[] tv_weeks = new TextView[]{
                    mMonday, mTuesday, mWednesday, mThursday, mFriday, mSaturday, mSunday
            };
            TextView[] tv_counts = new TextView[]{
                    mMondayAmount, mTuesdayAmount, mWednesdayAmount, mThursdayAmount, mFridayAmount, mSaturdayAmount, mSundayAmount
            };

            DateView[] tv_dates = new DateView[]{
                    mMondayDate, mTuesdayDate, mWednesdayDate, mThursdayDate, mFridayDate, mSaturdayDate, mSundayDate
            };
            if (isFirstIn) {
                for (int i = 0; i < listScheddule.size(); i++) {
                    SechduleSumInfo item = listScheddule.get(i);
                    tv_dates[i].setDate(item.getDateInfo());
                    tv_weeks[i].setText(item.getWeek());

                    // Count 0 shows the booked string. A positive count shows str_hasSchedule
                    // followed by the number, so a count of 3 gives that string plus "3". A
                    // negative count shows the not-scheduling string.
                    tv_counts[i].setText(item.getCount() == 0 ? getResources().getString(R.string.booked) : item.getCount() > 0 ? getResources().getString(R.string.str_hasSchedule) + item.getCount() : getResources().getString(R.string.Not_scheduling));
                }
                isFirstIn = false;
            }
            boolean isSelcted;
            for (int i = 0; i < listScheddule.size(); i++) {
                SechduleSumInfo item = listScheddule.get(i);
                isSelcted = false;
                // A slot counts as selected when it matches the preselected date or when its
                // position equals index.
                if (selectSchedleInfoItem != null && selectSchedleInfoItem.getDate().equals(item.getDate())) {
                    isSelcted = true;
                }
                // A selected slot gets white date text on the filled circle. Otherwise status 0
                // uses colorSelected, status -1 uses the disabled grey, and any other status uses
                // the enabled colour.
                tv_dates[i].setTextColor(isSelcted || index == i ? colorCurDay : item.getDateStatus() == 0 ? colorSelected : (item.getDateStatus() == -1) ? color_disable : color_enable);
                // Resource 0 removes the circle from slots that are not selected, so the previous
                // highlight goes away.
                tv_dates[i].setBackgroundResource(isSelcted || index == i ? R.drawable.bg_blue_circle_fill : 0);
                tv_weeks[i].setTextColor(isSelcted || index == i ? colorSelected : item.getDateStatus() == 0 ? colorSelected : (item.getDateStatus() == -1) ? color_disable : color_enable);
                tv_counts[i].setTextColor(isSelcted || index == i ? colorSelected : item.getDateStatus() == 0 ? colorSelected : (item.getDateStatus() == -1) ? color_disable : color_enable);

            }

            // The listener is called without a null check, so it must be set before any tap
            // selects a slot.
            if (index >= 0) {
                curDateSelected = tv_dates[index];
                onScheduleInfoItemSelectListener.onSelectedScheduleInfo(this, listScheddule.get(index));
            } else {
                // Clearing the preselected item here means later taps highlight only the tapped
                // slot.
                curDateSelected = null;
                selectSchedleInfoItem = null;
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Each case logs its analytics event even on a repeat tap, then selects the slot only if
        // it is not already the current one.
        switch (v.getId()) {
            case R.id.monday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_MONDAY);
                if (curDateSelected != mMondayDate) {
                    setSelectedUI(0);
                }
                break;
            case R.id.tuesday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_TUESDAY);
                if (curDateSelected != mTuesdayDate) {
                    setSelectedUI(1);
                }
                break;
            case R.id.wednesday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_WEDNESDAY);
                if (curDateSelected != mWednesdayDate) {
                    setSelectedUI(2);
                }
                break;
            case R.id.thursday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_THURSDAY);
                if (curDateSelected != mThursdayDate) {
                    setSelectedUI(3);
                }
                break;
            case R.id.friday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_FIRDAY);
                if (curDateSelected != mFridayDate) {
                    setSelectedUI(4);
                }
                break;

            case R.id.saturday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_SATURDAY);
                if (curDateSelected != mSaturdayDate) {
                    setSelectedUI(5);
                }
                break;
            case R.id.sunday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_SUNDAY);
                if (curDateSelected != mSundayDate) {
                    setSelectedUI(6);
                }
                break;
        }
    }


    public void setOnScheduleInfoItemSelectListener(UListeners.OnSelecteScheduleListener listener) {
        this.onScheduleInfoItemSelectListener = listener;
    }
}
