/*
 * Maps a generic lock-screen ad response: a flag, the total, the LockScreenADBean list and an
 * Integer maximum, with no usage tracking of its own.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.util.List;

/**
 * 锁屏通用广告Bean对象
 */
public class LockScreenADListBean extends BaseBean {
    @JsonField(name = "flag")
    public Integer flag;
    @JsonField(name = "total")
    public Integer total;
    @JsonField(name = "list")
    public List<LockScreenADBean> list;
    @JsonField(name = "maximum")
    public Integer maximum;
}
