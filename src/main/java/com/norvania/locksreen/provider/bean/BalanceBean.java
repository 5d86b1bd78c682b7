/*
 * Maps a balance response for one user id: a flag, a Float balance, an Integer point, and Float
 * hbalance and income values.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class BalanceBean extends BaseBean{
    @JsonField(name = "flag")
    public Integer flag;
    @JsonField(name = "userid")
    public String userid;
    @JsonField(name = "balance")
    public Float balance;
    @JsonField(name = "point")
    public Integer point;
    @JsonField(name = "hbalance")
    public Float hbalance;
    @JsonField(name = "income")
    public Float income;
}
