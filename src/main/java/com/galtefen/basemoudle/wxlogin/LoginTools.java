/*
 * Logs in with WeChat in two steps. wxLogin sends an auth request through the app's shared WeChat
 * API object. Later getLoginInfo, on a new thread, trades the returned code for an access token
 * and openid, fetches the user info with them, and posts it as 10068. getJson turns a nonzero
 * errcode into an exception, so a failure at either step ends in a toast on the UI thread.
 */
package com.galtefen.basemoudle.wxlogin;

import android.app.Activity;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat login: the auth request goes to WeChat, whose answer (the code) comes back through
 * WXEntryActivity; the code is then traded for a token and the user info.
 */
public class LoginTools {
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static void wxLogin(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope that lets the token be used on /sns/userinfo.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        BaseApplication.getWxApi().sendReq(req);
    }

    /**
     * Posts 10068 with the user info; on failure only a toast is shown.
     */
    public static void getLoginInfo(Activity activity, String code) {
        // Runs on a plain thread because Android forbids network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    // A stored SERVER_HOST string replaces the WeChat API host for both requests.
                    String host = (String) SPUtil.get("SERVER_HOST", "https://api.weixin.qq.com");
                    JsonObject token = getJson(client, host + "/sns/oauth2/access_token?appid=" + BaseApplication.WX_APP_ID
                            + "&secret=" + WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
                    JsonObject userInfo = getJson(client, host + "/sns/userinfo?access_token="
                            + token.get("access_token").getAsString() + "&openid=" + token.get("openid").getAsString());
                    // Posted from this background thread, so subscribers get it here unless they
                    // switch threads themselves.
                    RxBus.getDefault().post(10068, new Gson().fromJson(userInfo, WXUserInfoBean.class));
                } catch (Exception e) {
                    // Toasts must be shown on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.shortShow(activity, "登录失败");
                        }
                    });
                }
            }
        }).start();
    }

    private static JsonObject getJson(OkHttpClient client, String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
            // A missing errcode or an errcode of 0 counts as success. Any other errcode throws
            // with the whole reply as the message.
            if (json.has("errcode") && json.get("errcode").getAsInt() != 0) {
                throw new IOException(json.toString());
            }
            return json;
        }
    }
}
