// Stand-in for the Bmob SDK (cn.bmob.v3), whose served package speaks only to its vendor's cloud:
// the settings Bmob.initialize takes.
package cn.bmob.v3;

import android.content.Context;

/**
 * Copies the builder's application context, application id and connect timeout into
 * package-visible fields, which Bmob reads back after initialize.
 */
public class BmobConfig {
    final Context context;
    final String applicationId;
    final long connectTimeout;

    BmobConfig(Builder builder) {
        context = builder.context;
        applicationId = builder.applicationId;
        connectTimeout = builder.connectTimeout;
    }

    public static class Builder {
        private final Context context;
        private String applicationId;
        private long connectTimeout;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setConnectTimeout(long seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public BmobConfig build() {
            return new BmobConfig(this);
        }
    }
}
