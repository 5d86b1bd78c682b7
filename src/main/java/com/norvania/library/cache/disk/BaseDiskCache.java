/*
 * Maps each key to a file in cacheDir, named by the FileNameGenerator; get only builds the path,
 * and the file may not exist yet.
 */
package com.norvania.library.cache.disk;

import com.norvania.library.imageloader.cache.disk.naming.FileNameGenerator;

import java.io.File;

/**
 * 磁盘缓存的基础实现：文件名由 FileNameGenerator 从键生成，文件都放在 cacheDir 下
 */
public abstract class BaseDiskCache implements DiskCache {

    protected final File cacheDir;
    private final FileNameGenerator fileNameGenerator;

    public BaseDiskCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File get(String imageUri) {
        return new File(cacheDir, fileNameGenerator.generate(imageUri));
    }

    @Override
    public void clear() {
        // listFiles returns null when cacheDir is missing or is not a directory. Only direct
        // entries are deleted, and non-empty subdirectories remain.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
