/*
 * Holds the steps every screen test shares: opening activities through the full Robolectric
 * lifecycle, reading the next intent an activity started, pumping the main looper until a
 * condition holds, and handing works to the canvas through the shared WorkCache. Subclasses run
 * with the RobolectricTestRunner, and each one gets the preference cache teardown below.
 */
package com.syrovio.pixel.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;

import com.fdhs.bcxn.R;
import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.WorkCache;
import com.syrovio.pixel.storage.AppPreferences;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the screen tests. Robolectric keeps the app's static fields from one test to the
 * next, while each test gets a fresh application and data folder; AppPreferences caches the
 * preferences of the first application, so the cache is emptied after each test, as a new process
 * would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    @After
    public void forgetPreferences() throws Exception {
        // The private static map is cleared by reflection. If AppPreferences renames the field,
        // every test fails in teardown with NoSuchFieldException.
        Field instances = AppPreferences.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and laid out before the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, its clock moving on, until done holds; loaders and network calls post
     * back to it.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop allows 2000 rounds of 10 ms looper time plus 5 ms real sleep, about 20 s on the
        // looper clock and 10 s of wall time. The sleep gives background threads time to post
        // their results.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** The screen's rv_list grid, once it lists count items. */
    protected static GridView list(Activity screen, int count) throws InterruptedException {
        GridView grid = (GridView) screen.findViewById(R.id.rv_list);
        // The wait is on the adapter's count; child views may still be missing until layout runs.
        waitFor(() -> grid.getAdapter().getCount() == count);
        return grid;
    }

    static Intent nextStarted(Activity activity) {
        // Returns null once no started intents remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the canvas on a work, as the size chooser (new) or the lists (stored) do. */
    static CanvasActivity openCanvas(Artwork work, boolean isNew) {
        // WorkCache is keyed by work.toString(), and the canvas gets only that key, so the work
        // has to be put before the intent is built.
        WorkCache.getInstance().put(work.toString(), work);
        return open(CanvasActivity.class, CanvasActivity.createIntent(app(), work.toString(), isNew));
    }

    static <D extends DialogFragment> D dialog(BaseActivity activity, Class<D> type) {
        // Idling lets the fragment transaction commit. The dialog is found by a tag equal to its
        // class's simple name, so a dialog shown under any other tag gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }
}
