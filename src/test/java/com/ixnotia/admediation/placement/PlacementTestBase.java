/*
 * Shared Robolectric setup for the placement tests. Each test gets a fresh activity registered
 * with DGAdUtils, a reset init flag and a listener that records every call. The SDK answers and
 * the timers are posted to the main looper, so tests advance it by hand with idle and retryDelays.
 */
package com.ixnotia.admediation.placement;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacementListener;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An app's part: an activity handed to DGAdUtils, and a listener.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlacementTestBase {
    protected Activity activity;
    protected final List<String> calls = new ArrayList<>();
    protected DGAdInfo lastInfo;
    /** Records each call by its name less "onPlacement", and the info it was handed. */
    protected final DGAdPlacementListener listener = (DGAdPlacementListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DGAdPlacementListener.class}, (proxy, method, args) -> {
                // Tests compare short names such as Filled or Click.
                calls.add(method.getName().replace("onPlacement", ""));
                // Every listener method takes the info as its second argument; a null info is
                // recorded as null.
                lastInfo = (DGAdInfo) args[1];
                // Every listener method returns void, so null serves as the result.
                return null;
            });

    @Before
    public void setUpApp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DGAdUtils.setActivity(activity);
        // The flag is static, and without this reset a successful init would carry over into the
        // next test.
        Supports.isInitSuccess = false;
    }

    protected void initSdk(String appId) {
        Supports.init(activity, appId);
        // Init answers on the main looper, so idle(0) runs that answer before the test goes on.
        idle(0);
    }

    protected void idle(long seconds) {
        // Advances the clock by the given seconds and runs every task due within that time; 0 runs
        // only tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected void assertInfo(DGAdType type) {
        // Checks the four fields every fill should carry, using the key the tests pass.
        assertEquals(List.of(DGAdPlatform.XiaoMI, type, "key", DGAdCacheGroupGrade.High), List.of(
                lastInfo.getmPlatform(), lastInfo.getmAdType(), lastInfo.getmPlatformId(), lastInfo.getmGrade()));
    }

    protected int count(String call) {
        return Collections.frequency(calls, call);
    }

    /** The wait before each of the next n retries, in ms, running each retry in turn. */
    protected List<Long> retryDelays(int n) {
        List<Long> delays = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The next task's due time minus the current time gives the pending retry's wait,
            // provided the retry is the earliest pending task.
            long delay = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            delays.add(delay);
            // Idling exactly that long runs the retry, which schedules the next one.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(delay));
        }
        return delays;
    }
}
