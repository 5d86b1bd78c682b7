/*
 * Measures cache entries by their byte length, so LimitedDiskCache's limit becomes a byte limit;
 * the one-argument constructor uses a hash-code file namer and the smallest normal limit.
 */
package com.norvania.library.cache.disk.impl;

import com.norvania.library.cache.disk.LimitedDiskCache;
import com.norvania.library.imageloader.cache.disk.naming.FileNameGenerator;
import com.norvania.library.imageloader.cache.disk.naming.HashCodeFileNameGenerator;
import com.norvania.library.imageloader.utils.LogUtils;

import java.io.File;

/**
 * 基于SIZE大小的缓存策略，当缓存的文件大小超过阈值时将删除最原始的文件
 */
public final class SizeLimitedDiskCache extends LimitedDiskCache {

		public static final int MIN_NORMAL_CACHE_SIZE_IN_MB = 2;
		/**
		 * 2 * 1024 * 1024 = 2,097,152 bytes.
		 */
		public static final int MIN_NORMAL_CACHE_SIZE = MIN_NORMAL_CACHE_SIZE_IN_MB * 1024 * 1024;

    public SizeLimitedDiskCache(File cacheDir) {
        this(cacheDir, new HashCodeFileNameGenerator(), MIN_NORMAL_CACHE_SIZE);
    }

    public SizeLimitedDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxCacheSize) {
        super(cacheDir, fileNameGenerator, maxCacheSize);
        // A smaller limit is only warned about; the given value is still used as the limit.
        if (maxCacheSize < MIN_NORMAL_CACHE_SIZE) {
						LogUtils.warn("You set too small disc cache size (less than %1$d Mb)", MIN_NORMAL_CACHE_SIZE_IN_MB);
        }
    }

    @Override
    protected final int sizeOf(File file) {
        // Byte length of the file on disk, cast from long to int.
        return (int) file.length();
    }
}
