/*
 * Supplies MaJiaMainActivity through getToActivityClass; the onDestroy override only delegates to
 * BaseSplashActivity's own.
 */
package com.elviza.imageedit.activity;

import com.galtefen.basemoudle.base.BaseSplashActivity;

public class SplashActivity1 extends BaseSplashActivity {
    @Override
    public Class getToActivityClass() {
        return MaJiaMainActivity.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
