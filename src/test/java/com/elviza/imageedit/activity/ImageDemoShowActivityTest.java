/*
 * Tests ImageDemoShowActivity from picking a picture to the result screen, with the "from" extra
 * choosing the feature. pickAndConfirm answers the gallery and confirms the pick. The screen then
 * calls the service on the local server, which records each call in ImageRoutes.CALLS. Gold beans
 * stored under JIN_DOU_NUM are charged only when processing succeeds, and the screen starts
 * ImageDealAfterShowActivity with the before and after paths. process chains these steps and
 * checks the started intent; picture and waitFor are shared with other test classes.
 */
package com.elviza.imageedit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elviza.imageedit.R;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.DensityUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.ImageRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDemoShowActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        SPUtil.put("SERVER_HOST", StandInServer.baseUrl(server));
        // CALLS is static, so it is cleared here or it would still hold calls from earlier tests.
        ImageRoutes.CALLS.clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // isApplyQuanXian is static and one test switches it off; restoring it keeps later tests
        // charging.
        BaseSplashActivity.isApplyQuanXian = true;
    }

    /** A picture of the user's own, in the app's files dir. */
    public static File picture(String name, int rgb) throws Exception {
        // A solid 40×30 picture; TYPE_INT_RGB has no alpha, so only the low 24 bits of rgb count.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, rgb);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, idling the main looper each round. A
        // condition already true returns at once, and one still false at the end fails the assert.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ImageDemoShowActivity open(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDemoShowActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(ImageDemoShowActivity.class, intent).setup().get();
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps 选择图片, picks the file in the gallery PictureSelector opened (which answers through the
     * listener forResult registered), and confirms. PictureSelector drops a tap within 800 ms of the
     * last one, so that clock is reset first.
     */
    private static void pickAndConfirm(ImageDemoShowActivity activity, File file) throws Exception {
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // A last-tap time of zero lies far enough in the past for the next tap to count.
        lastClick.setLong(null, 0L);
        activity.findViewById(R.id.btn_select).performClick();
        // The tap must open PictureSelector's gallery before its listener is answered.
        assertEquals(PictureSelectorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        shadowOf(Looper.getMainLooper()).idle();
        confirmLatestDialog();
    }

    /** Picks and confirms on the screen, waits for its result screen and returns that screen's intent. */
    private static Intent process(ImageDemoShowActivity activity, File file) throws Exception {
        pickAndConfirm(activity, file);
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first one found is kept in
        // started[0] while the wait goes on for the loading dialog to close.
        waitFor(() -> (started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null)
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ImageDealAfterShowActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), started[0].getStringExtra("before"));
        // Different defaults, -1 and -2, make the check fail if either side lacks the extra.
        assertEquals(activity.getIntent().getIntExtra("from", -1), started[0].getIntExtra("from", -2));
        return started[0];
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void styleTagAndAliyunFeatureProcessChargeAndShowResult() throws Exception {
        File mine = picture("mine.png", 0x336699);
        SPUtil.put(JinDouActivity.JIN_DOU_NUM, 100);
        ImageDemoShowActivity activity = open(4);
        assertEquals("风格转换", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Feature 4 shows its title and its cost of 60 in the button label.
        assertEquals("选择图片 (60金豆)", ((TextView) activity.findViewById(R.id.btn_select)).getText().toString());

        View dragview = activity.findViewById(R.id.dragview);
        int left = dragview.getLeft();
        long t = SystemClock.uptimeMillis();
        dragview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        // Moving the touch from x 200 to x 100 drags the handle 100 px left; the before clip then
        // ends 13 dp to the right of the handle's new left edge.
        dragview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 10, 0));
        assertEquals(left - 100, dragview.getLeft());
        assertEquals(left - 100 + DensityUtil.dp2px(13), activity.findViewById(R.id.rl_before).getRight());

        TextView pencil = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.id_flowlayout)).getChildAt(1);
        assertEquals("铅笔", pencil.getText().toString());
        pencil.performClick();
        // The tag tap lays the screen out again; handle and clip stay where they were dragged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(left - 100, dragview.getLeft());
        assertEquals(left - 100 + DensityUtil.dp2px(13), activity.findViewById(R.id.rl_before).getRight());
        // On the start's screen size, 选择图片 can be brought wholly into view.
        View select = activity.findViewById(R.id.btn_select);
        select.requestRectangleOnScreen(new Rect(0, 0, select.getWidth(), select.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(select.getGlobalVisibleRect(shown));
        // A visible height equal to the full height means no part of the button is clipped.
        assertEquals(select.getHeight(), shown.height());
        Intent styled = process(activity, mine);
        assertEquals(Collections.singletonList("style_trans:pencil"), ImageRoutes.CALLS);
        // The result is the picture's inverse: 0xFFFFFF - 0x336699 = 0xCC9966, read back as
        // 0xFFCC9966; 100 minus the cost of 60 leaves 40.
        assertEquals(0xFF000000 | (0xFFFFFF - 0x336699), ImageIO.read(new File(styled.getStringExtra("after"))).getRGB(5, 5));
        assertEquals(40, (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0));

        SPUtil.put(JinDouActivity.JIN_DOU_NUM, 500);
        // Feature 12 costs 300 of the 500 beans, leaving 200; its result lands in the cache dir at
        // the picture's width of 40.
        Intent result = process(open(12), mine);
        File after = new File(result.getStringExtra("after"));
        assertTrue(after.getPath().startsWith(RuntimeEnvironment.getApplication().getCacheDir().getPath()));
        assertEquals(40, ImageIO.read(after).getWidth());
        assertEquals(200, (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0));
    }

    /** Each feature reaches its own service and API, and is charged its own default cost. */
    @Test
    public void eachFeatureCallsItsServiceAndChargesItsCost() throws Exception {
        File mine = picture("mine.png", 0x808080);
        // Each row holds the feature, the expected call and the default cost; for example, feature
        // 12 must call EnhanceFace and leave 1000 - 300 = 700.
        Object[][] rows = {{0, "colourize", 0}, {1, "dehaze", 0}, {2, "contrast_enhance", 0},
                {3, "image_definition_enhance", 30}, {4, "style_trans:cartoon", 60}, {5, "color_enhance", 60},
                {9, "stretch_restore", 0}, {10, "image_quality_enhance", 0}, {7, "SegmentCommonImage", 0},
                {8, "GenerateHumanAnimeStyle:anime", 60}, {11, "FaceBeauty", 60}, {12, "EnhanceFace", 300},
                {13, "GenerateHumanAnimeStyle:sketch", 60}};
        for (Object[] row : rows) {
            // Reset before each row so every charge is measured from 1000 alone.
            SPUtil.put(JinDouActivity.JIN_DOU_NUM, 1000);
            ImageRoutes.CALLS.clear();
            process(open((int) row[0]), mine);
            assertEquals("from " + row[0], Collections.singletonList(row[1]), ImageRoutes.CALLS);
            assertEquals("from " + row[0], 1000 - (int) row[2], (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0));
        }
        // A stored cost replaces the default; without the permission flag every feature is free.
        SPUtil.put(JinDouActivity.JIN_DOU_NUM, 1000);
        // The value 25 stored under heibaishangse becomes feature 0's cost in place of its default
        // 0: 1000 - 25 = 975.
        SPUtil.put("heibaishangse", 25);
        process(open(0), mine);
        assertEquals(975, (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0));
        BaseSplashActivity.isApplyQuanXian = false;
        // With a balance of 0, feature 12 still processes and charges nothing, so no shortage
        // dialog stops it.
        SPUtil.put(JinDouActivity.JIN_DOU_NUM, 0);
        process(open(12), mine);
        assertEquals(0, (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0));
    }

    @Test
    public void tooSmallBalanceLeadsToJinDouAndChargesNothing() throws Exception {
        // One bean below feature 12's cost of 300.
        SPUtil.put(JinDouActivity.JIN_DOU_NUM, 299);
        ImageDemoShowActivity activity = open(12);
        pickAndConfirm(activity, picture("mine.png", 0x123456));
        assertEquals("金豆不足，请前往获取金豆",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirmLatestDialog();
        assertEquals(JinDouActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(299, (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0));
        // Nothing reached the service, so the balance is checked before any call is made.
        assertTrue(ImageRoutes.CALLS.isEmpty());
    }

    /** A picture the services reject: no charge and no result screen, on either service. */
    @Test
    public void failedProcessingChargesNothing() throws Exception {
        File notAPicture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes());
        // Features 3 and 8 use different services; both receive the bytes and both must fail.
        for (int from : new int[]{3, 8}) {
            SPUtil.put(JinDouActivity.JIN_DOU_NUM, 100);
            ImageDemoShowActivity activity = open(from);
            pickAndConfirm(activity, notAPicture);
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(100, (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0));
        }
        // The failure toast is the last one shown, and each service was called exactly once.
        assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList("image_definition_enhance", "GenerateHumanAnimeStyle:anime"), ImageRoutes.CALLS);

        // The processed picture can't be fetched.
        server.createContext("/images/result-", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        ImageDemoShowActivity activity = open(8);
        pickAndConfirm(activity, picture("mine.png", 0x808080));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // The service processed the picture but its result could not be fetched; there is still no
        // result screen and no charge.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(100, (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0));
    }
}
