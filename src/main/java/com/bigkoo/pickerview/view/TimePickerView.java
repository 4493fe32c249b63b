/*
 * One Calendar holds the chosen time: setTime loads it into the day, hour and minute wheels and
 * onSubmit writes the wheel values back, so year, month and seconds come from the last setTime.
 * The constructor starts from the current time.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器: wheels for day of month, hour and minute of the time set with setTime.
 */
public class TimePickerView extends BasePickerView {

	/**
	 * 选择器的滚轮 (DAY_HOUR_MIN: 天, 时, 分)
	 */
	public enum Type {
		DAY_HOUR_MIN
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private NumberPicker wvDay, wvHours, wvMins;
	/**
	 * Shared by setTime and onSubmit; picks are written into it, so a second submit starts from
	 * the first one's result.
	 */
	private Calendar calendar = Calendar.getInstance();
	private OnTimeSelectListener timeSelectListener;

	public TimePickerView(Context context, Type type) {
		super(context);
		wvDay = addWheel("天");
		wvHours = addWheel("时");
		wvMins = addWheel("分");
		// Days start at 1 to match DAY_OF_MONTH; hours and minutes keep NumberPicker's default
		// minimum of 0.
		wvDay.setMinValue(1);
		wvHours.setMaxValue(23);
		wvMins.setMaxValue(59);
		setTime(new Date());
	}

	/**
	 * 设置选中的时间
	 */
	public void setTime(Date date) {
		calendar.setTime(date);
		// The day wheel ends at the month's length, 28 for a non-leap February or 31 for a 31-day
		// month.
		wvDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		wvDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		wvHours.setValue(calendar.get(Calendar.HOUR_OF_DAY));
		wvMins.setValue(calendar.get(Calendar.MINUTE));
	}

	/**
	 * 设置是否循环滚动
	 */
	public void setCyclic(boolean cyclic) {
		wvDay.setWrapSelectorWheel(cyclic);
		wvHours.setWrapSelectorWheel(cyclic);
		wvMins.setWrapSelectorWheel(cyclic);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	@Override
	protected void onSubmit() {
		// Only day, hour and minute change: day 31 at 10:05 picked to 15, 8 and 30 becomes day 15
		// at 08:30 in the same month.
		calendar.set(Calendar.DAY_OF_MONTH, wvDay.getValue());
		calendar.set(Calendar.HOUR_OF_DAY, wvHours.getValue());
		calendar.set(Calendar.MINUTE, wvMins.getValue());
		timeSelectListener.onTimeSelect(calendar.getTime());
	}
}
