/*
 * Blocking byte-copy helpers between streams, files and byte arrays. On I/O failure each one
 * prints the stack trace and returns false or null instead of throwing. copyToFile buffers the
 * whole input in memory, then hands the bytes to writeBytes for the file write. Streams passed in
 * are never closed here; only streams a helper opens itself are closed.
 */
package com.syrovio.pixel.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {


    /**
     * Reads is to its end in 10 KB chunks into memory, then writes everything at once. A failed
     * read therefore never reaches the file, and the result is whatever writeBytes returns.
     */
    public static boolean copyToFile(InputStream is, File file) {
        boolean res = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[10240];
            int readBytes;
            while ((readBytes = is.read(buffer)) != -1) {
                baos.write(buffer, 0, readBytes);
            }
            res = writeBytes(baos.toByteArray(), file);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return res;
    }

    /**
     * Returns true only when the input reached end of stream and every write succeeded; neither
     * stream is flushed or closed here, which is left to the caller.
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        boolean res = false;
        try {
            byte[] buffer = new byte[10240];
            int readBytes;
            while ((readBytes = is.read(buffer)) != -1) {
                os.write(buffer, 0, readBytes);
            }
            res = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * FileOutputStream creates or truncates the file; if a later step fails, part of the data may
     * already be on disk even though false is returned.
     */
    public static boolean writeBytes(byte[] data, File file) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data, 0, data.length);
            fos.flush();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns the whole file as a byte array: empty for an empty file, null on any I/O failure,
     * including a missing file.
     */
    public static byte[] readBytes(File file) {
        byte[] result = null;
        ByteArrayOutputStream baos = null;
        FileInputStream fis = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] b = new byte[1024 * 4];
            int readBytes = 0;
            fis = new FileInputStream(file);
            while ((readBytes = fis.read(b)) != -1) {
                baos.write(b, 0, readBytes);
            }
            baos.flush();
            result = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
