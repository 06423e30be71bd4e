/*
 * Test helpers that reset and seed app state which outlives a single Robolectric test, and that
 * wait for asynchronous work. clear nulls AdManager's static fields by reflection, resets its
 * counter and deletes the remote settings at settingsPath. settle alternates idling the main
 * looper with checking AsyncTask's pool. setTodayCount and installPlayStore seed the state needed
 * by the ad cap and store link tests.
 */
package com.Garnetia.animals.nature.background.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/** Clears what the app keeps between runs outside Robolectric's per-test preferences. */
final class AppState {
    private AppState() {
    }

    /**
     * The remote path is "VC" followed by the crib string; the same string names the preferences
     * file the rating screen reads.
     */
    static String settingsPath() {
        return "VC" + RuntimeEnvironment.getApplication().getString(R.string.crib);
    }

    static void clear() throws Exception {
        // Fields are found by name, so renaming any of these five AdManager fields makes
        // getDeclaredField throw and fails every test that clears.
        for (String name : new String[]{"adNetwork", "currentActivity", "appContext", "admobInterstitial", "fbInterstitial"}) {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // The target is null because the fields are static.
            field.set(null, null);
        }
        AdManager.resetCounter();
        // Writing null deletes the stored settings, so the next gallery start finds nothing
        // stored.
        FirebaseDatabase.getInstance().getReference(settingsPath()).setValue(null);
    }

    /** Lets queued main-thread work and background tasks, such as the preview's decode, finish. */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // At most 250 rounds with 20 ms sleeps caps the wait at about five seconds. If the work
        // never settles, the method returns quietly and the caller's assertions fail instead.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Done only when the pool has no running or queued task and the looper has nothing
            // due. A background task may post back to the main thread, which is why the looper is
            // idled again each round.
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Today's count of ad interactions, as AdManager keeps it. */
    static void setTodayCount(Activity activity, long count) {
        // The key is "haamid" plus today's date with the dashes removed (yyyy-MM-dd becomes
        // yyyyMMdd), so each day has its own entry. commit writes at once, so the value is there
        // for the next read.
        activity.getSharedPreferences("authors", 0).edit()
                .putLong("haamid" + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", ""), count)
                .commit();
    }

    /** Makes the Play Store app answer market:// links for this package id. */
    static void installPlayStore(String packageId) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)), store);
    }
}
