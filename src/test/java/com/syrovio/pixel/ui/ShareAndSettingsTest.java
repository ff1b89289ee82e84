/*
 * Covers the share screen's preview, saving to the media store, adding as a template and sharing.
 * It also checks that two external share targets appear only when their packages are installed,
 * that the share and preview screens keep their work across recreation, and the settings screen's
 * rate, share and feedback actions. A ContentProvider registered under MediaStore.AUTHORITY
 * receives saved images so that their files can be decoded. Each exported image is checked by
 * width, 114 for a 100 px work.
 */
package com.syrovio.pixel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fdhs.bcxn.R;
import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.WorkCache;
import com.syrovio.pixel.storage.WorkStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;

public class ShareAndSettingsTest extends ScreenTestBase {
    /** Stands in for the device's gallery: each inserted image is a file of its own. */
    public static final class Gallery extends ContentProvider {
        /**
         * Static so the test can decode the file after the screen has written it through openFile;
         * each insert replaces it, so only the latest image can be read.
         */
        static File lastImage;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The uptime in milliseconds serves as both row id and file name, so two inserts
            // within the same millisecond share a file.
            long id = SystemClock.uptimeMillis();
            lastImage = new File(getContext().getCacheDir(), id + ".jpg");
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file opened is always the one the last insert named, whatever uri is given, so
            // openFile only works after insert.
            return ParcelFileDescriptor.open(lastImage, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * query gives no cursor, delete removes nothing and update reports one row without
         * changing anything.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }
    }

    /**
     * The action code decides the title; 1 and 2 are checked by their titles and 0 by the share
     * targets.
     */
    static WorksShareActivity shareScreen(int action) {
        Artwork work = new Artwork();
        work.gridSize = 16;
        work.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        work.bitmap.eraseColor(Color.RED);
        WorkCache.getInstance().put(work.toString(), work);
        return open(WorksShareActivity.class, WorksShareActivity.createIntent(app(), work.toString(), action));
    }

    /** The width of the picture in a shared image's file; 100 with a 7 pixel border is 114. */
    static int sharedWidth(Intent send) {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's path is decoded directly, which only works for file URIs.
        return BitmapFactory.decodeFile(stream.getPath()).getWidth();
    }

    @Test
    public void theShareScreenPreviewsSavesAddsAndSharesTheWork() {
        WorksShareActivity screen = shareScreen(1);
        assertEquals("作品已保存", screen.getTitleView().getText().toString());
        // Clicking the preview starts WorksPreviewActivity, and a tap on its image closes it.
        screen.getPreviewView().performClick();
        WorksPreviewActivity preview = open(WorksPreviewActivity.class, nextStarted(screen));
        View image = preview.findViewById(R.id.iv_works_preview);
        float x = image.getWidth() / 2f;
        float y = image.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A single tap is told once the time for a second one has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());

        // The provider is registered before the save, so the inserted image lands here.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(114, BitmapFactory.decodeFile(Gallery.lastImage.getPath()).getWidth());

        screen.findViewById(R.id.tv_add_template).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Adding the work as a template raises the stored count from 3 to 4.
        assertEquals(4, WorkStorage.loadTemplates(app()).length);

        screen.getShareView().performClick();
        Intent send = nextStarted(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share intent carries the same bordered image as the gallery copy.
        assertEquals(114, sharedWidth(send));
        screen.findViewById(R.id.topBar_left_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weChatAndQqShowOnlyWhenInstalled() {
        // With action 2 the title is the second text.
        WorksShareActivity screen = shareScreen(2);
        assertEquals("作品已更新", screen.getTitleView().getText().toString());
        // Both targets start hidden because neither package is installed yet.
        assertEquals(View.GONE, screen.getWechatSessionView().getVisibility());
        assertEquals(View.GONE, screen.getQqView().getVisibility());

        for (String name : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // A one-byte signature gives each installed package a non-empty signature list.
            info.signatures = new Signature[]{new Signature(new byte[]{1})};
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        // The visibility is checked on a screen opened after the packages were installed.
        screen = shareScreen(0);
        assertEquals(View.VISIBLE, screen.getWechatTimelineView().getVisibility());
        screen.getQqView().performClick();
        Intent send = nextStarted(screen);
        // The send intent is aimed at the installed package and carries the 114-wide image.
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertEquals(114, sharedWidth(send));
        // These clicks only show that they run without throwing; no intent is read.
        screen.getWechatSessionView().performClick();
        screen.getWechatTimelineView().performClick();
    }

    @Test
    public void turnedScreensKeepTheirWork() {
        Artwork work = new Artwork();
        work.gridSize = 16;
        work.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        WorkCache.getInstance().put(work.toString(), work);
        // Recreating the canvas must not throw.
        Robolectric.buildActivity(CanvasActivity.class,
                CanvasActivity.createIntent(app(), work.toString(), true)).setup().recreate();

        // The work is put back under the same key before the share screen is built.
        WorkCache.getInstance().put(work.toString(), work);
        ActivityController<WorksShareActivity> share = Robolectric.buildActivity(WorksShareActivity.class,
                WorksShareActivity.createIntent(app(), work.toString(), 1)).setup();
        share.get().getPreviewView().performClick();
        ActivityController<WorksPreviewActivity> preview = Robolectric.buildActivity(WorksPreviewActivity.class,
                nextStarted(share.get())).setup();
        // After both screens are recreated, each still shows the work's own bitmap, compared with
        // equals.
        share.recreate();
        preview.recreate();
        assertEquals(work.bitmap, ((BitmapDrawable) share.get().getPreviewView().getDrawable()).getBitmap());
        ImageView image = (ImageView) preview.get().findViewById(R.id.iv_works_preview);
        assertEquals(work.bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void settingsRateShareAndFeedback() {
        SettingsActivity settings = open(SettingsActivity.class, SettingsActivity.createIntent(app()));
        // checkActivities(true) makes an intent that no activity can handle fail to start. The
        // rate action copes with this and records nothing; with the check off, its market intent
        // names the app's package.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.ll_pinfen).performClick();
        assertNull(nextStarted(settings));
        shadowOf(settings.getApplication()).checkActivities(false);
        settings.findViewById(R.id.ll_pinfen).performClick();
        assertEquals("market://details?id=com.fdhs.bcxn", nextStarted(settings).getDataString());
        settings.findViewById(R.id.ll_share).performClick();
        Intent chooser = nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent must carry text.
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(text.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.ll_feedback).performClick();
        // Feedback only shows a toast.
        assertEquals("意见反馈暂不可用", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.topBar_left_btn).performClick();
        assertTrue(settings.isFinishing());
    }
}
