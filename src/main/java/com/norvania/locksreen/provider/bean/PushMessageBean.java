/*
 * Maps a push message response: a flag, a title, the message body and a target url.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class PushMessageBean extends BaseBean {
    @JsonField(name = "flag")
    public Integer flag;

    @JsonField(name = "title")
    public String  title;

    @JsonField(name = "message")
    public String  message;

    @JsonField(name = "url")
    public String  url;
}
