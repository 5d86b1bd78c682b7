package com.norvania.library.cache.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norvania.library.cache.disk.impl.CountLimitedDiskCache;
import com.norvania.library.imageloader.cache.disk.naming.HashCodeFileNameGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class LimitedDiskCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void putPastTheLimitDeletesTheLeastRecentlyUsedFile() throws Exception {
        File dir = tmp.getRoot();
        for (int i = 1; i <= 3; i++) {
            file(dir, "u" + i).setLastModified(i * 1000000L);
        }
        LimitedDiskCache cache = new CountLimitedDiskCache(dir, new HashCodeFileNameGenerator(), 3);
        for (int i = 0; cache.currentSize.get() < 3 && i < 500; i++) {
            Thread.sleep(10); // the scan of the files already there
        }
        cache.get("u1"); // read: u1 is now the most recently used
        cache.put(file(dir, "u4"));

        assertFalse(cache.get("u2").exists());
        assertEquals(3, dir.listFiles().length);
    }

    private static File file(File dir, String uri) throws Exception {
        File file = new File(dir, new HashCodeFileNameGenerator().generate(uri));
        file.createNewFile();
        return file;
    }
}
