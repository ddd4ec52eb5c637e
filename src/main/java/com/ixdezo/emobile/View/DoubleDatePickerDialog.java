/*
 * Shows an alert dialog with two 24-hour time pickers, one for the start and one for the end, both
 * preset to the hour and minute passed to the constructor. Pressing the positive button reads both
 * pickers and passes their hours and minutes to the OnDateSetListener in one call, start first and
 * end second. The negative button only closes the dialog. The pickers are found in the inflated
 * layout during construction, so they exist before any click can arrive.
 */
package com.ixdezo.emobile.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.example.chihuoquan.R;

public class DoubleDatePickerDialog extends AlertDialog
		implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {
	/**
	 * Callback that receives both pickers along with the hour and minute read from each, in
	 * start-then-end order.
	 */
	public interface OnDateSetListener {

		/**
		 * @param view    开始
		 * @param hour    开始小时
		 * @param minute  开始分钟
		 * @param view2   结束
		 * @param hour2   结束小时
		 * @param minute2 结束分钟
		 */
		@SuppressWarnings("unused")
		void onDateSet(TimePicker view, int hour, int minute, TimePicker view2, int hour2,
                       int minute2);	}
	private final TimePicker mDatePicker_start;
	private final OnDateSetListener mCallBack;

	private static final String START_YEAR = "start_year";
	private static final String START_MONTH = "start_month";
	private static final String START_DAY = "start_day";
	private static final String END_YEAR = "end_year";
	private static final String END_MONTH = "end_month";
	private static final String END_DAY = "end_day";
	private final TimePicker mDatePicker_end;

	public DoubleDatePickerDialog(Context context,
                                  OnDateSetListener callBack, int hour, int min) {
		// A theme of 0 lets AlertDialog choose its default dialog theme for the given context.
		this(context, 0, callBack, hour, min);
	}

	public DoubleDatePickerDialog(Context context, int theme,
                                  OnDateSetListener callBack, int hour, int min) {
		super(context, theme);
		mCallBack = callBack;
		// Inflating through the dialog's own context, rather than the caller's, makes the layout
		// pick up the dialog theme.
		Context themeContext = getContext();
		// Both buttons route to this dialog's onClick, which tells them apart by its which
		// argument.
		setButton(BUTTON_POSITIVE, "\u786e \u5b9a", this);
		setButton(BUTTON_NEGATIVE, "\u53d6 \u6d88", this);
		setIcon(0);
		LayoutInflater inflater = (LayoutInflater) themeContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No root is passed because setView attaches the inflated view to the dialog.
		View view = inflater.inflate(R.layout.date_picker_dialog, null);
		setView(view);
		//开始时间
		mDatePicker_start = (TimePicker) view.findViewById(R.id.datePickerStart);
		//结束时间
		mDatePicker_end = (TimePicker) view.findViewById(R.id.datePickerEnd);
		//设置24小时制
		mDatePicker_start.setIs24HourView(true);
		mDatePicker_end.setIs24HourView(true);
		//设置显示的时间
		mDatePicker_start.setCurrentHour(hour);
		mDatePicker_start.setCurrentMinute(min);

		//设置显示的时间
		mDatePicker_end.setCurrentHour(hour);
		mDatePicker_end.setCurrentMinute(min);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button notifies the listener; the negative one falls through, and the
		// dialog just closes.
		if (which == BUTTON_POSITIVE) {
			tryNotifyDateSet();
		}
	}

	private void tryNotifyDateSet() {
		// A null callback is allowed; the dialog then closes without reporting anything.
		if (mCallBack != null) {
			// Clearing focus commits a value still being edited in a picker's text field, so the
			// getters below return it.
			mDatePicker_start.clearFocus();
			mDatePicker_end.clearFocus();
			mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getCurrentHour(),
					mDatePicker_start.getCurrentMinute(), mDatePicker_end, mDatePicker_end.getCurrentHour(),
					mDatePicker_end.getCurrentMinute());
		}
	}

    @Override
    protected void onStop() {
		super.onStop();
	}
	@Override
	public void onTimeChanged(TimePicker timePicker, int hour, int min) {
		// 因为有两个时间控件，通过判断该控件的id，来决定赋值给哪个控件
		if (timePicker.getId() == R.id.datePickerStart) {
			mDatePicker_start.setCurrentHour(hour);
		}
		mDatePicker_start.setCurrentMinute(min);
		if (timePicker.getId() == R.id.datePickerEnd) {
			mDatePicker_end.setCurrentHour(hour);
		}
		mDatePicker_end.setCurrentMinute(min);
	}
}
