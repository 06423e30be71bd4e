/*
 * Shows a screen of eight promoted apps. Each entry is a label set from a string resource and an
 * image that, when tapped, passes a package id from another string resource to openStore.
 * openStore tries the Play Store app first and falls back to a web store URL. The options menu
 * adds a share action that sends a plain-text store link for this app itself.
 */
package com.Garnetia.animals.nature.background.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;

public class MoreAppsActivity extends Activity
{
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    /**
     * Closes the screen. The single View parameter gives it the signature that a layout onClick
     * attribute needs, and the view itself is ignored.
     */
    public void exits(View view)
    {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insect);
        // The preferences file is opened on every create in private mode.
        this.prefs = getSharedPreferences("krishanu", Context.MODE_PRIVATE);
        ((TextView)findViewById(R.id.paperback)).setText(R.string.vishal);
        findViewById(R.id.hare).setOnClickListener(new View.OnClickListener()
        {
            // Each listener looks up its package id from the string resource only when tapped, so
            // the id always follows the current resources.
            public void onClick(View v)
            {
                // openStore gets the activity as its Context, and that context is also used to
                // start the store or browser activity.
                MoreAppsActivity.openStore(MoreAppsActivity.this, MoreAppsActivity.this.getString(R.string.norfolk));
            }
        });
        ((TextView)findViewById(R.id.proofs)).setText(R.string.directory);
        findViewById(R.id.comes).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MoreAppsActivity.openStore(MoreAppsActivity.this, MoreAppsActivity.this.getString(R.string.evidenced));
            }
        });
        ((TextView)findViewById(R.id.soybean)).setText(R.string.spacious);
        findViewById(R.id.francis).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MoreAppsActivity.openStore(MoreAppsActivity.this, MoreAppsActivity.this.getString(R.string.gandesha));
            }
        });
        ((TextView)findViewById(R.id.ilavenil)).setText(R.string.cairo);
        findViewById(R.id.canine).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MoreAppsActivity.openStore(MoreAppsActivity.this, MoreAppsActivity.this.getString(R.string.redesign));
            }
        });
        ((TextView)findViewById(R.id.vinegar)).setText(R.string.doughty);
        findViewById(R.id.harigopal).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MoreAppsActivity.openStore(MoreAppsActivity.this, MoreAppsActivity.this.getString(R.string.decks));
            }
        });
        ((TextView)findViewById(R.id.dreamcast)).setText(R.string.suede);
        findViewById(R.id.kashiprasad).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MoreAppsActivity.openStore(MoreAppsActivity.this, MoreAppsActivity.this.getString(R.string.different));
            }
        });
        ((TextView)findViewById(R.id.jobs)).setText(R.string.elaborate);
        findViewById(R.id.roaming).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MoreAppsActivity.openStore(MoreAppsActivity.this, MoreAppsActivity.this.getString(R.string.hvac));
            }
        });
        ((TextView)findViewById(R.id.chrome)).setText(R.string.timestamp);
        findViewById(R.id.subjects).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MoreAppsActivity.openStore(MoreAppsActivity.this, MoreAppsActivity.this.getString(R.string.bhanu));
            }
        });
        // The root layout must have the id mainLL and be a RelativeLayout, or the cast fails while
        // the screen is being created.
        RelativeLayout mainLayout = findViewById(R.id.mainLL);
        mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
        // Decodes the full bitmap resource on every create and installs it as the background
        // drawable, replacing the color set just above.
        mainLayout.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.gabon)));
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The menu is inflated first so the share item exists before the superclass result decides
        // whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the share item is handled here; every other item goes to the default handling.
        if (item.getItemId() != R.id.action_share)
            return super.onOptionsItemSelected(item);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The link is built from the running package name, so it always points at this app's own
        // store listing.
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
        intent.setType("text/plain");
        // Starts the send intent directly with no chooser wrapped around it.
        startActivity(intent);
        return true;
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }

    // Opens the store page in the Play Store app if present, otherwise in the browser.
    public static void openStore(Context context, String packageName)
    {
        // A market scheme URI is tried first, so the store app can open the listing itself instead
        // of the web page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        PackageManager packageManager = context.getPackageManager();
        boolean found = false;
        // Lists every activity that can handle the market intent; flag 0 applies no extra
        // filtering to the query.
        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(intent, 0).iterator();
        while (iterator.hasNext())
        {
            ResolveInfo resolveInfo = iterator.next();
            // Skips every handler that does not belong to the com.android.vending package, so a
            // third-party store that accepts market URIs is never chosen.
            if (!resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending"))
                continue;
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // Naming the exact component makes the intent explicit, so no app chooser can appear.
            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            // The three launch flags are added only when the store app is used; the browser
            // fallback below is started without them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(componentName);
            context.startActivity(intent);
            found = true;
            // Stops at the first matching handler, so the store is launched at most once.
            break;
        }
        // Reached when the query is empty or has no store app entry; the same package id is then
        // opened as an https store page.
        if (!found)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
}
