package com.galtefen.basemoudle.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Lays the screen out under a light status bar with dark icons.
 */
public class Titlebar {

    public static void initTitleBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
