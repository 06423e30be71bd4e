/*
 * Checks MoreAppsActivity. Its eight labels show their names, and its entries open store pages, as
 * a web link when no Play Store app answers the market link or in that app when one does. Another
 * child of the layout closes the screen, and the share menu item sends this app's store link as
 * plain text.
 */
package com.Garnetia.animals.nature.background.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {
    /**
     * labels and names are paired by index: labels[i] must show the string names[i], so the two
     * arrays need the same length and order.
     */
    private final int[] labels = {R.id.paperback, R.id.proofs, R.id.soybean, R.id.ilavenil, R.id.vinegar, R.id.dreamcast, R.id.jobs, R.id.chrome};
    private final int[] names = {R.string.vishal, R.string.directory, R.string.spacious, R.string.cairo, R.string.doughty, R.string.suede, R.string.elaborate, R.string.timestamp};

    @Test
    public void entriesOpenTheirStorePagesAndTheScreenCloses() {
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        for (int i = 0; i < labels.length; i++) {
            assertEquals(screen.getString(names[i]), ((TextView) screen.findViewById(labels[i])).getText().toString());
        }
        // No store app answers here, so hare opens the https web page for the norfolk package.
        screen.findViewById(R.id.hare).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getString(R.string.norfolk),
                shadowOf(screen).getNextStartedActivity().getDataString());

        AppState.installPlayStore(screen.getString(R.string.bhanu));
        // With the Play Store installed for the bhanu package, subjects opens in that app.
        screen.findViewById(R.id.subjects).performClick();
        assertEquals("com.android.vending", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());

        ((ViewGroup) screen.findViewById(R.id.mainLL)).getChildAt(1).performClick();
        // Clicking the second child of mainLL finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareSendsThisAppsStoreLink() {
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // clickMenuItem returns true only when the menu item was found and handled.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared link uses http, while the store entries above use https.
        assertEquals("http://play.google.com/store/apps/details?id=" + screen.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
