/*
 * Holds one activity entry inside ActiveListBean: title, description, background and link strings.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class ActiveBean extends BaseBean {
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "desc")
    public String desc;
    @JsonField(name = "bg")
    public String bg;
    @JsonField(name = "url")
    public String url;
}
