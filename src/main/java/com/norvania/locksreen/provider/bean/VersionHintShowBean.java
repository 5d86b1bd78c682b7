/*
 * Holds a parsed version-hint response: the JSON "flag" value kept as the version string, the list
 * of update records, and a numeric "total".
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.util.List;

public class VersionHintShowBean extends BaseBean {
    /**
     * 当前版本号
     */
    @JsonField(name = "flag")
    public String version;

    /**
     * 当前版本历史更新记录
     */
    @JsonField(name = "records")
    public List<RecordsBean> records;

    @JsonField(name = "total")
    public Float total;
}
