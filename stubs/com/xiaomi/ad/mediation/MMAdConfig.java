// Stand-in for the XiaoMi mediation SDK, an ad service: written from the placements' calls.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The request's settings: the view size in dp, and the banner's container.
 */
public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    private ViewGroup bannerContainer;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    // The stand-in shows its ads in the container, or over the activity that showAd is handed.
    public void setBannerActivity(Activity activity) {
    }

    public void setInsertActivity(Activity activity) {
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
