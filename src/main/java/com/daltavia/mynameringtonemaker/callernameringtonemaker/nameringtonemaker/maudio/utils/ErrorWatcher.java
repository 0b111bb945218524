/*
 * Implements TextWatcher so that editing an input clears a separate error label. Only
 * onTextChanged does anything: it empties the label on every change. The before and after
 * callbacks are left empty.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Clears an error message once the text it is about changes.
 */
public class ErrorWatcher implements TextWatcher {
    private final TextView errorView;

    public ErrorWatcher(TextView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including text set from code, so any pending error message
        // disappears as soon as the text differs.
        errorView.setText("");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
