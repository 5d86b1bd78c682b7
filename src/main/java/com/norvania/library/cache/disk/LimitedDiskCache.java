/*
 * Keeps a running total of cached content, measured by each subclass's sizeOf, and makes room for
 * a new file by deleting the entry with the oldest recorded use time. The constructor starts a
 * background ScanTask that fills the use-time map and the total from files already in the cache
 * directory. put, get and clear all update that shared map and counter.
 */
package com.norvania.library.cache.disk;

import com.norvania.library.imageloader.cache.disk.naming.FileNameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 有大小限制的磁盘缓存策略，当缓存的总量超过预定的阈值时，
 * 度量规则将删除最原始文件
 */
public abstract class LimitedDiskCache extends BaseDiskCache {

    /**
     * Running total in sizeOf units; package-visible so ScanTask can set it after its scan.
     */
    final AtomicInteger currentSize;
    private final int maxSize;

    /**
     * Maps each file to its last use time in milliseconds; wrapped as synchronized because the
     * scan thread and callers write it at the same time.
     */
    final Map<File, Long> lastModified = Collections.synchronizedMap(new HashMap<File, Long>());

    public LimitedDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxSize) {
        super(cacheDir, fileNameGenerator);
        this.maxSize = maxSize;
        currentSize = new AtomicInteger();
        new Thread(new ScanTask(this)).start();
    }

    /**
     * 获取文件大小
     */
    protected abstract int sizeOf(File imageFile);

    @Override
    public final void put(File file) {
        int valueSize = sizeOf(file);
        int curCacheSize = currentSize.get();
        // Example: maxSize 10, total 9, new file of size 3; evicting an oldest file of size 2
        // gives 7, and 7 + 3 is not over 10, so the loop stops and the total becomes 10.
        while (curCacheSize + valueSize > maxSize) {
            int freedSize = evictOne();
            // -1 means the map is empty, so the file is still added and the total can end above
            // maxSize.
            if (freedSize == -1) {
                break; // We can't free space anymore
            }
            curCacheSize = currentSize.addAndGet(-freedSize);
        }
        currentSize.addAndGet(valueSize);

        // The same time goes to the file and to the map, so the on-disk time and the eviction
        // order agree.
        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastModified.put(file, currentTime);
    }

    @Override
    public final File get(String key) {
        // Reads refresh the use time as well, which makes eviction least-recently-used rather than
        // oldest-written.
        File file = super.get(key);
        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastModified.put(file, currentTime);
        return file;
    }

    @Override
    public final void clear() {
        lastModified.clear();
        currentSize.set(0);
        super.clear();
    }

    /**
     * 移除最久未使用的缓存文件
     *
     * @return 移除缓存的Size，没有可移除的缓存时返回 -1
     */
    private int evictOne() {
        File oldestFile = null;
        if (!lastModified.isEmpty()) {
            Long oldestValue = 0l;
            Set<Map.Entry<File, Long>> lastModifiedFiles = lastModified.entrySet();
            // Iterating a synchronized map's entry set needs the map's own lock held by hand.
            synchronized (lastModified) {
                for (Map.Entry<File, Long> entry : lastModifiedFiles) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestValue = entry.getValue();
                    } else {
                        Long lastValue = entry.getValue();
                        if (lastValue < oldestValue) {
                            oldestValue = lastValue;
                            oldestFile = entry.getKey();
                        }
                    }
                }
            }
        } else {
            return -1;
        }

        int freedSize = 0;
        if (oldestFile != null) {
            if (oldestFile.exists()) {
                freedSize = sizeOf(oldestFile);
                if (oldestFile.delete()) {
                    lastModified.remove(oldestFile);
                }
            } else {
                // The file is already gone, so the entry is dropped and 0 is returned; the caller
                // loops again with the total unchanged.
                lastModified.remove(oldestFile);
            }
        }

        return freedSize;
    }
}
