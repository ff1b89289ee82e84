package com.syrovio.pixel.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.d.a.b.e.e;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class ShareUtils {

    /**
     * Writes a full-quality PNG to the external cache, named by the current millisecond. Returns
     * null if the write fails.
     */
    public static Intent buildImageShareIntent(Context context, Bitmap bitmap) {
        Intent i = null;
        File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".png");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        boolean create = IoUtils.writeBytes(baos.toByteArray(), file);
        if (create) {
            i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            i.setType("image/jpeg");
        }
        return i;
    }

    public static Intent buildTextShareIntent(String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title);
        return Intent.createChooser(intent, "分享像素工厂到:");
    }

    /**
     * The bitmap is encoded as full-quality PNG bytes, and wxSceneTimeline is forwarded unchanged.
     * The request string is the current millis followed by "-img".
     */
    public static void shareImageToWeChat(Context context, Bitmap bitmap, int wxSceneTimeline) {
        com.d.a.b.e.d img = new com.d.a.b.e.d(bitmap);
        e msg = new e(img);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        msg.d = baos.toByteArray();
        com.d.a.b.e.b_2 req = new com.d.a.b.e.b_2();
        req.a = System.currentTimeMillis() + "-img";
        req.c = msg;
        req.d = wxSceneTimeline;
        com.d.a.b.f.d.a(context, "YOUR_WECHAT_APP_ID").a(req);
    }

    /**
     * Limits the share to one package. Throws NullPointerException when the image cannot be
     * written, because buildImageShareIntent then returns null.
     */
    public static Intent buildQqShareIntent(Context context, Bitmap bitmap) {
        Intent intent = buildImageShareIntent(context, bitmap);
        intent.setPackage("com.tencent.mobileqq");
        return intent;
    }
}
