/*
 * Maps one reward entry of a UserAward list: name, integer status, operation text, the money
 * amount as a long, and the money unit and name strings.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class Award extends BaseBean{
    @JsonField(name = "name")
    public String name;

    @JsonField(name = "status")
    public int status;

    @JsonField(name = "operate")
    public String operate;

    //度友币奖励数
    @JsonField(name = "money")
    public long money;

    //度友币单位
    @JsonField(name = "money_unit")
    public String moneyUnit;

    //货币名称
    @JsonField(name = "money_name")
    public String moneyName;

}
