// Stand-in for the XiaoMi mediation SDK, an ad service: written from the placements' calls.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The request's settings: the view size in dp, and where and over what the ad shows.
 */
public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    ViewGroup bannerContainer;
    Activity bannerActivity;
    Activity insertActivity;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public void setBannerActivity(Activity activity) {
        bannerActivity = activity;
    }

    public void setInsertActivity(Activity activity) {
        insertActivity = activity;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
