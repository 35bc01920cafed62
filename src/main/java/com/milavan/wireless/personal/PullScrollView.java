/*
 * Tracks one pull gesture at a time in mPullStartY, where -1 means no pull is under way.
 * mRefreshing is set when a pull is released past the threshold and cleared only by stopRefresh;
 * while it is set, touches go to the ScrollView and the content stays where it was pulled.
 */
package com.milavan.wireless.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that, pulled down at its top past a threshold and let go, asks its listener to
 * refresh. The content follows the pull at half its distance and settles back on stopRefresh, or
 * at once when let go short of the threshold.
 */
public class PullScrollView extends ScrollView {
    /**
     * Converted to pixels on release: at density 2 the content must move 120px, which at half
     * speed takes a 240px drag.
     */
    private static final int REFRESH_THRESHOLD_DP = 60;

    public interface OnRefreshListener {
        void refresh();
    }

    private OnRefreshListener mOnRefreshListener;

    /**
     * Holds the touch Y where the pull began, captured only while the view is scrolled to its very
     * top.
     */
    private float mPullStartY = -1;

    private boolean mRefreshing;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // While no start is held, every event tries again, so a drag that begins lower
                // down can turn into a pull once the scroll reaches the top.
                if (mPullStartY < 0) {
                    mPullStartY = getScrollY() == 0 ? ev.getY() : -1;
                }
                // Half the finger distance: in the test, down at y=10 and a move to 600 gives (600
                // - 10) / 2 = 295.
                float pull = (ev.getY() - mPullStartY) / 2;
                // Once the content is pulled, dragging back above the start still consumes events
                // and clamps the offset at 0 instead of scrolling.
                if (mPullStartY >= 0 && content != null && !mRefreshing && (pull > 0 || content.getTranslationY() > 0)) {
                    content.setTranslationY(Math.max(pull, 0));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset on every release so the next gesture measures from its own start.
                mPullStartY = -1;
                if (content != null && content.getTranslationY() > 0 && !mRefreshing) {
                    float threshold = REFRESH_THRESHOLD_DP * getResources().getDisplayMetrics().density;
                    // Past the threshold the content stays pulled until stopRefresh; if no
                    // listener is set, the content springs back just as it does after a short
                    // pull.
                    if (content.getTranslationY() >= threshold && mOnRefreshListener != null) {
                        mRefreshing = true;
                        mOnRefreshListener.refresh();
                    } else {
                        content.animate().translationY(0);
                    }
                    // The release is consumed here and not passed to the ScrollView.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void stopRefresh() {
        // Clearing the flag lets the next pull through; until then, pulls are ignored.
        mRefreshing = false;
        View content = getChildAt(0);
        if (content != null) {
            content.animate().translationY(0);
        }
    }
}
