// Stand-in for the XiaoMi mediation SDK, an ad service: written from the placements' calls.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.Collections;
import java.util.List;

/**
 * A banner request: a unit id fills one ad, an empty one answers with an error.
 */
public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    private final Activity mActivity;
    private final String mUnitId;

    public MMAdBanner(Activity activity, String unitId) {
        this.mActivity = activity;
        this.mUnitId = unitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdSdk.post(() -> {
            if (TextUtils.isEmpty(mUnitId)) {
                listener.onBannerAdLoadError(new MMAdError(-2, "empty unit id"));
            } else {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(mActivity, config)));
            }
        });
    }
}
