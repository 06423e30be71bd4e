/*
 * Checks how ads flow through the gallery activity denmark and through AdManager's static calls
 * under Robolectric. Every test starts from AppState.clear, because AdManager holds its network,
 * activity and interstitials in static fields that outlive a test. On the gallery path, a
 * selection starts AdWaitActivity for result with request code 789. Letting the main looper run
 * for the wait makes that screen finish with RESULT_OK. Handing the result back shows the ad,
 * counts it for today and leaves no ad ready. Other tests call loadAd and startWaitActivity
 * directly, and cover the daily cap of five and a cancelled wait.
 */
package com.Garnetia.animals.nature.background.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Runs before each test so that static AdManager fields and stored remote settings from an
     * earlier test do not leak in.
     */
    @Before
    public void clear() throws Exception {
        AppState.clear();
    }

    @Test
    public void galleryShowingWaitsThenShowsTheAdAndCountsIt() throws Exception {
        // setup() runs create, start and resume. settle then lets background work and posted
        // callbacks finish, and by then an ad has already loaded.
        denmark activity = Robolectric.buildActivity(denmark.class).setup().get();
        AppState.settle();
        assertTrue(AdManager.isAdReady());

        ((Gallery) activity.findViewById(R.id.venugopala)).setSelection(1);
        // Settling lets the gallery's selection handling run, and that handling starts the wait
        // screen.
        AppState.settle();
        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(789, wait.requestCode);
        // R.string.chalet holds comma-separated waits in milliseconds, and the first one is used
        // for the first showing; for "2000,3000" it would be 2000.
        long firstWait = Long.parseLong(activity.getString(R.string.chalet).split(",")[0]);
        assertEquals(firstWait, wait.intent.getLongExtra("benny", 0));
        // "apart" in the gallery's preferences counts showings that started a wait, so one
        // selection makes it 1.
        assertEquals(1, activity.prefs.getLong("apart", 0));

        // The wait screen is built from the exact intent the gallery started, so it reads the same
        // "benny" extra.
        AdWaitActivity waiting = Robolectric.buildActivity(AdWaitActivity.class, wait.intent).setup().get();
        // Advancing the main looper's clock by exactly the wait lets the wait screen's delayed
        // finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(firstWait));
        assertTrue(waiting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());

        // Delivers the wait screen's result to the gallery the way the platform would, and this is
        // what makes AdManager show the loaded ad.
        shadowOf(activity).receiveResult(wait.intent, Activity.RESULT_OK, shadowOf(waiting).getResultIntent());
        assertEquals(1, AdManager.getTodayCount(activity));
        // Showing used up the ad, so none is ready until the next load.
        assertFalse(AdManager.isAdReady());
    }

    @Test
    public void facebookAdLoadsByNetworkNameAndAClickIsCounted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.setAdNetwork("Facebook");
        // The Facebook InterstitialAd used here loads any non-empty placement id at once and calls
        // onAdLoaded, so no settling is needed.
        AdManager.loadAd("placement", activity);
        assertTrue(AdManager.isAdReady());
        // By the time startWaitActivity(0) returns, the ad has been shown. That show() fires
        // displayed, impression, click and dismiss in turn, and the interaction is counted once.
        AdManager.startWaitActivity(0);
        assertEquals(1, AdManager.getTodayCount(activity));
        assertFalse(AdManager.isAdReady());
    }

    @Test
    public void emptyAdUnitLoadsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.setAdNetwork("admob");
        // With an empty unit id, the Google InterstitialAd reports onAdFailedToLoad instead of
        // loading, and AdManager reports the failure in a toast starting "spas: ".
        AdManager.loadAd("", activity);
        assertFalse(AdManager.isAdReady());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("spas: "));
    }

    @Test
    public void atFiveAdsTodayTheGalleryLoadsAndShowsNone() throws Exception {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The count lives in date-keyed shared preferences, so setting it through any activity
        // puts the gallery at the cap from its first start.
        AppState.setTodayCount(other, 5);
        denmark activity = Robolectric.buildActivity(denmark.class).setup().get();
        AppState.settle();
        assertFalse(AdManager.isAdReady());
        ((Gallery) activity.findViewById(R.id.venugopala)).setSelection(1);
        AppState.settle();
        // At the cap a selection starts no wait screen, because no ad was loaded.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aCancelledWaitShowsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.setAdNetwork("admob");
        AdManager.loadAd("unit", activity);
        // Gives AdManager the wait request code with RESULT_CANCELED and no data. The loaded ad
        // stays ready and nothing is counted.
        AdManager.handleActivityResult(789, Activity.RESULT_CANCELED, null);
        assertTrue(AdManager.isAdReady());
        assertEquals(0, AdManager.getTodayCount(activity));
    }
}
