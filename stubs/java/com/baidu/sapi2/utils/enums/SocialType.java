// Stand-in for the sign-in SDK's social account types (com.baidu.sapi2).
package com.baidu.sapi2.utils.enums;

public enum SocialType {
    SINA_WEIBO(1, "sina_weibo"), QQ(2, "qq"), WEIXIN(3, "weixin");

    private final int type;
    private final String name;

    SocialType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static SocialType getSocialType(int type) {
        for (SocialType socialType : values()) {
            if (socialType.type == type) {
                return socialType;
            }
        }
        return null;
    }
}
