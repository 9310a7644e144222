// Stand-in for the GDT ad SDK (com.qq.e), which is not served by a public registry: global ad settings.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int channel;
    private static boolean enableMediationTool;

    public static void setChannel(int value) {
        channel = value;
    }

    public static void setEnableMediationTool(boolean value) {
        enableMediationTool = value;
    }
}
