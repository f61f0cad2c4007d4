/*
 * Holds one day of a schedule summary: a count, a week label and a date string. initDate turns the
 * string into dateInfo and sorts that day against today. dateStatus is 0 for the same calendar
 * day, negative for the past and positive for the future. setDate must be called before initDate,
 * or there is no string to parse.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class SechduleSumInfo extends UBean {
	
	private int count;/*统计数量*/
	
	public int getCount() {
		return count;
	}

	/**
	 * 赋值 已排班数量
	 * @param schedulingNum 已排班数量
	 */
	public void setCount(int schedulingNum) {
		// The stored value is the number of shifts already scheduled.
		this.count = schedulingNum;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week2) {
		this.week = week2;
	}

	private String week;/*星期*/
	private String date;/*日期*/
	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	Date dateInfo ;
	int  dateStatus;

	/**
	 * The order matters: setDateStatus reads the dateInfo that setDateInfo has just parsed.
	 */
	public void initDate(){
		setDateInfo();
		setDateStatus();
	}

	public int getDateStatus() {
		return dateStatus;
	}

	/**
	 * 0当前,-1过去,1未来
	 */
	void setDateStatus() {
		Date now = new Date();
			Calendar calDateA = Calendar.getInstance();
			calDateA.setTime(now);

			Calendar calDateB = Calendar.getInstance();
			calDateB.setTime(dateInfo);

			// Comparing year, month and day gives 0 for any time on the current day. For example,
			// a date parsed to midnight today counts as today even though it is earlier than now.
			if(calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
					&& calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
					&&calDateA.get(Calendar.DAY_OF_MONTH) == calDateB.get(Calendar.DAY_OF_MONTH))
			{
				dateStatus = 0;
			}else {
				// For a different day, Date.compareTo gives a negative result for a past date and
				// a positive one for a future date.
				dateStatus = dateInfo.compareTo(now);
			}
	}

	public Date getDateInfo() {
		// Falls back to the current time while dateInfo is unset, for example before initDate or
		// after a failed parse.
		return dateInfo == null ? new Date() : dateInfo;
	}

	private void setDateInfo() {
		// A dash picks the "yyyy-MM-dd" pattern, and anything else is parsed as "yyyy/MM/dd". A
		// parse failure is logged and leaves dateInfo as it was.
		if(date.contains("-")){
			final SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
			try {
				dateInfo = format2.parse(date);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}else{
			final SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
			try {
				dateInfo = format2.parse(date);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	protected void initJSON(JSONObject data) {

	}
	
}
