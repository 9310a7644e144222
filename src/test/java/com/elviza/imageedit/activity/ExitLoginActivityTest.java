/*
 * Covers logout and account deletion on ExitLoginActivity. Logging out clears the local user,
 * posts RxBus event 10069 and keeps the account on Bmob. Deletion asks twice, removes the account
 * and posts the event. Deleting the same account again fails and changes nothing locally. Before
 * each later step the stored user JSON is put back, so the screen starts logged in.
 */
package com.elviza.imageedit.activity;

import static com.dorronia.image.activity.WeChatLoginTest.users;
import static com.galtefen.basemoudle.util.GoldRulesTest.login;
import static com.galtefen.basemoudle.util.GoldRulesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.helper.GsonUtil;

import com.elviza.imageedit.R;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitLoginActivityTest {

    /** Taps the positive button of the dialog on top. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted to the main thread before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsNameLogsOutAndDeletesAccountOnce() throws Exception {
        int[] events = {0};
        // Counts event 10069 over the three steps: one after logout, a second after deletion, and
        // none after the failed deletion.
        RxBus.getDefault().toObservable(10069, String.class).subscribe(s -> events[0]++);
        UserInfo user = login(0);
        ExitLoginActivity screen = Robolectric.buildActivity(ExitLoginActivity.class).setup().get();
        assertEquals("用户名：小明", ((TextView) screen.findViewById(R.id.tv_nick_name)).getText().toString());
        ArrayList<View> exit = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(exit, "退出登录", View.FIND_VIEWS_WITH_TEXT);
        exit.get(0).performClick();
        confirm();
        assertFalse(UserUtil.isLogin());
        assertEquals(1, events[0]);
        assertTrue(screen.isFinishing());
        // Logging out leaves the account on the server.
        assertEquals(1, users("objectId", user.getObjectId()).size());

        String stored = GsonUtil.toJson(user);
        SPUtil.put("USER_INFO", stored);
        screen = Robolectric.buildActivity(ExitLoginActivity.class).setup().get();
        screen.findViewById(R.id.tv_zhuxiao).performClick();
        confirm();
        // Deletion asks for confirmation twice.
        confirm();
        // The screen finishes only after the server answers, hence the wait.
        waitFor(screen::isFinishing);
        assertEquals("注销账号成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtil.isLogin());
        assertEquals(2, events[0]);
        assertTrue(users("objectId", user.getObjectId()).isEmpty());

        // The account is gone from the server: deleting it again fails and keeps the stored user.
        SPUtil.put("USER_INFO", stored);
        ExitLoginActivity again = Robolectric.buildActivity(ExitLoginActivity.class).setup().get();
        again.findViewById(R.id.tv_zhuxiao).performClick();
        confirm();
        confirm();
        // The server no longer has the account, so the request ends in 请求失败, and the screen stays
        // open and logged in.
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertTrue(UserUtil.isLogin());
        assertEquals(2, events[0]);
    }
}
