package com.galtefen.basemoudle.oss;

import android.content.Context;

/**
 * Object storage for the images the cloud services read: InitSDKUtil initialises it once.
 */
public class OSSManager {
    private static final OSSManager INSTANCE = new OSSManager();
    private Context context;

    public static OSSManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
