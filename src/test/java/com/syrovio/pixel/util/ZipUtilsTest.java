/*
 * Tests for ZipUtils' two extractors, unzipByStream and unzipByCommand, on zips built in a JUnit
 * TemporaryFolder. In those zips each file entry's bytes are its own name, so extracted content
 * can be checked against the path. The tests cover flat and nested entries, an entry whose name
 * leaves the target folder, a zip that does not exist, and a target path with a space holding
 * thousands of entries.
 */
package com.syrovio.pixel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A zip whose entries hold their own names. */
    File zip(String... names) throws IOException {
        // newFile makes an empty file in the temporary folder, which the zip stream then writes
        // over.
        File file = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // A name ending in "/" is a directory entry and gets no bytes.
                if (!name.endsWith("/")) {
                    out.write(name.getBytes());
                }
            }
        }
        return file;
    }

    @Test
    public void entriesAreExtractedAndOneOutsideTheTargetStopsTheExtraction() throws IOException {
        File target = folder.newFolder("out");
        // The first zip extracts two flat files; the check reads back the second one's content.
        assertTrue(ZipUtils.unzipByStream(zip("1700000000000", "1700000000001"), target));
        assertArrayEquals("1700000000001".getBytes(), Files.readAllBytes(new File(target, "1700000000001").toPath()));

        // Extracting into the same target again adds a directory entry and a file two levels down,
        // whose parent folders must exist afterwards.
        assertTrue(ZipUtils.unzipByStream(zip("a/", "a/b/1700000000002"), target));
        assertArrayEquals("a/b/1700000000002".getBytes(), Files.readAllBytes(new File(target, "a/b/1700000000002").toPath()));

        File other = folder.newFolder("other");
        // "../escaped" would land in the folder root beside other, so the next check shows nothing
        // was written there.
        assertFalse(ZipUtils.unzipByStream(zip("../escaped"), other));
        assertFalse(new File(folder.getRoot(), "escaped").exists());
        // Both extractors give false for a zip that does not exist.
        assertFalse(ZipUtils.unzipByStream(new File(folder.getRoot(), "missing.zip"), other));
        assertFalse(ZipUtils.unzipByCommand(new File(folder.getRoot(), "missing.zip"), other));
    }

    /** The unzip tool lists every entry it extracts, here more than a pipe holds. */
    @Test(timeout = 20000)
    public void theToolTakesPathsWithSpacesAndLongListings() throws IOException {
        // 3000 entries make the listing long. The 20 s timeout turns a run that never finishes
        // into a failure.
        String[] names = new String[3000];
        for (int i = 0; i < names.length; i++) {
            // Thirteen-digit numbers give 3000 distinct plain file names, and the empty-string
            // prefix turns each long into a String.
            names[i] = "" + (1700000000000L + i);
        }
        // The target folder's name has a space in it.
        File target = folder.newFolder("my templates");
        assertTrue(ZipUtils.unzipByCommand(zip(names), target));
        // Every entry is a flat file, so the target holds exactly one item per name.
        assertEquals(names.length, target.list().length);
    }
}
