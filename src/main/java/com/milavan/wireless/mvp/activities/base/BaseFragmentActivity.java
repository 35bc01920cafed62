/*
 * Activity base that reports its page name to SpmTracker on each resume and swaps the fragment in
 * a container. replaceFragment uses commit, which runs asynchronously, so the new fragment is
 * attached only when the FragmentManager runs its pending transactions.
 */
package com.milavan.wireless.mvp.activities.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import unnamed.SpmTracker;

public class BaseFragmentActivity extends FragmentActivity {
    private String mPageName;

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.pageAppear(mPageName);
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
