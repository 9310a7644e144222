/*
 * Calls a Baidu image-process endpoint for one feature. A background thread reads the file as
 * Base64, fetches an OAuth access token with the client-credentials grant, and posts the image to
 * the endpoint getApi picks. The answer is parsed into BaiduAIImageBean. A new token is fetched on
 * every request, and the outcome, or null, is posted to the main thread.
 */
package com.elviza.imageedit.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elviza.imageedit.bean.BaiduAIImageBean;
import com.galtefen.basemoudle.util.ImageUtil;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a picture to the Baidu image-processing API that the feature (from) stands for and hands
 * back its answer.
 */
public class BaiDuImageUtil {

    private static final String API_KEY = "YOUR_BAIDU_API_KEY";
    private static final String SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";
    /**
     * One OkHttp client shared by the token and image calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Runs off the main thread and answers on it: the parsed result, or null when the feature has
     * no API, the picture cannot be read, or a call fails or carries no image.
     */
    public static void dealImage(Context context, String fileName, String path, int from, String option, OnDataBackListener listener) {
        new Thread(() -> {
            BaiduAIImageBean bean = null;
            try {
                // Any exception from reading the file, from the network or from parsing leaves
                // bean null.
                bean = request(path, from, option);
            } catch (Exception e) {
                LOG.e(Log.getStackTraceString(e));
            }
            // Copied into an effectively final variable so the lambda below can capture it.
            BaiduAIImageBean result = bean;
            // Posted to the main looper so the listener may update views with the bean.
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataBack(result));
        }).start();
    }

    private static BaiduAIImageBean request(String path, int from, String option) throws Exception {
        String api = getApi(from);
        String image = ImageUtil.imageToBase64(new File(path));
        // Checked before any network call, so an unmapped feature or an unreadable file costs no
        // request.
        if (api == null || image == null) return null;
        String host = (String) SPUtil.get("SERVER_HOST", "https://aip.baidubce.com");

        String tokenUrl = host + "/oauth/2.0/token?grant_type=client_credentials&client_id=" + API_KEY + "&client_secret=" + SECRET_KEY;
        JsonObject token = post(tokenUrl, new FormBody.Builder().build());
        // A failed token answer carries no access_token, and the request ends with null.
        if (!token.has("access_token")) return null;

        FormBody.Builder body = new FormBody.Builder().add("image", image);
        // Only the style-transfer API gets the option field; the other APIs receive the image
        // alone.
        if (api.equals("style_trans")) {
            body.add("option", option);
        }
        JsonObject answer = post(host + "/rest/2.0/image-process/v1/" + api + "?access_token="
                + token.get("access_token").getAsString(), body.build());
        // Error answers have no image field; they are logged and turned into null.
        if (!answer.has("image")) {
            LOG.e("BaiDuImageUtil", answer.toString());
            return null;
        }
        return new Gson().fromJson(answer, BaiduAIImageBean.class);
    }

    private static JsonObject post(String url, FormBody body) throws Exception {
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            // Parses the body whatever the HTTP status; callers judge success by the fields
            // present.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /**
     * The API for each feature of ImageDemoShowActivity sent here; null for any other.
     */
    private static String getApi(int from) {
        // Example: from 4 maps to style_trans, while 6, 7 and 8 fall through to null.
        switch (from) {
            case 0:
                return "colourize";
            case 1:
                return "dehaze";
            case 2:
                return "contrast_enhance";
            case 3:
                return "image_definition_enhance";
            case 4:
                return "style_trans";
            case 5:
                return "color_enhance";
            case 9:
                return "stretch_restore";
            case 10:
                return "image_quality_enhance";
        }
        return null;
    }

    public interface OnDataBackListener {
        void onDataBack(BaiduAIImageBean baiduAIImageBean);
    }
}
