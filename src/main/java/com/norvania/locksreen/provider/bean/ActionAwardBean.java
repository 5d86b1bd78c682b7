/*
 * Maps a reward response: a flag plus float login and invitation rewards, all primitives that
 * default to zero until set.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

/**
 * 行为奖励
 */
public class ActionAwardBean extends BaseBean{
    @JsonField(name = "flag")
    public int    flag;
    @JsonField(name = "login_reward")
    public float  loginReward;
    @JsonField(name = "invitation_reward")
    public float  invitationReward;
}
