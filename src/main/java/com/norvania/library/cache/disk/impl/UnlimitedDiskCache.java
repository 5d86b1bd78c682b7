/*
 * Disk cache with no size bookkeeping: put ignores the file, so nothing is ever evicted and lookup
 * and clearing are left to BaseDiskCache.
 */
package com.norvania.library.cache.disk.impl;

import com.norvania.library.cache.disk.BaseDiskCache;
import com.norvania.library.imageloader.cache.disk.naming.FileNameGenerator;

import java.io.File;

/**
 * 无限制缓存策略，添加文件时不做任何清理
 */
public final class UnlimitedDiskCache extends BaseDiskCache {

    public UnlimitedDiskCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, fileNameGenerator);
    }

    @Override
    public final void put(File file) {}
}
