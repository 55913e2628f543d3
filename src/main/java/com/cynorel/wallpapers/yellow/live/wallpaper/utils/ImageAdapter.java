/*
 * Shows images two to a row as square cells: each ImageItem holds a left and a right drawable id,
 * Glide loads both into the row, and a tap reports the row position plus 0 for left or 1 for right
 * to the hosting context, which must implement ImageClickListener. The cell side is half the
 * screen width, taken when an adapter is constructed and kept in a static field that the static
 * view holder reads.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cynorel.wallpapers.yellow.live.wallpaper.R;
import com.cynorel.wallpapers.yellow.live.wallpaper.screens.ImageClickListener;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ImageItem> listImgSRC;
    private ImageClickListener imgClickListener;
    /**
     * Static so the static ImagesViewHolder can read it; each new adapter overwrites it with the
     * current width.
     */
    private static int width;

    public ImageAdapter(Context context, List<ImageItem> listImgSRC) {
        super();
        this.mContext = context;
        this.listImgSRC = listImgSRC;
        // Must be set before any holder is created, since the holder constructor sizes its views
        // from it.
        width = mContext.getResources().getDisplayMetrics().widthPixels;


        try {
            imgClickListener = (ImageClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString() + " must implement ImageClickListener");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imgs_layout, parent, false);
        return new ImagesViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setUpTypeImage(holder, position);
    }

    @Override
    public int getItemCount() {
        return listImgSRC.size();
    }


    /**
     * Tapping the right image of row 3 calls imageClickListener(3, 1); the position is the one
     * captured at bind time.
     */
    private void setUpTypeImage(RecyclerView.ViewHolder holder, final int position) {
        final ImagesViewHolder imagesHolder = (ImagesViewHolder) holder;

        Glide.with(mContext).load(listImgSRC.get(position).imgLeftSRC).centerCrop().into(imagesHolder.imgLeft);
        imagesHolder.imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgClickListener.imageClickListener(position, 0);
            }
        });

        Glide.with(mContext).load(listImgSRC.get(position).imgRightSRC).centerCrop().into(imagesHolder.imgRight);
        imagesHolder.imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgClickListener.imageClickListener(position, 1);
            }
        });
    }


    public static class ImagesViewHolder extends RecyclerView.ViewHolder {

        ImageView imgLeft, imgRight;

        ImagesViewHolder(View itemView) {
            super(itemView);

            imgLeft = itemView.findViewById(R.id.imgLeft);
            // A 1080 px wide screen gives 540 x 540 px cells, so two fill the row; integer
            // division turns 1081 into 540 as well.
            imgLeft.getLayoutParams().width = width / 2;
            imgLeft.getLayoutParams().height = width / 2;

            imgRight = itemView.findViewById(R.id.imgRight);
            imgRight.getLayoutParams().width = width / 2;
            imgRight.getLayoutParams().height = width / 2;
        }
    }
}
