/*
 * Tests the main screens: the bottom-bar tabs, cost fetching, the intents started by tiles, and
 * the exit dialog. Costs are fetched on a background thread from SERVER_HOST. Each test points
 * that key either at a local HttpServer from StandInServer or at closedHost(), then polls SPUtil
 * until renxiangshumiao appears. Expected values come from Oldimages.json when the server answers
 * and from a fixed default list when it does not. open, tab and closedHost are public static so
 * MineFragmentTest can reuse them.
 */
package com.elviza.imageedit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.elviza.imageedit.R;
import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * Idling after setup runs work posted during creation before the caller inspects the activity.
     */
    public static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The tab at index i of the bottom bar (icon, then title). */
    public static ViewGroup tab(Activity activity, int i) {
        // Child 0 of navigationBar is the ViewPager and child 1 holds the tabs. Each tab has its
        // icon at child 0 and its title at child 1.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigationBar)).getChildAt(1)).getChildAt(i);
    }

    /** A host on which nothing listens, so the price fetch fails at once. */
    public static String closedHost() throws Exception {
        // Port 0 lets the system choose a free port. The socket closes when the try block ends, so
        // a connection to that port is refused at once.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    private static int iconRes(ViewGroup tab) {
        // getCreatedFromResId returns the drawable resource id, which lets the test compare
        // selected and unselected icons.
        return shadowOf(((ImageView) tab.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    /** The fetch thread writes renxiangshumiao last. */
    private static void awaitCosts() throws InterruptedException {
        // Polls up to 100 times at 100 ms each, about 10 s, idling each time so main-thread
        // callbacks from the fetch run. A timeout returns silently and leaves the cost assertions
        // to fail. The -1 default means the key is not written yet.
        for (int i = 0; i < 100 && (int) SPUtil.get("renxiangshumiao", -1) == -1; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertRecordCosts(String id) {
        // Reads the record with the given id from Oldimages.json. Each numeric field other than id
        // must equal the SPUtil value under the same key. Exactly 13 fields are expected, the same
        // 13 keys listed in the defaults test.
        JsonObject record = JsonParser.parseReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("Oldimages.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject(id);
        int checked = 0;
        for (String key : record.keySet()) {
            if (!key.equals("id") && record.get(key).getAsJsonPrimitive().isNumber()) {
                assertEquals(key, record.get(key).getAsInt(), SPUtil.get(key, -1));
                checked++;
            }
        }
        assertEquals(13, checked);
    }

    private static Intent clickTile(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainScreenHasBothTabsSwitchesTakesTheServersCostsAndAsksBeforeLeaving() throws Exception {
        HttpServer server = StandInServer.start(0);
        try {
            SPUtil.put("SERVER_HOST", StandInServer.baseUrl(server));
            MaJiaMainActivity activity = open(MaJiaMainActivity.class);
            ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.navigationBar)).getChildAt(0);
            assertEquals("照片修复", ((TextView) tab(activity, 0).getChildAt(1)).getText().toString());
            assertEquals("我的", ((TextView) tab(activity, 1).getChildAt(1)).getText().toString());
            assertEquals(R.drawable.icon_main_home, iconRes(tab(activity, 0)));
            assertEquals(R.drawable.icon_main_mine_no, iconRes(tab(activity, 1)));

            tab(activity, 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, pager.getCurrentItem());
            assertEquals(R.drawable.icon_main_unselect_no, iconRes(tab(activity, 0)));
            assertEquals(R.drawable.icon_main_mine, iconRes(tab(activity, 1)));
            // No balance was seeded, so the mine tab shows 0.
            assertEquals("0", ((TextView) activity.findViewById(R.id.text_num)).getText().toString());

            awaitCosts();
            // MaJiaMainActivity in this package takes its costs from record "2".
            assertRecordCosts("2");

            // Back does not finish right away: it shows a dialog, and only the positive button
            // finishes the activity.
            activity.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            // Stopped in finally so the server shuts down even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void costsFallBackToTheDefaultsWhenTheServerIsDown() throws Exception {
        SPUtil.put("SERVER_HOST", closedHost());
        open(MainActivity.class);
        awaitCosts();
        // Each pair is key=expected cost, used when the fetch cannot reach the host.
        for (String pair : ("heibaishangse=0 zhaopianquwu=0 guopuxiufu=0 qingxiduzhengqiang=30 fenggezhuanhuan=60 "
                + "secaizhengqiang=60 zhinengkoutu=0 katongmanhualian=60 lashentuxiangxiufu=0 wushunfangda=0 "
                + "zhinengmeiyan=60 laozhaopianxiufu=300 renxiangshumiao=60").split(" ")) {
            String[] kv = pair.split("=");
            assertEquals(kv[0], Integer.parseInt(kv[1]), SPUtil.get(kv[0], -1));
        }
    }

    @Test
    public void homeTilesOpenTheFeatureScreenWithTheirFromAndQushuiyinLaunchesTheOtherApp() throws Exception {
        SPUtil.put("SERVER_HOST", closedHost());
        MainActivity activity = open(MainActivity.class);
        // Each pair is a tile view id and the "from" extra it must send to ImageDemoShowActivity.
        // The values run from 0 to 13 with 6 absent.
        int[][] tiles = {{R.id.rl_heibai, 0}, {R.id.ll_quwu, 1}, {R.id.ll_guobao, 2}, {R.id.qingxi_plus, 3},
                {R.id.rl_style_change, 4}, {R.id.color_plus, 5}, {R.id.rl_koutu, 7}, {R.id.rl_dongman, 8},
                {R.id.rl_lashen, 9}, {R.id.rl_fangda, 10}, {R.id.rl_meiyan, 11}, {R.id.old_fix, 12}, {R.id.rl_sumiao, 13}};
        for (int[] tile : tiles) {
            Intent intent = clickTile(activity, tile[0]);
            assertEquals(ImageDemoShowActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tile[1], intent.getIntExtra("from", -1));
        }

        // Without a launcher activity for the other package, the click starts nothing and shows a
        // toast. Registering one with a MAIN/LAUNCHER filter makes the same click start that
        // component.
        assertNull(clickTile(activity, R.id.qushuiyin));
        assertEquals("您还没有安装该应用", ShadowToast.getTextOfLatestToast());
        ComponentName other = new ComponentName("com.elviza", "com.elviza.Main");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(other, launcher);
        assertEquals(other, clickTile(activity, R.id.qushuiyin).getComponent());
    }

    @Test
    public void dorroniaScreenTakesRecordFourAndItsFusionTileOpensRongHe() throws Exception {
        HttpServer server = StandInServer.start(0);
        try {
            SPUtil.put("SERVER_HOST", StandInServer.baseUrl(server));
            // The com.dorronia variant of MaJiaMainActivity takes record "4" and has the extra
            // rl_ronghe tile.
            Activity activity = open(com.dorronia.image.activity.MaJiaMainActivity.class);
            awaitCosts();
            assertRecordCosts("4");
            assertEquals(RongHeAcitivity.class.getName(), clickTile(activity, R.id.rl_ronghe).getComponent().getClassName());
            Intent intent = clickTile(activity, R.id.rl_sumiao);
            assertEquals(ImageDemoShowActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(13, intent.getIntExtra("from", -1));
        } finally {
            server.stop(0);
        }
    }
}
