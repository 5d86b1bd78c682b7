/*
 * One income record inside AccountIncomeBean: a title, an icon and a Float income amount.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class RecordsBean extends BaseBean {
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "icon")
    public String icon;
    @JsonField(name = "income")
    public Float  income;

}
