/*
 * Drives the pixel drawing screen. `init()` gets the Artwork from the retained instance or from
 * WorkCache, then either sets a blank canvas to defaults or restores a saved one onto the
 * CanvasWidget. Palette taps, the eraser toggle and line settings update both the widget and the
 * Artwork's hex color fields. Custom colors come back from ColorPickActivity through
 * `onActivityResult` and are stored at once. The confirm button starts loader 0 with SaveWorkTask
 * behind a modal progress dialog, and `onLoadFinished` passes the work to the share screen through
 * WorkCache.
 */
package com.syrovio.pixel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.syrovio.pixel.analytics.EventNames;
import com.syrovio.pixel.analytics.ReporterRegistry;
import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.WorkCache;
import com.syrovio.pixel.storage.WorkStorage;
import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.ui.gallery.ColorActionListener;
import com.syrovio.pixel.ui.gallery.ColorPaletteAdapter;
import com.syrovio.pixel.ui.loading.AsyncDataLoader;
import com.syrovio.pixel.ui.widget.CanvasWidget;
import com.syrovio.pixel.util.ColorUtils;
import com.fdhs.bcxn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the drawing screen. It keeps three palettes (sexi, peise, custom) and tracks which
 * palette entry holds the current paint color. `init()` must run before any other callback,
 * because it sets `work` and creates `progressDialog`.
 */
public final class CanvasPresenter extends BasePresenter
        implements LoaderManager.LoaderCallbacks<Boolean>, OnClickListener, ColorActionListener, LineSettingsListener {
    /**
     * Custom palette. It is the only palette changed at runtime, and after each change it is
     * written back with `WorkStorage.saveCustomColors`.
     */
    private List<Integer> customColors;
    /**
     * Position in `customColors` that the next picked color replaces; -1 means the color is
     * appended. `onColorLongPressed` and `onAddClicked` set it before ColorPickActivity opens.
     */
    private int editingColorIndex;
    CanvasView view;
    Artwork work;
    private List<Integer> peiseColors;
    /**
     * Paint color saved when the eraser turns on and restored when it turns off.
     */
    private int lastPaintColor;
    private List<Integer> sexiColors;
    /**
     * Color last chosen from a palette. It is 0 after loading a work that has a saved paint color,
     * because that color is tied to no palette entry.
     */
    private int paintColor;
    private ProgressDialog progressDialog;
    /**
     * Position of `paintColor` in the palette that was showing when it was chosen, or -1 for none.
     * The palette tabs compare it with the color's index in the newly shown list.
     */
    private int selectedIndex;

    public CanvasPresenter(IUserInterface paramIUserInterface) {
        super(paramIUserInterface);
        this.customColors = new ArrayList<>();
        this.peiseColors = new ArrayList<>();
        this.sexiColors = new ArrayList<>();
        this.view = ((CanvasView) paramIUserInterface);
        // The three int arrays are copied in order into boxed lists so the adapter can take them
        // as `List<Integer>`. `sexiColors` must not be empty, because `initNewCanvas` and
        // `loadWork` read its first entry.
        int[] sexiArray = WorkStorage.loadColorArray(this.activity, R.array.sexiColors);
        int[] peiseArray = WorkStorage.loadColorArray(this.activity, R.array.peiseColors);
        int[] customArray = WorkStorage.loadCustomColors(this.activity);
        int i = sexiArray.length;
        int j = 0;
        while (j < i) {
            this.sexiColors.add(Integer.valueOf(sexiArray[j]));
            ++j;
        }
        j = peiseArray.length;
        i = 0;
        while (i < j) {
            this.peiseColors.add(Integer.valueOf(peiseArray[i]));
            ++i;
        }
        j = customArray.length;
        i = 0;
        while (i < j) {
            this.customColors.add(Integer.valueOf(customArray[i]));
            ++i;
        }
    }

    /**
     * Asks before leaving. The negative button has no listener, so it only closes the prompt;
     * ExitConfirmListener gets this presenter for the exit path. Both `onBack` and the home button
     * call this.
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("内容还未保存，是否仍要退出?");
        builder.setPositiveButton("退出", new ExitConfirmListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Fills a blank work with defaults: the first stored line and background colors (kept on the
     * Artwork as hex without '#'), grid lines on, and the first sexi color as the paint with
     * palette position 0 selected.
     */
    private void initNewCanvas(Artwork paramArtwork) {
        int[] lineColors = WorkStorage.loadBaseLineColors(this.activity);
        int[] backgroundColors = WorkStorage.loadBackgroundColors(this.activity);
        int lineColor = lineColors[0];
        int backgroundColor = backgroundColors[0];
        paramArtwork.lineColor = ColorUtils.toHexWithoutHash(lineColor);
        paramArtwork.backgroundColor = ColorUtils.toHexWithoutHash(backgroundColor);
        paramArtwork.lineEnabled = 1;
        CanvasWidget localCanvasWidget = this.view.getCanvasWidget();
        localCanvasWidget.setPaintColor(this.sexiColors.get(0).intValue());
        localCanvasWidget.setBaseLineColor(lineColor);
        localCanvasWidget.setBackgroundColor(backgroundColor);
        // This reads the grid size from `this.work`. `init()` passes `this.work` in, so this is
        // the same object as `paramArtwork`.
        localCanvasWidget.setGridSize(this.work.gridSize);
        localCanvasWidget.setEnableLine(paramArtwork.lineEnabled != 0);
        ColorPaletteAdapter localColorPaletteAdapter = (ColorPaletteAdapter) this.view.getRecyclerView().getAdapter();
        this.selectedIndex = 0;
        this.paintColor = this.sexiColors.get(0).intValue();
        localColorPaletteAdapter.setSelectedIndex(this.selectedIndex);
    }

    /**
     * Restores a saved work onto the widget. A background bitmap takes precedence over a
     * background color, and a null color string leaves the widget's current setting unchanged.
     */
    private void loadWork(Artwork paramArtwork) {
        CanvasWidget localCanvasWidget = this.view.getCanvasWidget();
        localCanvasWidget.setGridSize(paramArtwork.gridSize);
        if (paramArtwork.backgroundBitmap != null) {
            localCanvasWidget.setBackground(new BitmapDrawable(paramArtwork.backgroundBitmap));
        } else if (paramArtwork.backgroundColor != null) {
            localCanvasWidget.setBackgroundColor(ColorUtils.parseColor(paramArtwork.backgroundColor));
        }
        localCanvasWidget.setEnableLine(paramArtwork.lineEnabled != 0);
        if (paramArtwork.lineColor != null)
            localCanvasWidget.setBaseLineColor(ColorUtils.parseColor(paramArtwork.lineColor));
        // An empty or null saved paint color falls back to the first sexi color, the same as for a
        // new canvas.
        if (TextUtils.isEmpty(this.work.paintColor)) {
            localCanvasWidget.setPaintColor(this.sexiColors.get(0).intValue());
            ColorPaletteAdapter localColorPaletteAdapter = (ColorPaletteAdapter) this.view.getRecyclerView().getAdapter();
            this.selectedIndex = 0;
            this.paintColor = this.sexiColors.get(0).intValue();
            localColorPaletteAdapter.setSelectedIndex(0);
        } else {
            // A saved paint color is not tied to a palette entry
            localCanvasWidget.setPaintColor(ColorUtils.parseColor(this.work.paintColor));
            ColorPaletteAdapter localColorPaletteAdapter = (ColorPaletteAdapter) this.view.getRecyclerView().getAdapter();
            this.selectedIndex = -1;
            this.paintColor = 0;
            localColorPaletteAdapter.setSelectedIndex(-1);
        }
        // View.post queues ApplyCanvasRunnable on the UI thread, so it runs after this method and
        // `init()` have returned, not inside them.
        localCanvasWidget.post(new ApplyCanvasRunnable(this, paramArtwork, localCanvasWidget));
    }

    /**
     * If a background picture is already set, a dialog offers remove or replace. Otherwise the
     * picture picker opens directly with request code 1, which `onActivityResult` handles.
     */
    private void pickPicture() {
        if (this.work.backgroundBitmap != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setView(R.layout.dialog_select_pic);
            AlertDialog dialog = builder.create();
            dialog.show();
            PictureOptionsListener optionsListener = new PictureOptionsListener(this, dialog);
            // The dialog's views are looked up after `show()`, when its layout has been installed.
            // Both options share one listener that also holds the dialog.
            dialog.findViewById(R.id.tv_remove).setOnClickListener(optionsListener);
            dialog.findViewById(R.id.tv_replace).setOnClickListener(optionsListener);
            return;
        }
        Intent localIntent = PictureSelectorActivity.createIntent(this.activity);
        this.activity.startActivityForResult(localIntent, 1);
    }

    /**
     * Opens the line settings dialog with values taken from the work. `parseColor` needs
     * `lineColor` and `backgroundColor` to be set; `initNewCanvas` sets them for a new work.
     * Because this presenter is the listener, the results come back through
     * `onLineSettingsChanged`.
     */
    private void showLineSettings() {
        LineSettingsDialog localLineSettingsDialog = new LineSettingsDialog();
        Bundle localBundle = new Bundle();
        localBundle.putInt("line_color", ColorUtils.parseColor(this.work.lineColor));
        localBundle.putInt("bg_color", ColorUtils.parseColor(this.work.backgroundColor));
        localBundle.putBoolean("line_hidden", this.work.lineEnabled == 0);
        localLineSettingsDialog.setArguments(localBundle);
        localLineSettingsDialog.setLineSettingsListener(this);
        localLineSettingsDialog.show(this.activity.getSupportFragmentManager(), LineSettingsDialog.class.getSimpleName());
    }

    /**
     * Copies the canvas's exported bitmap and pixel matrix into the work before storing it, so the
     * stored work matches what is on screen. The analytics event is reported first.
     */
    final void saveWork() {
        ReporterRegistry.reportEvent(this.activity, EventNames.saveWorks);
        CanvasWidget localCanvasWidget = this.view.getCanvasWidget();
        this.work.bitmap = localCanvasWidget.exportBitmap();
        this.work.entries = localCanvasWidget.getPixelMatrix();
        WorkStorage.saveMyWork(this.activity, this.work);
    }

    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
        // This relies on `init()` having created `progressDialog`; without that, this line throws.
        this.progressDialog.show();
        // The loader wraps a SaveWorkTask built with this presenter, and its Boolean result
        // arrives in `onLoadFinished`.
        return new AsyncDataLoader<>(this.activity, new SaveWorkTask(this));
    }

    /**
     * Entry point for the screen. It builds the progress dialog, shows the sexi
     * palette and loads the work whose cache key came in "extra_works".
     */
    public void init() {
        // The dialog cannot be dismissed by an outside touch or by back, so it stays up until
        // `onLoadFinished` dismisses it.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage("正在保存...");
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        // The screen opens on the sexi palette, which has no add button.
        ColorPaletteAdapter localColorPaletteAdapter = (ColorPaletteAdapter) this.view.getRecyclerView().getAdapter();
        localColorPaletteAdapter.setShowAddButton(false);
        localColorPaletteAdapter.setColors(this.sexiColors);
        String key = this.activity.getIntent().getStringExtra("extra_works");
        // A missing "extra_new_works" flag counts as a new work.
        boolean isNew = this.activity.getIntent().getBooleanExtra("extra_new_works", true);
        // take removes the entry, so a screen recreated after a configuration change keeps the
        // work it had.
        this.work = (Artwork) this.activity.getLastCustomNonConfigurationInstance();
        if (this.work == null) {
            this.work = WorkCache.getInstance().take(key);
        }
        // Both `initNewCanvas` and `loadWork` read `sexiColors` and set the adapter's selection,
        // so the adapter setup above must happen first.
        if (isNew) {
            initNewCanvas(this.work);
            return;
        }
        loadWork(this.work);
    }

    /**
     * Handles the two request codes this presenter starts: 1 from the picture picker and 2 from
     * ColorPickActivity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the work and the palette untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Bitmap localBitmap = data.getParcelableExtra("data");
                // The bitmap is kept on the work as well as on the widget, so `pickPicture` and
                // `onLineSettingsChanged` see it later.
                this.work.backgroundBitmap = localBitmap;
                this.view.getCanvasWidget().setBackground(new BitmapDrawable(localBitmap));
            } else if (requestCode == 2) {
                // Example: `customColors` is [A, B] and C is picked. With `editingColorIndex` 1
                // the list becomes [A, C]; with -1 it becomes [A, B, C]. A missing "color" extra
                // reads as -1.
                int color = data.getIntExtra("color", -1);
                if (this.editingColorIndex != -1) {
                    this.customColors.set(this.editingColorIndex, Integer.valueOf(color));
                } else {
                    this.customColors.add(Integer.valueOf(color));
                }
                ((ColorPaletteAdapter) this.view.getRecyclerView().getAdapter()).setColors(this.customColors);
                int[] colors = new int[this.customColors.size()];
                for (int i = 0; i < this.customColors.size(); i++) {
                    colors[i] = this.customColors.get(i).intValue();
                }
                WorkStorage.saveCustomColors(this.activity, colors);
            }
        }
    }

    public void onBack() {
        confirmExit();
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.iv_pic:
                pickPicture();
                break;
            case R.id.iv_grid:
                showLineSettings();
                break;
            case R.id.iv_rubber:
                // The button's selected state is the eraser flag. Turning it on saves the current
                // paint color and paints transparent; turning it off restores the saved color.
                boolean selected = paramView.isSelected();
                if (!selected) {
                    // Erasing paints with a transparent color
                    this.lastPaintColor = this.view.getCanvasWidget().getPaintColor();
                    this.view.getCanvasWidget().setPaintColor(Color.TRANSPARENT);
                } else {
                    this.view.getCanvasWidget().setPaintColor(this.lastPaintColor);
                }
                paramView.setSelected(!selected);
                break;
            case R.id.iv_ok:
                // `initLoader` with id 0 calls `onCreateLoader` only when no loader 0 exists yet,
                // and `forceLoad` then starts the save.
                activity.getSupportLoaderManager().initLoader(0, null, this).forceLoad();
                break;
            case R.id.iv_seban:
                // Flips the switcher to the palette tabs; each tab case below flips it back after
                // loading its colors.
                this.view.getViewSwitcher().showNext();
                break;
            case R.id.iv_home:
                confirmExit();
                break;
            case R.id.iv_sexi:
                // Only the tapped tab's marker shows.
                activity.findViewById(R.id.tv_sx_selector).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tv_ps_selector).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.tv_custom_selector).setVisibility(View.INVISIBLE);
                ColorPaletteAdapter localColorPaletteAdapter = (ColorPaletteAdapter) this.view.getRecyclerView().getAdapter();
                localColorPaletteAdapter.setColors(this.sexiColors);
                localColorPaletteAdapter.setShowAddButton(false);
                localColorPaletteAdapter.setEditMode(false);
                // The marker comes back only when `paintColor` sits at `selectedIndex` in this
                // list. Example: a color picked at position 3 of sexi, then the peise tab shown
                // without that color: `indexOf` gives -1, not 3, so no entry is marked.
                if (this.sexiColors.indexOf(Integer.valueOf(this.paintColor)) == selectedIndex) {
                    localColorPaletteAdapter.setSelectedIndex(selectedIndex);
                } else {
                    localColorPaletteAdapter.setSelectedIndex(-1);
                }
                this.view.getViewSwitcher().showNext();
                break;
            case R.id.iv_peise:
                activity.findViewById(R.id.tv_sx_selector).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.tv_ps_selector).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tv_custom_selector).setVisibility(View.INVISIBLE);
                ColorPaletteAdapter colorPaletteAdapter = (ColorPaletteAdapter) this.view.getRecyclerView().getAdapter();
                colorPaletteAdapter.setColors(this.peiseColors);
                colorPaletteAdapter.setShowAddButton(false);
                colorPaletteAdapter.setEditMode(false);
                if (this.peiseColors.indexOf(Integer.valueOf(this.paintColor)) == selectedIndex) {
                    colorPaletteAdapter.setSelectedIndex(selectedIndex);
                } else {
                    colorPaletteAdapter.setSelectedIndex(-1);
                }
                this.view.getViewSwitcher().showNext();
                break;
            case R.id.iv_custom:
                activity.findViewById(R.id.tv_sx_selector).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.tv_ps_selector).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.tv_custom_selector).setVisibility(View.VISIBLE);
                colorPaletteAdapter = (ColorPaletteAdapter) this.view.getRecyclerView().getAdapter();
                colorPaletteAdapter.setColors(this.customColors);
                // Only the custom palette allows adding and editing; both route to
                // ColorPickActivity with request code 2.
                colorPaletteAdapter.setShowAddButton(true);
                colorPaletteAdapter.setEditMode(true);
                if (this.customColors.indexOf(Integer.valueOf(this.paintColor)) == selectedIndex) {
                    colorPaletteAdapter.setSelectedIndex(selectedIndex);
                } else {
                    colorPaletteAdapter.setSelectedIndex(-1);
                }
                this.view.getViewSwitcher().showNext();
                break;
        }
    }

    @Override
    public void onColorLongPressed(int position, int color) {
        // Remembers which custom entry the picked color will replace when it returns to
        // `onActivityResult`.
        this.editingColorIndex = position;
        Intent localIntent = ColorPickActivity.createIntent(this.activity);
        this.activity.startActivityForResult(localIntent, 2);
    }

    @Override
    public void onColorSelected(int position, int color) {
        // Choosing a color ends eraser mode, both on the button and in the paint.
        this.view.getRubberImageView().setSelected(false);
        this.view.getCanvasWidget().setPaintColor(color);
        // The hex string is stored on the work, so `loadWork` can restore this paint color later.
        this.work.paintColor = ColorUtils.toHexWithoutHash(color);
        ((ColorPaletteAdapter) this.view.getRecyclerView().getAdapter()).setSelectedIndex(position);
        this.paintColor = color;
        this.selectedIndex = position;
    }

    @Override
    public void onLineSettingsChanged(int lineColor, int backgroundColor, boolean linesHidden) {
        // The settings are stored on the work as hex strings and a 0/1 flag, then applied to the
        // widget.
        this.work.lineColor = ColorUtils.toHexWithoutHash(lineColor);
        this.work.backgroundColor = ColorUtils.toHexWithoutHash(backgroundColor);
        // Hidden lines store `lineEnabled` 0.
        this.work.lineEnabled = linesHidden ? 0 : 1;
        CanvasWidget localCanvasWidget = this.view.getCanvasWidget();
        // A background picture stays in front of the new background color, though the color is
        // still stored on the work.
        if (this.work.backgroundBitmap != null) {
            localCanvasWidget.setBackground(new BitmapDrawable(this.work.backgroundBitmap));
        } else {
            localCanvasWidget.setBackgroundColor(backgroundColor);
        }
        localCanvasWidget.setBaseLineColor(lineColor);
        localCanvasWidget.setEnableLine(!linesHidden);
    }

    @Override
    public void onLoadFinished(Loader<Boolean> loader, Boolean success) {
        // The check skips dismissing a dialog that is not showing.
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        // The work is put back in WorkCache under its `toString()` key, the same key passed to the
        // share screen.
        WorkCache.getInstance().put(this.work.toString(), this.work);
        // A stored work (one with a file name that is no template) was overwritten, so the share
        // screen opens in mode 2 (updated); a new work or one drawn over a template opens in mode 1.
        int shareType = !this.work.isTemplate && this.work.fileName != null ? 2 : 1;
        Intent intent = WorksShareActivity.createIntent(this.activity, this.work.toString(), shareType);
        this.activity.startActivity(intent);
        this.activity.finishActivity(false);
    }

    @Override
    public void onLoaderReset(Loader<Boolean> loader) {
    }

    @Override
    public void onAddClicked() {
        // -1 makes `onActivityResult` append the picked color instead of replacing an entry.
        editingColorIndex = -1;
        Intent intent = ColorPickActivity.createIntent(activity);
        activity.startActivityForResult(intent, 2);
    }
}
