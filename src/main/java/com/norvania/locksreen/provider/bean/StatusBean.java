/*
 * Maps an action status response: a flag, the user id, an invitation count, a remaining count and
 * reward, a message, and separate remaining counts for unlock, app opening and download. remain
 * and reward are primitives; the other numbers are boxed and may stay null.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class StatusBean extends BaseBean {
    @JsonField(name = "flag")
    public Integer flag;
    @JsonField(name = "userid")
    public String  userid;
    @JsonField(name = "invitation")
    public Integer invitation;
    @JsonField(name = "remain")
    public int remain;
    @JsonField(name = "reward")
    public float reward;
    @JsonField(name = "message")
    public String  message;

    @JsonField(name = "unlock_remain")
    public Integer unlock_remain;
    @JsonField(name = "openapp_remain")
    public Integer openapp_remain;
    @JsonField(name = "download_remain")
    public Integer download_remain;

}
