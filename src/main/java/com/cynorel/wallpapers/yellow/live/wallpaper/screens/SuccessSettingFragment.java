/*
 * Holds a banner ad and nothing else: it inflates its layout, adds a new AdView to the
 * bannerSuccess container with a size picked from integer resources, and requests an ad at once.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cynorel.wallpapers.yellow.live.wallpaper.R;

public class SuccessSettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.success_setting_fragment, null);
        setUpBannerAd(view);
        return view;
    }

    private void setUpBannerAd(View view) {
        // bannerSuccess must be a RelativeLayout, or this assignment throws.
        RelativeLayout bannerLayout = view.findViewById(R.id.bannerSuccess);
        AdView banner = new AdView(requireActivity());

        int width = requireActivity().getResources().getInteger(R.integer.banner_2_width);

        // A resource width of exactly 500 selects a custom size taken from banner_2_width and
        // banner_2_height; any other value uses the standard 300x250 medium rectangle.
        if (width == 500) {
            int height = requireActivity().getResources().getInteger(R.integer.banner_2_height);
            banner.setAdSize(new AdSize(width, height));
        } else {
            banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }

        // The ad unit id has to be set before loadAd is called.
        banner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        bannerLayout.addView(banner);

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
    }
}
