package com.elviza.imageedit.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.galtefen.basemoudle.util.LOG;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageCacheUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Downloads url into the app's cache (blocking: call it off the main thread) and returns the
     * file, or null when the download fails.
     */
    public static File getCacheFileTo4x(Context context, String url) {
        File file = new File(context.getCacheDir(), Uri.parse(url).getLastPathSegment());
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) return null;
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(response.body().bytes());
            }
            return file;
        } catch (Exception e) {
            LOG.e(Log.getStackTraceString(e));
            return null;
        }
    }
}
