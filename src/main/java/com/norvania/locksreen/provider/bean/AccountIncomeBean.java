/*
 * Holds an income-record response mapped by JsonField names: a flag, a Float total and a list of
 * RecordsBean entries.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.util.List;

/**
 * 收益记录
 */
public class AccountIncomeBean extends BaseBean {

    @JsonField(name = "flag")
    public Integer flag;
    @JsonField(name = "total")
    public Float   total;
    @JsonField(name = "records")
    public List<RecordsBean> records;

}
