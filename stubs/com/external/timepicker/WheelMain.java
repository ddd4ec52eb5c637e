/*
 * Stand-in for the embedded date-and-time wheel library (com.external.timepicker): a small working
 * replacement of the members this app calls, on the platform's DatePicker and TimePicker that the layout
 * R.layout.timepicker holds (ids timepicker_date, timepicker_time).
 */
package com.external.timepicker;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.example.chihuoquan.R;

import java.util.Locale;

/** The date (and, with hasSelectTime, the time of day) picked in the view; getTime() gives "yyyy-MM-dd HH:mm". */
public class WheelMain {

	/** The screen's height in pixels, as the caller sets it. */
	public int screenheight;

	private final DatePicker date;
	private final TimePicker time;

	public WheelMain(View timepickerView, boolean hasSelectTime) {
		date = (DatePicker) timepickerView.findViewById(R.id.timepicker_date);
		time = (TimePicker) timepickerView.findViewById(R.id.timepicker_time);
		time.setIs24HourView(true);
		time.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
	}

	/** Shows this date and time; month counts from 0, as in Calendar. */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		date.updateDate(year, month, day);
		time.setCurrentHour(hour);
		time.setCurrentMinute(minute);
	}

	public String getTime() {
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", date.getYear(), date.getMonth() + 1,
				date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute());
	}
}
