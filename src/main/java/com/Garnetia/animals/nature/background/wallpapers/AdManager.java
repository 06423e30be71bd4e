/*
 * Manages one interstitial at a time from either AdMob or Facebook Audience Network, chosen by a
 * lowercased network name. setAdNetwork must run before loadAd, because loadAd, isAdReady and
 * showAd all switch on that name. loadAd stores the activity and builds and loads the ad. Its
 * listeners add one to a per-day count in the authors preferences when the user leaves the app
 * through an AdMob ad or clicks a Facebook ad. startWaitActivity either shows the ad at once or
 * launches AdWaitActivity with request code 789, and handleActivityResult shows the ad when that
 * screen returns RESULT_OK. All state is static and shared by every caller.
 */
package com.Garnetia.animals.nature.background.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdManager
{
    private static AdRequest adRequest;
    private static String adNetwork;
    /**
     * Counts loadAd calls since the last resetCounter; isAdReady treats zero as "no ad".
     */
    private static int adRequestCount;
    /**
     * Holds the activity from the latest loadAd; startWaitActivity launches the wait screen from
     * it so the result returns to that activity.
     */
    private static Activity currentActivity;
    private static Context appContext ;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static InterstitialAd fbInterstitial;

    public static void setAdNetwork(String name)
    {
        // Lowercasing lets a value such as AdMob match the admob case. A null name throws here,
        // before anything is stored.
        adNetwork = name.toLowerCase();
    }

    public static void resetCounter()
    {
        adRequestCount = 0;
    }

    // Number of ad interactions recorded for today's date.
    public static long getTodayCount(Activity activity)
    {
        // The key is haamid followed by the local date as yyyymmdd (java.sql.Date prints
        // yyyy-mm-dd and the dashes are removed). A new day therefore starts again at 0.
        return activity.getSharedPreferences("authors", Context.MODE_PRIVATE).getLong("haamid"+new java.sql.Date(System.currentTimeMillis()).toString().replace("-", ""),0);
    }

    public static void loadAd(String adUnitId, Activity context)
    {
        try{
            currentActivity = context;
            appContext = context.getApplicationContext();

            // The count rises before the switch, so a call with an unknown or null network still
            // counts as a request.
            adRequestCount++;

            // A switch on a null network throws NullPointerException, which the catch below
            // absorbs; loadAd then only raises the counter.
            switch (adNetwork) {
                case "admob":
                    admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                    admobInterstitial.setAdUnitId(adUnitId);
                    adRequest = new AdRequest.Builder().build();
                    admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A load failure shows the error code in a long toast, using the
                            // application context set above.
                            Toast.makeText(appContext, "spas: " + errorCode, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Builds the same dated key that getTodayCount reads, so this
                            // increment shows up in today's count.
                            String todayKey = "haamid"+new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
                            SharedPreferences prefs = appContext.getSharedPreferences("authors", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();

                            // Reads, adds one and writes back; apply stores the value
                            // asynchronously, and the in-memory preferences already show the new
                            // value.
                            long count = prefs.getLong(todayKey,0)+1;
                            editor.putLong(todayKey, count);

                            editor.apply();
                        }
                    });

                    admobInterstitial.loadAd(adRequest);

                    break;
                case "facebook":
                    // The Facebook ad is built with the activity and the placement id passed in as
                    // adUnitId.
                    fbInterstitial = new InterstitialAd(context, adUnitId);
                    fbInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Toast.makeText(appContext, "spas: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {}

                        @Override
                        public void onAdClicked(Ad ad) {
                            String todayKey = "haamid"+new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
                            SharedPreferences prefs = appContext.getSharedPreferences("authors", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();

                            long count = prefs.getLong(todayKey,0)+1;
                            editor.putLong(todayKey, count);
                            editor.apply();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                    fbInterstitial.loadAd();

                    break;
                default:
                    System.out.println("todays");
                    break;
            }
        }
        catch (Exception e)
        {
            System.out.println("candidate");
        }
    }

    public static boolean isAdReady(){
        try
        {
            // Returns false until loadAd has run since the last reset, even if an older ad object
            // still exists.
            if(adRequestCount==0) return false;
            switch(adNetwork) {
                case "admob":
                    // If the ad object for the current network was never built, the
                    // NullPointerException is caught below and false is returned.
                    return admobInterstitial.isLoaded();
                case "facebook":
                    return fbInterstitial.isAdLoaded();
                default:
                    System.out.println("todays");
                    break;
            }
        }
        catch (Exception e)
        {
            System.out.println("candidate");
        }
        return false;
    }
    public static void startWaitActivity(long duration)
    {
        try {
            // The duration is in milliseconds and goes to AdWaitActivity as extra benny; zero
            // skips the wait screen and shows the ad at once.
            if (duration != 0) {
                Intent intent = new Intent(appContext, AdWaitActivity.class);
                intent.putExtra("benny", duration);
                // Request code 789 must match the one handleActivityResult checks, or the ad is
                // never shown after the wait.
                currentActivity.startActivityForResult(intent, 789);

            } else
                showAd();
        }
        catch(Exception e)
        {
            System.out.println("candidate occurred");
        }
    }

    public static void release()
    {
        // Only this method checks for a null network; after a missing setAdNetwork it does
        // nothing.
        if(adNetwork!=null)
        switch(adNetwork){
            case "admob":break;
            case "facebook":
                // Only the Facebook ad is destroyed; the AdMob branch has nothing to release.
                if(fbInterstitial!=null) fbInterstitial.destroy();break;
            default:
                System.out.println("chickens");break;
        }
    }

    /**
     * The host activity must pass its onActivityResult data here. A cancelled wait (for example,
     * back pressed) or any other request code shows nothing.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 789) {
            if (resultCode == Activity.RESULT_OK) {
                showAd();
            }
        }
    }

    static void showAd(){
        // Unlike the other switches, a null network throws out of this method uncaught.
        switch(AdManager.adNetwork) {
            case "admob":
                if(admobInterstitial!=null)
                    admobInterstitial.show();
                break;
            case "facebook":
                if(fbInterstitial!=null)
                    fbInterstitial.show();
                break;
            default:
                System.out.println("todays");
                break;
        }
    }
}
