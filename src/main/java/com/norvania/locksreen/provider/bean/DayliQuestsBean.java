/*
 * Maps a daily task response: a flag and the list of TaskBean entries under tasks.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.util.List;

public class DayliQuestsBean extends BaseBean{

    @JsonField(name = "flag")
    public Integer flag;
    @JsonField(name = "tasks")
    public List<TaskBean> tasks;

}
