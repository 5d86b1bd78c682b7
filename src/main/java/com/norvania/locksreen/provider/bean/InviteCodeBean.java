/*
 * Maps an invitation response: a flag, the invite code, QR image and app links, share title and
 * content, a float reward and the invitation description text.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class InviteCodeBean extends BaseBean {
    @JsonField(name = "flag")
    public Integer flag;

    @JsonField(name = "code")
    public String code;

    @JsonField(name = "qrc_url")
    public String qrc_url;

    @JsonField(name = "app_url")
    public String app_url;

    @JsonField(name = "share_title")
    public String share_title;

    @JsonField(name = "share_content")
    public String share_content;

    @JsonField(name = "reward")
    public float reward;

    @JsonField(name = "inv_desc")
    public String inv_desc;
}
