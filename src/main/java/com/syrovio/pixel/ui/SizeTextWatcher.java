/*
 * Only afterTextChanged does work. It re-reads the whole field rather than the edited span, so the
 * preview and the tag always describe the full text.
 */
package com.syrovio.pixel.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.pixel.util.ColorUtils;

/**
 * Shows the typed size as "20x20" and keeps it as the OK view's tag, which the presenter reads;
 * a field that holds no number leaves no tag.
 */
class SizeTextWatcher implements TextWatcher {
    final ChooseCanvasSizeActivity activity;
    final TextView previewText;
    final View okView;
    final EditText editText;

    SizeTextWatcher(ChooseCanvasSizeActivity activity, TextView previewText, View okView, EditText editText) {
        this.activity = activity;
        this.previewText = previewText;
        this.okView = okView;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Text such as 20 parses and is shown through ColorUtils.formatSize. An empty field, a
            // lone minus sign or a number beyond int range throws and takes the catch branch. A
            // negative number such as -5 parses.
            int size = Integer.parseInt(editText.getText().toString());
            previewText.setText(ColorUtils.formatSize(size));
            // The tag is a boxed Integer, the form the presenter reads back.
            okView.setTag(size);
        } catch (NumberFormatException e) {
            previewText.setText("");
            // Clearing the tag keeps a size typed earlier from surviving after the field stops
            // holding a number.
            okView.setTag(null);
        }
    }
}
