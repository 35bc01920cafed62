/*
 * Base for fragments that tie a Presenter's login listener to the fragment lifecycle, report a
 * page value to SpmTracker on each resume, and show or hide one reusable progress dialog.
 * Subclasses override getPresenter; with the default null, the lifecycle hooks only report the
 * page.
 */
package com.milavan.wireless.mvp.activities.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import unnamed.Presenter;
import unnamed.SpmTracker;

/**
 * Reports its spm on resume, and lets its presenter listen for login from resume until pause
 * (while needUnregisterOnPause) or destroy.
 */
public class BaseFragment extends Fragment {
    /**
     * Subclasses set this to false to keep listening for login while paused; onDestroy unregisters
     * in either case.
     */
    protected boolean needUnregisterOnPause = true;

    private String mSpmCnt;

    private ProgressDialog mProgressDialog;

    public void setSpmCntValue(String spm) {
        mSpmCnt = spm;
    }

    /**
     * Called on every resume, pause and destroy, so it should return the same presenter each time;
     * registering the same callback again on each resume is harmless because LoginManager skips
     * duplicates.
     */
    public Presenter getPresenter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        SpmTracker.pageAppear(mSpmCnt);
        if (getPresenter() != null) {
            getPresenter().registerLoginListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (needUnregisterOnPause && getPresenter() != null) {
            getPresenter().unregisterLoginListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().unregisterLoginListener();
        }
    }

    public void showProgressMask(boolean show) {
        if (show) {
            // The dialog is created on the first show and then reused, so repeated show calls
            // don't stack dialogs; hiding before any show does nothing.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getActivity());
            }
            mProgressDialog.show();
        } else if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
