/*
 * Lists the background names from the "backgrounds" string array, one radio-button row each, and
 * checks the row whose index equals the "prefs_background" value stored as a string in
 * LiveWallpaperPrefs. A tap on a row or on its radio button goes to the hosting context, which
 * must implement BackgroundsListClickListener, with that radio button and the row position. The
 * adapter never writes the preference, so the checked row changes only when the listener changes
 * it or rows are bound again.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.wallpapers.yellow.live.wallpaper.R;
import com.cynorel.wallpapers.yellow.live.wallpaper.screens.BackgroundsListClickListener;

public class BackgroundsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String[] backgroundsList;
    private BackgroundsListClickListener backgroundsListAdapterClickListener;
    private Context mContext;

    public BackgroundsListAdapter(Context context) {

        this.mContext = context;

        // Read once, so the names and the item count stay fixed for the adapter's life.
        backgroundsList = mContext.getResources().getStringArray(R.array.backgrounds);

        try {
            // Fails at construction rather than at the first tap, with a message naming the
            // context.
            backgroundsListAdapterClickListener = (BackgroundsListClickListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString() + " must implement BackgroundsListClickListener");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.backgrounds_list_row, parent, false);

        return new BackgroundsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVH(holder, position);
    }

    @Override
    public int getItemCount() {
        return backgroundsList.length;
    }

    private void bindVH(RecyclerView.ViewHolder holder, final int position) {
        final BackgroundsViewHolder holderBL = (BackgroundsViewHolder) holder;

        holderBL.txtNameBLR.setText(backgroundsList[position]);

        // check for current bg by default !
        SharedPreferences prefs = mContext.getSharedPreferences("LiveWallpaperPrefs", Context.MODE_PRIVATE);
        // Read again on every bind; a stored "2" checks the third row, a missing value checks the
        // first, and a non-numeric value throws NumberFormatException.
        int currentBg = Integer.valueOf(prefs.getString("prefs_background", "0"));

        // Set for every row, to true or false, because a recycled holder keeps the checked state
        // of the row it showed before.
        holderBL.radioButtonBLR.setChecked(currentBg == position);


        holderBL.rLayBLR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                backgroundsListAdapterClickListener.chooseBackgroundFromList(holderBL.radioButtonBLR, position);
            }
        });

        // if someone taps directly on the radio button
        holderBL.radioButtonBLR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundsListAdapterClickListener.chooseBackgroundFromList(holderBL.radioButtonBLR, position);
            }
        });
    }

    /**
     * Caches the three row views, looked up once per inflated row.
     */
    public static class BackgroundsViewHolder extends RecyclerView.ViewHolder {

        TextView txtNameBLR;
        RadioButton radioButtonBLR;
        RelativeLayout rLayBLR;

        BackgroundsViewHolder(View itemView) {
            super(itemView);

            rLayBLR = itemView.findViewById(R.id.rLayBLR);
            radioButtonBLR = itemView.findViewById(R.id.radioBtnBLR);
            txtNameBLR = itemView.findViewById(R.id.txtNameBLR);
        }
    }
}
