/*
 * A dialog fragment for choosing a grid line color, a background color and whether the lines are
 * hidden. It reports all three at once through LineSettingsListener when OK is tapped, then
 * closes. Each palette is a ColorRow that owns its adapter and remembers its last tapped color,
 * starting from the value in the arguments. The listener must be set before OK is tapped.
 */
package com.syrovio.pixel.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.syrovio.pixel.storage.WorkStorage;
import com.syrovio.pixel.ui.gallery.ColorActionListener;
import com.syrovio.pixel.ui.gallery.ColorPaletteAdapter;
import com.fdhs.bcxn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid line settings: a row of line colors, a row of background colors and a box that hides the
 * lines. Its arguments line_color, bg_color and line_hidden give the current choice.
 */
public final class LineSettingsDialog extends DialogFragment implements View.OnClickListener {
    private LineSettingsListener listener;
    private ColorRow lineRow;
    private ColorRow backgroundRow;
    private CheckBox hideLinesBox;

    public void setLineSettingsListener(LineSettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_line_settings, container, false);
        Bundle args = getArguments();
        // Both palettes come from WorkStorage, and the current colors are color ints in the
        // arguments.
        lineRow = new ColorRow((RecyclerView) view.findViewById(R.id.rv_line_colors),
                WorkStorage.loadBaseLineColors(getActivity()), args.getInt("line_color"));
        backgroundRow = new ColorRow((RecyclerView) view.findViewById(R.id.rv_bg_colors),
                WorkStorage.loadBackgroundColors(getActivity()), args.getInt("bg_color"));
        hideLinesBox = (CheckBox) view.findViewById(R.id.cb_hide_line);
        hideLinesBox.setChecked(args.getBoolean("line_hidden"));
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each row reports the color from the arguments unless a swatch was tapped, so OK with no
        // change returns the starting choice.
        listener.onLineSettingsChanged(lineRow.color, backgroundRow.color, hideLinesBox.isChecked());
        dismiss();
    }

    /**
     * One row of swatches; the tapped swatch becomes the row's color and is checked.
     */
    static final class ColorRow implements ColorActionListener {
        /**
         * The tapped swatch's color and its index stay paired because the adapter reports both.
         */
        final ColorPaletteAdapter adapter = new ColorPaletteAdapter();
        int color;

        /**
         * Boxes the int array into a list so indexOf can find the current color; with swatches RED
         * and BLUE and current color BLUE, index 1 is selected.
         */
        ColorRow(RecyclerView list, int[] colors, int color) {
            List<Integer> values = new ArrayList<>();
            for (int value : colors) {
                values.add(value);
            }
            // Set before the selection, so the row keeps the given color even when indexOf returns
            // -1 because that color is not among the swatches.
            this.color = color;
            adapter.setColors(values);
            adapter.setSelectedIndex(values.indexOf(color));
            adapter.setListener(this);
            list.setAdapter(adapter);
        }

        /**
         * The palettes are fixed here, so adding a color and long-pressing a swatch do nothing.
         */
        @Override
        public void onAddClicked() {
        }

        @Override
        public void onColorSelected(int position, int color) {
            this.color = color;
            adapter.setSelectedIndex(position);
        }

        @Override
        public void onColorLongPressed(int position, int color) {
        }
    }
}
