// Stand-in for the sign-in SDK's session (com.baidu.sapi2): the fields and methods the app reads.
package com.baidu.sapi2;

import com.baidu.sapi2.utils.enums.SocialType;

public final class SapiAccount {
    public final String uid;
    public final String displayname;
    /** JSON; holds "social_portrait". */
    public final String extra;
    private final SocialType socialType;

    SapiAccount(String uid, String displayname, String extra, SocialType socialType) {
        this.uid = uid;
        this.displayname = displayname;
        this.extra = extra;
        this.socialType = socialType;
    }

    public boolean isSocialAccount() {
        return socialType != null;
    }

    public SocialType getSocialType() {
        return socialType;
    }
}
