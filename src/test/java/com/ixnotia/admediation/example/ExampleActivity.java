/*
 * Sample activity that registers itself with DGAdUtils, starts the SDK, puts a banner at the
 * bottom and loads an interstitial, then logs each listener call. The interstitial is shown from
 * onPlacementFilled as soon as it fills. The activity keeps it in a field so that the callback can
 * tell it apart from the banner.
 */
package com.ixnotia.admediation.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.DGAdPlacementListener;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.placement.DGAdBannerPlacement;
import com.ixnotia.admediation.placement.DGAdInterstitialPlacement;
import com.ixnotia.admediation.type.DGAdAnchor;

/**
 * An app's use of the library: a banner at the bottom, and an interstitial shown once filled.
 */
public class ExampleActivity extends Activity implements DGAdPlacementListener {
    private static final String TAG = "Example";
    private DGAdInterstitialPlacement mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the placements are built, because the banner view is added to the
        // parent layout made from this activity.
        DGAdUtils.setActivity(this);
        // The SDK answers later on the main looper, so the placements below are created before
        // init has succeeded.
        Supports.init(this, "example-app");

        DGAdBannerPlacement banner = new DGAdBannerPlacement("banner", "banner-key");
        banner.setListener(this);
        banner.setPosition(true, DGAdAnchor.Bottom);
        // Per the banner tests, the first fill arrives 30 s after showAD.
        banner.showAD(false);

        mInterstitial = new DGAdInterstitialPlacement("interstitial", "interstitial-key", true);
        mInterstitial.setListener(this);
        mInterstitial.loadAd(this);
    }

    private void log(String call, DGAdPlacement placement, DGAdInfo info) {
        // info can be null, as when an interstitial is shown with nothing cached, so the platform
        // id is appended only when info is present.
        Log.i(TAG, call + ": " + placement.getAdtype() + (info == null ? "" : " " + info.getmPlatformId()));
    }

    @Override
    public void onPlacementFilled(DGAdPlacement placement, DGAdInfo info) {
        log("filled", placement, info);
        // An identity check: banner fills also arrive here and must not trigger a show.
        if (placement == mInterstitial) mInterstitial.showAD(false);
    }

    @Override
    public void onPlacementClick(DGAdPlacement placement, DGAdInfo info, String extra) {
        log("click", placement, info);
    }

    @Override
    public void onPlacementImpression(DGAdPlacement placement, DGAdInfo info, String extra) {
        log("impression", placement, info);
    }

    @Override
    public void onPlacementDismissed(DGAdPlacement placement, DGAdInfo info) {
        log("dismissed", placement, info);
    }

    @Override
    public void onPlacementFailedToShow(DGAdPlacement placement, DGAdInfo info) {
        log("failed to show", placement, info);
    }

    @Override
    public void onRewardedVideoDidFailToPlay(DGAdPlacement placement, DGAdInfo info) {
        log("failed to play", placement, info);
    }
}
