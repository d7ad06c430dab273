// Stand-in for the XiaoMi mediation SDK, an ad service: written from the placements' calls.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * A filled interstitial: showAd opens the plain ad in a full-screen dialog over the activity.
 */
public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    private static int sLoaded = 0;
    private final String mUnitId;
    private final String mAdId;
    private FullScreenInterstitialAdInteractionListener mListener;

    MMFullScreenInterstitialAd(String unitId) {
        this.mUnitId = unitId;
        this.mAdId = unitId + "-" + (++sLoaded);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public String getAdId() {
        return mAdId;
    }

    public String getPlaceMentId() {
        return mUnitId;
    }

    public void showAd(Activity activity) {
        // The listener is read when the answer runs, since it may be set after this call.
        MMAdSdk.post(() -> {
            if (activity == null || activity.isFinishing()) {
                mListener.onAdRenderFail(this, -3, "no activity to show over");
                return;
            }
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(MMAdSdk.adView(activity, v -> mListener.onAdClicked(this), v -> dialog.dismiss()));
            dialog.setOnDismissListener(d -> mListener.onAdClosed(this));
            dialog.show();
            mListener.onAdShown(this);
        });
    }
}
