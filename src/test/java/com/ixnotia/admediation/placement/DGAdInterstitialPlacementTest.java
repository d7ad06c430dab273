/*
 * Robolectric tests of the interstitial placement. Loading fills with the SDK's ad id. Showing
 * reports impression, click and dismissal, then loads the next ad. Failures either report to the
 * listener or retry on a schedule. loaded() is the usual start: the SDK is initialised and one ad
 * is filled and cached.
 */
package com.ixnotia.admediation.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.ixnotia.admediation.type.DGAdType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class DGAdInterstitialPlacementTest extends PlacementTestBase {
    private DGAdInterstitialPlacement ad;

    private void newInterstitial(String key) {
        ad = new DGAdInterstitialPlacement("unit", key, true);
        ad.setListener(listener);
    }

    private void loaded() {
        initSdk("app");
        newInterstitial("key");
        ad.loadAd(activity);
        // Runs the posted load answer so that the ad is filled and cached.
        idle(0);
    }

    @Test
    public void loadFillsWithTheSdkAdId() {
        loaded();
        assertEquals(List.of("Filled"), calls);
        assertInfo(DGAdType.Interstitial);
        assertNotNull(lastInfo.getmSdkPlacementId());
        assertTrue(ad.hasCached());
    }

    @Test
    public void showImpressesClicksAndClosesThenLoadsAgain() {
        loaded();
        String firstId = lastInfo.getmSdkPlacementId();
        ad.showAD(false);
        // Showing uses up the cached ad at once, before the impression is reported.
        assertFalse(ad.hasCached());
        idle(0);
        assertEquals(List.of("Filled", "Impression"), calls);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad is shown in a dialog. The first child of the dialog's content is the SDK ad view,
        // with the ad at index 0 and Close at index 1.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(0).performClick();
        content.getChildAt(1).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // Close dismisses the dialog and reports Dismissed, then a new load fills with a different
        // SDK ad id.
        assertEquals(List.of("Filled", "Impression", "Click", "Dismissed", "Filled"), calls);
        assertNotEquals(firstId, lastInfo.getmSdkPlacementId());
        assertTrue(ad.hasCached());
    }

    @Test
    public void showWithNoAdCachedFailsToPlay() {
        newInterstitial("key");
        // With nothing cached, the failure is reported at once, without idling, and with null
        // info. The name stays whole because it lacks the onPlacement prefix.
        ad.showADByPlatforms(0);
        assertEquals(List.of("onRewardedVideoDidFailToPlay"), calls);
        assertNull(lastInfo);
    }

    @Test
    public void renderFailureReportsAndLoadsAnew() {
        loaded();
        // A finished activity makes the show fail; the placement reports FailedToShow and then
        // loads again.
        activity.finish();
        ad.showAD(false);
        idle(0);
        assertEquals(List.of("Filled", "FailedToShow", "Filled"), calls);
    }

    @Test
    public void withoutInitEveryLoadFailsAndRetriesOnTheDoublingBackoff() {
        initSdk("");
        newInterstitial("key");
        ad.loadAd(activity);
        // Without init, the waits run 6, 6, 8, 16, 32 and 64 s, then stay at 64 s, and no failure
        // reaches the listener.
        assertEquals(List.of(6000L, 6000L, 8000L, 16000L, 32000L, 64000L, 64000L), retryDelays(7));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void sdkErrorsRetryOnTheIntervalsClampedAtTheLast() {
        initSdk("app");
        newInterstitial("");
        ad.setIntervals(new long[]{5, 10});
        ad.loadAd(activity);
        idle(0);
        // {5, 10} seconds gives waits of 5000 ms, then 10000 ms, then 10000 ms again.
        assertEquals(List.of(5000L, 10000L, 10000L), retryDelays(3));
    }

    @Test
    public void loadIsSkippedWhileLoadingOrLoaded() {
        initSdk("app");
        newInterstitial("key");
        ad.loadAd(activity);
        ad.loadAd(activity);
        idle(0);
        // The second load is skipped because a request is in flight, and this third one because an
        // ad is loaded, so there is one fill.
        ad.loadAd(activity);
        idle(0);
        assertEquals(List.of("Filled"), calls);
    }
}
