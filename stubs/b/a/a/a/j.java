/*
 * Stand-in for the photo-view library's tap listener (under its shortened name), which no
 * registry serves: told of a tap on the image, with the tap's position as fractions of the view.
 */
package b.a.a.a;

import android.view.View;

public interface j {
    void a(View view, float x, float y);
}
