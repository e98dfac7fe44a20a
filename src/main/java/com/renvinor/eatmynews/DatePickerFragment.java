/*
 * Shows a date picker dialog and writes the chosen date into an EditText as "d-M-yyyy" for format
 * "df" or "M-yyyy" for format "mf". The last date set is kept in static fields, so any later
 * picker opens on it; until a date is set, the picker opens on today.
 */
package com.renvinor.eatmynews;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	EditText txtdate;
	/**
	 * The month is zero-based, as DatePickerDialog expects, and a da value of 0 means no date has
	 * been set yet.
	 */
	public static int mon = 0,yea=0,da=0;

	int count = 0;

	String month_for = "df";

	/**
	 * The system calls this when it recreates the dialog, after a rotation for example; the
	 * arguments then name the field and the format again.
	 */
	public DatePickerFragment() {
	}

	public DatePickerFragment(View view, String dateformat) {
		Bundle args = new Bundle();
		// The field id and the format are saved as arguments so that an instance made through the
		// no-argument constructor can find the EditText again in onCreateDialog.
		args.putInt("field", view.getId());
		args.putString("format", dateformat);
		setArguments(args);
		if(dateformat.matches("df")){
			txtdate = (EditText) view;
			month_for = dateformat;
		}
		else{
			txtdate = (EditText) view;
			month_for = dateformat;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		DatePickerDialog _picker;
		if (txtdate == null) {
			txtdate = (EditText) getActivity().findViewById(getArguments().getInt("field"));
			month_for = getArguments().getString("format");
		}
		if (da == 0) {
			// Use the current date as the default date in the picker

			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			_picker = new DatePickerDialog(getActivity(), this, year, month, day);

		} else {

			final Calendar c = Calendar.getInstance();
			int year = yea;
			int month = mon;
			int day = da;

			 _picker = new DatePickerDialog(getActivity(), this, year, month, day);

		}
			return _picker;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {


		// Any format other than these two leaves both the field and the stored date unchanged.
		if (month_for.equals("mf")) {

			// For example, 5 March 2024 arrives as month 2 and is shown as "3-2024"; the next line
			// stores 2 back so the value stays zero-based.
			month = month + 1;
			String date = month + "-" + year;
			txtdate.setText(date);
			mon = month-1;
			da=day;
			yea=year;

		} else if (month_for.equals("df")) {
			month = month + 1;
			// Parts are not zero-padded, so 5 March 2024 is written as "5-3-2024".
			String date = day + "-" + month + "-" + year;
			txtdate.setText(date);
			mon =month-1;
			da=day;
			yea=year;
		}
	}
}
