/*
 * Shows the gallery and turns a tap into a wallpaper change. onCreate starts the ads, builds rows
 * from the numbered drawables and gives them to ImageAdapter with this activity as listener. The
 * adapter reports a row and column, which imageClickListener maps back to the same image number
 * that loadImages used. Only a successful setResource opens SuccessSettingActivity.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.screens;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.wallpapers.yellow.live.wallpaper.R;
import com.cynorel.wallpapers.yellow.live.wallpaper.ads.Ads;
import com.cynorel.wallpapers.yellow.live.wallpaper.utils.Image;
import com.cynorel.wallpapers.yellow.live.wallpaper.utils.ImageAdapter;
import com.cynorel.wallpapers.yellow.live.wallpaper.utils.ImageItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery, two images a row. A tap sets that image as the wallpaper and opens
 * SuccessSettingActivity with its code.
 */
public class MainActivity extends AppCompatActivity implements ImageClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_activity);

        // Ads.init returns early once an interstitial exists, so recreating this activity does not
        // make a second one.
        Ads.init(this);

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new ImageAdapter(this, loadImages()));
    }

    // img_1, img_2, ... two a row, until there is no img_<n> left.
    private List<ImageItem> loadImages() {
        List<ImageItem> images = new ArrayList<>();
        int left;
        // Steps by two, reading n as the left image and n+1 as the right (1 and 2, then 3 and 4);
        // the loop ends when the left lookup returns 0.
        for (int imgNum = 1; (left = Image.getImageSRC(this, imgNum)) != 0; imgNum += 2) {
            images.add(new ImageItem(left, Image.getImageSRC(this, imgNum + 1)));
        }
        return images;
    }

    @Override
    public void imageClickListener(int position, int column) {
        // Inverse of loadImages: row 1, column 1 gives 1*2+1+1 = 4, the right cell of the second
        // row.
        int imgCode = position * 2 + column + 1;
        try {
            WallpaperManager.getInstance(this).setResource(Image.getImageSRC(this, imgCode));
        } catch (IOException e) {
            Toast.makeText(this, R.string.wallpaper_error, Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(this, SuccessSettingActivity.class);
        intent.putExtra("ImageCode", imgCode);
        startActivity(intent);
    }
}
