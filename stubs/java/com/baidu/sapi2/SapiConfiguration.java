// Stand-in for the sign-in SDK's configuration (com.baidu.sapi2): only the Context is used, as the
// stand-in reaches no server, so the product line, environment and debug flag are not kept.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;

public final class SapiConfiguration {
    final Context context;

    SapiConfiguration(Context context) {
        this.context = context;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(context.getApplicationContext());
        }
    }
}
