/*
 * Runs TemplateMoreActivity against a local TemplateServer that serves a stub template list. It
 * checks the listing, pull to refresh, a download that stores a template with its picture and
 * cells, and a download that fails once the server stops. The server starts on port 0 before each
 * test, and its URL goes into the system properties read for the api and cdn bases; both are
 * cleared afterwards. moreTemplates opens the screen and waits until three items are listed and
 * laid out with no refresh running.
 */
package com.syrovio.pixel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fdhs.bcxn.R;
import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.storage.WorkStorage;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import templateserver.TemplateServer;

public class TemplateMoreTest extends ScreenTestBase {
    /**
     * One server per test, started in startServer and stopped in stopServer.
     */
    private TemplateServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port; url() gives the address actually bound.
        server = new TemplateServer(0, "stubs/templates.json");
        System.setProperty("pixel.api.url", server.url());
        System.setProperty("pixel.cdn.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the properties keeps later tests from reaching a stopped server.
        System.clearProperty("pixel.api.url");
        System.clearProperty("pixel.cdn.url");
    }

    /**
     * The header's scroll animation posts itself until the clock moves, which Robolectric's
     * paused main looper does not do while it runs those posts; with no duration it ends at once.
     */
    static TemplateMoreActivity moreTemplates() throws InterruptedException {
        TemplateMoreActivity screen = open(TemplateMoreActivity.class, TemplateMoreActivity.createIntent(app()));
        screen.getRefreshLayout().setDurationToClose(0);
        screen.getRefreshLayout().setDurationToCloseHeader(0);
        GridView grid = list(screen, 3);
        // An adapter count of 3 can come before layout creates the child views that the tests read
        // with getChildAt, so both conditions are awaited.
        waitFor(() -> !screen.getRefreshLayout().isRefreshing() && grid.getChildCount() == 3);
        return screen;
    }

    /** Drags down from the top of the list and lets go; returns whether a refresh started. */
    static boolean pull(PtrFrameLayout frame) {
        // DOWN at y = 10, then twenty MOVE events 20 px apart up to 400, then UP at 400: a 390 px
        // drag, with event times rising by y ms.
        long time = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, 400, 0));
        // Read at once after UP, before the looper has run anything.
        return frame.isRefreshing();
    }

    @Test
    public void theServersTemplatesAreListedAndAPullRefreshesThem() throws Exception {
        TemplateMoreActivity screen = moreTemplates();
        View row = screen.getGridView().getChildAt(0);
        // The first row shows "8x8" and a visible download label, and its thumbnail arrives
        // asynchronously from the server.
        assertEquals("8x8", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_dl).getVisibility());
        ImageView thumbnail = (ImageView) row.findViewById(R.id.iv_thumbnail);
        waitFor(() -> thumbnail.getDrawable() != null);

        assertTrue(pull(screen.getRefreshLayout()));
        waitFor(() -> !screen.getRefreshLayout().isRefreshing());
        // After the refresh there are still 3 items, so the list is replaced rather than appended
        // to.
        assertEquals(3, screen.getGridView().getAdapter().getCount());
        screen.findViewById(R.id.topBar_left_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDownloadStoresTheTemplateWithItsPictureAndCells() throws Exception {
        TemplateMoreActivity screen = moreTemplates();
        screen.getGridView().getChildAt(0).findViewById(R.id.tv_dl).performClick();
        // The download runs asynchronously, so the test waits for its toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        Artwork[] templates = WorkStorage.loadTemplates(app());
        // The download raises the stored templates from 3 to 4.
        assertEquals(4, templates.length);
        for (Artwork template : templates) {
            if (template.gridSize == 8) {
                // The 8x8 template keeps 32 cells and a 128 px picture, which is 16 px per cell.
                assertEquals(32, template.entries.length);
                assertEquals(128, template.bitmap.getWidth());
            }
        }
        // TemplateActivity must list all four, or the wait in list times out.
        list(open(TemplateActivity.class, TemplateActivity.createIntent(app())), 4);
    }

    @Test
    public void withTheServerStoppedADownloadFailsAndTheListStays() throws Exception {
        TemplateMoreActivity screen = moreTemplates();
        // The server stops after the list has loaded, so only the download fails.
        server.stop();
        screen.getGridView().getChildAt(1).findViewById(R.id.tv_dl).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // A failed download stores nothing and sets RESULT_CANCELED.
        assertEquals(3, WorkStorage.loadTemplates(app()).length);

        // A pull still starts a refresh, and when it fails the three listed items stay.
        assertTrue(pull(screen.getRefreshLayout()));
        waitFor(() -> !screen.getRefreshLayout().isRefreshing());
        assertEquals(3, screen.getGridView().getAdapter().getCount());
    }
}
