/*
 * Shows the screen that follows setting a wallpaper: a preview of the chosen image at half the
 * screen height, a fragment holding a banner ad, a toolbar menu for share, rate and settings, and
 * a button that opens the developer's store page. The image number comes from the "ImageCode"
 * extra, and both the preview and the share task turn it into a drawable id through
 * Image.getImageSRC. Each resume posts a runnable to run 300 ms later, and each pause removes it.
 * Sharing runs in a background task behind a wait dialog and falls back to a text-only share when
 * the image can't be decoded.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.cynorel.wallpapers.yellow.live.wallpaper.R;
import com.cynorel.wallpapers.yellow.live.wallpaper.ads.Ads;
import com.cynorel.wallpapers.yellow.live.wallpaper.preferences.AppsPrefs;
import com.cynorel.wallpapers.yellow.live.wallpaper.utils.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class SuccessSettingActivity extends AppCompatActivity {

    /**
     * Image number from the "ImageCode" extra, 0 when the extra is absent; Image.getImageSRC turns
     * it into the drawable named "img_" plus the number.
     */
    private int imgCode;
    private Handler mHandler;
    private Runnable runnable;
    /**
     * The runnable fires 300 ms after onResume, unless onPause removes it first.
     */
    private static final int DELAY_IN_MILLIS = 300;
    /**
     * Becomes true once the runnable has passed its rating check; after that, later resumes only
     * decrement the ad counter.
     */
    private boolean isRateDlgShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_setting_activity);

        // With no connected network no interstitial call is made at all.
        if (isNetworkAvailable())
            Ads.showObligatoryInterstitialAd();

        setUpToolbar();


        // Read before loadImage, which needs imgCode to pick the preview drawable.
        imgCode = getIntent().getIntExtra("ImageCode", 0);

        setUpMoreAppsButton();
        loadImage();
        // On a recreation the fragment manager restores the fragment and its back stack entry.
        if (savedInstanceState == null)
            loadFragment();

        // Created on the main thread, so the posted runnable also runs there, which rate() needs
        // in order to show a dialog fragment.
        mHandler = new Handler();
        // A recreation keeps the flag, so a restored rating dialog isn't asked a second time.
        if (savedInstanceState != null)
            isRateDlgShown = savedInstanceState.getBoolean("isRateDlgShown");
        // Decrements the ad counter on every run, but reads the rating preference and may show the
        // dialog at most once per activity instance.
        runnable = () -> {
            Ads.decrementAdCounter();
            if (isRateDlgShown) {
                return;
            }
            // ask for a rating only if the user hasn't rated yet
            if (AppsPrefs.getRating(getApplicationContext()) <= 0) {
                rate();
            }
            // Set even when no dialog appeared because the user had already rated, so the
            // preference isn't read again on later resumes.
            isRateDlgShown = true;
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onPause removes the runnable, at most one copy is pending at a time.
        mHandler.postDelayed(runnable, DELAY_IN_MILLIS);
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the user leaves within 300 ms, neither the counter decrement nor the dialog happens
        // for that visit.
        mHandler.removeCallbacks(runnable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated.
        outState.putBoolean("isRateDlgShown", isRateDlgShown);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Ids not handled here go to the superclass, which returns its own result.
        switch (item.getItemId()) {
            case R.id.actionShare:
                shareApp();
                return true;
            case R.id.actionRate:
                rate();
                return true;

            case R.id.actionSettings:
                openSettings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // With the success fragment on the back stack, super pops that fragment instead of closing
        // the screen; the finish() below then closes the activity, so one press leaves it.
        super.onBackPressed();
        Ads.decrementAdCounter();
        if (isNetworkAvailable())
            Ads.showInterstitialAd();

        finish();
    }

    private void setUpToolbar() {
        // set up our own toolbar instead of using the default one
        Toolbar toolbar = findViewById(R.id.toolbarSWS);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The up arrow goes through onBackPressed, so it gets the same ad counter and
            // interstitial handling as the system back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void setUpMoreAppsButton() {
        RelativeLayout rLay = findViewById(R.id.btnMoreAppsSuccessSettingActivity);

        rLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Opens the store app through the market scheme; if no app handles that
                    // scheme, the catch opens the same page over https.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                }
            }
        });
    }

    // rate the app
    private void rate() {
        // Called both from the menu and from the resume runnable; the fragment manager shows it
        // under the tag "RateDialog".
        new RateDialog().show(getSupportFragmentManager(), "RateDialog");
    }

    private void openSettings() {
        startActivity(new Intent(SuccessSettingActivity.this, SettingsActivity.class));
    }

    private void loadImage() {
        ImageView imgPreview = findViewById(R.id.imgPreviewSWS);
        if (imgPreview != null) {
            // Set before Glide loads, so centerCrop fills this box; a display 1920 px tall gives a
            // preview 960 px high.
            imgPreview.getLayoutParams().height = Image.getDisplayHeight(getApplicationContext()) / 2;
            Glide.with(this).load(Image.getImageSRC(getApplicationContext(), imgCode)).centerCrop().into(imgPreview);
        }
    }

    private void loadFragment() {
        setUpSuccessSettingFragment();
    }


    private void setUpSuccessSettingFragment() {
        SuccessSettingFragment successFrag = new SuccessSettingFragment();
        // Being on the back stack is what makes the first back press pop this fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.containerSWS, successFrag).addToBackStack("Success").commit();
    }

    /**
     * Returns false when there is no active network, as in airplane mode, or when the active one
     * isn't connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }

    private void shareApp() {
        share();
    }


    private void share() {
        // A fresh WaitDialog each time; the task shows it before decoding and dismisses it
        // afterwards.
        new ShareImageTask(this, new WaitDialog(), imgCode).execute();
    }

    /**
     * Static, so it keeps no hidden reference to the activity; onPreExecute and onPostExecute run
     * on the main thread and doInBackground on a worker thread.
     */
    private static class ShareImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * Weak, so the activity can still be collected while the bitmap is decoded.
         */
        private WeakReference<SuccessSettingActivity> activityReference;
        private WaitDialog waitDialog;
        private int imgCode;

        private ShareImageTask(SuccessSettingActivity activity, WaitDialog waitDialog, int imgCode) {
            this.activityReference = new WeakReference<>(activity);
            this.waitDialog = waitDialog;
            this.imgCode = imgCode;
        }

        @Override
        protected void onPreExecute() {
            SuccessSettingActivity activity = activityReference.get();

            waitDialog.show(activity.getSupportFragmentManager(), "WaitDialog");
        }

        @Override
        protected Void doInBackground(Void... params) {
            shareImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            waitDialog.dismiss();
        }

        private void shareImage() {
            // The context is the activity itself, so startActivity from it needs no new-task flag.
            Context context = activityReference.get();
            Bitmap shareImg = loadBitmapSafety(context, Image.getImageSRC(context, imgCode));
            if (shareImg != null) {
                shareWithImg(context, shareImg);
            } else {
                shareWithoutImg(context);
            }
        }

        private Bitmap loadBitmapSafety(Context context, int resID) {
            return loadBitmapSafety(context, resID, 1);
        }

        // retries with a larger sample size when memory runs out, up to 4
        private Bitmap loadBitmapSafety(Context context, int resID, int sampleSize) {
            // Trace: an OutOfMemoryError at size 1 retries at 2, then 3, then 4; a fourth failure
            // returns null.
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = null;

            options.inSampleSize = sampleSize;
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resID, options);
            } catch (OutOfMemoryError e) {
                if (sampleSize == 4) {
                    // A null bitmap makes shareImage send the text-only share instead.
                    return null;
                } else {
                    bitmap = loadBitmapSafety(context, resID, sampleSize + 1);
                }
            } catch (Exception e) {
                // Any other failure also gives null and the same text-only fallback.
                return null;
            }

            return bitmap;
        }


        private void shareWithImg(Context context, Bitmap shareImg) {
            String path;

            try {
                // getExternalFilesDir returns null when shared storage isn't available, and
                // toString on that null throws the exception caught here.
                path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
            } catch (NullPointerException e) {
                // This runs on the task's worker thread, which has no looper, so the main thread shows it.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "An error occured, please try later", Toast.LENGTH_LONG).show());
                return;
            }

            File file = new File(path);
            boolean exists = true;
            if (!file.exists()) {
                // If the directory can't be created the method ends without writing or sharing
                // anything.
                exists = file.mkdirs();
            }

            if (exists) {
                // A fixed name means each share overwrites the previous file instead of adding
                // copies.
                File shareFile = new File(file, "share.jpg");
                try (OutputStream out = new FileOutputStream(shareFile)) {
                    // JPEG at quality 100; the stream is flushed, and try-with-resources then
                    // closes it even if compress throws.
                    shareImg.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Like a missing directory: a file that wasn't written is not shared.
                    return;
                }

                // The authority must match a FileProvider registered for the app, otherwise
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, "com.cynorel.wallpapers.yellow.live.wallpaper.provider", shareFile);
                Intent shareAction = new Intent(Intent.ACTION_SEND);
                shareAction.setType("image/*");
                shareAction.putExtra(Intent.EXTRA_STREAM, uri);

                // Store link built from the package name and appended after a space to the
                // localized share text.
                String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                String text = context.getResources().getString(R.string.share_text) + " " + link;

                shareAction.putExtra(Intent.EXTRA_TEXT, text);

                context.startActivity(Intent.createChooser(shareAction, context.getResources().getString(R.string.share)));

            }

        }

        /**
         * Text-only share; unlike the image share, it also sets the app name as the subject.
         */
        private void shareWithoutImg(Context context) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            String text = context.getResources().getString(R.string.share_text) + " " + link;
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share)));
        }
    }
}
