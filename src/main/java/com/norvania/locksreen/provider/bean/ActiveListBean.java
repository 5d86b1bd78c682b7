/*
 * Maps an activity list response: a flag, a total count and the ActiveBean entries under the
 * activities key.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.util.List;

public class ActiveListBean extends BaseBean {

    @JsonField(name = "flag")
    public Integer flag;
    @JsonField(name = "total")
    public Integer total;
    @JsonField(name = "activities")
    public List<ActiveBean> activities;

}
