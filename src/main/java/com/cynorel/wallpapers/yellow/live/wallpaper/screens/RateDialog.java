/*
 * Builds the rating dialog from the dialog_rate layout. Its positive button passes the star count
 * to rate, which stores it and then opens the app's store listing, falling back to the web page
 * when nothing handles the market URI.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.screens;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cynorel.wallpapers.yellow.live.wallpaper.R;
import com.cynorel.wallpapers.yellow.live.wallpaper.preferences.AppsPrefs;

/**
 * Asks for stars. "Rate" stores them and opens the app's store page; "Later" only closes.
 */
public class RateDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog attaches the view itself through
        // setView.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_rate, null);
        final RatingBar ratingBar = view.findViewById(R.id.ratingBar);

        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.rate_title)
                .setView(view)
                .setPositiveButton(R.string.rate, (dialog, which) -> rate((int) ratingBar.getRating()))
                .setNegativeButton(R.string.later, null)
                .create();
    }

    private void rate(int stars) {
        AppsPrefs.setRating(requireContext(), stars);

        String packageName = requireContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
