/*
 * A wait dialog in the WaitTheme style, built from dialog_wait; touching outside it doesn't close
 * it, and dismiss closes the AlertDialog kept from onCreateDialog.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cynorel.wallpapers.yellow.live.wallpaper.R;

public class WaitDialog extends DialogFragment {

    /**
     * Stays null until onCreateDialog has run; dismiss depends on it.
     */
    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.WaitTheme);

        builder.setView(getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_wait, null));

        dialog = builder.create();
        // Only touches outside are blocked; setCancelable isn't called here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
