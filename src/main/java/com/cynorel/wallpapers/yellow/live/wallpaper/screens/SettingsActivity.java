/*
 * Shows the background list and records the user's pick. BackgroundsListAdapter gets this activity
 * as its click listener; each pick writes the row position to shared preferences, then the adapter
 * rebinds so the rows reflect the new stored value.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.screens;

import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.wallpapers.yellow.live.wallpaper.R;
import com.cynorel.wallpapers.yellow.live.wallpaper.utils.BackgroundsListAdapter;

/**
 * Lists the backgrounds; the chosen one is stored under "prefs_background".
 */
public class SettingsActivity extends AppCompatActivity implements BackgroundsListClickListener {

    /**
     * Kept so chooseBackgroundFromList can ask it to rebind after a pick.
     */
    private BackgroundsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_activity);

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BackgroundsListAdapter(this);
        recycler.setAdapter(adapter);
    }

    @Override
    public void chooseBackgroundFromList(RadioButton radioButton, int position) {
        // stored as a string, as BackgroundsListAdapter reads it back
        getSharedPreferences("LiveWallpaperPrefs", Context.MODE_PRIVATE).edit()
                .putString("prefs_background", String.valueOf(position)).apply();
        // Rebinds every row so the earlier radio button clears and only the new choice shows as
        // checked.
        adapter.notifyDataSetChanged();
    }
}
