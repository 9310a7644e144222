/*
 * Runs a splash screen that subclasses share. onCreate inflates the splash layout, hides the skip
 * button and passes the ad container, the skip view and the subclass's target activity class to
 * SplashManager.showAD. Pause and resume events are forwarded to both the GDT and CSJ splash
 * utilities.
 */
package com.galtefen.basemoudle.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.adutil.csj.CSJSplashUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTSplashUtil;
import com.galtefen.basemoudle.adutil.manager.SplashManager;

public abstract class BaseSplashActivity extends FragmentActivity {

    public ViewGroup container;

    //是否申请过权限
    public static boolean isApplyQuanXian = true;
    //跳过按钮,默认隐藏
    public TextView skipView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, or both lookups return null.
        setContentView(R.layout.activity_splash);
        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        skipView.setVisibility(View.GONE);
        SplashManager.showAD(this, container, skipView, getToActivityClass());
    }

    //屏蔽按键,防止返回键退出启动页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called, so the default handling for every key is bypassed here.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        GDTSplashUtil.onPause();
        CSJSplashUtil.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both utilities get the same target class that showAD received in onCreate, and are
        // called in the same GDT-then-CSJ order as in onPause.
        GDTSplashUtil.onResume(this, getToActivityClass());
        CSJSplashUtil.onResume(this, getToActivityClass());
    }


    /**
     * Called in onCreate and again on every resume, so it should return the same class each time.
     */
    public abstract Class getToActivityClass();

}
