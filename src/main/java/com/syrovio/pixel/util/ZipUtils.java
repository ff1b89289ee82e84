package com.syrovio.pixel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    /**
     * Runs the external unzip tool and waits for it; true only when it exits with status 0, false
     * on an I/O error or interrupt.
     */
    public static boolean unzipByCommand(File zipfile, File target) {
        try {
            Process process = Runtime.getRuntime().exec(
                    String.format("unzip %s -d %s",
                            zipfile.getAbsolutePath(), target.getAbsolutePath()));
            boolean ok = process.waitFor() == 0;
            process.destroy();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Extracts each entry as a file under target and returns false on any I/O failure, including a
     * rejected entry.
     */
    public static boolean unzipByStream(File zipfile, File target) {
        try {
            FileInputStream fi = new FileInputStream(zipfile);
            ZipInputStream zi = new ZipInputStream(fi);
            ZipEntry e;
            // The trailing separator keeps the prefix test exact: with target "out", a path in
            // "out2" does not match "out/".
            String basePath = new File(target, "").getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            while ((e = zi.getNextEntry()) != null) {
                File file = new File(target, e.getName());
                // An entry such as "../x" resolves outside target and stops the whole extraction;
                // files already written stay on disk.
                if (!file.getCanonicalPath().startsWith(basePath)) {
                    zi.close();
                    throw new IOException("Zip entry is outside of the target dir: " + e.getName());
                }
                FileOutputStream fo = new FileOutputStream(file);
                IoUtils.copyStream(zi, fo);
                zi.closeEntry();
                fo.close();
            }
            zi.close();
            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
