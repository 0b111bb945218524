/*
 * Shows a "Select prefix" list dialog built from CreateRingtone.prefixArray. The tapped entry's
 * text is written into the host activity's prefixText, and the dialog is dismissed.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Lists CreateRingtone.prefixArray; the tapped prefix goes into the screen's prefixText.
 */
public class PrefixDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Select prefix")
                .setItems(CreateRingtone.prefixArray, new DialogInterface.OnClickListener() {
                    // which is the tapped row's index into prefixArray. getActivity() must be a
                    // CreateRingtone, or the cast throws.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((CreateRingtone) getActivity()).prefixText.setText(CreateRingtone.prefixArray[which]);
                        dismiss();
                    }
                })
                .create();
    }
}
