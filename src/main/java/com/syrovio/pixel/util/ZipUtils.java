package com.syrovio.pixel.util;

import java.io.ByteArrayOutputStream;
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
            // Each path is one argument, so a space in it does not split it.
            Process process = new ProcessBuilder("unzip", zipfile.getAbsolutePath(), "-d",
                    target.getAbsolutePath()).redirectErrorStream(true).start();
            // The tool's listing is read to its end, or a full pipe would stall the tool before it
            // exits.
            IoUtils.copyStream(process.getInputStream(), new ByteArrayOutputStream());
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
     * Extracts each entry as a file or folder under target and returns false on any I/O failure,
     * including a rejected entry.
     */
    public static boolean unzipByStream(File zipfile, File target) {
        ZipInputStream zi = null;
        try {
            FileInputStream fi = new FileInputStream(zipfile);
            zi = new ZipInputStream(fi);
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
                // Folders are made as their entries, or the files inside them, come.
                if (e.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                FileOutputStream fo = new FileOutputStream(file);
                IoUtils.copyStream(zi, fo);
                fo.close();
                zi.closeEntry();
            }
            zi.close();
            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zi != null) {
                try {
                    zi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
