/*
 * A two-option sex picker. Tapping an option's label or its check image gives that option the red
 * hook, turns the other grey, and stores "男" or "女" under "sex" in the SAVE_SETINFO_LOGININFO_SEX
 * preferences, overwriting the earlier choice. The hooks shown when the view first opens come from
 * the layout, not from the saved value.
 */
package biz.norlezo.cloudsee.dingding.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;

public class FragmentSetInfoSex extends Fragment implements View.OnClickListener {
	/**
	 * Both images are kept as fields so that any tapped view can switch the two hooks at once.
	 */
	private TextView tv_fg_info_sex_man;
	private TextView tv_fg_info_sex_woman;
	private ImageView iv_fg_info_sex_man;
	private ImageView iv_fg_info_sex_woman;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentinfo_sex, container, false);
		initView(view);
		return view;
	}

	/**
	 * The label and the image of each option share this listener, so tapping either one selects
	 * that option.
	 */
	private void initView(View view) {
		tv_fg_info_sex_man = (TextView) view.findViewById(R.id.tv_fg_info_sex_man);
		tv_fg_info_sex_man.setOnClickListener(this);
		tv_fg_info_sex_woman = (TextView) view.findViewById(R.id.tv_fg_info_sex_woman);
		tv_fg_info_sex_woman.setOnClickListener(this);

		iv_fg_info_sex_man = (ImageView) view.findViewById(R.id.iv_fg_info_sex_man);
		iv_fg_info_sex_man.setOnClickListener(this);
		iv_fg_info_sex_woman = (ImageView) view.findViewById(R.id.iv_fg_info_sex_woman);
		iv_fg_info_sex_woman.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The label case and the image case for the same option do the same work. A change to one
		// must be copied to the other, or the two taps will act differently.
		case R.id.tv_fg_info_sex_man:
			iv_fg_info_sex_man.setImageResource(R.drawable.redhook);
			iv_fg_info_sex_woman.setImageResource(R.drawable.grayhook);
			PreferenceHelper.write(getActivity(), AppConfig.SAVE_SETINFO_LOGININFO_SEX, "sex", "男");
			break;
		case R.id.iv_fg_info_sex_man:
			iv_fg_info_sex_man.setImageResource(R.drawable.redhook);
			iv_fg_info_sex_woman.setImageResource(R.drawable.grayhook);
			PreferenceHelper.write(getActivity(), AppConfig.SAVE_SETINFO_LOGININFO_SEX, "sex", "男");
			break;
		case R.id.tv_fg_info_sex_woman:
			iv_fg_info_sex_woman.setImageResource(R.drawable.redhook);
			iv_fg_info_sex_man.setImageResource(R.drawable.grayhook);
			PreferenceHelper.write(getActivity(), AppConfig.SAVE_SETINFO_LOGININFO_SEX, "sex", "女");
			break;
		case R.id.iv_fg_info_sex_woman:
			iv_fg_info_sex_woman.setImageResource(R.drawable.redhook);
			iv_fg_info_sex_man.setImageResource(R.drawable.grayhook);
			PreferenceHelper.write(getActivity(), AppConfig.SAVE_SETINFO_LOGININFO_SEX, "sex", "女");
			break;
		// Other view ids are ignored.
		default:
			break;
		}
	}
}
