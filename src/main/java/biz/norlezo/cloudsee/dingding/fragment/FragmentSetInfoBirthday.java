/*
 * Lets the user pick a birthday with a date picker that starts at today's date. Year, month and
 * day are written to the SAVE_SETINFO_LOGININFO_BIRTHDAY preferences as strings each time the date
 * changes. Nothing is written until the user changes the date at least once, so the preset date is
 * never stored by this code.
 */
package biz.norlezo.cloudsee.dingding.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;

import java.util.Calendar;

public class FragmentSetInfoBirthday extends Fragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentinfo_birthday, container, false);
		DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The listener fires on every change, so each step of scrolling overwrites all three
		// stored values.
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker arg0, int year, int month, int day) {
				save(year, month, day);
			}
		});
		return view;
	}

	private void save(int year, int month, int day) {
		PreferenceHelper.write(getActivity(), AppConfig.SAVE_SETINFO_LOGININFO_BIRTHDAY, "year", year + "");
		// DatePicker months count from 0, so one is added. For example, picking March gives 2 here
		// and stores "3".
		PreferenceHelper.write(getActivity(), AppConfig.SAVE_SETINFO_LOGININFO_BIRTHDAY, "month", (month + 1) + "");
		PreferenceHelper.write(getActivity(), AppConfig.SAVE_SETINFO_LOGININFO_BIRTHDAY, "day", day + "");
	}

	@Override
	public void onClick(View view) {
	}

}
