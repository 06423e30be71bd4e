/*
 * Shows a full-screen "ad is loading" message for the number of milliseconds passed as extra
 * benny. It then returns RESULT_OK with an empty result extra, which AdManager uses as the signal
 * to show the interstitial.
 */
package com.Garnetia.animals.nature.background.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdWaitActivity extends Activity
{
    Bundle extras;
    long delay;
    CountDownTimer countDownTimer;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras == null) {
            // With no extras the delay is 0, so the timer finishes almost at once and the ad is
            // shown without a visible wait.
            this.delay =0;
        }
        else {
            this.delay = extras.getLong("benny");
        }

        // Window features must be requested before setContentView, so this runs before the layout
        // is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
        TextView msg = new TextView(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        msg.setText("Please wait, ad is loading...");
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        msg.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(msg, params);
        setContentView(layout);


        // The tick interval equals the whole delay, and onTick does nothing; only onFinish
        // matters.
        countDownTimer = new CountDownTimer(this.delay, this.delay) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result","");
                // RESULT_OK is what AdManager.handleActivityResult checks before it shows the ad.
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        };
        countDownTimer.start();
    }

    protected void onDestroy(){
        // A wait left by back or rotation ends with its screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    protected void onResume(){
        super.onResume();
    }
}
