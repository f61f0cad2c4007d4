/*
 * TextView that stands for one date: setDate stores the date as a yyyy-MM-dd string and shows only
 * its day of the month, and getDate returns the stored string.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One day cell of a week row: it shows the day of the month of its date and gives the date back
 * as "yyyy-MM-dd", the form the schedule requests use.
 */
public class DateView extends TextView {

    private String mDate;

    public DateView(Context context) {
        super(context);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDate(Date date) {
        // Both the stored string and the Calendar below use the default time zone, so they agree
        // on the day; for example the 5th of a month is displayed as 5, while getDate returns a
        // two-digit day of 05.
        mDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * @return the date in "yyyy-MM-dd" form, or null before setDate
     */
    public String getDate() {
        return mDate;
    }
}
