/*
 * Builds share Intents for an image or for a line of text, and sends an image through the WXAPI
 * open SDK. Image sharing writes the bitmap as PNG into the app's external cache dir, named by the
 * current millis, and attaches it as a file Uri. The package-specific variant reuses that intent
 * and pins it to one target package.
 */
package com.syrovio.pixel.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class ShareUtils {

    /**
     * Returns null when the PNG cannot be written, so callers must check the result before
     * starting it.
     */
    public static Intent buildImageShareIntent(Context context, Bitmap bitmap) {
        Intent i = null;
        // The millisecond name gives each share its own file instead of overwriting the previous
        // one.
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
        // Wrapping the intent in a chooser makes the system ask for a target every time.
        return Intent.createChooser(intent, "分享像素工厂到:");
    }

    /**
     * The bitmap is encoded as full-quality PNG bytes, and the scene is forwarded unchanged.
     * The request string is the current millis followed by "-img".
     */
    public static void shareImageToWeChat(Context context, Bitmap bitmap, int scene) {
        WXImageObject img = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(img);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        msg.thumbData = baos.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = System.currentTimeMillis() + "-img";
        req.message = msg;
        req.scene = scene;
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").sendReq(req);
    }

    public static Intent buildQqShareIntent(Context context, Bitmap bitmap) {
        // Same file, Uri and MIME type as buildImageShareIntent; only the target package differs.
        Intent intent = buildImageShareIntent(context, bitmap);
        intent.setPackage("com.tencent.mobileqq");
        return intent;
    }
}
