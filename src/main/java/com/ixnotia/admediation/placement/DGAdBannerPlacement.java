/*
 * Places one banner from the MMAdBanner SDK inside a DGAdBannerView that it attaches to the shared
 * ad parent layout, and reports show and click events to the placement listener. showAD marks the
 * banner as shown. While isDelay is set, the first load waits behind a 30-second timer; otherwise
 * it loads at once. The isLoad and isLoading flags and any pending timer guard loadAd, so
 * overlapping calls from showAD, resumeRefreshTimer, the retry handler and the timer collapse into
 * a single request. A load error schedules a retry with a growing delay, and a dismissed banner is
 * destroyed and reloaded after another 30-second wait.
 */
package com.ixnotia.admediation.placement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdAnchor;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DGAdBannerPlacement extends DGAdPlacement implements MMAdBanner.BannerAdListener {
    /**
     * Container handed to the SDK as the banner host; getBannerView creates and attaches it, and
     * the show, hide and refresh methods toggle its visibility.
     */
    private DGAdBannerView mBannerView = null;
    private MMAdBanner mAdBanner;//横幅广告
    /**
     * The banner currently received; loadAd destroys it before each new request, deStoryView
     * destroys it too, and hasCached is true whenever it is non-null.
     */
    private MMBannerAd mBannerAd;
    /**
     * Non-null while a delayed load is pending; loadAd refuses to start a request until it is
     * cleared.
     */
    private DGAdTimer mTimeOutTimer;
    /**
     * Holds the constructor's key argument, which is the id sent to the SDK and reported as the
     * platform id, not the unitId passed to the superclass.
     */
    private String mUnitId;//唯一标识
    private Activity mActivity;
    private String TAG = "DGAdBannerPlacement";//打印日志时使用
    /**
     * Stays true across pauseRefreshTimer, so resumeRefreshTimer knows it should show and reload
     * the banner again.
     */
    private boolean mShown = false;//是否处于展示状态
    private int retryAttempt;
    /**
     * Set once a banner has been received and cleared on a load error or by deStoryView; while it
     * is set, loadAd does nothing.
     */
    private boolean isLoad;
    /**
     * Starts true so the first show waits on the timer; stopTimeOutTimer clears it and
     * onAdDismissed sets it again.
     */
    private boolean isDelay = true;
    private boolean isLoading = false;

    /**
     * Border thickness in dp, converted to pixels in setFrame.
     */
    private int mBorderWidth = 4;
    private RelativeLayout mBorderLayout = null;
    private RelativeLayout mBbannerLayout = null;
    private RelativeLayout mAdFlagLayout = null;
    private MMAdConfig adConfig;

    /**
     * The view must exist before init, because init hands it to the config as the banner
     * container.
     */
    public DGAdBannerPlacement(String unitId, String key) {
        super(unitId, DGAdType.Banner);
        this.mUnitId = key;
        mActivity = DGAdUtils.getActivity();
        mBannerView = getBannerView();
        init();
    }

    /**
     * Builds the request config once; every later load reuses it, so the 300 by 45 view size and
     * the container apply to each banner.
     */
    private void init() {
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 20;
        adConfig.imageHeight = 20;
        adConfig.viewWidth = 300;
        adConfig.viewHeight = 45;
        adConfig.setBannerContainer(mBannerView);
        adConfig.setBannerActivity(DGAdUtils.getActivity());
        mBannerView.removeAllViews();
    }

    private void startTimeOutTimer() {
        if (mTimeOutTimer == null) {
            mTimeOutTimer = new DGAdTimer(new DGAdTimer.TimerRunnable() {
                @Override
                public void run(DGAdTimer timer) {
                    // The timer has to be cleared before loadAd, because loadAd returns early
                    // while mTimeOutTimer is set; clearing also turns off isDelay, so later shows
                    // load at once.
                    stopTimeOutTimer();
                    loadAd();
                }
            }, 30 * 1000, false);
            mTimeOutTimer.scheduleNow();
        }
    }

    private void stopTimeOutTimer() {
        if (mTimeOutTimer != null) {
            isDelay = false;
            mTimeOutTimer.invalidate();
            mTimeOutTimer = null;
        }
    }

    //判断当前广告是否有缓存
    @Override
    public boolean hasCached() {
        return mBannerAd != null;
    }

    //清除广告缓存
    public void cleanAd() {
        // Clears the superclass token list, then hides, which also destroys the current banner if
        // one is shown.
        super.getTokens().clear();
        hideAD();
    }

    //隐藏广告,把广告切换到隐藏状态
    @Override
    public void hideAD() {
        // Only a shown placement is torn down, so a second hide does nothing.
        if (!mShown) return;
        mShown = false;
        mBannerView.removeAllViews();
        mBannerView.setVisibility(View.GONE);
        deStoryView();
    }

    //暂缓刷新
    @Override
    public void pauseRefreshTimer() {
        super.pauseRefreshTimer();//暂定刷新
        // Only hides the view; mShown stays true so resumeRefreshTimer can bring the banner back.
        mBannerView.setVisibility(View.GONE);
    }

    //恢复刷新
    @Override
    public void resumeRefreshTimer() {
        super.resumeRefreshTimer();
        // A placement that was never shown, or was hidden, stays hidden on resume.
        if (!mShown)
            return;
        mBannerView.setVisibility(View.VISIBLE);
        // loadAd returns early while a load is in flight, a banner is loaded or the delay timer
        // runs, so a new banner is requested here only after deStoryView or an error has reset the
        // flags.
        loadAd();
    }

    //取消刷新
    @Override
    protected void stopRefreshTimer() {
        super.stopRefreshTimer();
        deStoryView();
    }

    @Override
    public void showAD(boolean needLoadingHintView) {
        // The superclass is always told not to show a loading hint, whatever the caller asked.
        super.showAD(false);
        // Returning early when already shown keeps repeated calls from starting extra timers or
        // loads.
        if (mShown || !isEnabled()) return;
        mBannerView.setVisibility(View.VISIBLE);
        //显示中了
        mShown = true;
        if (isDelay) {
            startTimeOutTimer();
        } else {
            loadAd();
        }
        // Because mShown is now true, this makes the view visible and calls loadAd once more; that
        // call returns early if a timer or load is already pending.
        resumeRefreshTimer();
    }

    public void loadAd() {
        // Without a successful SDK init, the failure path runs instead and schedules another
        // loadAd after the retry delay, so the placement keeps trying until init succeeds.
        if (!Supports.isInitSuccess) {
            onBannerAdLoadError(null);
            return;
        }
        if (isLoad) return;
        if (isLoading) return;
        if (mTimeOutTimer != null) return;
        if (mBannerAd != null) {
            mBannerAd.destroy();//不在使用就可以销毁了
        }
        if (mAdBanner != null) {
            mAdBanner = null;
        }
        // A fresh MMAdBanner is created for every request, using the activity captured at
        // construction.
        isLoading = true;
        mAdBanner = new MMAdBanner(mActivity, mUnitId);
        mAdBanner.onCreate();
        mAdBanner.load(adConfig, this);
    }

    @Override
    public void onBannerAdLoaded(List<MMBannerAd> ads) {
        // The request is over even with a null or empty list, so a later loadAd may try again.
        // Only the first ad is used.
        isLoading = false;
        if (ads != null && ads.size() > 0) {
            isLoad = true;
            retryAttempt = 0;
            mBannerAd = ads.get(0);
            // The impression callback, not the load itself, is what reports the placement as
            // filled to the listener.
            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                @Override
                public void onAdShow() {
                    if (mListener != null) {
                        mListener.onPlacementFilled(DGAdBannerPlacement.this, buildAdInfo());
                    }
                }

                @Override
                public void onAdClicked() {
                    if (mListener != null) {
                        mListener.onPlacementClick(DGAdBannerPlacement.this, buildAdInfo(), null);
                    }
                }

                @Override
                public void onAdDismissed() {
                    // A dismissed banner is destroyed, and with isDelay set again a new one is
                    // requested only when the 30-second timer fires.
                    deStoryView();
                    isDelay = true;
                    startTimeOutTimer();
                }

                @Override
                public void onAdRenderFail(int code, String message) {
                    Log.e(TAG, "onAdRenderFail" + message);
                }
            });
        }
    }

    @Override
    public void onBannerAdLoadError(MMAdError mmAdError) {
        if (mmAdError != null) Log.e(TAG, "onAdFailed" + mmAdError.toString());
        isLoad = false;
        retryAttempt++;
        isLoading = false;

        // With intervals {5, 10, 30}, the first failure uses index 0 for 5 s and the fourth uses
        // index min(3, 2) = 2 for 30 s. Without intervals the delay is 2 to the power of the
        // attempt count, capped at 6, with a 6 s floor: attempts 1 and 2 wait 6 s, attempt 3 waits
        // 8 s, attempt 6 and later wait 64 s.
        long delay;
        if (getIntervals().length > 0) {
            int index = Math.min(retryAttempt - 1, getIntervals().length - 1);
            delay = TimeUnit.SECONDS.toMillis(getIntervals()[index]);
        } else {
            delay = TimeUnit.SECONDS.toMillis((long) Math.max(6, Math.pow(2, Math.min(6, retryAttempt))));
        }
        // The no-argument Handler posts to the calling thread's Looper, so this must run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, delay);
    }

    public void deStoryView() {
        // Resetting both flags lets the next loadAd pass its guards; the banner reference itself
        // is left in place.
        isLoading = false;
        isLoad = false;
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    /**
     * Describes the banner for listener callbacks with the SDK id held in mUnitId and fixed
     * platform, type and grade values.
     */
    public DGAdInfo buildAdInfo() {
        DGAdInfo info = new DGAdInfo();
        info.setmPlatform(DGAdPlatform.XiaoMI);
        info.setmAdType(DGAdType.Banner);
        info.setmIsSubs(false);
        info.setmPlatformId(mUnitId);
        info.setmGrade(DGAdCacheGroupGrade.High);
        return info;
    }

    /**
     * Lazily creates the container and re-attaches it to the shared parent layout whenever it has
     * no parent. If no parent layout exists, it only logs and returns the detached view.
     */
    public DGAdBannerView getBannerView() {
        if (mBannerView == null) {
            Context context = DGAdUtils.getContext();
            mBannerView = new DGAdBannerView(context);
        }
        if (mBannerView.getParent() == null) {
            RelativeLayout adParentLayout = DGAdUtils.getAdParentLayout();
            if (adParentLayout != null) {
                adParentLayout.addView(mBannerView);
            } else {
                DGAdLog.e("adParentLayout is null!");
            }
        }
        return mBannerView;
    }

    public void setPosition(boolean isPortrait, DGAdAnchor position) {
        getBannerView().setPosition(isPortrait, position);
    }

    /**
     * Lays the container out as a fixed 300 by 250 dp box centered on the requested rectangle. For
     * example, at density 2 with width 600 and height 100 the box is 600 by 500 px, finalPosX
     * equals posX, and finalPosY is posY plus 200 in portrait or minus 200 in landscape.
     */
    public void setFrame(float posX, float posY, float width, float height, boolean isPortrait) {
        float density = DGAdUtils.getContext().getResources().getDisplayMetrics().density;
        float originWidth = 300.0F * density;
        float originHeight = 250.0F * density;
        float finalPosX = posX - (originWidth - width) * 0.5f;
        float finalPosY = 0f;
        if (isPortrait) {
            finalPosY = posY + (originHeight - height) * 0.5f;
        } else {
            finalPosY = posY - (originHeight - height) * 0.5f;
        }
        //适当放大,缩小，配置两个控件大小
        getBannerView().setFrame(finalPosX, finalPosY, originWidth, originHeight, isPortrait);
        // Only the Bbanner type gets the border, inner and ad-flag layers, each scaled from the
        // 300 by 250 dp base to the requested size.
        if (DGAdType.Bbanner == getAdtype()) {
            float borderWidth = mBorderWidth * density;
            float borderScaleX = width / originWidth;
            float borderScaleY = height / originHeight;
            getBorderLayout().setScaleX(borderScaleX);
            getAdFlagLayout().setScaleX(borderScaleX);

            getBorderLayout().setScaleY(borderScaleY);
            getAdFlagLayout().setScaleY(borderScaleY);

            // When any layer is scaled up, the container itself is resized to the requested
            // rectangle.
            if (borderScaleX > 1f || borderScaleY > 1f) {
                getBannerView().setFrame(posX, posY, width, height, isPortrait);
            }

            // The inner layer leaves a border on each side: at density 2 the border is 8 px, so a
            // width of 600 gives a scale of (600 - 16) / 600, about 0.97.
            float bbannerScaleX = (width - 2f * borderWidth) / originWidth;
            float bbannerScaleY = (height - 2f * borderWidth) / originHeight;
            getBbannerLayout().setScaleX(bbannerScaleX);
            getBbannerLayout().setScaleY(bbannerScaleY);
        }
    }

    private RelativeLayout getAdFlagLayout() {
        if (mAdFlagLayout == null) {
            Context context = DGAdUtils.getContext();
            mAdFlagLayout = new RelativeLayout(context);
            mAdFlagLayout.setLayoutParams(getBbannerLayoutParams());
            ImageView flagIv = new ImageView(context);
            flagIv.setImageResource(R.drawable.ad);
            mAdFlagLayout.addView(flagIv);
        }
        // Bringing the border and then the inner layer to the front, then adding the flag last,
        // stacks the flag above the inner layer and the inner layer above the border.
        if (mAdFlagLayout.getParent() == null) {
            getBorderLayout().bringToFront();
            getBbannerLayout().bringToFront();
            getBannerView().addView(mAdFlagLayout);
        }
        return mAdFlagLayout;
    }

    /**
     * Builds new params on each call for a 300 by 250 dp box centered in its parent; the int casts
     * drop fractional pixels.
     */
    private RelativeLayout.LayoutParams getBbannerLayoutParams() {
        Context context = DGAdUtils.getContext();
        int originWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                300.0F,
                context.getResources().getDisplayMetrics());
        int originHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                250.0F,
                context.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(originWidth, originHeight);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return layoutParams;
    }

    private RelativeLayout getBorderLayout() {
        if (mBorderLayout == null) {
            Context context = DGAdUtils.getContext();
            mBorderLayout = new RelativeLayout(context);
            mBorderLayout.setLayoutParams(getBbannerLayoutParams());
        }
        // Re-attaches the layer whenever it has no parent, so callers always get a child of the
        // banner view.
        if (mBorderLayout.getParent() == null) {
            getBannerView().addView(mBorderLayout);
        }
        return mBorderLayout;
    }

    private RelativeLayout getBbannerLayout() {
        if (mBbannerLayout == null) {
            Context context = DGAdUtils.getContext();
            mBbannerLayout = new RelativeLayout(context);
            mBbannerLayout.setLayoutParams(getBbannerLayoutParams());
        }
        if (mBbannerLayout.getParent() == null) {
            getBannerView().addView(mBbannerLayout);
        }
        return mBbannerLayout;
    }
}
