/*
 * Holds one drawing's grid settings, colors, bitmaps and painted cells, and round-trips them
 * through a Parcel. writeToParcel writes grid size, the three colors, the line flag, resourceId
 * and pixelJson, then both bitmaps as PNG byte arrays, then a count and each entry's x, y and
 * color. CREATOR reads them back in exactly that order. A field added to one method must go at the
 * same position in the other, or every later field reads the wrong bytes.
 */
package com.syrovio.pixel.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

/**
 * A work or a template. WorkStorage stores it as marshalled Parcel bytes; Gson fills it from the
 * server's pixmap JSON. Colors are hex without '#'.
 */
public class Artwork implements Parcelable {
    /**
     * Set by WorkStorage on every load and not stored; transient keeps Gson off them too.
     */
    public transient String fileName;
    public transient boolean isTemplate;

    public int gridSize;
    public String lineColor;
    public String backgroundColor;
    public String paintColor;
    public int lineEnabled;
    public transient Bitmap backgroundBitmap;
    public transient Bitmap bitmap;
    public PixelEntry[] entries;
    public String resourceId;
    public String pixelJson;

    /**
     * Rebuilds an Artwork field by field in the order writeToParcel used; fileName and isTemplate
     * are left unset here.
     */
    public static final Parcelable.Creator<Artwork> CREATOR = new Parcelable.Creator<Artwork>() {
        @Override
        public Artwork createFromParcel(Parcel source) {
            Artwork work = new Artwork();
            work.gridSize = source.readInt();
            work.lineColor = source.readString();
            work.backgroundColor = source.readString();
            work.paintColor = source.readString();
            work.lineEnabled = source.readInt();
            work.resourceId = source.readString();
            work.pixelJson = source.readString();
            work.backgroundBitmap = readBitmap(source);
            work.bitmap = readBitmap(source);
            // A count of -1, written for a null list, fails the check and leaves entries null; 0
            // gives an empty array.
            int count = source.readInt();
            if (count >= 0) {
                work.entries = new PixelEntry[count];
                for (int i = 0; i < count; i++) {
                    // Java evaluates arguments left to right, so x, y and color are read in the
                    // order writeToParcel wrote them.
                    work.entries[i] = PixelEntry.create(source.readInt(), source.readInt(), source.readString());
                }
            }
            return work;
        }

        @Override
        public Artwork[] newArray(int size) {
            return new Artwork[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gridSize);
        dest.writeString(lineColor);
        dest.writeString(backgroundColor);
        dest.writeString(paintColor);
        dest.writeInt(lineEnabled);
        dest.writeString(resourceId);
        dest.writeString(pixelJson);
        writeBitmap(dest, backgroundBitmap);
        writeBitmap(dest, bitmap);
        // -1 keeps a missing entry list apart from an empty one.
        dest.writeInt(entries == null ? -1 : entries.length);
        if (entries != null) {
            for (PixelEntry entry : entries) {
                dest.writeInt(entry.x);
                dest.writeInt(entry.y);
                dest.writeString(entry.color);
            }
        }
    }

    /**
     * Bitmaps go in as PNG bytes, a form that reads back wherever the file is opened.
     */
    private static void writeBitmap(Parcel dest, Bitmap bitmap) {
        byte[] png = null;
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument does not change the pixels; a red 4x4
            // bitmap reads back red at every cell.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            png = out.toByteArray();
        }
        // A null array marks a missing bitmap, and createByteArray returns null for it, so
        // readBitmap hands back null.
        dest.writeByteArray(png);
    }

    private static Bitmap readBitmap(Parcel source) {
        byte[] png = source.createByteArray();
        // decodeByteArray returns null for bytes it cannot decode.
        return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
