/*
 * Launches the app the way the launcher would: the splash first, then whatever activity it starts,
 * both against the local server. Later steps depend on timing: the looper is idled so the splash
 * can start its next activity, and that screen gets about two seconds of idles before its views
 * are read and drawn. Results go only to standard output and the PNG, and nothing is asserted.
 */
package com.elviza.imageedit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviza.imageedit.activity.SplashActivity;
import com.galtefen.basemoudle.util.SPUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start (README): launches SplashActivity as the launcher does, with the stand-in server up and
 * SERVER_HOST pointing at it, follows the splash to the screen it opens, prints that screen's
 * activity and visible texts and saves it as target/start-screen.png. Not a test: surefire runs it
 * only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = StandInServer.start(0);
        try {
            SPUtil.put("SERVER_HOST", StandInServer.baseUrl(server));
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Runs the splash's posted work so that it starts its next activity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Builds the activity named in the splash's intent and passes that same intent, so its
            // extras reach the screen.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Twenty rounds of 100 ms, about two seconds, each followed by an idle so results of
            // background loads reach the screen.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Screen: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            // The @Config qualifiers give a 360×640 dp screen at xhdpi (2 px per dp), which sets
            // the size the decor view is drawn at.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "start-screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            // Stops the server even if a step above throws.
            server.stop(0);
        }
    }

    private static void printTexts(View view) {
        // A hidden or wholly off-screen view is skipped along with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed as well; empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
