package com.norvania.library.cache.disk;

import java.io.File;

/**
 * 基于磁盘的缓存管理规则
 */
public interface DiskCache {

    /**
     * 返回与给定键对应的缓存文件
     */
    File get(String imageUri);

    /**
     * 添加目标文件到缓存
     *
     * @param imageFile 目标文件
     */
    void put(File imageFile);

    /** 清空缓存 */
    void clear();
}
