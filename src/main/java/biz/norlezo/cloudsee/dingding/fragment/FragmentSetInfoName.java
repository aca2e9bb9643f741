/*
 * Shows an editable name field, prefilled from the saved profile file, and mirrors every edit into
 * the login-info preferences file under the key "name".
 */
package biz.norlezo.cloudsee.dingding.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;

public class FragmentSetInfoName extends Fragment {
	private EditText et_fm_info_name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentinfo_name, container, false);
		et_fm_info_name = (EditText) view.findViewById(R.id.et_fm_info_name);
		// readString gives an empty string when nothing is saved, so the field starts blank rather
		// than null.
		et_fm_info_name.setText(PreferenceHelper.readString(getActivity(), AppConfig.SAVE_INFO_MYINFO, "name"));
		// Copies the prefilled name across at once, so the login-info file holds the current name
		// even if the user never types.
		PreferenceHelper.write(getActivity(), AppConfig.SAVE_SETINFO_LOGININFO_NAME, "name", et_fm_info_name.getText().toString());
		et_fm_info_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				PreferenceHelper.write(getActivity(), AppConfig.SAVE_SETINFO_LOGININFO_NAME, "name", s.toString());
			}
		});
		return view;
	}
}
