/*
 * One daily task from DayliQuestsBean: an action code, a Float reward and description text.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class TaskBean extends BaseBean {

    @JsonField(name = "action")
    public Integer action;
    @JsonField(name = "reward")
    public Float   reward;//多少度友币
    @JsonField(name = "desc")
    public String  desc;

}
