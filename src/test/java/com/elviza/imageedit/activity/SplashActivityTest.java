/*
 * Checks that SplashActivity and SplashActivity1 both finish and start MaJiaMainActivity whichever
 * splash network the weights pick, and even when one or both networks fail. It also checks that
 * the back key does not close the splash. splash() stores the weights, runs the activity and the
 * main looper, requires the activity to be finishing, and returns the intent it started.
 */
package com.elviza.imageedit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtefen.basemoudle.base.PositionId;
import com.galtefen.basemoudle.util.SPUtil;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Weights 1/0 make SplashManager pick GDT, 0/1 pick CSJ. */
    private Intent splash(Class<? extends Activity> type, int gdtWeight, int csjWeight) {
        SPUtil.put(PositionId.SP_GDT_SPLASH, gdtWeight);
        SPUtil.put(PositionId.SP_CSJ_SPLASH, csjWeight);
        // The weights must be stored before setup, because the network choice is made while the
        // activity starts.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void splashHandsOverToMainWhicheverNetworkIsPicked() {
        for (Class<? extends Activity> type : new Class[]{SplashActivity.class, SplashActivity1.class}) {
            assertEquals(MaJiaMainActivity.class.getName(), splash(type, 1, 0).getComponent().getClassName());
            assertEquals(MaJiaMainActivity.class.getName(), splash(type, 0, 1).getComponent().getClassName());
        }
    }

    @Test
    public void splashStillHandsOverWhenOneOrBothNetworksFail() {
        // An empty id makes the GDT side fail, so this first check covers one failing network.
        GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "");
        assertEquals(MaJiaMainActivity.class.getName(), splash(SplashActivity.class, 1, 0).getComponent().getClassName());
        // Initialising TTAdSdk with an empty app id makes the other network fail too, so the
        // second check runs with both failing.
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appId("").build());
        try {
            assertEquals(MaJiaMainActivity.class.getName(), splash(SplashActivity.class, 1, 0).getComponent().getClassName());
        } finally {
            // Restores PositionId.APPID_CSJ in finally, even if the assertion fails.
            TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appId(PositionId.APPID_CSJ).build());
        }
    }

    @Test
    public void backIsBlocked() {
        // Only create and start are run. The down and up back events are both dispatched, and the
        // splash must still not be finishing.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().start().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }
}
