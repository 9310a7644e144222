// Stand-in for the Bmob SDK (cn.bmob.v3), whose served package speaks only to its vendor's cloud:
// initialize keeps the context the on-device record store works in.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    private static BmobConfig config;

    public static void initialize(BmobConfig bmobConfig) {
        config = bmobConfig;
    }

    static Context getContext() {
        return config.context;
    }
}
