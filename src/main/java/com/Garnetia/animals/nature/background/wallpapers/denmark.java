/*
 * Shows a horizontal gallery of bundled wallpaper thumbnails and decodes the selected full-size
 * image in the background for a large preview. The user can set the image as the device wallpaper,
 * copy it to the public Downloads folder, or share it through a chooser. At creation it writes
 * bundled configuration into shared preferences, then reads a remote copy once from Firebase
 * Realtime Database and overwrites those preferences with it. Those preference values decide when
 * AdManager loads an ad, and when recordWallpaperShown runs, which is driven by how many
 * thumbnails the adapter renders. On API 23 and above, download and share first need storage
 * permission, and pendingAction records which of the two to resume once it is granted.
 */
package com.Garnetia.animals.nature.background.wallpapers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class denmark extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Gallery gallery;
    private ImageView wallpaperView;
    private WallpaperLoader loader;
    boolean pendingLoad;
    /**
     * Holds 1 for download and 2 for share; it is set just before the permission request and read
     * in onRequestPermissionsResult.
     */
    int pendingAction;
    /**
     * Holds the bitmap in the preview now, so the loader can recycle it when a newer decode
     * replaces it.
     */
    private Bitmap previousBitmap;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    AppSettings config;
    FirebaseDatabase database;
    String statusText;
    /**
     * Drawn once per onCreate and reused by the remote-config callback, so both gates compare
     * against the same roll.
     */
    long randomRoll;
    /**
     * Counts adapter getView calls; it goes back to 0 each time it reaches the "campuses"
     * preference.
     */
    int viewCount=0;
    /**
     * Set once recordWallpaperShown has counted and cleared in onResume; while it is set,
     * selecting an item starts no preview load.
     */
    boolean alreadyCounted;

    /**
     * Gallery size comes from this list, and the same position indexes wallpaperIds, so both
     * arrays must resolve in the same order.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;

    /**
     * Set by downloadWallpaper and read by onWallpaperDownloaded to build the stored message.
     */
    String wallpaperName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lists must be filled before the adapter is attached, because getCount reads
        // thumbnailIds.
        initWallpaperLists();
        setContentView(R.layout.oakley);

        gallery = findViewById(R.id.venugopala);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection events arrive only once a fling settles, so a loader is not started for every
        // item scrolled past.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.install).setOnClickListener(this);
        findViewById(R.id.inter).setOnClickListener(this);
        findViewById(R.id.wacky).setOnClickListener(this);

        wallpaperView = findViewById(R.id.bulletins);
        viewCount=0;
        // The same string also forms the remote path "VC"+crib used below.
        prefs=getSharedPreferences(getString(R.string.crib),Context.MODE_PRIVATE);
        config=new AppSettings();
        config.adNetwork=getString(R.string.goal);
        config.adUnitId=getString(R.string.towel);
        // Long.parseLong throws NumberFormatException if any of these resources is not a plain
        // integer, which would fail onCreate.
        config.cheatCount=Long.parseLong(getString(R.string.emirates));
        config.shinCount=Long.parseLong(getString(R.string.tense));
        config.campusCount=Long.parseLong(getString(R.string.fuji));
        config.supportCount=Long.parseLong(getString(R.string.purchases));
        config.vanderbiltCount=Long.parseLong(getString(R.string.consoles));
        config.adMode=getString(R.string.qudamah);
        config.shareMode=getString(R.string.tree);
        config.developerId=getString(R.string.shelf);
        config.extraSetting=getString(R.string.chalet);

        // Each creation resets "apart", "helps", "cooper", "usefulness" and "mehr" to 0, sets
        // "sounding" to "updating" plus one, and stores the bundled config.
        editor = prefs.edit();
        editor.putLong("sounding", (prefs.getLong("updating", 0) + 1));
        editor.putLong("apart", 0);
        editor.putLong("helps", 0);
        editor.putLong("cooper", 0);
        editor.putLong("usefulness", 0);
        editor.putLong("mehr", 0);
        editor.putString("pdas", config.adNetwork);
        editor.putString("ordination",config.adUnitId);
        editor.putLong("cheating",config.cheatCount);
        editor.putLong("shin",config.shinCount);
        editor.putLong("campuses",config.campusCount);
        editor.putLong("support",config.supportCount);
        editor.putLong("vanderbilt",config.vanderbiltCount);
        editor.putString("intrinsic",config.adMode);
        editor.putString("venetian",config.shareMode);
        editor.putString("chooses",config.developerId);
        editor.putString("princeton",config.extraSetting);
        AdManager.resetCounter();
        // randomRoll is in 1..100; when it is above cheatCount, "shin" is zeroed. For example,
        // cheatCount = 30 leaves "shin" set for rolls 1 to 30 only.
        randomRoll=new Random().nextInt(100)+1;
        if(randomRoll>config.cheatCount)
        {
            editor.putLong("shin",0);
        }
        // apply updates the in-memory preferences at once, so the reads just below see these
        // values before the disk write finishes.
        editor.apply();

        // An ad loads only while AdManager's daily count is under 5, the ad unit is non-empty and
        // "shin" or "helps" is non-zero. Because "helps" was just set to 0, "shin" decides here.
        if (AdManager.getTodayCount(this) < 5) {

            // "ordination" was written just above, so the null default is not reached at this
            // point.
            if(!(prefs.getString("ordination",null).equals(""))) {
                if (prefs.getLong("shin", 0) != 0 || prefs.getLong("helps", 0) != 0) {
                    AdManager.setAdNetwork(prefs.getString("pdas", null));
                    AdManager.loadAd(prefs.getString("ordination", null), denmark.this);
                }
            }
        }

        // Any exception from the availability check or the Firebase setup becomes a toast, and the
        // bundled preferences stay in force.
        try {
            if (isPlayServicesAvailable(this)) {

                database = FirebaseDatabase.getInstance();
                // A single-value listener fires once with the current value and then detaches.
                database.getReference("VC"+getString(R.string.crib)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.e("ContentValues", "configuration is fetched");
                        // This local config hides the field; the else branch reaches the bundled
                        // one through denmark.this.config.
                        AppSettings config=dataSnapshot.getValue(AppSettings.class);
                        if (config != null) {
                            editor = prefs.edit();
                            // "updating" is taken from "openCount" plus one, not from its own
                            // previous value.
                            editor.putLong("updating", (prefs.getLong("openCount", 0) + 1));
                            editor.putLong("apart", 0);
                            editor.putLong("helps", 0);
                            editor.putString("pdas",config.adNetwork);
                            editor.putString("ordination",config.adUnitId);
                            editor.putLong("cheating",config.cheatCount);
                            editor.putLong("shin",config.shinCount);
                            editor.putLong("campuses",config.campusCount);
                            editor.putLong("support",config.supportCount);
                            editor.putLong("vanderbilt",config.vanderbiltCount);
                            editor.putString("intrinsic",config.adMode);
                            editor.putString("venetian",config.shareMode);
                            editor.putString("chooses",config.developerId);
                            editor.putString("princeton",config.extraSetting);
                            // The onCreate roll is compared with the remote cheatCount. For
                            // example, a roll of 45 against a remote cheatCount of 30 zeroes both
                            // "shin" and "support", so no ad loads at the check below.
                            if(randomRoll>config.cheatCount)
                            {
                                editor.putLong("shin",0);
                                editor.putLong("support",0);
                            }
                            editor.apply();

                            if (AdManager.getTodayCount(denmark.this) < 5) {

                                if(!(prefs.getString("ordination",null).equals(""))) {
                                    // Unlike onCreate and onResume, only "shin" is checked here,
                                    // since "helps" was just reset.
                                    if (prefs.getLong("shin", 0) != 0) {
                                        AdManager.setAdNetwork(prefs.getString("pdas", null));
                                        AdManager.loadAd(prefs.getString("ordination", null), denmark.this);
                                    }
                                }
                            }

                        }
                        else
                        {
                            // No remote configuration yet: publish the bundled defaults
                            // Writes the bundled defaults to the remote path so the next fetch
                            // finds a value.
                            database.getReference("VC"+getString(R.string.crib)).setValue(denmark.this.config);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed or denied read leaves the preferences as onCreate wrote them.
                        Toast.makeText(denmark.this,"textured", Toast.LENGTH_LONG).show();
                    }
                });
            }
            else
            {
                Toast.makeText(denmark.this,"cycles", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(denmark.this,"lighter", Toast.LENGTH_LONG).show();
        }

    }

    private void requestStoragePermission() {
        // Request code 101 is not examined in onRequestPermissionsResult, which looks only at the
        // first grant result.
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                101
        );
    }

    /**
     * Only write access is checked; on API 23 and above it gates both download and share.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lets WallpaperLoader replace the activity's preview bitmap reference.
     */
    static void setPreviousBitmap(denmark activity, Bitmap bmp) {
        activity.previousBitmap = bmp;
    }

    static void setLoader(denmark activity, WallpaperLoader loader) {
        activity.loader = loader;
    }

    /**
     * Streams the full-size resource at the gallery position into the system wallpaper;
     * try-with-resources closes the stream. On IOException it only logs, so no result is set and
     * RatingActivity does not open.
     */
    private void setWallpaperAt(int position) {
        try (InputStream wallpaper = getResources().openRawResource(wallpaperIds.get(position))) {
            setWallpaper(wallpaper);
            setResult(Activity.RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("barb System", "ramblings to set wallpaper: " + e);
        }
    }

    /**
     * Runs only when "apart" is below "shin" or "helps" is non-zero, "ratingCount" is below 1, an
     * ad is ready, the daily count is under 5 and alreadyCounted is false. With "shin" = 3 and
     * "helps" = 0 it fires at most three times after each onCreate reset of "apart".
     */
    private void recordWallpaperShown() {
        if (prefs.getLong("apart", 0) < prefs.getLong("shin", 0) || prefs.getLong("helps", 0) != 0) {

            if (prefs.getLong("ratingCount", 0) < 1) {
                if (AdManager.isAdReady()) {

                    if (AdManager.getTodayCount(denmark.this) < 5) {

                        if (!alreadyCounted) {
                            // Only the first comma-separated field of "princeton" is parsed; a
                            // non-numeric field throws NumberFormatException.
                            AdManager.startWaitActivity(Long.parseLong(prefs.getString("princeton", "").split(",")[0]));
                            editor = prefs.edit();
                            editor.putLong("apart", (prefs.getLong("apart", 0) + 1));
                            // "coolers" is written as "forensic" plus one.
                            editor.putLong("coolers", (prefs.getLong("forensic", 0) + 1));
                            editor.apply();
                            alreadyCounted = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves each name to a drawable id. Names with no matching drawable (id 0) are skipped,
     * which shifts later positions and can make the two lists differ in length.
     */
    private void loadWallpaperIds(Resources res, String packageName,
                                  int wallpaperArrayId, int thumbnailArrayId) {
        final String[] wallpaperNames = res.getStringArray(wallpaperArrayId);
        for (String name : wallpaperNames) {
            int resId = res.getIdentifier(name, "drawable", packageName);
            if (resId != 0) {
                wallpaperIds.add(resId);
            }
        }

        final String[] thumbnailNames = res.getStringArray(thumbnailArrayId);
        for (String thumbnailName : thumbnailNames) {
            int resId = res.getIdentifier(thumbnailName, "drawable", packageName);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }

    private void initWallpaperLists() {
        // 24 is only an initial capacity; the lists grow to whatever the arrays resolve.
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);
        // pewter fills the full-size list and rick fills the thumbnails.
        loadWallpaperIds(getResources(), getApplication().getPackageName(), R.array.pewter, R.array.rick);

    }


    /**
     * Stores a message under "calm" and increments "cooper" and "sells" before opening
     * RatingActivity.
     */
    public void onWallpaperSet() {
        editor = prefs.edit();
        editor.putString("calm", "Your wallpaper is set successfully.");
        editor.putLong("cooper", (prefs.getLong("cooper", 0) + 1));
        editor.putLong("sells", (prefs.getLong("sells", 0) + 1));
        editor.apply();
        Intent intent = new Intent(denmark.this, RatingActivity.class);
        startActivity(intent);
    }

    public void onWallpaperDownloaded() {
        editor = prefs.edit();
        // The path in the message is built the same way as the file path in downloadWallpaper.
        editor.putString("calm", "Your wallpaper is downloaded as Download/" + getString(R.string.turtles) + "_" + wallpaperName + ".jpg");
        editor.putLong("usefulness", (prefs.getLong("usefulness", 0) + 1));
        editor.putLong("rant", (prefs.getLong("rant", 0) + 1));
        editor.apply();
        Intent intent = new Intent(denmark.this, RatingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.install:
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
            case R.id.inter:
                // Below API 23 storage permission is granted at install, so no runtime check is
                // made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // Runs only when the copy succeeded; downloadWallpaper catches its own
                        // IOException and returns false.
                        if (downloadWallpaper(gallery.getSelectedItemPosition())) {
                            onWallpaperDownloaded();
                        }
                    } else {
                        // Remembers the download so onRequestPermissionsResult can run it after
                        // the grant.
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (downloadWallpaper(gallery.getSelectedItemPosition())) {
                        onWallpaperDownloaded();
                    }
                }
                break;
            case R.id.wacky:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Decodes the full-size resource, re-encodes it as PNG at cache/images/image.png (overwriting
     * the previous share) and sends a FileProvider URI. The authority string must match a
     * FileProvider declared for this package.
     */
    private void shareWallpaper(int selectedItemPosition) {
        InputStream raw = getResources().openRawResource(wallpaperIds.get(selectedItemPosition));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);
        try {
            raw.close();
            File cachePath = new File(this.getCacheDir(), "images");
            cachePath.mkdirs();

            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png");
            // PNG is lossless, so the quality argument of 100 has no effect.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            // An image that was not written is not shared.
            if (!written) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(this.getCacheDir(), "images");
        Uri uri = FileProvider.getUriForFile(this, "com.Garnetia.animals.nature.background.wallpapers", new File(imagePath, "image.png"));

        if (uri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The resolver derives the MIME type from the FileProvider URI's file extension.
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Choose an app"));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before teardown, then cancels a loader that has not finished so it
        // cannot touch the destroyed views.
        AdManager.release();
        super.onDestroy();
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
            loader = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Cancelling also aborts the decode through requestCancelDecode, so a fast scroll does not
        // queue several full-size decodes.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel();
        }
        if (!alreadyCounted) {
            loader = (WallpaperLoader) new WallpaperLoader(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags start fresh on each resume, so recordWallpaperShown may count once more after
        // the user returns.
        pendingLoad = false;
        alreadyCounted = false;

        // Retries the ad load with the same gates as onCreate, using whatever values the remote
        // fetch stored.
        if (AdManager.getTodayCount(this) < 5) {

            if (!(prefs.getString("ordination", null).equals(""))) {
                if (prefs.getLong("shin", 0) != 0 || prefs.getLong("helps", 0) != 0) {
                    AdManager.setAdNetwork(prefs.getString("pdas", null));
                    AdManager.loadAd(prefs.getString("ordination", null), denmark.this);
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both pending checks are separate ifs over one value, so at most one action runs per
        // grant.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (downloadWallpaper(gallery.getSelectedItemPosition())) {
                    onWallpaperDownloaded();
                }
            }
            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to AdManager; the request code is not filtered here.
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the full-size drawable off the main thread with ARGB_8888 and no dithering. An
     * OutOfMemoryError yields null, which leaves the previous preview in place.
     */
    class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {

        BitmapFactory.Options options;
        denmark activity;

        WallpaperLoader(denmark activity) {

            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode sets options.mCancel and aborts a decode in progress; onPostExecute
         * checks that flag.
         */
        void cancel() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts skips decoding entirely.
            if (isCancelled()) return null;

            try {
                return BitmapFactory.decodeResource(this.activity.getResources(),
                        this.activity.wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // A bitmap finished after cancellation is recycled in the else branch, because nothing
            // will display it.
            if (!isCancelled() && !options.mCancel) {
                if (this.activity.previousBitmap != null) {
                    this.activity.previousBitmap.recycle();
                }
                ImageView view = this.activity.wallpaperView;
                view.setImageBitmap(b);

                // Recording the new bitmap lets the next successful load recycle it.
                denmark.setPreviousBitmap(this.activity, b);

                Drawable drawable = view.getDrawable();
                // Filtering and dithering are applied to the drawable the ImageView created, so
                // they affect drawing, not the decoded pixels.
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();

                // Clearing the reference marks that no load is in flight.
                denmark.setLoader(this.activity, null);

            } else {
                b.recycle();
            }
        }
    }

    /**
     * Item and item id are both just the position, which indexes thumbnailIds and wallpaperIds.
     */
    private class ImageAdapter extends BaseAdapter {
        denmark activity;
        private LayoutInflater inflater;

        ImageAdapter(denmark activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call counts, including those that reuse a recycled view. With "campuses" = 4,
            // each fourth rendered thumbnail triggers recordWallpaperShown; with 0 it never
            // triggers, since the count is at least 1.
            viewCount++;
            if (activity.viewCount == prefs.getLong("campuses", 0)) {
                activity.recordWallpaperShown();
                activity.viewCount = 0;
            }
            ImageView image;
            // A recycled view is reused instead of inflating a new one.
            if (convertView == null) {
                image = (ImageView) inflater.inflate(R.layout.mesa, parent, false);

            } else {
                image = (ImageView) convertView;
            }
            final int thumbRes = activity.thumbnailIds.get(position);
            image.setImageResource(thumbRes);
            Drawable thumb = image.getDrawable();
            if (thumb != null) {
                thumb.setDither(true);
            } else {
                Log.e("barb System", String.format("spas decoding thumbnail " +
                        "resId=%d for wallpaper #%d", thumbRes, position));
            }
            return image;
        }

        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Copies the resource's raw bytes to Downloads/<turtles>_<name>.jpg and returns true on
     * success or false on IOException. The name comes from the pewter array at the same position,
     * so this relies on no names having been skipped when the ids were resolved.
     */
    private boolean downloadWallpaper(int selectedItemPosition) {
        InputStream raw = getResources().openRawResource(wallpaperIds.get(selectedItemPosition));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);
        wallpaperName = getResources().getStringArray(R.array.pewter)[selectedItemPosition];
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getString(R.string.turtles) + "_" + wallpaperName + ".jpg";
        File saveFile = new File(downloadPath);
        // The file name is resolved back to a drawable id, and that resource is copied as-is
        // without re-encoding.
        int resID = getResources().getIdentifier(wallpaperName, "drawable", getPackageName());
        InputStream in = getResources().openRawResource(resID);
        try {
            raw.close();
            copyStream(in, saveFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates missing parent directories and the file, truncates it (append is false), copies in 1
     * KB chunks and then registers the file with MediaStore.
     */
    public void copyStream(InputStream is, File destFile) throws IOException {
        if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        if (destFile != null && !destFile.exists()) {
            destFile.createNewFile();
        }

        FileOutputStream os = new FileOutputStream(destFile, false);

        byte[] buffer = new byte[1024];
        int length;

        // The loop stops when read returns -1 at end of stream; both streams are closed either way.
        try {
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            is.close();
            os.close();
        }

        addToMediaStore(destFile);
    }

    /**
     * Inserts a MediaStore row with the file path, a JPEG MIME type and the current time as date
     * taken, so gallery apps can list the download.
     */
    private void addToMediaStore(File destFile) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, destFile.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true if the directory already exists or mkdirs creates it; otherwise it logs and
     * returns false.
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        if (file.exists() || file.mkdirs()) {
            return true;
        }
        Log.e("omni :: ", "babala creating Image folder");
        return false;
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; any other status returns false, and onCreate
     * then skips Firebase.
     */
    public boolean isPlayServicesAvailable(Context context) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }
}
