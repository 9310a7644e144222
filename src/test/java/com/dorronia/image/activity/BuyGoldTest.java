/*
 * Drives buying gold beans on JinDouActivity and crediting them after payment, under Robolectric.
 * The local HttpServer that StandInServer starts answers the pay calls because setUp stores its
 * URL as SERVER_HOST, and PayRoutes.markPaid turns an order into a paid one. WeChat itself is
 * replaced, through BaseApplication's static wxApi field, by a proxy that records each request the
 * app would send. Tests that need the proxy install it themselves, and tearDown clears it and
 * stops the server.
 */
package com.dorronia.image.activity;

import static com.galtefen.basemoudle.util.GoldRulesTest.login;
import static com.galtefen.basemoudle.util.GoldRulesTest.order;
import static com.galtefen.basemoudle.util.GoldRulesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronia.image.R;
import com.elviza.imageedit.wxapi.WXPayEntryActivity;
import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxpayservice.WXController;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

import standin.PayRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BuyGoldTest {
    private HttpServer server;
    /**
     * The proxy appends from whatever thread calls sendReq while the test thread reads, hence a
     * copy-on-write list.
     */
    private final List<BaseReq> sent = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        SPUtil.put("SERVER_HOST", StandInServer.baseUrl(server));
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        setWxApi(null);
    }

    private void setWxApi(IWXAPI api) throws Exception {
        // wxApi is static, so set(null, ...) changes it for the whole application until tearDown
        // writes null.
        Field field = BaseApplication.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        field.set(null, api);
    }

    /** WeChat stands outside the test: requests sent to it are recorded. */
    private void recordWeChatRequests() throws Exception {
        setWxApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            // Boolean methods answer true so callers take their success path; every other method
            // answers null.
            return method.getReturnType() == boolean.class ? true : null;
        }));
    }

    private void resumeAndSettle(ActivityController<?> controller) throws Exception {
        // Pausing and resuming runs the screen's resume logic again; the one-second sleep lets
        // background work finish, and the idle then runs what that work posted to the main thread.
        controller.pause().resume();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyGoldPaysOnceThroughWeChat() throws Exception {
        recordWeChatRequests();
        ActivityController<JinDouActivity> controller = Robolectric.buildActivity(JinDouActivity.class).setup();
        RecyclerView rcView = controller.get().findViewById(R.id.rcView);
        waitFor(() -> rcView.getChildCount() == 4);
        assertEquals("600金豆", ((TextView) rcView.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥5", ((TextView) rcView.getChildAt(1).findViewById(R.id.tv_price_yongjiu)).getText().toString());

        // No one is logged in yet, so the tap asks WeChat for a login (SendAuth.Req) instead of
        // paying.
        rcView.getChildAt(1).performClick();
        assertTrue(sent.get(0) instanceof SendAuth.Req);

        login(10);
        // Logged in with a balance of 10, the same tap places an order and sends a PayReq as the
        // second recorded request.
        rcView.getChildAt(1).performClick();
        waitFor(() -> sent.size() == 2);
        PayReq req = (PayReq) sent.get(1);
        assertTrue(req.checkArgs());
        // The order code is stored under ORDER_CODE, where the resume check picks it up.
        String orderCode = (String) SPUtil.get("ORDER_CODE", "");
        assertFalse(orderCode.isEmpty());

        // The order is still unpaid, so resuming leaves the balance at 10.
        resumeAndSettle(controller);
        assertEquals("10", ((TextView) controller.get().findViewById(R.id.tv_num)).getText().toString());

        PayRoutes.markPaid(orderCode);
        controller.pause().resume();
        // The balance of 10 plus the 600 of the tapped item gives 610.
        waitFor(() -> UserUtil.getGetNewGoldNum() == 610);
        assertEquals("610", ((TextView) controller.get().findViewById(R.id.tv_num)).getText().toString());
        // A further resume must not credit the same order twice, so the balance stays at 610.
        resumeAndSettle(controller);
        assertEquals(610, UserUtil.getGetNewGoldNum());
    }

    @Test
    public void failedOrderSaveClosesTheLoadingDialog() throws Exception {
        recordWeChatRequests();
        login(10);
        ActivityController<JinDouActivity> controller = Robolectric.buildActivity(JinDouActivity.class).setup();
        RecyclerView rcView = controller.get().findViewById(R.id.rcView);
        waitFor(() -> rcView.getChildCount() == 4);
        // The order store can't be read, so saving the order fails.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob/OrderInfo.json").mkdirs());
        rcView.getChildAt(1).performClick();
        // The loading dialog opens on the tap and must close once saving fails, and nothing may be
        // sent to WeChat.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, sent.size());
    }

    /** A pay result as WeChat delivers it to WXPayEntryActivity. */
    private Intent payResult(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return WeChatLoginTest.fromWeChat(resp);
    }

    @Test
    public void mainScreenToastsPaymentAndAddsPaidOrderOnResume() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        int toasts = ShadowToast.shownToastCount();
        // errCode -2 is a cancelled payment: the entry screen finishes without showing a toast.
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(-2)).setup().get();
        assertTrue(cancelled.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // errCode 0 is a successful payment; idling the main looper lets the toast it triggers
        // appear.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paid.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        login(0);
        // A real unified order for 500 fen, the price of the 600-bean item, placed through
        // WXController against the local server.
        String orderCode = new WXController().wxPay(UserUtil.getUserId(), 500).get("orderCode");
        order(orderCode, false);
        SPUtil.put("ORDER_CODE", orderCode);
        PayRoutes.markPaid(orderCode);
        // With the stored order marked paid, resuming the main screen credits it: 0 plus 600.
        main.pause().resume();
        waitFor(() -> UserUtil.getGetNewGoldNum() == 600);
    }
}
