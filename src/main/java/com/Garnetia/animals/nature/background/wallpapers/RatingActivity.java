/*
 * Shows a rate-this-app prompt whose behaviour depends on counters stored in a preferences file
 * named by a string resource. onCreate copies those values into AppSettings and fields, picks the
 * image and button layout, and may start loading an interstitial through AdManager. The action
 * button opens this app's store page while the first-offer condition holds, and otherwise opens a
 * developer page or MoreAppsActivity. The unlock button, when its counters allow it and fewer than
 * five ad interactions were recorded today, updates counters and hands off to AdManager's
 * wait-then-show flow. onResume closes the screen once the user returns from what it launched.
 */
package com.Garnetia.animals.nature.background.wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Iterator;

public class RatingActivity extends Activity
{
    Button actionButton;
    Button unlockButton;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String extraText;
    String extraLabel;
    /**
     * These counters mirror preference values. Those the screen changes (mehr, dome, helps,
     * screaming) are written to preferences and also raised in memory, so later checks in the same
     * visit see the new values.
     */
    long updatingCount;
    long sessionAdCount;
    long sessionUnlockCount;
    long totalSetCount;
    long totalDownloadCount;
    long sessionDownloadCount;
    long sessionSetCount;
    long forensicCount;
    long totalUnlockCount;
    long forcedPromptCount;
    long resumeCount;
    long storeVisitCount;
    private InterstitialAd interstitialAd;
    /**
     * Written by UnlockListener from the princeton preference and read by onResume to decide how
     * many returns to allow.
     */
    long adDuration;
    public Activity host;
    AppSettings settings;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        this.settings = new AppSettings();
        this.prefs = getSharedPreferences(getString(R.string.crib), Context.MODE_PRIVATE);
        // String preferences default to null. getAdUnitId and getAdMode are called with equals
        // below, so both must be stored before this screen opens.
        settings.setAdNetwork(this.prefs.getString("pdas", null));
        settings.setAdUnitId(this.prefs.getString("ordination", null));
        settings.setCheatCount(this.prefs.getLong("cheating", 0));
        settings.setShinCount(this.prefs.getLong("shin", 0));
        settings.setCampusCount(this.prefs.getLong("campuses", 0));
        settings.setSupportCount(this.prefs.getLong("support", 0));
        settings.setVanderbiltCount(this.prefs.getLong("vanderbilt", 0));
        settings.setAdMode(this.prefs.getString("intrinsic", null));
        settings.setShareMode(this.prefs.getString("venetian", null));
        settings.setDeveloperId(this.prefs.getString("chooses", null));
        this.sessionAdCount = this.prefs.getLong("apart", 0);
        this.sessionUnlockCount = this.prefs.getLong("helps", 0);
        this.forensicCount = this.prefs.getLong("forensic", 0);
        this.totalUnlockCount = this.prefs.getLong("screaming", 0);
        this.sessionSetCount = this.prefs.getLong("cooper", 0);
        this.sessionDownloadCount = this.prefs.getLong("usefulness", 0);
        this.totalSetCount = this.prefs.getLong("sells", 0);
        this.totalDownloadCount = this.prefs.getLong("rant", 0);
        this.updatingCount = this.prefs.getLong("updating", 0);
        this.storeVisitCount = this.prefs.getLong("dome", 0);
        this.forcedPromptCount = this.prefs.getLong("mehr", 0);

        setContentView(R.layout.rigorous);
        this.actionButton = findViewById(R.id.vithalavitthal);
        this.unlockButton = findViewById(R.id.referenced);
        Button altActionButton = findViewById(R.id.disruption);
        ImageView imageView = findViewById(R.id.rate_5star_img);

        this.actionButton.setOnClickListener(new ActionListener(this));

        this.unlockButton.setOnClickListener(new UnlockListener(this));

        altActionButton.setVisibility(View.GONE);
        altActionButton.setOnClickListener(new FinishListener(this));

        // The first-offer state needs no recorded apart or helps, no store visit yet (dome below
        // 1) and fewer than three forced prompts (mehr below 3).
        if ((this.sessionAdCount + this.sessionUnlockCount == 0) && (this.storeVisitCount < 1) && (this.forcedPromptCount < 3))
        {
            imageView.setImageResource(R.drawable.xxxx);
            // && binds tighter than ||, so this reads as (A and B and C) or (D and E). For
            // example, sells 6 plus rant 5 gives 11, which is above 10, and cooper 1 plus
            // usefulness 1 gives 2, which is above 1; the second group is then true whatever the
            // first group gives.
            if (((this.settings.getShinCount() == 0) || (this.settings.getAdUnitId().equals(""))) && (this.sessionSetCount > this.settings.getVanderbiltCount()) && (this.settings.getAdMode().equals("RATE")) || (this.totalSetCount + this.totalDownloadCount > 10) && (this.sessionSetCount + this.sessionDownloadCount > 1)) {
                this.unlockButton.setVisibility(View.GONE);

                // Hides the unlock button and gives the action button new placement rules so it
                // stands alone, then reveals the close button.
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) this.actionButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                this.actionButton.setLayoutParams(params);

                altActionButton.setVisibility(View.VISIBLE);
                this.editor = this.prefs.edit();
                // mehr rises in both preferences and memory, so after three such visits the
                // first-offer condition fails and the other image is shown.
                this.editor.putLong("mehr", this.prefs.getLong("mehr", 0) + 1);
                this.editor.apply();
                this.forcedPromptCount += 1;
            }
        }
        else {
            imageView.setImageResource(R.drawable.abhimoda);
        }
        ((TextView)findViewById(R.id.whose)).setText(this.prefs.getString("calm", null));

        // Returns early unless an ad unit is set, support is above zero, and one of three holds:
        // AD mode with shin zero and cooper above vanderbilt, shin above zero, or mehr above zero.
        // mehr is read after the increment above, so a visit that hides the unlock button can
        // still load an ad.
        if ((this.settings.getAdUnitId().equals("")) || (this.settings.getSupportCount() == 0) || !(((this.settings.getShinCount() == 0) && (this.sessionSetCount > this.settings.getVanderbiltCount()) && (this.settings.getAdMode().equals("AD"))) || (this.settings.getShinCount() > 0) || (this.forcedPromptCount > 0))) {
            return;
        }


        // The network name must be set first, because loadAd switches on it.
        AdManager.setAdNetwork(this.settings.adNetwork);
        AdManager.loadAd(this.settings.adUnitId, this);

    }


    protected void onDestroy()
    {
        // Releases the Facebook ad when the screen goes away; AdMob needs nothing here.
        AdManager.release();
        super.onDestroy();
    }

    protected void onResume()
    {
        super.onResume();
        // The first resume is the screen's own start. With no wait, the next return (from the
        // store, a page or an ad) is the second resume and closes the screen. With a wait, the
        // user returns once from AdWaitActivity and once from the ad, so the screen closes on the
        // third resume.
        this.resumeCount += 1;
        if (this.adDuration == 0L)
        {
            if (this.resumeCount <= 1L) {
                return;
            }
            finish();
        }
        else
        {
            if (this.resumeCount <= 2L) {
                return;
            }
            finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Passes results through so that request code 789 from the wait screen triggers showing
        // the ad.
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }

    // Opens the store page in the Play Store app if present, otherwise in the browser.
    public static void openStore(Context context, String packageName)
    {
        // Same store-first, web-fallback logic as MoreAppsActivity.openStore, kept here so this
        // class can use it without that class.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        PackageManager packageManager = context.getPackageManager();
        boolean found = false;
        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(intent, 0).iterator();
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            if (!resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                continue;
            }
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(componentName);
            context.startActivity(intent);
            found = true;
            break;
        }
        if (!found)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    /**
     * Closes the prompt; it is attached to the close button, which is visible only after the
     * forced-prompt branch in onCreate.
     */
    class FinishListener
            implements View.OnClickListener
    {
        final RatingActivity activity;

        FinishListener(RatingActivity activity)
        {
            this.activity = activity;
        }

        public void onClick(View v)
        {
            this.activity.finish();
        }
    }

    class ActionListener implements View.OnClickListener {
        final RatingActivity activity;

        ActionListener(RatingActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {

            // The same first-offer test as in onCreate, read from the current fields, so it takes
            // into account any mehr increment made this visit.
            if ((activity.sessionAdCount + activity.sessionUnlockCount == 0) && (activity.storeVisitCount < 1) && (activity.forcedPromptCount < 3)) {
                try {
                    openStore(activity, activity.getPackageName());

                    activity.editor = activity.prefs.edit();
                    // dome is stored only after openStore returns normally; if no activity is
                    // found, the count stays the same and the screen closes.
                    activity.editor.putLong("dome", activity.prefs.getLong("dome", 0) + 1);
                    activity.editor.apply();
                    activity.storeVisitCount += 1;
                } catch (ActivityNotFoundException ex) {
                    activity.finish();
                }
            }
            else if (((activity.sessionSetCount + activity.sessionDownloadCount) % 2 == 0) && (activity.settings.getShareMode().toLowerCase().equals("both")) || (activity.settings.getShareMode().toLowerCase().equals("publisher"))) {
                // The developer id is read directly from the chooses preference, the same key that
                // fills settings.developerId.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + activity.prefs.getString("chooses", null)));
                     intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    activity.startActivity(intent);
                }
                catch(ActivityNotFoundException e) {
                    activity.finish();
                }
            }
            else {
                Intent intent = new Intent(activity, MoreAppsActivity.class);
                activity.startActivity(intent);
            }
            // Every branch ends by closing the prompt, after any launch has been requested.
            activity.finish();
        }
    }

    class UnlockListener implements View.OnClickListener {
        final RatingActivity activity;

        UnlockListener(RatingActivity activity) { this.activity = activity; }


        public void onClick(View v)
        {
            // Reads support, helps and shin fresh from preferences. support must exceed helps, and
            // each successful unlock adds one to helps, so support 2 allows two unlocks in total.
            if ((activity.prefs.getLong("support", 0) > activity.prefs.getLong("helps", 0)) && (((activity.settings.getShinCount() == 0) && (activity.sessionSetCount > activity.settings.getVanderbiltCount()) && (activity.settings.getAdMode().equals("AD"))) || (activity.prefs.getLong("shin", 0) > 0) || (activity.forcedPromptCount > 0)))
            {
                // Unlocking needs fewer than five ad interactions today and no store visit
                // recorded.
                if (AdManager.getTodayCount(activity) < 5 && (activity.prefs.getLong("dome", 0)< 1)) {
                    // isAdReady is false when onCreate returned before loadAd, because the
                    // AdManager counter is then zero; the screen just closes.
                    if ((AdManager.isAdReady()) && (AdManager.getTodayCount(activity) < 5)) {
                        activity.editor = activity.prefs.edit();
                        activity.editor.putLong("helps", 1 + activity.prefs.getLong("helps", 0));
                        activity.editor.putLong("screaming", 1 + activity.prefs.getLong("screaming", 0));

                        activity.editor.apply();
                        activity.sessionUnlockCount += 1;
                        activity.totalUnlockCount += 1;
                        // princeton must hold at least two comma-separated parts with a
                        // millisecond count second, as in a,3000. The empty default splits into
                        // one part, so reading index 1 throws an uncaught exception.
                        String adData = activity.prefs.getString("princeton", "");
                        String[] adParts = adData.split(",");

                        // This sets the enclosing activity's adDuration, which onResume then uses
                        // to allow one extra return.
                        adDuration = Long.parseLong(adParts[1]);
                        AdManager.startWaitActivity(adDuration);
                    }
                    else {
                        activity.finish();
                    }
                }
                else {
                    activity.finish();
                }
            }
            else {
                activity.finish();
            }
        }
    }
}
