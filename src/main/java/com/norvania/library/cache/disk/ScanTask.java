/*
 * Runs once on the thread started by LimitedDiskCache's constructor, summing sizeOf over every
 * file in the cache directory and recording each file's on-disk time, then replacing the cache's
 * running total with that sum.
 */
package com.norvania.library.cache.disk;

import java.io.File;

/**
 * 后台线程初始化，求出缓存文件的大小和最后修改时间
 */
final class ScanTask implements Runnable {
    final LimitedDiskCache cache;

    ScanTask(LimitedDiskCache limitedDiskCache) {
        this.cache = limitedDiskCache;
    }

    @Override
    public final void run() {
        int size = 0;
        File[] cachedFiles = cache.cacheDir.listFiles();
        if (cachedFiles != null) { // rarely but happen
            int i = 0;
            for (int length = cachedFiles.length; i < length; i++) {
                File cachedFile = cachedFiles[i];
                size += cache.sizeOf(cachedFile);
                cache.lastModified.put(cachedFile, cachedFile.lastModified());
            }
            cache.currentSize.set(size);
        }
    }
}
