/*
 * Holds an account-info response mapped by JsonField names: a flag, the user id, name and avatar,
 * and the action_unlock and action_inapp strings.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class AccountInfoBean extends BaseBean {
    @JsonField(name = "flag")
    public Integer flag;
    @JsonField(name = "userid")
    public String  userid;
    @JsonField(name = "username")
    public String  username;
    @JsonField(name = "avatar")
    public String  avatar;
    @JsonField(name = "action_unlock")
    public String  action_unlock;
    @JsonField(name = "action_inapp")
    public String  action_inapp;
}
