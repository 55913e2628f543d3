/*
 * Robolectric test of the gallery flow. launchApp starts whatever activity the manifest marks as
 * launcher, and tapImage clicks one cell and builds the success screen from the intent the click
 * recorded. SuccessSettingActivityTest reuses both helpers.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.wallpapers.yellow.live.wallpaper.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Starts the app through its launcher intent, as a device would. */
    static Activity launchApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launcher intent, so the test follows the manifest rather than
        // naming MainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume so the RecyclerView gets
        // laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work posted to the main thread during startup before callers look at views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps an image of the gallery and opens the success screen that the tap starts. */
    static ActivityController<SuccessSettingActivity> tapImage(Activity gallery, int row, int column) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // Returns null for a row that is not laid out; each row view holds one child per column.
        ViewGroup rowView = (ViewGroup) recycler.findViewHolderForAdapterPosition(row).itemView;
        rowView.getChildAt(column).performClick();
        // Robolectric records started activities instead of launching them; this takes the intent
        // the tap produced.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        return Robolectric.buildActivity(SuccessSettingActivity.class, started).setup();
    }

    @Test
    public void tapSetsTheWallpaperAndOpensTheSuccessScreen() throws Exception {
        Activity gallery = launchApp();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());

        // Row 1, column 1 maps to image code 1*2+1+1 = 4, hence img_4 and ImageCode 4 below.
        SuccessSettingActivity success = tapImage(gallery, 1, 1).get();

        assertTrue(WallpaperManager.getInstance(gallery).hasResourceWallpaper(R.drawable.img_4));
        assertEquals(4, success.getIntent().getIntExtra("ImageCode", 0));
        assertTrue(success.findViewById(R.id.toolbarSWS).isShown());
        assertTrue(success.findViewById(R.id.imgPreviewSWS).isShown());
        assertTrue(success.findViewById(R.id.btnMoreAppsSuccessSettingActivity).isShown());
        ViewGroup banner = success.findViewById(R.id.bannerSuccess);
        assertNotNull(banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
