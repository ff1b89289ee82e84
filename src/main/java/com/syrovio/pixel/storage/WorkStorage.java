/*
 * Keeps artworks and colour palettes as files in the app's private files directory, using the
 * platform Parcel format. Each work is one file in the 'template' or 'my_works' directory. When a
 * work is loaded, its file name becomes its fileName, which the save and delete methods use to
 * find the file again. Palettes are int arrays stored in .conf files, with a fallback used when no
 * file exists.
 */
package com.syrovio.pixel.storage;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;

import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.util.IoUtils;
import com.syrovio.pixel.util.ZipUtils;
import com.fdhs.bcxn.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class WorkStorage {
    /**
     * Rebuilds an object from marshalled bytes. The read position is reset to the start so the
     * creator reads from the first byte. Any failure, including malformed bytes, yields null, and
     * the parcel is recycled in every case.
     */
    private static <T> T parseParcel(byte[] data, Parcelable.Creator<T> creator) {
        T result = null;
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            result = creator.createFromParcel(parcel);
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return result;
    }

    /**
     * Creates both directories, then unpacks the bundled templates once, guarded by a preference
     * flag. created starts true, so an existing directory counts as ready. If either mkdirs fails,
     * the later steps are skipped and the flag stays unset.
     */
    public static void ensureLocalTemplates(Context context) {
        File templatesDir = context.getFileStreamPath("template");
        File worksDir = context.getFileStreamPath("my_works");
        boolean created = true;
        if (!templatesDir.exists()) {
            created = templatesDir.mkdirs();
        }
        if (created) {
            if (!worksDir.exists()) {
                created = worksDir.mkdirs();
            }
            if (created) {
                AppPreferences pref = AppPreferences.getDefault();
                if (!pref.getBoolean("extract_local_template", false)) {
                    extractTemplateZip(context, templatesDir);
                    // Written once extraction returns, whatever its outcome, because
                    // extractTemplateZip reports no result.
                    pref.putBoolean("extract_local_template", true);
                }
            }
        }
    }

    /**
     * Copies the zip asset to the external cache and unpacks it into the template directory, by
     * command first and by stream if that fails. The copy is deleted only after an unpack
     * succeeds, and an IOException is only logged.
     */
    private static void extractTemplateZip(Context context, File templatesDir) {
        try {
            InputStream is = context.getAssets().open("LocalTemplate.zip");
            File targetFile = new File(context.getExternalCacheDir(), "LocalTemplate.zip");
            boolean copied = IoUtils.copyToFile(is, targetFile);
            if (copied) {
                boolean unzipped = ZipUtils.unzipByCommand(targetFile, templatesDir);
                if (!unzipped) {
                    unzipped = ZipUtils.unzipByStream(targetFile, templatesDir);
                }
                if (unzipped) {
                    targetFile.delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the work's fileName in the template directory. A file that is already gone counts
     * as deleted, so the result is true.
     */
    public static synchronized boolean deleteTemplate(Context context, Artwork work) {
        File templatesDir = context.getFileStreamPath("template");
        File file = new File(templatesDir, work.fileName);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * Stores the array as a Parcel int array (its length, then each value), which
     * loadBaseLineColors reads back with createIntArray. Any exception returns false.
     */
    public static synchronized boolean saveBaseLineColors(Context context, int[] colors) {
        Parcel parcel = null;
        try {
            File baseColorsFile = context.getFileStreamPath("base_line_colors.conf");
            parcel = Parcel.obtain();
            parcel.writeIntArray(colors);
            return IoUtils.writeBytes(parcel.marshall(), baseColorsFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return false;
    }

    /**
     * Flattens a Parcelable to bytes with no flags. If writing fails it returns null, which the
     * save methods pass on to IoUtils.writeBytes.
     */
    private static byte[] serializeParcel(Parcelable obj) {
        byte[] bytes = null;
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            obj.writeToParcel(parcel, 0);
            bytes = parcel.marshall();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return bytes;
    }

    /**
     * Reads a colour resource array, turning undefined entries into 0. The TypedArray is recycled
     * after the loop.
     */
    public static int[] loadColorArray(Context context, int resId) {
        TypedArray array = context.getResources().obtainTypedArray(resId);
        int length = array.length();
        int[] colors = new int[length];
        for (int i = 0; i < length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
        return colors;
    }

    /**
     * Same as deleteTemplate, but in my_works: a missing file counts as deleted.
     */
    public static synchronized boolean deleteMyWork(Context context, Artwork work) {
        File worksDir = context.getFileStreamPath("my_works");
        File file = new File(worksDir, work.fileName);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * Same format as saveBaseLineColors, read back by loadBackgroundColors.
     */
    public static synchronized boolean saveBackgroundColors(Context context, int[] colors) {
        Parcel parcel = null;
        try {
            File backgroundColorsFile = context.getFileStreamPath("background_colors.conf");
            parcel = Parcel.obtain();
            parcel.writeIntArray(colors);
            return IoUtils.writeBytes(parcel.marshall(), backgroundColorsFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return false;
    }

    /**
     * Returns the saved palette if its file exists, otherwise the baseLineColors resource. For
     * example, a saved two-colour palette is stored as 2 followed by both ints, and createIntArray
     * rebuilds the two-element array.
     */
    public static int[] loadBaseLineColors(Context context) {
        File file = context.getFileStreamPath("base_line_colors.conf");
        int[] colors;
        if (file.exists()) {
            byte[] buf = IoUtils.readBytes(file);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(buf, 0, buf.length);
            parcel.setDataPosition(0);
            colors = parcel.createIntArray();
            parcel.recycle();
        } else  {
            colors = loadColorArray(context, R.array.baseLineColors);
        }
        return colors;
    }

    /**
     * Stores the work as a new file named by the current time in milliseconds, so each call adds a
     * template rather than replacing one.
     */
    public static synchronized void saveTemplate(Context context, Artwork work) {
        byte[] bytes = serializeParcel(work);
        File templatesDir = context.getFileStreamPath("template");
        IoUtils.writeBytes(bytes, new File(templatesDir, "" + System.currentTimeMillis()));
    }

    /**
     * Same format as saveBaseLineColors, read back by loadCustomColors.
     */
    public static synchronized boolean saveCustomColors(Context context, int[] colors) {
        Parcel parcel = null;
        try {
            File customColorsFile = context.getFileStreamPath("custom_colors.conf");
            parcel = Parcel.obtain();
            parcel.writeIntArray(colors);
            return IoUtils.writeBytes(parcel.marshall(), customColorsFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return false;
    }

    public static int[] loadBackgroundColors(Context context) {
        int[] colors;
        File file = context.getFileStreamPath("background_colors.conf");
        if (file.exists()) {
            byte[] buf = IoUtils.readBytes(file);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(buf, 0, buf.length);
            parcel.setDataPosition(0);
            colors = parcel.createIntArray();
            parcel.recycle();
        } else {
            colors = loadColorArray(context, R.array.backgroundColors);
        }
        return colors;
    }

    /**
     * A work marked isTemplate, as loadTemplates marks every template, always gets a new
     * time-based name, so the template file stays untouched. Other works reuse their fileName and
     * overwrite their file. A work with no fileName yet gets a time-based name.
     */
    public static synchronized void saveMyWork(Context context, Artwork work) {
        byte[] bytes = serializeParcel(work);
        File worksDir = context.getFileStreamPath("my_works");
        String fileName = "";
        if (work.isTemplate) {
            fileName = "" + System.currentTimeMillis();
        } else {
            fileName = work.fileName != null ? work.fileName : "" + System.currentTimeMillis();
        }
        IoUtils.writeBytes(bytes, new File(worksDir, fileName));
    }

    /**
     * There is no resource default here: without a saved file, the result is an empty array.
     */
    public static int[] loadCustomColors(Context context) {
        int[] colors;
        File file = context.getFileStreamPath("custom_colors.conf");
        if (file.exists()) {
            byte[] buf = IoUtils.readBytes(file);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(buf, 0, buf.length);
            parcel.setDataPosition(0);
            colors = parcel.createIntArray();
            parcel.recycle();
        } else {
            colors = new int[0];
        }
        return colors;
    }

    /**
     * Reads every file in the template directory. Copying the file name into fileName lets later
     * deletes find the same file. Setting isTemplate makes saveMyWork write a new file instead of
     * overwriting.
     */
    public static Artwork[] loadTemplates(Context context) {
        File templatesDir = context.getFileStreamPath("template");
        File[] files = templatesDir.listFiles();
        ArrayList<Artwork> templates = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            byte[] buf = IoUtils.readBytes(file);
            Artwork work = parseParcel(buf, Artwork.CREATOR);
            // A file that does not read back as a work is left out of the list.
            if (work == null) {
                continue;
            }
            work.fileName = file.getName();
            work.isTemplate = true;
            templates.add(work);
        }
        return templates.toArray(new Artwork[templates.size()]);
    }

    /**
     * Same as loadTemplates, but for my_works. isTemplate is cleared, so saveMyWork overwrites the
     * loaded file in place.
     */
    public static Artwork[] loadMyWorks(Context context) {
        File worksDir = context.getFileStreamPath("my_works");
        File[] files = worksDir.listFiles();
        ArrayList<Artwork> works = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            byte[] buf = IoUtils.readBytes(file);
            Artwork work = parseParcel(buf, Artwork.CREATOR);
            if (work == null) {
                continue;
            }
            work.fileName = file.getName();
            work.isTemplate = false;
            works.add(work);
        }
        return works.toArray(new Artwork[works.size()]);
    }
}
