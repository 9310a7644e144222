/*
 * Runs one image action on an Aliyun vision endpoint. A background thread uploads the local
 * picture through OSSManager, and callAction builds a signed GET query for the action the type
 * selects. The result is then posted back to the main thread through OnDataBackListener.
 * Parameters sit in a TreeMap so they come out sorted by key, and the signature is computed over
 * that same ordered query string. encode serves both query building and signing, so the two use
 * identical percent-encoding.
 */
package com.elviza.imageedit.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.galtefen.basemoudle.oss.OSSManager;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads a picture to object storage and runs the Aliyun vision action its type stands for:
 * 0 cut-out, 1 beauty, 2 face enhance, 3 anime face, 4 sketch, 61 add a face-merge template,
 * 62 merge a face into a template.
 */
public class AliImageUtil {

    private static final String ACCESS_KEY_ID = "YOUR_ALIYUN_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_ALIYUN_ACCESS_KEY_SECRET";
    /**
     * One OkHttp client shared by every call, so its connection pool is reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Short form for actions that need neither a template id nor a model version.
     */
    public static void dealImage(Context context, String fileName, String path, int type, OnDataBackListener listener) {
        dealImage(context, fileName, path, type, "", "", listener);
    }

    /**
     * templateId is the id 61 answered, used by 62. Answers on the main thread with the uploaded
     * picture's URL and the result (a picture URL, or the template id for 61); both are empty on
     * failure.
     */
    public static void dealImage(Context context, String fileName, String path, int type, String templateId, String modelVersion, OnDataBackListener listener) {
        // The upload and the HTTP call both block, so they run on a fresh thread; nothing here
        // stops that thread if the caller goes away.
        new Thread(() -> {
            String imageUrl = OSSManager.getInstance().uploadImage(fileName, path);
            String result = null;
            // A null upload URL skips the action, and the listener gets the empty answer.
            if (imageUrl != null) {
                try {
                    result = callAction(type, imageUrl, templateId, modelVersion);
                } catch (Exception e) {
                    LOG.e(Log.getStackTraceString(e));
                }
            }
            // The uploaded URL is handed back only when the action succeeded, so a listener can
            // test either string for emptiness.
            String origin = result == null ? "" : imageUrl;
            String answer = result == null ? "" : result;
            // Posted to the main looper so the listener may touch views directly.
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataBack(origin, answer));
        }).start();
    }

    /**
     * Returns the action's result string, or null for an unknown type or an answer without Data;
     * network and parse exceptions propagate to dealImage, which logs them.
     */
    private static String callAction(int type, String imageUrl, String templateId, String modelVersion) throws Exception {
        Map<String, String> params = new TreeMap<>();
        // Every action except the cut-out uses the facebody endpoint.
        String domain = "facebody";
        switch (type) {
            case 0:
                domain = "imageseg";
                params.put("Action", "SegmentCommonImage");
                break;
            case 1:
                params.put("Action", "FaceBeauty");
                break;
            case 2:
                params.put("Action", "EnhanceFace");
                break;
            case 3:
                params.put("Action", "GenerateHumanAnimeStyle");
                params.put("AlgoType", "anime");
                break;
            case 4:
                params.put("Action", "GenerateHumanAnimeStyle");
                params.put("AlgoType", "sketch");
                break;
            case 61:
                params.put("Action", "AddFaceImageTemplate");
                break;
            case 62:
                params.put("Action", "MergeImageFace");
                params.put("TemplateId", templateId);
                // ModelVersion is sent only when given; an empty value is left out rather than
                // sent blank.
                if (!TextUtils.isEmpty(modelVersion)) params.put("ModelVersion", modelVersion);
                break;
            default:
                // Unknown types return before any parameter is signed or any request is made.
                return null;
        }
        params.put("ImageURL", imageUrl);
        params.put("Format", "JSON");
        params.put("Version", "2019-12-30");
        params.put("AccessKeyId", ACCESS_KEY_ID);
        params.put("SignatureMethod", "HMAC-SHA1");
        params.put("SignatureVersion", "1.0");
        // A fresh nonce and the current timestamp make each signed request distinct.
        params.put("SignatureNonce", UUID.randomUUID().toString());
        // Locale.US and UTC keep the timestamp in the same yyyy-MM-ddTHH:mm:ssZ form whatever the
        // device locale and zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        params.put("Timestamp", format.format(new Date()));

        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each key and value is encoded separately, and only the first pair gets no leading
            // ampersand; with just Action and Format the string would read
            // Action=FaceBeauty&Format=JSON, in key order.
            query.append(query.length() == 0 ? "" : "&").append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        // The HMAC key is the secret followed by a single ampersand.
        mac.init(new SecretKeySpec((ACCESS_KEY_SECRET + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The signed string is the method, the encoded path slash and the whole query encoded a
        // second time, joined by ampersands; NO_WRAP keeps the Base64 signature on one line so it
        // fits in the URL.
        String signature = Base64.encodeToString(mac.doFinal(("GET&%2F&" + encode(query.toString()))
                .getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        // A SERVER_HOST value saved in SPUtil replaces the regional endpoint; otherwise the host
        // is built from the domain chosen above.
        String host = (String) SPUtil.get("SERVER_HOST", "https://" + domain + ".cn-shanghai.aliyuncs.com");
        // The signature goes last and is not itself part of the signed query.
        Request request = new Request.Builder().url(host + "/?" + query + "&Signature=" + encode(signature)).build();
        try (Response response = client.newCall(request).execute()) {
            // Reads the whole body as JSON whatever the HTTP status; a non-JSON body makes Gson
            // throw, which dealImage logs.
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (!answer.has("Data")) {
                LOG.e("AliImageUtil", answer.toString());
                return null;
            }
            // Template registration answers with Data.TemplateId; every other action answers with
            // Data.ImageURL.
            return answer.getAsJsonObject("Data").get(type == 61 ? "TemplateId" : "ImageURL").getAsString();
        }
    }

    private static String encode(String value) throws Exception {
        // URLEncoder uses form encoding, so its output is adjusted: spaces become %20, asterisks
        // %2A, and tildes stay literal. Example: a b*~ becomes a%20b%2A~.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /**
     * One listener for both call forms: override the form you need.
     */
    public interface OnDataBackListener {
        /**
         * Empty default, so an implementer overrides only the form it needs.
         */
        default void onDataBack(String imagePath) {
        }

        /**
         * AliImageUtil calls only this two-argument form; unless it is overridden, it passes just
         * the result on to the one-argument form.
         */
        default void onDataBack(String originImagePath, String imagePath) {
            onDataBack(imagePath);
        }
    }
}
