/*
 * Gives each image address the name of its disk cache file.
 */
package com.norvania.library.imageloader.cache.disk.naming;

/**
 * 由图片地址生成缓存文件名
 */
public interface FileNameGenerator {

    String generate(String imageUri);
}
