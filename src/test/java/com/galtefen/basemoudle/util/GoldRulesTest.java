/*
 * Robolectric tests of the login and gold rules in UserUtil and MyUtil, run against Bmob records.
 * A user counts as logged in through the JSON stored under the "USER_INFO" key, which login writes
 * after saving the user. Bmob calls answer through callbacks on the main looper, so helpers poll
 * with waitFor, which idles that looper between checks. Gold changes are observed three ways:
 * UserUtil's value, the stored record read back with storedGold, and RxBus events with code 10069
 * counted by each test's subscriber.
 */
package com.galtefen.basemoudle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.GsonUtil;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.galtefen.basemoudle.bmobdata.OrderInfo;
import com.galtefen.basemoudle.bmobdata.UseGoldLog;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoldRulesTest {

    /**
     * Up to 500 passes with 20 ms sleeps, about 10 seconds, run before the test fails; each pass
     * idles the main looper first so posted callbacks run, and without that the condition could
     * never turn true.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Returns only after a save reports no error; a failed save never sets the flag, so the test
     * fails by timeout. storedGold later queries by the record's objectId, so the user must be
     * saved first.
     */
    public static void save(BmobObject record) throws InterruptedException {
        boolean[] saved = {false};
        record.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                saved[0] = e == null;
            }
        });
        waitFor(() -> saved[0]);
    }

    /** A user saved on Bmob and stored as the logged-in one. */
    public static UserInfo login(int gold) throws InterruptedException {
        UserInfo user = new UserInfo();
        // The nanoTime suffix makes each user id distinct, so the log query by userId matches only
        // this user's records.
        user.setUserId("unionid-" + System.nanoTime());
        user.setNickName("小明");
        user.setNewGoldNum(gold);
        save(user);
        SPUtil.put("USER_INFO", GsonUtil.toJson(user));
        return user;
    }

    /** The gold of the user's record on Bmob. */
    public static int storedGold(UserInfo user) throws InterruptedException {
        List<UserInfo> found = new ArrayList<>();
        new BmobQuery<UserInfo>().addWhereEqualTo("objectId", user.getObjectId()).findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                found.addAll(list);
            }
        });
        waitFor(() -> !found.isEmpty());
        // Gives the first record with the user's objectId; waitFor stops only once one has been
        // found.
        return found.get(0).getNewGoldNum();
    }

    @Test
    public void loginStateFollowsStoredUser() throws Exception {
        assertFalse(UserUtil.isLogin());
        assertEquals(0, UserUtil.getGetNewGoldNum());
        UserInfo user = login(25);
        assertTrue(UserUtil.isLogin());
        assertEquals(25, UserUtil.getGetNewGoldNum());
        assertEquals(user.getUserId(), UserUtil.getUserId());
        // A stored UserInfo with no fields set counts as logged out and gives 0 gold.
        SPUtil.put("USER_INFO", GsonUtil.toJson(new UserInfo()));
        assertFalse(UserUtil.isLogin());
        assertEquals(0, UserUtil.getGetNewGoldNum());
    }

    @Test
    public void goldChangeIsSavedStoredAndAnnouncedAndLogged() throws Exception {
        UserInfo user = login(25);
        int[] events = {0};
        // Counts announcements of code 10069 that carry a String.
        RxBus.getDefault().toObservable(10069, String.class).subscribe(s -> events[0]++);
        // 25 - 5 = 20 is expected both locally and on the stored record; waiting for the event
        // first means the update has finished.
        MyUtil.updateUserGoldNum(-5);
        waitFor(() -> events[0] == 1);
        assertEquals(20, UserUtil.getGetNewGoldNum());
        assertEquals(20, storedGold(user));

        // Each log entry holds the use type, the gold change and two image paths, and is found by
        // the user's id.
        MyUtil.saveUseGoldLog("人脸融合", -5, "/a.jpg", "http://x/b.jpg");
        List<UseGoldLog> logs = new ArrayList<>();
        new BmobQuery<UseGoldLog>().addWhereEqualTo("userId", user.getUserId()).findObjects(new FindListener<UseGoldLog>() {
            @Override
            public void done(List<UseGoldLog> list, BmobException e) {
                logs.addAll(list);
            }
        });
        waitFor(() -> !logs.isEmpty());
        assertEquals(-5, (int) logs.get(0).getGoldNum());
        assertEquals("人脸融合", logs.get(0).getUseType());
    }

    @Test
    public void goldChangeOfAUserGoneFromBmobKeepsTheStoredUser() throws Exception {
        UserInfo user = login(25);
        // This objectId matches no stored record, and storing it under USER_INFO points the next
        // gold change at a missing record.
        user.setObjectId("deleted0001");
        SPUtil.put("USER_INFO", GsonUtil.toJson(user));
        int[] events = {0};
        RxBus.getDefault().toObservable(10069, String.class).subscribe(s -> events[0]++);
        MyUtil.updateUserGoldNum(-5);
        // With no event to wait for, the test sleeps half a second and idles the looper so any
        // late callback runs; the gold must stay 25 and no event may come.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, UserUtil.getGetNewGoldNum());
        assertEquals(0, events[0]);
    }

    /**
     * Saves an order worth 600 gold with the given paid flag.
     */
    public static OrderInfo order(String orderCode, boolean isPay) throws InterruptedException {
        OrderInfo order = new OrderInfo();
        order.setOrderCode(orderCode);
        order.setGoldNum(600);
        order.setIsPay(isPay);
        save(order);
        return order;
    }

    @Test
    public void paidOrderAddsItsGoldOnce() throws Exception {
        UserInfo user = login(10);
        order("order-done", true);
        order("order-new", false);
        int[] events = {0};
        RxBus.getDefault().toObservable(10069, String.class).subscribe(s -> events[0]++);
        // A started Activity is passed to queryOrder.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The codes queried are one never saved, one saved as paid, and one unpaid that is queried
        // twice before any result and once more after the first event.
        MyUtil.queryOrder(activity, "order-unknown");
        MyUtil.queryOrder(activity, "order-done");
        MyUtil.queryOrder(activity, "order-new");
        MyUtil.queryOrder(activity, "order-new");
        waitFor(() -> events[0] > 0);
        MyUtil.queryOrder(activity, "order-new");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Across all five queries, exactly one event and one credit are expected: 10 + 600 = 610,
        // both locally and on Bmob.
        assertEquals(1, events[0]);
        assertEquals(610, UserUtil.getGetNewGoldNum());
        assertEquals(610, storedGold(user));
    }
}
