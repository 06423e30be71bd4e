/*
 * Tests the gallery activity denmark end to end under Robolectric. Native graphics mode makes
 * decoded bitmaps hold real pixels. Each test clears shared app state and starts the activity
 * through start(), which waits for its background work. Tests cover the thumbnail gallery and
 * preview, setting the wallpaper, and downloading or sharing the shown image; each of these leads
 * to RatingActivity or a chooser. They also cover the remote settings: a first start publishes
 * them to the database, and later starts copy them into the activity's preferences.
 */
package com.Garnetia.animals.nature.background.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DenmarkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() throws Exception {
        AppState.clear();
    }

    /**
     * Settling after setup matters because assertions on the preview, the preferences and ad
     * readiness depend on the decode and the settings read having finished.
     */
    private ActivityController<denmark> start() throws Exception {
        ActivityController<denmark> controller = Robolectric.buildActivity(denmark.class).setup();
        AppState.settle();
        return controller;
    }

    /**
     * Compares only pixel (0,0) of the shown bitmap with the same pixel of a fresh decode of the
     * resource. The cast throws if the preview holds anything other than a BitmapDrawable.
     */
    private void assertPreviewShows(denmark activity, int drawable) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.bulletins)).getDrawable()).getBitmap();
        assertEquals(BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0), shown.getPixel(0, 0));
    }

    /**
     * Reads the resource file undecoded, so a downloaded copy can be compared byte for byte.
     */
    private byte[] rawBytes(int drawable) throws Exception {
        try (InputStream in = app.getResources().openRawResource(drawable)) {
            return in.readAllBytes();
        }
    }

    /**
     * Takes the next started intent off Robolectric's queue and checks that it targets
     * RatingActivity. If nothing was started, next is null and getComponent throws.
     */
    private Intent nextRatingScreen(denmark activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void galleryListsThumbnailsAndPreviewsTheSelection() throws Exception {
        ActivityController<denmark> controller = start();
        denmark activity = controller.get();
        Gallery gallery = activity.findViewById(R.id.venugopala);
        // The gallery has one item for each entry of R.array.rick.
        assertEquals(app.getResources().getStringArray(R.array.rick).length, gallery.getAdapter().getCount());
        // Right after start, the preview shows the first image, leopard.
        assertPreviewShows(activity, R.drawable.leopard);

        gallery.setSelection(1);
        AppState.settle();
        // That selection made the counted showing, and the wait screen it opens pauses the gallery.
        controller.pause().resume();
        // After the wait screen's pause and resume, a further selection updates the preview to
        // item 2, lagoon.
        gallery.setSelection(2);
        AppState.settle();
        assertPreviewShows(activity, R.drawable.lagoon);
    }

    @Test
    public void setWallpaperSetsItAndOpensTheRatingScreen() throws Exception {
        denmark activity = start().get();
        // The click sets the wallpaper within performClick, so no settling is needed before the
        // checks.
        activity.findViewById(R.id.install).performClick();

        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system screen.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        SharedPreferences prefs = activity.prefs;
        // "cooper" and "sells" each go from 0 to 1 after one wallpaper set.
        assertEquals(1, prefs.getLong("cooper", 0));
        assertEquals(1, prefs.getLong("sells", 0));
        assertEquals("Your wallpaper is set successfully.", nextRatingScreenMessage(activity));
    }

    @Test
    public void downloadAsksForStorageThenCopiesAndRegistersTheImage() throws Exception {
        denmark activity = start().get();
        // Storage permission is not yet granted, so the click asks for it instead of downloading.
        activity.findViewById(R.id.inter).performClick();
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // The permission is granted first, then the result is delivered with request code 101, as
        // the platform would do after the user agrees. The activity then downloads.
        shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        // The file name is R.string.turtles followed by "_leopard.jpg", the name of the image
        // being shown.
        String name = app.getString(R.string.turtles) + "_leopard.jpg";
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        // A byte-identical file shows the resource was copied as stored, not decoded and encoded
        // again.
        assertArrayEquals(rawBytes(R.drawable.leopard), Files.readAllBytes(saved.toPath()));
        // The first content resolver insert registers the saved file's absolute path under
        // MediaStore's DATA column.
        ContentValues registered = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), registered.getAsString(MediaStore.Images.Media.DATA));
        // "rant" counts finished downloads.
        assertEquals(1, activity.prefs.getLong("rant", 0));
        assertEquals("Your wallpaper is downloaded as Download/" + name, nextRatingScreenMessage(activity));
    }

    @Test
    public void aFailedDownloadRecordsNothingAndOpensNoSuccessScreen() throws Exception {
        // Granting before start lets the click download straight away, with no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A folder under the wallpaper's download name makes writing the file fail.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.turtles) + "_leopard.jpg").mkdirs());
        denmark activity = start().get();
        activity.findViewById(R.id.inter).performClick();

        // The failed write leaves "rant" at 0.
        assertEquals(0, activity.prefs.getLong("rant", 0));
        // No rating screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds RatingActivity from the intent the gallery started and returns the message it shows
     * in R.id.whose.
     */
    private String nextRatingScreenMessage(denmark activity) {
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, nextRatingScreen(activity)).setup().get();
        return ((TextView) rating.findViewById(R.id.whose)).getText().toString();
    }

    @Test
    public void shareWritesTheImageAndSendsItsContentUri() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        denmark activity = start().get();
        // Permission is already granted, so the share click writes the image and opens the chooser
        // at once.
        activity.findViewById(R.id.wacky).performClick();

        // The image is written to images/image.png under the cache directory, and the file is not
        // empty.
        assertTrue(new File(app.getCacheDir(), "images/image.png").length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content authority is the package name, and the file is served under the images path.
        assertEquals("content://com.Garnetia.animals.nature.background.wallpapers/images/image.png", uri.toString());
        assertEquals("image/png", send.getType());
    }

    private AppSettings stored() throws Exception {
        // The one-slot array lets the anonymous listener hand back its result. settle then gives
        // the callback time to run, and the method returns null if nothing was stored or the read
        // was cancelled.
        final AppSettings[] value = new AppSettings[1];
        FirebaseDatabase.getInstance().getReference(AppState.settingsPath()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(AppSettings.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        AppState.settle();
        return value[0];
    }

    @Test
    public void firstStartPublishesTheBundledSettingsAndALaterStartMirrorsThem() throws Exception {
        SharedPreferences prefs = start().get().prefs;
        // With nothing stored, the first start takes the bundled goal string as "pdas" and starts
        // "cooper" at 0.
        assertEquals(app.getString(R.string.goal), prefs.getString("pdas", null));
        assertEquals(0, prefs.getLong("cooper", -1));
        AppSettings published = stored();
        assertEquals(app.getString(R.string.towel), published.adUnitId);
        // The bundled settings now sit in the database, with the ad unit from towel and
        // campusCount parsed from fuji.
        assertEquals(Long.parseLong(app.getString(R.string.fuji)), published.campusCount);

        published.adNetwork = "facebook";
        published.developerId = "remote-developer";
        FirebaseDatabase.getInstance().getReference(AppState.settingsPath()).setValue(published);
        // The second start reads the changed remote values and copies them into its preferences.
        prefs = start().get().prefs;
        assertEquals("facebook", prefs.getString("pdas", null));
        assertEquals("remote-developer", prefs.getString("chooses", null));
        // The ad still loads under the mirrored network.
        assertTrue(AdManager.isAdReady());
    }

    @Test
    public void storedSettingsBelowTheRollClearShinAndSupport() throws Exception {
        AppSettings remote = new AppSettings();
        remote.adNetwork = "admob";
        remote.adUnitId = "remote-unit";
        remote.cheatCount = 0;
        remote.shinCount = 1;
        remote.supportCount = 2;
        // Stores cheatCount 0 with shinCount 1 and supportCount 2 before the first start.
        FirebaseDatabase.getInstance().getReference(AppState.settingsPath()).setValue(remote);
        SharedPreferences prefs = start().get().prefs;
        assertEquals("remote-unit", prefs.getString("ordination", null));
        assertEquals(0, prefs.getLong("shin", -1));
        // With cheatCount 0, neither stored count reaches the preferences and both read 0, while
        // the ad unit id is still copied.
        assertEquals(0, prefs.getLong("support", -1));
    }
}
