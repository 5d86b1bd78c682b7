// Stand-in for the sign-in SDK's server environment (com.baidu.sapi2).
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE
}
