/*
 * Names a cache file by the decimal text of the address's String.hashCode, which may be negative.
 */
package com.norvania.library.imageloader.cache.disk.naming;

/**
 * 以图片地址的 hashCode 作为文件名
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
