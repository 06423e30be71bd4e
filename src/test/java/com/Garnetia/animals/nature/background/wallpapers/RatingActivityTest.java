/*
 * Tests RatingActivity, which reads all its state from the preferences file named by
 * R.string.crib. Setup writes the values the gallery leaves after one wallpaper set. The tests
 * cover the first offer, which opens this app's store page and counts "dome". After a visit, the
 * screen shows a different image and opens the developer page or MoreAppsActivity depending on
 * "venetian". The unlock button starts an ad wait and closes after the ad, except at the daily
 * cap. Heavy use hides unlock and shows a close button.
 */
package com.Garnetia.animals.nature.background.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file the activity reads, so tests change it before open() and read counters after
     * clicks.
     */
    private SharedPreferences prefs;

    /** The preferences as the gallery leaves them after one wallpaper was set. */
    @Before
    public void afterOneWallpaperSet() throws Exception {
        AppState.clear();
        prefs = app.getSharedPreferences(app.getString(R.string.crib), 0);
        // "princeton" holds the comma-separated waits; the unlock test expects its second entry,
        // 3000.
        prefs.edit().putString("pdas", "admob").putString("ordination", "unit").putLong("shin", 1)
                .putLong("support", 1).putLong("vanderbilt", 1).putString("intrinsic", "RATE")
                .putString("venetian", "both").putString("chooses", "dev").putString("princeton", "2000,3000")
                .putString("calm", "Your wallpaper is set successfully.").putLong("cooper", 1).putLong("sells", 1).commit();
    }

    private ActivityController<RatingActivity> open() {
        // Started with no intent, so everything the screen does comes from the preferences.
        return Robolectric.buildActivity(RatingActivity.class).setup();
    }

    private int shownImage(RatingActivity rating) {
        // Identifies the shown image by the resource id its drawable was created from.
        return shadowOf(((ImageView) rating.findViewById(R.id.rate_5star_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstOfferOpensThisAppsStorePageOnTheWebAndCountsIt() throws Exception {
        // Reaches the rating screen through a real gallery wallpaper set, so the intent carries
        // what the gallery sends.
        denmark gallery = Robolectric.buildActivity(denmark.class).setup().get();
        AppState.settle();
        gallery.findViewById(R.id.install).performClick();
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertEquals(R.drawable.xxxx, shownImage(rating));
        // The unlock button is visible on a first offer.
        assertEquals(View.VISIBLE, rating.findViewById(R.id.referenced).getVisibility());

        // No store app is installed, so the click opens the https web page.
        rating.findViewById(R.id.vithalavitthal).performClick();
        Intent store = shadowOf(rating).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        // "dome" records the store visit, and the screen finishes.
        assertEquals(1, prefs.getLong("dome", 0));
        assertTrue(rating.isFinishing());
    }

    @Test
    public void firstOfferUsesThePlayStoreAppWhenInstalled() {
        AppState.installPlayStore(app.getPackageName());
        RatingActivity rating = open().get();
        rating.findViewById(R.id.vithalavitthal).performClick();
        Intent store = shadowOf(rating).getNextStartedActivity();
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void afterAStoreVisitTheActionOpensTheDeveloperPageOrMoreApps() {
        // After a visit ("dome" 1) the screen shows abhimoda, and the action opens the developer
        // page for the "chooses" id, "dev".
        prefs.edit().putLong("dome", 1).putLong("usefulness", 1).commit();
        RatingActivity rating = open().get();
        assertEquals(R.drawable.abhimoda, shownImage(rating));
        rating.findViewById(R.id.vithalavitthal).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=dev",
                shadowOf(rating).getNextStartedActivity().getDataString());

        // With "venetian" set to "none", the action opens MoreAppsActivity instead of the
        // developer page.
        prefs.edit().putString("venetian", "none").commit();
        rating = open().get();
        rating.findViewById(R.id.vithalavitthal).performClick();
        assertEquals(MoreAppsActivity.class.getName(),
                shadowOf(rating).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockWaitsForTheSecondDelayThenClosesOnTheReturnFromTheAd() {
        ActivityController<RatingActivity> controller = open();
        RatingActivity rating = controller.get();
        // Unlock raises "helps" and "screaming" to 1 and starts the wait for result with the
        // second delay.
        rating.findViewById(R.id.referenced).performClick();
        assertEquals(1, prefs.getLong("helps", 0));
        assertEquals(1, prefs.getLong("screaming", 0));
        ShadowActivity.IntentForResult wait = shadowOf(rating).getNextStartedActivityForResult();
        assertEquals(3000, wait.intent.getLongExtra("benny", 0));

        // Each pause and resume stands for the screen being covered and shown again. It stays open
        // after the first return and finishes after the second, the return from the ad.
        controller.pause().resume();
        assertFalse(rating.isFinishing());
        controller.pause().resume();
        assertTrue(rating.isFinishing());
    }

    @Test
    public void unlockAtFiveAdsTodayOnlyCloses() {
        RatingActivity rating = open().get();
        // The cap is set after open, so it is read when the click happens, not at start.
        AppState.setTodayCount(rating, 5);
        rating.findViewById(R.id.referenced).performClick();
        assertNull(shadowOf(rating).getNextStartedActivityForResult());
        // At the cap nothing is counted, no wait starts and the screen just finishes.
        assertEquals(0, prefs.getLong("helps", 0));
        assertTrue(rating.isFinishing());
    }

    @Test
    public void manyUsesForceTheRatingWithACloseButton() {
        // With "sells" 6 and "rant" 5, the screen hides unlock, counts "mehr" once and shows a
        // close button that finishes it.
        prefs.edit().putLong("sells", 6).putLong("rant", 5).putLong("usefulness", 1).commit();
        RatingActivity rating = open().get();
        assertEquals(View.GONE, rating.findViewById(R.id.referenced).getVisibility());
        assertEquals(1, prefs.getLong("mehr", 0));
        View close = rating.findViewById(R.id.disruption);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(rating.isFinishing());
    }
}
