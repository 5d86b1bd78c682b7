/*
 * One wallpaper entry from JSON: an id, the biz type code that WallPaperBean's lookups compare
 * against, and a url.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.io.Serializable;

public class WallPaperItemBean extends BaseBean implements Serializable {
    @JsonField(name = "id")
    public Integer id;

    @JsonField(name = "biz")
    public Integer biz;

    @JsonField(name = "url")
    public String url;
}
