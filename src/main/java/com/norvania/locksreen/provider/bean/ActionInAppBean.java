/*
 * Maps an in-app action response: the action id, an is_first marker and two Float rewards, reward
 * and freward, which stay null if unset.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class ActionInAppBean extends BaseBean {


    @JsonField(name = "action_id")
    public int   action_id;
    @JsonField(name = "is_first")
    public int   is_first;
    @JsonField(name = "reward")
    public Float reward;
    @JsonField(name = "freward")
    public Float freward;
}
