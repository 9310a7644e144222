/*
 * Holds the process-wide Application instance, set in onCreate before the SDKs are initialised. It
 * also creates and registers the WeChat API handle lazily, on first use.
 */
package com.galtefen.basemoudle;

import android.app.Application;

import com.galtefen.basemoudle.util.InitSDKUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseApplication extends Application {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static BaseApplication instance;
    private static IWXAPI wxApi;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static IWXAPI getWxApi() {
        if (wxApi == null) {
            // Uses instance as its context, so the first call must come after onCreate has run.
            wxApi = WXAPIFactory.createWXAPI(instance, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initSDK so code run during initialisation can already reach getInstance.
        instance = this;
        InitSDKUtil.initSDK(this);
    }
}
