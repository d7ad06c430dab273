/*
 * Robolectric tests of the banner placement. They drive time through the main looper to check the
 * 30 s load delay, the click and close handling, the retry backoff, pause and resume, the load
 * guards, and how setPosition and setFrame lay out the banner view. Each test builds a fresh
 * placement through newBanner and reads the listener's record from calls and lastInfo.
 */
package com.ixnotia.admediation.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdAnchor;
import com.ixnotia.admediation.type.DGAdType;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

public class DGAdBannerPlacementTest extends PlacementTestBase {
    private DGAdBannerPlacement banner;

    /**
     * The retry test passes an empty key so that every SDK load answers with an error.
     */
    private DGAdBannerView newBanner(String key) {
        banner = new DGAdBannerPlacement("unit", key);
        banner.setListener(listener);
        // The view exists as soon as the placement is constructed, before any show.
        return banner.getBannerView();
    }

    /**
     * After 30 s of idling the banner holds one filled ad, which is the state the later tests
     * start from.
     */
    private DGAdBannerView showFilled() {
        initSdk("app");
        DGAdBannerView view = newBanner("key");
        banner.showAD(false);
        idle(30);
        return view;
    }

    @Test
    public void showWaitsThirtySecondsThenFillsTheBannerView() {
        initSdk("app");
        DGAdBannerView view = newBanner("key");
        // Construction alone has already put the view into the shared full-window layout.
        assertSame(DGAdUtils.getAdParentLayout(), view.getParent());
        banner.showAD(false);
        assertEquals(View.VISIBLE, view.getVisibility());
        // At 29 s nothing has been reported; the fill lands exactly at 30 s.
        idle(29);
        assertTrue(calls.isEmpty());
        idle(1);
        assertEquals(List.of("Filled"), calls);
        assertInfo(DGAdType.Banner);
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void tapClicksAndCloseLoadsANewAdThirtySecondsLater() {
        DGAdBannerView view = showFilled();
        // The SDK ad view is a vertical layout: child 0 is the tappable ad and child 1 is the
        // Close button.
        ViewGroup ad = (ViewGroup) view.getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        // Close removes the ad at once and is not reported to the listener; only the click is. The
        // next fill is timed 30 s from the close.
        assertEquals(0, view.getChildCount());
        idle(29);
        assertEquals(List.of("Filled", "Click"), calls);
        idle(1);
        assertEquals(List.of("Filled", "Click", "Filled"), calls);
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void sdkErrorsRetryOnTheDoublingBackoffWithoutIntervals() {
        initSdk("app");
        newBanner("");
        banner.showAD(false);
        idle(30);
        // With no intervals set, the waits run 6, 6, 8, 16, 32 and 64 s, then stay at 64 s, and no
        // error reaches the listener.
        assertEquals(List.of(6000L, 6000L, 8000L, 16000L, 32000L, 64000L, 64000L), retryDelays(7));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void withoutInitShowFailsAtOnceAndRetriesOnTheIntervalsClampedAtTheLast() {
        // An empty app id makes init fail, so isInitSuccess stays false.
        initSdk("");
        newBanner("key");
        banner.setIntervals(new long[]{5, 10});
        banner.showAD(false);
        idle(0);
        // Intervals are in seconds, so {5, 10} gives 5000 ms, then 10000 ms, then 10000 ms again
        // as the last entry repeats; here the first failure needs no 30 s wait.
        assertEquals(List.of(5000L, 10000L, 10000L), retryDelays(3));
    }

    @Test
    public void pauseResumeAndCleanAd() {
        DGAdBannerView view = showFilled();
        // The token is added only to check that cleanAd clears the list.
        banner.getTokens().add("token");
        // Pausing hides the view and removes the shown ad.
        banner.pauseRefreshTimer();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, view.getChildCount());
        banner.resumeRefreshTimer();
        // Resuming loads with no 30 s wait: after idle(0) the view is visible again with a second
        // fill.
        idle(0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(2, count("Filled"));
        assertEquals(1, view.getChildCount());

        // cleanAd empties the tokens and hides and empties the view; a later resume brings nothing
        // back, even after 60 s.
        banner.cleanAd();
        assertTrue(banner.getTokens().isEmpty());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, view.getChildCount());
        banner.resumeRefreshTimer();
        idle(60);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(2, count("Filled"));
    }

    @Test
    public void showAndLoadGuards() {
        initSdk("app");
        newBanner("key");
        // A disabled banner ignores showAD: 60 s pass with no calls.
        banner.setEnabled(false);
        banner.showAD(false);
        idle(60);
        assertTrue(calls.isEmpty());

        banner.setEnabled(true);
        banner.showAD(false);
        // A loadAd made while the 30 s show timer is pending does not load early.
        banner.loadAd();
        idle(1);
        assertTrue("the 30 s timer is pending", calls.isEmpty());
        idle(29);
        // With an ad already loaded, this loadAd adds no second fill.
        banner.loadAd();
        idle(60);
        assertEquals("an ad is loaded", 1, count("Filled"));

        banner.pauseRefreshTimer();
        // After the pause the ad is gone, so the first loadAd requests a new one. The second is
        // made while that request is in flight and is skipped, which leaves two fills in all.
        banner.loadAd();
        banner.loadAd();
        idle(0);
        assertEquals("a request is in flight", 2, count("Filled"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void positionAndBannerFrame() {
        DGAdBannerView view = newBanner("key");
        banner.setPosition(true, DGAdAnchor.Top);
        int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        banner.setPosition(true, DGAdAnchor.Bottom);
        rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);

        banner.setFrame(50, 60, 400, 100, true);
        // A 400 by 100 frame at (50, 60) is expected as margins (-50, 260) and a 600 by 500 size
        // in portrait; landscape changes only the top margin, to -140.
        assertFrame(view, -50, 260, 600, 500);
        banner.setFrame(50, 60, 400, 100, false);
        assertFrame(view, -50, -140, 600, 500);
        // Only the Bbanner type adds layer views to the banner view.
        assertEquals("a Banner has no Bbanner layers", 0, view.getChildCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bbannerFrameScalesItsLayers() {
        DGAdBannerView view = newBanner("key");
        banner.setAdtype(DGAdType.Bbanner);
        banner.setFrame(50, 60, 400, 100, true);
        assertFrame(view, -50, 260, 600, 500);
        View border = view.getChildAt(0);
        View inner = view.getChildAt(1);
        ViewGroup flag = (ViewGroup) view.getChildAt(2);
        // Border and flag are scaled by the frame's share of the 600 by 500 box: 400/600 across
        // and 100/500 = 0.2 down. The inner layer is expected at 0.64 by 0.168.
        assertEquals(List.of(400 / 600f, 0.2f, 400 / 600f, 0.2f, 0.64f, 0.168f), List.of(border.getScaleX(),
                border.getScaleY(), flag.getScaleX(), flag.getScaleY(), inner.getScaleX(), inner.getScaleY()));
        ImageView flagImage = (ImageView) flag.getChildAt(0);
        // The flag image must be created from the library's ad drawable.
        assertEquals(R.drawable.ad, shadowOf(flagImage.getDrawable()).getCreatedFromResId());

        banner.setFrame(50, 60, 700, 100, true);
        // At 700 wide the Bbanner frame is expected exactly as given, with no enlarged box.
        assertFrame(view, 50, 60, 700, 100);
    }

    /**
     * Compares the margins and the size in one list, so a failure shows all four values.
     */
    private static void assertFrame(View view, int x, int y, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(List.of(x, y, width, height),
                List.of(params.leftMargin, params.topMargin, params.width, params.height));
    }
}
