/*
 * Builds a progress dialog entirely in code: a horizontal row with an indeterminate spinner and a
 * message, padded by 16dp. show creates, configures and displays the dialog in one call. It
 * returns the dialog so the caller can dismiss it when the work ends, because the user cannot
 * close it.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small undismissable dialog with a spinner and a message, shown while work runs.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Builds and shows the dialog. An empty message shows the spinner alone.
     */
    public static LoadingDialog show(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        // requestWindowFeature has to be called before setContentView, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, used for the outer padding and the gap between spinner and text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        dialog.setContentView(layout);
        // Back presses and outside taps do nothing, so the caller must call dismiss.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
