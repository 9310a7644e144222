/*
 * Uploads a local JPEG to a storage bucket with one signed HTTP PUT through a shared OkHttp
 * client. uploadImage builds the object key and URL, then a GMT date. It signs the method, content
 * type, date and resource path with HMAC-SHA1 and sends the signature in the Authorization header
 * next to the same Date and content type.
 */
package com.galtefen.basemoudle.oss;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Object storage for the images the cloud services read: InitSDKUtil initialises it once.
 */
public class OSSManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final OSSManager INSTANCE = new OSSManager();
    private static final String BUCKET = "YOUR_OSS_BUCKET";
    private static final String ACCESS_KEY_ID = "YOUR_ALIYUN_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_ALIYUN_ACCESS_KEY_SECRET";
    private static final String CONTENT_TYPE = "image/jpeg";
    /**
     * One client for every upload, so they share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    private Context context;

    public static OSSManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so a passed Activity is not held by this singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * Puts the file at path into the bucket as images/fileName (blocking: call it off the main
     * thread) and returns its URL, or null when the upload fails.
     */
    public String uploadImage(String fileName, String path) {
        // For example, fileName "a.jpg" gives key "images/a.jpg".
        String key = "images/" + fileName;
        // A stored SERVER_HOST string replaces the bucket host as the URL base. The key is
        // appended either way, for example <base>/images/a.jpg.
        String url = SPUtil.get("SERVER_HOST", "https://" + BUCKET + ".oss-cn-shanghai.aliyuncs.com") + "/" + key;
        // Built per call because SimpleDateFormat is not thread-safe. Locale.US keeps day and
        // month names in English whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(ACCESS_KEY_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // The signed text must match what is sent: the empty line stands for Content-MD5, then
            // the same content type, the same date string as the Date header, and /bucket/key.
            // NO_WRAP keeps line breaks out of the header value.
            String signature = Base64.encodeToString(mac.doFinal(("PUT\n\n" + CONTENT_TYPE + "\n" + date + "\n/" + BUCKET + "/" + key)
                    .getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            Request request = new Request.Builder().url(url)
                    .header("Date", date)
                    .header("Authorization", "OSS " + ACCESS_KEY_ID + ":" + signature)
                    .put(RequestBody.create(new File(path), MediaType.get(CONTENT_TYPE)))
                    .build();
            // try-with-resources closes the response. A non-2xx status returns null just like an
            // exception.
            try (Response response = client.newCall(request).execute()) {
                return response.isSuccessful() ? url : null;
            }
        } catch (Exception e) {
            LOG.e(Log.getStackTraceString(e));
            return null;
        }
    }
}
