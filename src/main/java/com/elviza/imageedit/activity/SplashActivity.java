/*
 * Supplies MaJiaMainActivity to BaseSplashActivity through getToActivityClass, its only override.
 */
package com.elviza.imageedit.activity;

import com.galtefen.basemoudle.base.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {
    @Override
    public Class getToActivityClass() {
        return MaJiaMainActivity.class;
    }
}
