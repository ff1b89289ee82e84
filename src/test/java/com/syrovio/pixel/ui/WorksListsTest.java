/*
 * Robolectric tests that drive the my-works and templates screens through helpers of
 * ScreenTestBase. A test opens a screen, waits for its grid, and taps the first item to get a
 * WorkOptionsDialog. It then presses share, edit or delete and checks the activity started next,
 * the view switcher's shown child and what WorkStorage holds afterwards. The screens and
 * WorkStorage share storage through app(). So a work stored by storeWork before a screen opens is
 * what that screen lists.
 */
package com.syrovio.pixel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fdhs.bcxn.R;
import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.PixelEntry;
import com.syrovio.pixel.storage.WorkStorage;

import org.junit.Test;

public class WorksListsTest extends ScreenTestBase {
    /**
     * Stores one 32-cell artwork with a single painted cell and an 8x8 bitmap. Later checks rest
     * on these values: the row's "32x32" size text, a BitmapDrawable thumbnail, and exactly one
     * pixel on the canvas after editing.
     */
    static void storeWork() {
        Artwork work = new Artwork();
        work.gridSize = 32;
        work.lineColor = "DDDDDD";
        work.backgroundColor = "FFFFFF";
        work.entries = new PixelEntry[]{PixelEntry.create(3, 4, "E53935")};
        work.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        WorkStorage.saveMyWork(app(), work);
    }

    /** Taps the item, then the option's button in WorkOptionsDialog, and returns the dialog's view. */
    static View option(BaseActivity screen, GridView grid, int optionId) {
        // A null view at position 0 clicks the adapter's first item, which is the one work or
        // template the tests look at.
        grid.performItemClick(null, 0, 0);
        View options = dialog(screen, WorkOptionsDialog.class).getView();
        // The dialog shows the item's preview before any option is pressed.
        assertNotNull(((ImageView) options.findViewById(R.id.iv_preview)).getDrawable());
        options.findViewById(optionId).performClick();
        return options;
    }

    @Test
    public void myWorksListsTheStoredWorksOrItsEmptyState() throws Exception {
        // With nothing stored, the view switcher settles on child 1, the empty state. Child 0
        // holds the grid, as the check after storing shows.
        MyWorksActivity empty = open(MyWorksActivity.class, MyWorksActivity.createIntent(app()));
        waitFor(() -> empty.getViewSwitcher().getDisplayedChild() == 1);

        // The work is stored before a second screen opens, so that screen reads it when it loads
        // its list.
        storeWork();
        MyWorksActivity screen = open(MyWorksActivity.class, MyWorksActivity.createIntent(app()));
        // The second argument of list tracks the number of items expected: one stored work here,
        // three templates in the later tests.
        GridView grid = list(screen, 1);
        assertEquals(0, screen.getViewSwitcher().getDisplayedChild());
        // A null convertView makes the adapter build a fresh row for the first work.
        View row = grid.getAdapter().getView(0, null, grid);
        // The size text is the stored gridSize of 32, written for both sides.
        assertEquals("32x32", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.iv_thumbnail)).getDrawable() instanceof BitmapDrawable);
        // The top bar's left button closes the screen.
        screen.findViewById(R.id.topBar_left_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWorkCanBeSharedEditedAndDeleted() throws Exception {
        storeWork();
        MyWorksActivity screen = open(MyWorksActivity.class, MyWorksActivity.createIntent(app()));
        GridView grid = list(screen, 1);
        option(screen, grid, R.id.tv_share);
        Intent share = nextStarted(screen);
        // The default of -1 makes a missing extra fail the check rather than pass as 0.
        assertEquals(0, share.getIntExtra("extra_action", -1));
        assertNotNull(open(WorksShareActivity.class, share).getPreviewView().getDrawable());

        option(screen, grid, R.id.tv_edit);
        Intent edit = nextStarted(screen);
        // The default of true makes a missing extra fail, since false is the value the edit option
        // sets for an existing work.
        assertFalse(edit.getBooleanExtra("extra_new_works", true));
        CanvasActivity canvas = open(CanvasActivity.class, edit);
        // The stored work has one PixelEntry, so the canvas opened for editing holds one pixel.
        assertEquals(1, canvas.getCanvasWidget().getPixelMatrix().length);

        // Deleting the only work empties both the list, whose switcher goes back to child 1, and
        // storage.
        option(screen, grid, R.id.tv_delete);
        waitFor(() -> screen.getViewSwitcher().getDisplayedChild() == 1);
        assertEquals(0, WorkStorage.loadMyWorks(app()).length);
    }

    @Test
    public void templatesOpenOnTheCanvasOrAreDeletedAndCannotBeShared() throws Exception {
        TemplateActivity screen = open(TemplateActivity.class, TemplateActivity.createIntent(app()));
        GridView grid = list(screen, 3);
        View options = option(screen, grid, R.id.tv_edit);
        // The options dialog hides share for templates but still offers edit and delete.
        assertEquals(View.GONE, options.findViewById(R.id.tv_share).getVisibility());
        CanvasActivity canvas = open(CanvasActivity.class, nextStarted(screen));
        // The template is read from the presenter so the canvas can be compared with its own entry
        // count.
        Artwork template = ((CanvasPresenter) canvas.basePresenter).work;
        assertTrue(template.isTemplate);
        assertEquals(template.entries.length, canvas.getCanvasWidget().getPixelMatrix().length);

        // Deleting one of the three templates leaves two, both in the grid and in storage.
        option(screen, grid, R.id.tv_delete);
        list(screen, 2);
        assertEquals(2, WorkStorage.loadTemplates(app()).length);
    }

    @Test
    public void theRightTopBarButtonOpensMoreTemplatesAndADownloadShowsOnReturn() throws Exception {
        TemplateActivity screen = open(TemplateActivity.class, TemplateActivity.createIntent(app()));
        list(screen, 3);
        View more = screen.findViewById(R.id.topBar_right_btn);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The right button starts TemplateMoreActivity for a result, so the request is read from
        // the started-for-result queue.
        more.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TemplateMoreActivity.class.getName(), request.getComponent().getClassName());

        // Saving the first template again adds a fourth rather than replacing it. The screen lists
        // four after the RESULT_OK result comes back.
        WorkStorage.saveTemplate(app(), WorkStorage.loadTemplates(app())[0]);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        list(screen, 4);
        screen.findViewById(R.id.topBar_left_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
