/*
 * Robolectric tests of the screens reached after a gallery tap: the success screen's preview,
 * banner, more-apps button, share and rate actions, the settings list and back navigation. Each
 * test opens the success screen through GalleryTest's launch-and-tap helpers, then advances the
 * main looper by hand with idle and waitFor, since posted and delayed work runs only when the
 * looper moves. onlyWebPagesOpen changes the package manager so store-scheme intents fail, which
 * exercises the web fallbacks. Native graphics mode gives decoded bitmaps real pixels for the
 * colour check.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.wallpapers.yellow.live.wallpaper.R;
import com.cynorel.wallpapers.yellow.live.wallpaper.preferences.AppsPrefs;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuccessSettingActivityTest {

    /**
     * Web store page prefix; tests append the package name and compare the result with shared text
     * and fallback intents.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Launches the app and taps the cell at row and column; the returned controller is already set
     * up and can still be recreated or paused.
     */
    private static ActivityController<SuccessSettingActivity> open(int row, int column) throws Exception {
        return GalleryTest.tapImage(GalleryTest.launchApp(), row, column);
    }

    /**
     * Moves the main looper's clock on by millis and runs everything due by then, including
     * delayed posts.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until work on other threads (Glide, the share task) makes done true. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 passes with a 10 ms sleep each, about five seconds, before giving up; the
        // caller's assertion then reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(10);
        }
        // One last pass runs any work posted after done became true.
        idle(0);
    }

    /** Waits for the next activity that the app starts, e.g. from a background task. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-slot array lets the lambda keep the intent, because captured locals must be
        // effectively final; each getNextStartedActivity call takes an intent off the queue.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A device with a browser and no store app: only https view intents resolve. */
    private static void onlyWebPagesOpen(Activity activity) {
        // With checking on, startActivity throws ActivityNotFoundException for any intent that no
        // registered activity resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("test.browser", "test.browser.Main");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        // Only VIEW intents with https data and the default category match, so market-scheme
        // intents find nothing and the app's fallback runs.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void successScreenShowsPreviewBannerAndMoreApps() throws Exception {
        ActivityController<SuccessSettingActivity> controller = open(1, 1);
        SuccessSettingActivity success = controller.get();

        ImageView preview = success.findViewById(R.id.imgPreviewSWS);
        // The preview is expected to be half the screen height.
        assertEquals(success.getResources().getDisplayMetrics().heightPixels / 2, preview.getLayoutParams().height);
        // The image loads off the main thread, so the drawable appears only after the looper has
        // run the load's result.
        waitFor(() -> preview.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // Samples the centre pixel of the decoded image and compares it with a fixed ARGB colour.
        assertEquals(0xFF1E6FB8, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        AdView banner = (AdView) ((ViewGroup) success.findViewById(R.id.bannerSuccess)).getChildAt(0);
        assertEquals(300, banner.getAdSize().getWidth());
        assertEquals(250, banner.getAdSize().getHeight());

        View moreApps = success.findViewById(R.id.btnMoreAppsSuccessSettingActivity);
        moreApps.performClick();
        // First click: every intent resolves by default, so the market-scheme intent is recorded
        // as started.
        assertEquals("market://dev?id=DEVELOPER_ID", shadowOf(success).getNextStartedActivity().getDataString());
        onlyWebPagesOpen(success);
        // Second click, with only web pages resolvable: the app falls back to the https developer
        // page.
        moreApps.performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID",
                shadowOf(success).getNextStartedActivity().getDataString());

        // Turning the device restores the screen with its one banner fragment.
        ViewGroup container = controller.recreate().get().findViewById(R.id.containerSWS);
        // Recreation restores the banner fragment from saved state; a count of 1 shows no second
        // one was added on top.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void shareSendsTheImageOrOnlyTheText() throws Exception {
        SuccessSettingActivity success = open(1, 1).get();
        // Expected share text: the share_text string, a space, then the web store URL for this
        // package.
        String text = success.getString(R.string.share_text) + " " + STORE + success.getPackageName();

        shadowOf(success).clickMenuItem(R.id.actionShare);
        Intent chooser = nextStarted(success);
        // The share action shows a wait dialog while it prepares the file; by the time the chooser
        // starts, it must be dismissed.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertNotNull(wait);
        assertFalse(wait.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.cynorel.wallpapers.yellow.live.wallpaper.provider", stream.getAuthority());
        File shared = new File(success.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share.jpg");
        // A non-zero length shows the image was really written to share.jpg in the app's external
        // pictures folder.
        assertTrue(shared.length() > 0);

        // No drawable for code 0: the text alone is shared.
        SuccessSettingActivity noImage = Robolectric.buildActivity(SuccessSettingActivity.class,
                new Intent().putExtra("ImageCode", 0)).setup().get();
        shadowOf(noImage).clickMenuItem(R.id.actionShare);
        send = nextStarted(noImage).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(success.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        // No shared storage: an error toast, and the wait dialog closes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        shadowOf(success).clickMenuItem(R.id.actionShare);
        // The error comes from the background task, so the test waits for the toast instead of
        // checking at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("An error occured, please try later", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static AlertDialog rateDialog(SuccessSettingActivity activity) {
        // Found by fragment tag; null means the dialog was never shown or was dismissed and
        // removed.
        RateDialog rate = (RateDialog) activity.getSupportFragmentManager().findFragmentByTag("RateDialog");
        return rate == null ? null : (AlertDialog) rate.getDialog();
    }

    private static void rate(SuccessSettingActivity activity, int stars) {
        shadowOf(activity).clickMenuItem(R.id.actionRate);
        // Lets the fragment transaction that shows the dialog commit before the lookup.
        idle(0);
        AlertDialog dialog = rateDialog(activity);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's follow-up, the store intent, before the caller checks it.
        idle(0);
    }

    @Test
    public void rateDialogAsksOnceWhileUnratedAndStoresTheStars() throws Exception {
        ActivityController<SuccessSettingActivity> controller = open(0, 0);
        // The dialog is posted with a delay, so the clock must move on before it shows; no rating
        // is stored yet in this test.
        idle(300);
        assertTrue(rateDialog(controller.get()).isShowing());
        // Turning the device keeps the one dialog that was asked.
        SuccessSettingActivity success = controller.recreate().get();
        idle(300);
        rateDialog(success).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After Later, pausing and resuming must not bring the dialog back on the same screen.
        controller.pause().resume();
        idle(300);
        assertNull(rateDialog(success));

        // 0 stars are stored, and the market URI opens because every intent still resolves.
        rate(success, 0);
        assertEquals(0, AppsPrefs.getRating(success));
        assertEquals("market://details?id=" + success.getPackageName(),
                shadowOf(success).getNextStartedActivity().getDataString());
        onlyWebPagesOpen(success);
        // With only web pages resolvable, 4 stars are stored and the https store page opens
        // instead.
        rate(success, 4);
        assertEquals(4, AppsPrefs.getRating(success));
        assertEquals(STORE + success.getPackageName(), shadowOf(success).getNextStartedActivity().getDataString());

        // With a rating stored, a fresh success screen does not ask again.
        SuccessSettingActivity rated = open(0, 1).get();
        idle(300);
        assertNull(rateDialog(rated));
    }

    private static void assertChecked(RecyclerView list, int checked) {
        // Gives the adapter's rebinding time to reach the row views.
        idle(100);
        String[] names = list.getResources().getStringArray(R.array.backgrounds);
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtNameBLR)).getText().toString());
            // Only the radio button at checked may be on.
            assertEquals(i == checked, ((RadioButton) row.findViewById(R.id.radioBtnBLR)).isChecked());
        }
    }

    @Test
    public void settingsStoreTheTappedBackgroundAndCheckItAlone() throws Exception {
        SuccessSettingActivity success = open(0, 0).get();
        shadowOf(success).clickMenuItem(R.id.actionSettings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(success).getNextStartedActivity()).setup().get();
        RecyclerView list = settings.findViewById(R.id.recycler);
        assertChecked(list, 0);

        // Tapping the row itself stores position 2, as the string "2".
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("2", settings.getSharedPreferences("LiveWallpaperPrefs", 0).getString("prefs_background", null));
        assertChecked(list, 2);

        // Tapping the radio button rather than the row must select it too.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.radioBtnBLR).performClick();
        assertChecked(list, 3);
    }

    @Test
    public void backAndUpCloseTheSuccessScreen() throws Exception {
        SuccessSettingActivity success = open(0, 0).get();
        success.onBackPressed();
        assertTrue(success.isFinishing());

        SuccessSettingActivity other = open(0, 1).get();
        Toolbar toolbar = other.findViewById(R.id.toolbarSWS);
        // The toolbar's up arrow is an ImageButton child, so clicking every ImageButton presses it
        // without knowing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(other.isFinishing());
    }
}
