/*
 * Tests the "我的" tab of MaJiaMainActivity: the balance, a VIP row whose visibility follows
 * BaseSplashActivity.isApplyQuanXian, and the links to JinDouActivity, the rating dialog, QQ
 * contact, terms and privacy. openMineTab points SERVER_HOST at a closed port so the cost fetch
 * fails at once. It then seeds jin_dou_num with 45, opens the main screen and taps tab 1. Every
 * link is clicked through click(), which returns the intent started, if any.
 */
package com.elviza.imageedit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elviza.imageedit.R;
import com.elviza.imageedit.activity.JinDouActivity;
import com.elviza.imageedit.activity.MaJiaMainActivity;
import com.elviza.imageedit.activity.MainScreensTest;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.privacy.PrivacyDialog;
import com.galtefen.basemoudle.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private Activity activity;

    private void openMineTab() throws Exception {
        SPUtil.put("SERVER_HOST", MainScreensTest.closedHost());
        SPUtil.put("jin_dou_num", 45);
        activity = MainScreensTest.open(MaJiaMainActivity.class);
        MainScreensTest.tab(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling before reading the next started activity lets starts that were posted during the
     * click be seen.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void mineTabShowsTheBalanceAndItsLinksOpenTheirScreenOrDialog() throws Exception {
        openMineTab();
        assertEquals("45", text(activity.findViewById(R.id.text_num)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_vip).getVisibility());
        assertEquals(JinDouActivity.class.getName(), click(R.id.tv_btn_get).getComponent().getClassName());

        // haoping shows a PrivacyDialog whose enter button reads "前往评论鼓励". Tapping it dismisses
        // the dialog and starts a market URI carrying the app's package.
        click(R.id.haoping);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertEquals("前往评论鼓励", text(dialog.findViewById(R.id.btn_enter)));
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.elviza.imageedit", shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities(true) makes a start with no resolving activity fail. kefu then starts
        // nothing and shows a toast, and the market link shows its own toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(null, click(R.id.kefu));
        assertEquals("请先安装手机QQ哦", ShadowToast.getTextOfLatestToast());
        click(R.id.haoping);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        assertEquals("您的手机没有安装对应的应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsAndPrivacyLinksShowTheirTextAndVipFollowsTheFlag() throws Exception {
        // The flag is set false only while the tab opens and is restored to true in finally. The
        // VIP row must then be GONE.
        BaseSplashActivity.isApplyQuanXian = false;
        try {
            openMineTab();
        } finally {
            BaseSplashActivity.isApplyQuanXian = true;
        }
        assertEquals(View.GONE, activity.findViewById(R.id.rl_vip).getVisibility());
        // Each row holds a link view id, its expected title string and its expected text string.
        int[][] links = {{R.id.user, R.string.terms_title, R.string.terms_text},
                {R.id.yingshi, R.string.privacy_title, R.string.privacy_text}};
        for (int[] link : links) {
            Intent intent = click(link[0]);
            // The target activity is built with the intent itself so it receives the extras that
            // choose the title and content shown.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            assertEquals(screen.getString(link[1]), text(screen.findViewById(R.id.tv_title)));
            assertEquals(screen.getString(link[2]), text(screen.findViewById(R.id.tv_content)));
        }
    }
}
