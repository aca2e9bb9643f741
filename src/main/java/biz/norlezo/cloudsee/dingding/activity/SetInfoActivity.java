/*
 * Shows one editing fragment for the profile field named by the "tag" intent extra ("name", "sex"
 * or "birthday"). On save, it copies that field's value from its own preference store into the
 * shared SAVE_INFO_MYINFO store. The tag read in initData is kept in a field so onClick takes the
 * same branch later. Both the return and save buttons end by passing this activity to
 * MyApplication.clearActivity; save differs only in copying the values first.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.fragment.FragmentSetInfoBirthday;
import biz.norlezo.cloudsee.dingding.fragment.FragmentSetInfoName;
import biz.norlezo.cloudsee.dingding.fragment.FragmentSetInfoSex;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;

/**
 * 个人信息设置Activity
 */
public class SetInfoActivity extends BaseActivity {

    /**
     * Holds the intent extra "tag" as received and is compared with equals in both initData and
     * onClick. A value other than the three known ones shows no fragment, and save then copies
     * nothing.
     */
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_info);
        super.init();
    }

    @Override
    protected void initView() {
        findViewById(R.id.textView_setinfo_return).setOnClickListener(this);
        findViewById(R.id.textView_setinfo_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tag = getIntent().getStringExtra("tag");
        // Each branch builds a new fragment and replaces whatever is in layout_setinfo_fragment;
        // commit schedules the transaction rather than running it at once.
        if (tag.equals("name")) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FragmentSetInfoName fragmentSetInfoName = new FragmentSetInfoName();
            transaction.replace(R.id.layout_setinfo_fragment, fragmentSetInfoName);
            transaction.commit();
        } else if (tag.equals("sex")) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FragmentSetInfoSex fragmentSetInfoSex = new FragmentSetInfoSex();
            transaction.replace(R.id.layout_setinfo_fragment, fragmentSetInfoSex);
            transaction.commit();
        } else if (tag.equals("birthday")) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FragmentSetInfoBirthday fragmentSetInfoBirthday = new FragmentSetInfoBirthday();
            transaction.replace(R.id.layout_setinfo_fragment, fragmentSetInfoBirthday);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_setinfo_return:
                // Return leaves without copying anything, so edits are not moved into
                // SAVE_INFO_MYINFO.
                MyApplication.clearActivity(this);
                break;
            case R.id.textView_setinfo_save:
                if (tag.equals("name")) {
                    // Reads from the name-specific store and writes the result to
                    // SAVE_INFO_MYINFO; the same string "name" is passed to both calls.
                    String name = PreferenceHelper.readString(SetInfoActivity.this, AppConfig.SAVE_SETINFO_LOGININFO_NAME, "name");
                    PreferenceHelper.write(SetInfoActivity.this, AppConfig.SAVE_INFO_MYINFO, "name", name);
                } else if (tag.equals("sex")) {
                    String sex = PreferenceHelper.readString(SetInfoActivity.this, AppConfig.SAVE_SETINFO_LOGININFO_SEX, "sex");
                    PreferenceHelper.write(SetInfoActivity.this, AppConfig.SAVE_INFO_MYINFO, "sex", sex);
                } else if (tag.equals("birthday")) {
                    // Birthday is handled as three separate strings, year, month and day. Each is
                    // read from the birthday store and written with the same string to
                    // SAVE_INFO_MYINFO, one write per part.
                    String year = PreferenceHelper.readString(SetInfoActivity.this, AppConfig.SAVE_SETINFO_LOGININFO_BIRTHDAY, "year");
                    String month = PreferenceHelper.readString(SetInfoActivity.this, AppConfig.SAVE_SETINFO_LOGININFO_BIRTHDAY, "month");
                    String day = PreferenceHelper.readString(SetInfoActivity.this, AppConfig.SAVE_SETINFO_LOGININFO_BIRTHDAY, "day");

                    PreferenceHelper.write(SetInfoActivity.this, AppConfig.SAVE_INFO_MYINFO, "year", year);
                    PreferenceHelper.write(SetInfoActivity.this, AppConfig.SAVE_INFO_MYINFO, "month", month);
                    PreferenceHelper.write(SetInfoActivity.this, AppConfig.SAVE_INFO_MYINFO, "day", day);
                }
                // Reached after every branch, including when tag matched none of them.
                MyApplication.clearActivity(this);
                break;

            default:
                break;
        }

    }
}
