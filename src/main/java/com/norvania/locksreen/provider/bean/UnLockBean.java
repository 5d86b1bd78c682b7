/*
 * Unlock configuration holding an action id and a Float reward; HomeLockSreenADListBean unboxes
 * that reward when serving ads.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.io.Serializable;

/**
 * 当前解锁配置项
 */
public class UnLockBean extends BaseBean implements Serializable {
    @JsonField(name = "action_id")
    public Integer action_id;
    @JsonField(name = "reward")
    public Float reward;
}
