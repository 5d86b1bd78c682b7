/*
 * Maps an app update response: a flag, the version, the download url, upgrade and enforce markers
 * and the file size.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.io.Serializable;

public class UpdateInfoBean extends BaseBean implements Serializable {
    @JsonField(name = "flag")
    public Integer flag;
    @JsonField(name = "version")
    public String  version;
    @JsonField(name = "url")
    public String  url;
    @JsonField(name = "upgrade")
    public Integer upgrade;
    @JsonField(name = "enforce")
    public Integer enforce;
    @JsonField(name = "app_file_size")
    public Integer app_file_size;
    /**
     * Client-only field without JsonField, starting at -1.
     */
    public long    showTimeStamp = -1;


}
