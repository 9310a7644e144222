/*
 * Exercises JinDouActivity by seeding its balance and ad weights through SPUtil, tapping tv_look
 * to run a rewarded video, and reading tv_num and tv_video_num back after a pause and resume. The
 * tests share the SPUtil keys JIN_DOU_NUM, look_video_num and look_video_old_time with the
 * activity. Each test therefore writes what it needs either before open() or before the next
 * refresh. Together they cover a reward through either weight, a close before the reward, a
 * fallback when one network fails, and the daily limit with its reset on a new day.
 */
package com.elviza.imageedit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elviza.imageedit.R;
import com.galtefen.basemoudle.adutil.gdt.GDTRewardUtil;
import com.galtefen.basemoudle.base.PositionId;
import com.galtefen.basemoudle.util.SPUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class JinDouActivityTest {

    /**
     * setup() runs create, start and resume, so the views already show the stored counts when a
     * test reads them.
     */
    private ActivityController<JinDouActivity> open() {
        return Robolectric.buildActivity(JinDouActivity.class).setup();
    }

    private String text(ActivityController<JinDouActivity> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    /**
     * Both weights are written before the click so the activity reads them when it picks a reward
     * network. Idling the main looper runs the posted ad callbacks. The assertions that follow
     * rely on the pause and resume cycle redrawing the texts from the stored values.
     */
    private void watch(ActivityController<JinDouActivity> screen, int gdtWeight, int csjWeight) {
        SPUtil.put(PositionId.SP_GDT_REWARD, gdtWeight);
        SPUtil.put(PositionId.SP_CSJ_REWARD, csjWeight);
        screen.get().findViewById(R.id.tv_look).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().resume();
    }

    @Test
    public void rewardAdAddsThirtyThroughEitherNetwork() {
        // Each reward adds 30 and uses one view: the balance goes 5 → 35 → 65 and the remaining
        // count goes 15 → 14 → 13.
        SPUtil.put(JinDouActivity.JIN_DOU_NUM, 5);
        ActivityController<JinDouActivity> screen = open();
        assertEquals("5", text(screen, R.id.tv_num));
        assertEquals("当日剩余次数:15", text(screen, R.id.tv_video_num));
        ArrayList<View> headings = new ArrayList<>();
        // The page must contain no view carrying the text "充值金豆".
        screen.get().getWindow().getDecorView().findViewsWithText(headings, "充值金豆", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, headings.size());

        watch(screen, 1, 0);
        assertEquals("35", text(screen, R.id.tv_num));
        assertEquals("当日剩余次数:14", text(screen, R.id.tv_video_num));
        watch(screen, 0, 1);
        assertEquals("65", text(screen, R.id.tv_num));
        assertEquals("当日剩余次数:13", text(screen, R.id.tv_video_num));
    }

    @Test
    public void videoClosedBeforeItsRewardGrantsNothing() throws Exception {
        SPUtil.put(PositionId.SP_GDT_REWARD, 1);
        SPUtil.put(PositionId.SP_CSJ_REWARD, 0);
        ActivityController<JinDouActivity> screen = open();
        screen.get().findViewById(R.id.tv_look).performClick();
        // The user closes the video before the SDK reports the reward.
        Field ad = GDTRewardUtil.class.getDeclaredField("rewardVideoAD");
        Field listener = RewardVideoAD.class.getDeclaredField("listener");
        ad.setAccessible(true);
        listener.setAccessible(true);
        ((RewardVideoADListener) listener.get(ad.get(null))).onADClose();
        // The defaults 0 and 15 match the untouched state, so these checks hold only if neither
        // value was written or changed.
        assertEquals(0, (int) SPUtil.get(JinDouActivity.JIN_DOU_NUM, 0));
        assertEquals(15, (int) SPUtil.get("look_video_num", 15));
    }

    @Test
    public void failingNetworkFallsBackToTheOther() {
        // Initialising GDTADManager with an empty id makes the weight-1 network fail. The expected
        // 30 on an unseeded balance shows the other network paid the reward.
        GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "");
        ActivityController<JinDouActivity> screen = open();
        watch(screen, 1, 0);
        assertEquals("30", text(screen, R.id.tv_num));
    }

    @Test
    public void noViewsLeftToastsAndNewDayResets() {
        ActivityController<JinDouActivity> screen = open();
        // Written after open(), so the click sees zero views left: a toast appears and the balance
        // stays at 0.
        SPUtil.put("look_video_num", 0);
        watch(screen, 1, 0);
        assertEquals("当日任务次数已用完,请明天再来哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(screen, R.id.tv_num));

        // A past date in look_video_old_time makes the next resume treat today as a new day and
        // restore the count to 15.
        SPUtil.put("look_video_old_time", "2000年01月01日");
        screen.pause().resume();
        assertEquals("当日剩余次数:15", text(screen, R.id.tv_video_num));
    }
}
