package com.ixnotia.admediation.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a TimerRunnable on the main looper intervalMs after scheduleNow, and again every intervalMs
 * when it repeats, until invalidate.
 */
public class DGAdTimer {
    public interface TimerRunnable {
        void run(DGAdTimer timer);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TimerRunnable mRunnable;
    private final long mInterval;
    private final boolean mRepeats;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Posted before running, so an invalidate inside run removes it.
            if (mRepeats) mHandler.postDelayed(this, mInterval);
            mRunnable.run(DGAdTimer.this);
        }
    };

    public DGAdTimer(TimerRunnable runnable, long intervalMs, boolean repeats) {
        this.mRunnable = runnable;
        this.mInterval = intervalMs;
        this.mRepeats = repeats;
    }

    public void scheduleNow() {
        mHandler.postDelayed(mTick, mInterval);
    }

    public void invalidate() {
        mHandler.removeCallbacks(mTick);
    }
}
