/*
 * Makes LimitedDiskCache count files instead of bytes: every file has size 1, so maxCount caps how
 * many files are cached before the least recently used ones are deleted.
 */
package com.norvania.library.cache.disk.impl;

import com.norvania.library.cache.disk.LimitedDiskCache;
import com.norvania.library.imageloader.cache.disk.naming.FileNameGenerator;

import java.io.File;

/**
 * 基于文件数量的缓存策略，当缓存的文件数量超过阈值时将删除最原始的文件
 */
public final class CountLimitedDiskCache extends LimitedDiskCache {

    public CountLimitedDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxCount) {
        super(cacheDir, fileNameGenerator, maxCount);
    }

    /**
     * 每个文件的Size计为1
     */
    @Override
    protected final int sizeOf(File file) {
        return 1;
    }
}
