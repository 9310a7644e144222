/*
 * Tests WeChat login through WXEntryActivity and MainActivity against the local server and the
 * Bmob user store. Answers are built as intents shaped like those the WeChat app sends. Each login
 * is counted by a subscriber on RxBus event 10069, registered on a fresh bus in setUp. authResult,
 * fromWeChat and users are also used by other test classes.
 */
package com.dorronia.image.activity;

import static com.galtefen.basemoudle.util.GoldRulesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.GsonUtil;
import cn.bmob.v3.listener.FindListener;

import com.elviza.imageedit.wxapi.WXEntryActivity;
import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.WXUserInfoBean;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private HttpServer server;
    /**
     * An array so the RxBus lambda can increment it; it starts at 0 for each test because JUnit
     * builds a new instance per test.
     */
    private final int[] loggedIn = {0};

    @Before
    public void setUp() throws Exception {
        // Screens of earlier tests in this JVM stay subscribed: start from a fresh bus.
        Field bus = RxBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Counts event 10069, which the tests expect once for each login and once for each gold
        // update.
        RxBus.getDefault().toObservable(10069, String.class).subscribe(s -> loggedIn[0]++);
        server = StandInServer.start(0);
        SPUtil.put("SERVER_HOST", StandInServer.baseUrl(server));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** A login answer as WeChat delivers it to WXEntryActivity. */
    public static Intent authResult(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The tests use -2 and an empty code as failure cases; 0 with a code is a successful
        // login.
        resp.errCode = errCode;
        resp.code = code;
        return fromWeChat(resp);
    }

    /** Any answer from WeChat, as the WeChat app hands it to an entry activity. */
    public static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields into the extras that the entry activity reads
        // back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + BaseApplication.WX_APP_ID;
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 0x27000D00, "com.tencent.mm"));
    }

    /** The users on Bmob whose key equals value. */
    public static List<UserInfo> users(String key, String value) throws InterruptedException {
        List<UserInfo> found = new ArrayList<>();
        boolean[] done = {false};
        // findObjects answers through a callback; the done flag, polled by waitFor, makes the
        // helper wait for that answer and fail if it never arrives.
        new BmobQuery<UserInfo>().addWhereEqualTo(key, value).findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                found.addAll(list);
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return found;
    }

    @Test
    public void authCodeLogsInNewUserThenReturningUser() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The entry activity finishes at once, and the login carries on in the background until
        // event 10069 arrives.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, authResult(0, "code-1")).setup().get();
        assertTrue(entry.isFinishing());
        waitFor(() -> loggedIn[0] == 1);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserInfo user = UserUtil.getUserInfo();
        assertTrue(user.getNickName().startsWith("微信用户"));
        assertEquals(0, UserUtil.getGetNewGoldNum());
        // The new user exists exactly once on Bmob.
        assertEquals(1, users("userId", user.getUserId()).size());

        // Updating the gold balance also posts event 10069, taking the count to 2.
        MyUtil.updateUserGoldNum(40);
        waitFor(() -> loggedIn[0] == 2);
        // An empty stored user logs the app out locally while the account stays on Bmob.
        SPUtil.put("USER_INFO", GsonUtil.toJson(new UserInfo()));
        // The same code again must find the existing account rather than create one: same
        // objectId, the 40 beans kept, still one record.
        Robolectric.buildActivity(WXEntryActivity.class, authResult(0, "code-1")).setup();
        waitFor(() -> loggedIn[0] == 3);
        assertEquals(user.getObjectId(), UserUtil.getUserInfo().getObjectId());
        assertEquals(40, UserUtil.getGetNewGoldNum());
        assertEquals(1, users("userId", user.getUserId()).size());
    }

    @Test
    public void cancelledOrFailedLoginLeavesUserLoggedOut() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, authResult(-2, null)).setup().get();
        assertTrue(entry.isFinishing());
        // An empty code is handled as a failed login.
        Robolectric.buildActivity(WXEntryActivity.class, authResult(0, "")).setup();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // Waits and drains the main looper so that late work from both answers has run before the
        // logged-out checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserUtil.isLogin());
        assertEquals(0, loggedIn[0]);
    }

    @Test
    public void failedUpdateOrSaveClosesTheDialogAndSaysSo() throws Exception {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        WXUserInfoBean wxUser = new WXUserInfoBean();
        wxUser.unionid = "union-1";
        UserInfo gone = new UserInfo();
        // No user with this objectId exists on the server, so updating it fails.
        gone.setObjectId("deleted0001");
        screen.promptDialog.showLoading("加载中...");
        screen.updateUser(wxUser, gone);
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The user store can't be read, so saving fails.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob/UserInfo.json").mkdirs());
        screen.promptDialog.showLoading("加载中...");
        // The latest toast already reads 登录失败 from the first half, so the wait uses the toast
        // count to detect a new one.
        int toasts = ShadowToast.shownToastCount();
        screen.saveUser(wxUser);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserUtil.isLogin());
        assertEquals(0, loggedIn[0]);
    }

    @Test
    public void recreatedScreenHandlesEachEventOnce() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreate, both the old and the new instance may have subscribed, yet posting event
        // 10066 must give exactly one 支付成功 toast.
        screen.recreate();
        int toasts = ShadowToast.shownToastCount();
        RxBus.getDefault().post(10066, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
