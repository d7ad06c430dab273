/*
 * Keeps one full-screen interstitial from the MMAdFullScreenInterstitial SDK loaded, shows it on
 * demand, and forwards load, impression, click, dismissal and render-failure events to the
 * placement listener. The isLoaded and isLoading flags gate loadAd, so only one request runs and a
 * loaded ad is not replaced. After a show, a close or render failure triggers a reload, and a
 * 60-second timer started by showAD also calls loadAd. Load errors retry with a growing delay.
 */
package com.ixnotia.admediation.placement;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.concurrent.TimeUnit;

public class DGAdInterstitialPlacement extends DGAdPlacement implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    /**
     * Started by showAD; when it fires it calls loadAd, which cancels and clears it before
     * anything else.
     */
    private DGAdTimer mTimeOutTimer;

    private MMAdFullScreenInterstitial mInterstitialAd;
    private String Tag = "DGAdInterstitialPlacement";//日志打印
    private String mAdUnitId;//广告位ID

    /**
     * Wall-clock time of the last impression, in milliseconds.
     */
    private long lastTime;
    /**
     * True from a successful load until the ad is shown; while true, loadAd does nothing and
     * hasCached can report the ad.
     */
    private boolean isLoaded = false;
    private boolean isLoading = false;
    private int retryAttempt = 0;
    private MMAdConfig adConfig;
    private MMFullScreenInterstitialAd mmFullScreenInterstitialAd;

    /**
     * key is the SDK id used for requests and reporting; unitId goes to the superclass.
     */
    public DGAdInterstitialPlacement(String unitId, String key, boolean autoRefresh) {
        super(unitId, DGAdType.Interstitial);
        this.mAdUnitId = key;
        init();
    }

    private void startTimeOutTimer() {
        if (mTimeOutTimer == null) {
            mTimeOutTimer = new DGAdTimer(new DGAdTimer.TimerRunnable() {
                @Override
                public void run(DGAdTimer timer) {
                    loadAd();
                }
            }, 60 * 1000, false);
            mTimeOutTimer.scheduleNow();
        }
    }

    private void stopTimeOutTimer() {
        if (mTimeOutTimer != null) {
            mTimeOutTimer.invalidate();
            mTimeOutTimer = null;
        }
    }



    /**
     * Built once and reused by every load; the insert activity is the one current at construction.
     */
    private void init() {
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(DGAdUtils.getActivity());
    }

    @Override
    public boolean hasCached() {
        // Both checks are needed: the ad object outlives a show, but showAD clears isLoaded.
        return (mmFullScreenInterstitialAd != null && isLoaded);
    }

    @Override
    public void showADByPlatforms(long waitTime) {
        showAD(false);
    }

    @Override
    public void showAD(boolean showLoading) {
        Log.e(Tag, "showAD");
        if (hasCached()) {
            // isLoaded is cleared before showing, so the same ad is not reported as cached again
            // and later loadAd calls are not blocked. The 60-second timer then requests a
            // replacement even if no close event arrives.
            isLoaded = false;
            startTimeOutTimer();
            mmFullScreenInterstitialAd.showAd(DGAdUtils.getActivity());
            mmFullScreenInterstitialAd.setInteractionListener(this);
        } else {
            if (getListener() != null) {
                // With nothing cached, the failure reaches the listener through
                // onRewardedVideoDidFailToPlay with no ad info.
                getListener().onRewardedVideoDidFailToPlay(this, null);
            }
        }

    }

    public void loadAd(Activity activity) {
        Log.e(Tag, "loadAd");
        loadAd();
    }

    private void loadAd() {
        // Any pending timer is cancelled first, so a reload started by a close or a retry keeps
        // the timer from issuing another request later.
        stopTimeOutTimer();
        // Without SDK init, the error path runs and schedules another attempt after the retry
        // delay.
        if (!Supports.isInitSuccess) {
            onFullScreenInterstitialAdLoadError(null);
            return;
        }
        if (isLoaded) return;
        if (isLoading) return;
        isLoading = true;//设置为正在加载
        mInterstitialAd = new MMAdFullScreenInterstitial(DGAdUtils.getActivity(), mAdUnitId);
        mInterstitialAd.onCreate();
        mInterstitialAd.load(adConfig, this);
    }

    /**
     * Reads the id of the last loaded ad, so it must only run after a successful load.
     */
    public DGAdInfo buildAdInfo() {
        DGAdInfo info = new DGAdInfo();
        info.setmPlatform(DGAdPlatform.XiaoMI);
        info.setmAdType(DGAdType.Interstitial);
        info.setmPlatformId(mAdUnitId);
        info.setmSdkPlacementId(mmFullScreenInterstitialAd.getAdId());
        info.setmIsSubs(false);
        info.setmGrade(DGAdCacheGroupGrade.High);
        return info;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // A success resets the backoff, so the next failure starts again from the shortest delay.
        retryAttempt = 0;
        isLoaded = true;
        isLoading = false;
        this.mmFullScreenInterstitialAd = mmFullScreenInterstitialAd;
        if (getListener() != null) {
            Log.e(Tag, "onAdReady" + mmFullScreenInterstitialAd.toString());
            getListener().onPlacementFilled(this, buildAdInfo());
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        if (mmAdError != null) Log.e(Tag, "onInterstitialFullLoadFail" + mmAdError.toString());
        retryAttempt++;
        isLoading = false;
        long delay;
        // isLoaded is left unchanged here. Without intervals, attempts 1 and 2 wait 6 s, attempt 4
        // waits 16 s and attempt 6 or later waits 64 s; with intervals, the attempt count picks an
        // entry, clamped to the last one.
        if (getIntervals().length > 0) {
            int index = Math.min(retryAttempt - 1, getIntervals().length - 1);
            delay = TimeUnit.SECONDS.toMillis(getIntervals()[index]);
        } else {
            delay = TimeUnit.SECONDS.toMillis((long) Math.max(6, Math.pow(2, Math.min(6, retryAttempt))));
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, delay);
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.e(Tag, "onAdShown" + mmFullScreenInterstitialAd.toString() + mmFullScreenInterstitialAd.getPlaceMentId());
        // Records when the ad was last shown, in milliseconds since the epoch.
        lastTime = System.currentTimeMillis();
        if (getListener() != null) {
            getListener().onPlacementImpression(this, buildAdInfo(), null);
        }
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.e(Tag, "onAdClicked");
        if (getListener() != null) {
            getListener().onPlacementClick(this, buildAdInfo(), null);
        }
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.e(Tag, "onAdVideoComplete");
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.e(Tag, "onAdClosed");
        if (getListener() != null) {
            getListener().onPlacementDismissed(this, buildAdInfo());
        }
        // Requests the next ad as soon as this one closes; showAD already cleared isLoaded, so the
        // guard lets the request through.
        loadAd();
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.e(Tag, "onAdVideoSkipped");
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
        Log.e(Tag, "onVideoError" + message + code);
        if (getListener() != null) {
            getListener().onPlacementFailedToShow(this, buildAdInfo());
        }
        // A render failure also triggers a new load, after the listener has been told the show
        // failed.
        loadAd();
    }





}
