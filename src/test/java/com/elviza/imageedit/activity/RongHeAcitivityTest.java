/*
 * Tests RongHeAcitivity's face merge from start to finish. It checks that the gallery opens only
 * with enough gold, that exactly two faces are accepted, and that the server calls
 * AddFaceImageTemplate then MergeImageFace. It also checks that the result is downloaded to
 * screen.after, that gold is charged and logged, and that the image is saved to MediaStore. setUp
 * gives each test a fresh local HttpServer, a cost of 5 under secaizhengqiang, an empty
 * ImageRoutes.CALLS log of route names, and an activity built after these are stored. login,
 * waitFor and confirm are helpers from other tests.
 */
package com.elviza.imageedit.activity;

import static com.elviza.imageedit.activity.ExitLoginActivityTest.confirm;
import static com.galtefen.basemoudle.util.GoldRulesTest.login;
import static com.galtefen.basemoudle.util.GoldRulesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.elviza.imageedit.R;
import com.galtefen.basemoudle.bmobdata.UseGoldLog;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ImageRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RongHeAcitivityTest {
    private HttpServer server;
    private RongHeAcitivity screen;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        SPUtil.put("SERVER_HOST", StandInServer.baseUrl(server));
        // This cost appears in the button text "从相册选择5金豆" and sets the 5-gold charge checked
        // below.
        SPUtil.put("secaizhengqiang", 5);
        ImageRoutes.CALLS.clear();
        screen = Robolectric.buildActivity(RongHeAcitivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private LocalMedia face(String name, int rgb) throws Exception {
        // Builds a 40×40 image in one colour: 1600 = 40 × 40 pixels, with i % 40 as the column and
        // i / 40 as the row. It is written as a PNG in the app's files dir.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 1600; i++) image.setRGB(i % 40, i / 40, rgb);
        File file = new File(screen.getFilesDir(), name);
        ImageIO.write(image, "png", file);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        return media;
    }

    /** Taps the choose button; true when the gallery opened. */
    private boolean choose() throws Exception {
        // The static lastClickTime in DoubleUtils is zeroed before every tap so taps made in quick
        // succession within one test are not held back.
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        screen.findViewById(R.id.tv_choose_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // True only when the next started activity is PictureSelectorActivity. A refused tap
        // starts nothing, and the result is false.
        return started != null && started.getComponent().getClassName().equals(PictureSelectorActivity.class.getName());
    }

    private void pick(LocalMedia... media) {
        // Hands the media straight to the static PictureSelectionConfig.listener, as if the
        // gallery had returned them.
        PictureSelectionConfig.listener.onResult(Arrays.asList(media));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mergesTwoFacesChargesGoldAndSavesToGallery() throws Exception {
        assertEquals("从相册选择5金豆", ((TextView) screen.findViewById(R.id.tv_choose_image)).getText().toString());
        assertFalse(choose());
        assertEquals("请先登录获取金币", ShadowToast.getTextOfLatestToast());

        // Starting with 12 gold, one merge at cost 5 should leave 7, which the wait below checks.
        UserInfo user = login(12);
        assertTrue(choose());
        LocalMedia a = face("a.png", 0xFF0000), b = face("b.png", 0x0000FF);
        pick(a);
        // A single image is rejected with a toast, and the test then picks again.
        assertEquals("请选择两张人脸图片", ShadowToast.getTextOfLatestToast());
        pick(a, b);
        confirm();
        View save = screen.findViewById(R.id.btn_save);
        waitFor(() -> save.getVisibility() == View.VISIBLE && UserUtil.getGetNewGoldNum() == 7);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_mengban).getVisibility());
        // Both routes must be hit exactly once, in this order.
        assertEquals(Arrays.asList("AddFaceImageTemplate", "MergeImageFace"), ImageRoutes.CALLS);
        // screen.after holds the downloaded result path. Its width of 40 matches the input images.
        File result = new File(screen.after);
        assertEquals(40, ImageIO.read(result).getWidth());
        List<UseGoldLog> logs = new ArrayList<>();
        // The query callback fills the list asynchronously, so the test waits for one row before
        // checking its type and the -5 amount.
        new BmobQuery<UseGoldLog>().addWhereEqualTo("userId", user.getUserId()).findObjects(new FindListener<UseGoldLog>() {
            @Override
            public void done(List<UseGoldLog> list, BmobException e) {
                logs.addAll(list);
            }
        });
        waitFor(() -> logs.size() == 1);
        assertEquals("人脸融合", logs.get(0).getUseType());
        assertEquals(-5, (int) logs.get(0).getGoldNum());

        save.performClick();
        confirm();
        assertEquals("已成功保存到手机相册里", ShadowToast.getTextOfLatestToast());
        // The first MediaStore insert must carry the result file's name as DISPLAY_NAME.
        assertEquals(result.getName(), shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void runsOnlyWithEnoughGoldAndAFailedRunCostsNothing() throws Exception {
        LocalMedia a = face("a.png", 0xFF0000), b = face("b.png", 0x0000FF);
        // 4 gold is below the cost of 5, so the gallery never opens.
        login(4);
        assertFalse(choose());
        assertEquals("金豆不足，请先获取金币", ShadowToast.getTextOfLatestToast());

        login(5);
        assertTrue(choose());
        pick(a, b);
        // The balance drops to 4 after picking but before confirming. Confirm checks the balance
        // again and refuses with a different toast.
        login(4);
        confirm();
        assertEquals("金豆不足请前先获取金豆", ShadowToast.getTextOfLatestToast());

        // The merged picture can't be fetched.
        server.createContext("/images/result-", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        login(5);
        assertTrue(choose());
        pick(a, b);
        confirm();
        waitFor(() -> "图片处理失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, UserUtil.getGetNewGoldNum());
        assertNull(screen.after);
        // Clearing the toast makes the next wait match a new failure toast rather than the
        // previous one.
        ShadowToast.reset();
        ImageRoutes.CALLS.clear();

        assertTrue(choose());
        pick(a, b);
        // With the server stopped before confirm, no route is recorded and the balance is
        // unchanged.
        server.stop(0);
        confirm();
        waitFor(() -> "图片处理失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, UserUtil.getGetNewGoldNum());
        assertTrue(ImageRoutes.CALLS.isEmpty());
        assertNull(screen.after);
    }
}
