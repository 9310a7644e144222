// Stand-in for the GDT ad SDK (com.qq.e), which is not served by a public registry: a splash ad that
// shows nothing; it reports loaded, presented and then dismissed on the main thread, or no ad when the
// SDK has no app id.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay, Map<String, String> tags) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(GDTADManager.getInstance().getAppId())) {
                listener.onNoAD(new AdError(4001, "app id missing"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 60_000);
            listener.onADPresent();
            listener.onADExposure();
            listener.onADDismissed();
        });
    }

    public Map<String, Object> getExt() {
        return null;
    }

    public int getECPMLevel() {
        return 0;
    }
}
