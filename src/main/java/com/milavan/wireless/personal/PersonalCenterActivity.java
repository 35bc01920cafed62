/*
 * Shows the personal center screen by setting its page name, inflating a frame layout and placing
 * a PersonalCenterFragment into that layout's content container.
 */
package com.milavan.wireless.personal;

import android.os.Bundle;

import com.milavan.wireless.mvp.activities.base.BaseFragmentActivity;

import unnamed.Presenter;

public class PersonalCenterActivity extends BaseFragmentActivity {
    public Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("Page_CNPersonalCenter");
        setContentView(R.layout.personal_center_navtest_activity_frame);
        // Must follow setContentView, since the container id comes from that layout.
        replaceFragment(R.id.main_activity_content, new PersonalCenterFragment());
    }
}
