/*
 * Plain holder of what a placement reports with each listener call: the ad network, the ad type,
 * the mIsSubs flag, the network's placement id, the id the SDK gave the loaded ad, and the cache
 * grade. Each getter or setter reads or writes one field with no check. Until a setter runs, the
 * object fields are null and mIsSubs is false.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

/**
 * What a placement hands its listener about the ad.
 */
public class DGAdInfo {
    private DGAdPlatform mPlatform;
    private DGAdType mAdType;
    private boolean mIsSubs;
    private String mPlatformId;//平台广告位ID
    private String mSdkPlacementId;//SDK返回的广告ID
    /**
     * DGAdCacheGroupGrade has one value, High, which the tests expect on both placements' info.
     */
    private DGAdCacheGroupGrade mGrade;

    public DGAdPlatform getmPlatform() {
        return mPlatform;
    }

    public void setmPlatform(DGAdPlatform platform) {
        mPlatform = platform;
    }

    public DGAdType getmAdType() {
        return mAdType;
    }

    public void setmAdType(DGAdType adType) {
        mAdType = adType;
    }

    public boolean getmIsSubs() {
        return mIsSubs;
    }

    public void setmIsSubs(boolean isSubs) {
        mIsSubs = isSubs;
    }

    public String getmPlatformId() {
        return mPlatformId;
    }

    public void setmPlatformId(String platformId) {
        mPlatformId = platformId;
    }

    public String getmSdkPlacementId() {
        return mSdkPlacementId;
    }

    public void setmSdkPlacementId(String sdkPlacementId) {
        mSdkPlacementId = sdkPlacementId;
    }

    public DGAdCacheGroupGrade getmGrade() {
        return mGrade;
    }

    public void setmGrade(DGAdCacheGroupGrade grade) {
        mGrade = grade;
    }
}
