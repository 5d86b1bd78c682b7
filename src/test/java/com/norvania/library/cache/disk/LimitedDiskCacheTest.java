/*
 * Checks that SizeLimitedDiskCache, on a put that passes its size limit, deletes the least
 * recently used file. Files are named with HashCodeFileNameGenerator so the cache finds them by
 * uri, and their modified times set the starting use order.
 */
package com.norvania.library.cache.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norvania.library.cache.disk.impl.SizeLimitedDiskCache;
import com.norvania.library.imageloader.cache.disk.naming.HashCodeFileNameGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class LimitedDiskCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void putPastTheLimitDeletesTheLeastRecentlyUsedFile() throws Exception {
        File dir = tmp.getRoot();
        for (int i = 1; i <= 3; i++) {
            // Times of 1000000, 2000000 and 3000000 ms make u1 the oldest and u3 the newest.
            file(dir, "u" + i).setLastModified(i * 1000000L);
        }
        LimitedDiskCache cache = new SizeLimitedDiskCache(dir); // 2 MB, as the image loader builds it
        // The scan runs in the background; the loop waits until all three 699000-byte files are
        // counted (2097000 bytes), giving up after 500 rounds of 10 ms.
        for (int i = 0; cache.currentSize.get() < 3 * 699000 && i < 500; i++) {
            Thread.sleep(10); // the scan of the files already there
        }
        cache.get("u1"); // read: u1 is now the most recently used
        // Three files, 2097000 bytes, fit under 2 MB (2097152); the fourth raises the total to
        // 2796000, so one file, the oldest, must go.
        cache.put(file(dir, "u4"));

        // get still returns a File after deletion, so the check is on exists.
        assertFalse(cache.get("u2").exists());
        assertEquals(3, dir.listFiles().length);
    }

    private static File file(File dir, String uri) throws Exception {
        // Each file is 699000 zero bytes under the name the generator gives the uri.
        return Files.write(new File(dir, new HashCodeFileNameGenerator().generate(uri)).toPath(), new byte[699000]).toFile();
    }
}
