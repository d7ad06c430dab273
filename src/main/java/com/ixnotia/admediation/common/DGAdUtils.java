/*
 * Static holder for the current Activity and for a full-window RelativeLayout, built on first use
 * over that activity's content, which banner views are added to. setActivity must come first:
 * getContext dereferences the activity, and getAdParentLayout returns null until an activity is
 * set.
 */
package com.ixnotia.admediation.common;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Holds the app's activity, and the full-window layout over its content that banners are added to.
 */
public class DGAdUtils {
    private static Activity mActivity;
    private static RelativeLayout mAdParentLayout;

    //由应用传入当前Activity
    public static void setActivity(Activity activity) {
        mActivity = activity;
        // Cleared so that the next getAdParentLayout builds a new layout on the new activity
        // instead of returning one attached to the old activity.
        mAdParentLayout = null;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static Context getContext() {
        return mActivity.getApplicationContext();
    }

    public static RelativeLayout getAdParentLayout() {
        if (mAdParentLayout == null && mActivity != null) {
            mAdParentLayout = new RelativeLayout(mActivity);
            // addContentView stacks the layout above the activity's existing content, filling the
            // window.
            mActivity.addContentView(mAdParentLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mAdParentLayout;
    }
}
