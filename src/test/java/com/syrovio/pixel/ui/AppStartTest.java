/*
 * Checks that the app's launch intent resolves to MainActivity and that each of the four home
 * tiles starts its own screen, which then opens under Robolectric without finishing itself.
 */
package com.syrovio.pixel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.fdhs.bcxn.R;

import org.junit.Test;

public class AppStartTest extends ScreenTestBase {
    @Test
    public void eachHomeTileOpensItsScreen() {
        // The intent comes from the package manager, so this also confirms that the manifest gives
        // MainActivity the launcher entry.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = open(MainActivity.class, launch);
        // tiles and screens are parallel arrays: the tile at index i must start the screen at the
        // same index.
        int[] tiles = {R.id.layout_temp, R.id.layout_creation, R.id.layout_works, R.id.layout_setting};
        Class<?>[] screens = {TemplateActivity.class, ChooseCanvasSizeActivity.class, MyWorksActivity.class, SettingsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // nextStarted consumes the intent it returns, so each click's intent is read once and
            // in click order.
            Intent next = nextStarted(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = open(screens[i].asSubclass(Activity.class), next);
            assertFalse(screen.isFinishing());
        }
    }
}
