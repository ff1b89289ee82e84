/*
 * Stand-in for the photo-view library's attacher (under its shortened name), which no registry
 * serves: a small attacher that reports taps on its ImageView to the j listener. It does not zoom.
 */
package b.a.a.a;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class d extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private final ImageView imageView;
    private final GestureDetector detector;
    private j listener;

    public d(ImageView imageView) {
        this.imageView = imageView;
        detector = new GestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
    }

    /** Sets the tap listener. */
    public void a(j listener) {
        this.listener = listener;
    }

    /** Refreshes the view after its image changed. */
    public void j() {
        imageView.invalidate();
    }

    /** Detaches from the view. */
    public void a() {
        imageView.setOnTouchListener(null);
        listener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (listener != null) {
            listener.a(imageView, e.getX() / imageView.getWidth(), e.getY() / imageView.getHeight());
        }
        return true;
    }
}
