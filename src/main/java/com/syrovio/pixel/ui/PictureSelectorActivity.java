/*
 * Lets the user pick an image through the system's ACTION_GET_CONTENT picker and returns it,
 * downscaled, as a Bitmap extra named data. onCreate launches the picker, onActivityResult decodes
 * the chosen Uri, and the activity finishes in every case. It reports RESULT_CANCELED when no
 * usable image came back.
 */
package com.syrovio.pixel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the system for an image and returns it, scaled down to fit an Intent extra, as "data".
 */
public final class PictureSelectorActivity extends Activity {
    /**
     * The largest width or height, in pixels, a returned bitmap may have after sampling.
     */
    private static final int MAX_SIDE = 300;

    public static Intent createIntent(Context context) {
        return new Intent(context, PictureSelectorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; a re-created activity keeps waiting for the picker already open
        // instead of opening a second one.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // A cancelled pick, or a result with no Uri, skips decoding and ends as RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            bitmap = decode(data);
        }
        if (bitmap != null) {
            setResult(RESULT_OK, new Intent().putExtra("data", bitmap));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Reads the bounds first, then decodes with the power-of-two sample size that brings both
     * sides to MAX_SIDE or less.
     */
    private Bitmap decode(Intent data) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight and returns no pixels.
            options.inJustDecodeBounds = true;
            // The first stream was read to its end, so the image is opened again for the real
            // decode.
            InputStream in = getContentResolver().openInputStream(data.getData());
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Integer division; for 1200x800 the size goes 1 to 2 to 4, where 300 and 200 no
            // longer exceed 300, giving a 300x200 bitmap.
            while (options.outWidth / options.inSampleSize > MAX_SIDE
                    || options.outHeight / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            // A read failure returns null, which onActivityResult turns into RESULT_CANCELED.
            e.printStackTrace();
            return null;
        }
    }
}
