package com.cynorel.wallpapers.yellow.live.wallpaper.screens;

import android.widget.RadioButton;

/**
 * Told by BackgroundsListAdapter which background row was tapped.
 */
public interface BackgroundsListClickListener {
    void chooseBackgroundFromList(RadioButton radioButton, int position);
}
