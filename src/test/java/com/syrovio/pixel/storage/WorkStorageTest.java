/*
 * Robolectric tests of WorkStorage built on ScreenTestBase, which supplies app(), open and
 * waitFor. They cover the one-time extraction of bundled templates, and saving, loading,
 * overwriting and deleting works and templates. They also check that color lists fall back to
 * resource arrays until they are saved. Each test expects the app's start to have already
 * extracted the three bundled templates into the template folder.
 */
package com.syrovio.pixel.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;

import com.fdhs.bcxn.R;
import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.PixelEntry;
import com.syrovio.pixel.ui.ScreenTestBase;
import com.syrovio.pixel.ui.TemplateActivity;

import org.junit.Test;

import java.io.File;

public class WorkStorageTest extends ScreenTestBase {
    @Test
    public void firstStartExtractsTheBundledTemplatesOnce() throws Exception {
        File templatesDir = app().getFileStreamPath("template");
        // Three template files are present before this test touches anything.
        assertEquals(3, templatesDir.listFiles().length);
        // This preference records that extraction has run.
        assertTrue(AppPreferences.getDefault().getBoolean("extract_local_template", false));
        for (Artwork template : WorkStorage.loadTemplates(app())) {
            assertTrue(template.isTemplate);
            assertEquals(16, template.gridSize);
            assertTrue(template.entries.length > 0);
        }
        GridView grid = (GridView) open(TemplateActivity.class, TemplateActivity.createIntent(app())).findViewById(R.id.rv_list);
        // waitFor polls until the grid's adapter lists all three templates loaded by
        // TemplateActivity.
        waitFor(() -> grid.getAdapter().getCount() == 3);

        // With the flag already set, ensureLocalTemplates does not extract again, so the deleted
        // template stays gone and two files remain.
        assertTrue(templatesDir.listFiles()[0].delete());
        WorkStorage.ensureLocalTemplates(app());
        assertEquals(2, templatesDir.listFiles().length);
    }

    @Test
    public void aStoredWorkReadsBackAndIsOverwrittenInPlace() {
        Artwork work = new Artwork();
        work.gridSize = 8;
        work.lineColor = "DDDDDD";
        work.backgroundColor = "FFF9C4";
        work.paintColor = "E53935";
        work.lineEnabled = 1;
        work.entries = new PixelEntry[]{PixelEntry.create(1, 2, "E53935")};
        work.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        work.bitmap.eraseColor(Color.RED);
        WorkStorage.saveMyWork(app(), work);

        // A directory named unreadable in each folder cannot be read as a work. Loading skips it
        // instead of failing, so the counts stay 3 templates and 1 work.
        assertTrue(new File(app().getFileStreamPath("my_works"), "unreadable").mkdir());
        assertTrue(new File(app().getFileStreamPath("template"), "unreadable").mkdir());
        assertEquals(3, WorkStorage.loadTemplates(app()).length);
        Artwork[] works = WorkStorage.loadMyWorks(app());
        assertEquals(1, works.length);
        Artwork stored = works[0];
        // Works loaded from my_works come back with isTemplate false.
        assertFalse(stored.isTemplate);
        assertEquals(8, stored.gridSize);
        assertEquals("DDDDDD", stored.lineColor);
        assertEquals("FFF9C4", stored.backgroundColor);
        assertEquals("E53935", stored.paintColor);
        assertEquals(1, stored.lineEnabled);
        assertEquals(2, stored.entries[0].y);
        assertEquals("E53935", stored.entries[0].color);
        // The 4x4 red bitmap survives the PNG round trip down to its corner pixel.
        assertEquals(Color.RED, stored.bitmap.getPixel(3, 3));
        // A work saved with no background bitmap reads back with null rather than an empty image.
        assertNull(stored.backgroundBitmap);

        // Saving a loaded work again replaces its file, found through its fileName, so the count
        // stays 1 and the new grid size is read.
        stored.gridSize = 32;
        WorkStorage.saveMyWork(app(), stored);
        works = WorkStorage.loadMyWorks(app());
        assertEquals(1, works.length);
        assertEquals(32, works[0].gridSize);

        // Saving a template stores it as a new work, so there are two works, and the template's
        // own file is left in place.
        Artwork template = WorkStorage.loadTemplates(app())[0];
        WorkStorage.saveMyWork(app(), template);
        assertEquals(2, WorkStorage.loadMyWorks(app()).length);
        File templateFile = new File(app().getFileStreamPath("template"), template.fileName);
        assertTrue(templateFile.exists());

        // Deleting returns true even when the file is already gone, as the second call shows; one
        // work, the template copy, remains.
        assertTrue(WorkStorage.deleteMyWork(app(), stored));
        assertEquals(1, WorkStorage.loadMyWorks(app()).length);
        assertTrue(WorkStorage.deleteMyWork(app(), stored));
        assertTrue(WorkStorage.deleteTemplate(app(), template));
        assertFalse(templateFile.exists());
        assertTrue(WorkStorage.deleteTemplate(app(), template));
    }

    @Test
    public void colorListsReadBackWhatWasSavedOrFallBackToTheArrays() {
        // Before anything is saved, the line and background lists equal the resource arrays, and
        // the custom list is empty.
        assertArrayEquals(WorkStorage.loadColorArray(app(), R.array.baseLineColors), WorkStorage.loadBaseLineColors(app()));
        assertArrayEquals(WorkStorage.loadColorArray(app(), R.array.backgroundColors), WorkStorage.loadBackgroundColors(app()));
        assertEquals(0, WorkStorage.loadCustomColors(app()).length);

        int[] colors = {Color.RED, Color.BLUE};
        // Each save returns true, and the next load returns exactly the saved array, overriding
        // the resource fallback.
        assertTrue(WorkStorage.saveBaseLineColors(app(), colors));
        assertArrayEquals(colors, WorkStorage.loadBaseLineColors(app()));
        assertTrue(WorkStorage.saveBackgroundColors(app(), new int[]{Color.GREEN}));
        assertArrayEquals(new int[]{Color.GREEN}, WorkStorage.loadBackgroundColors(app()));
        assertTrue(WorkStorage.saveCustomColors(app(), colors));
        assertArrayEquals(colors, WorkStorage.loadCustomColors(app()));
    }
}
