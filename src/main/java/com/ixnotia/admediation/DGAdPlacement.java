/*
 * Abstract base that holds a placement's unit id, ad type, listener, token list, retry intervals
 * and enabled flag. A subclass must answer hasCached and must override the empty showAD, hideAD,
 * resumeRefreshTimer and stopRefreshTimer before they do anything. showADByPlatforms forwards to
 * showAD(false) and pauseRefreshTimer forwards to stopRefreshTimer, so one override serves both
 * paths.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.type.DGAdType;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the placements: the unit id, the ad type, the listener and the retry intervals.
 */
public abstract class DGAdPlacement {
    protected DGAdPlacementListener mListener;
    private String mUnitId;
    private DGAdType mAdtype;
    /**
     * getTokens returns this list itself, so callers add to it directly; the banner test adds a
     * token and expects cleanAd to empty it.
     */
    private List<String> mTokens = new ArrayList<>();
    private long[] mIntervals = new long[0];//重试间隔,秒
    /**
     * A new placement starts enabled; the banner test expects a disabled one to ignore showAD.
     */
    private boolean mEnabled = true;

    public DGAdPlacement(String unitId, DGAdType type) {
        this.mUnitId = unitId;
        this.mAdtype = type;
    }

    public DGAdType getAdtype() {
        return mAdtype;
    }

    public void setAdtype(DGAdType type) {
        mAdtype = type;
    }

    public DGAdPlacementListener getListener() {
        return mListener;
    }

    public void setListener(DGAdPlacementListener listener) {
        mListener = listener;
    }

    public List<String> getTokens() {
        return mTokens;
    }

    public long[] getIntervals() {
        return mIntervals;
    }

    /**
     * The array is stored as given. The tests pass {5, 10} and expect waits of 5 s, then 10 s,
     * with the last entry repeating. With the default empty array they expect a doubling backoff.
     */
    public void setIntervals(long[] intervals) {
        mIntervals = intervals;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public abstract boolean hasCached();

    public void showAD(boolean needLoadingHintView) {
    }

    //默认立即展示
    public void showADByPlatforms(long waitTime) {
        showAD(false);
    }

    public void hideAD() {
    }

    //暂停时停止刷新
    public void pauseRefreshTimer() {
        stopRefreshTimer();
    }

    public void resumeRefreshTimer() {
    }

    protected void stopRefreshTimer() {
    }
}
