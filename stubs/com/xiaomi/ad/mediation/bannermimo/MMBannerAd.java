// Stand-in for the XiaoMi mediation SDK, an ad service: written from the placements' calls.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * A filled banner: show puts its plain view into the config's banner container.
 */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    private final Context mContext;
    private final MMAdConfig mConfig;
    private View mView;

    MMBannerAd(Context context, MMAdConfig config) {
        this.mContext = context;
        this.mConfig = config;
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = mConfig.getBannerContainer();
        if (container == null) {
            MMAdSdk.post(() -> listener.onAdRenderFail(-3, "no banner container"));
            return;
        }
        mView = MMAdSdk.adView(mContext, v -> listener.onAdClicked(), v -> {
            destroy();
            listener.onAdDismissed();
        });
        container.addView(mView, new ViewGroup.LayoutParams(dp(mConfig.viewWidth), dp(mConfig.viewHeight)));
        MMAdSdk.post(listener::onAdShow);
    }

    public void destroy() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
