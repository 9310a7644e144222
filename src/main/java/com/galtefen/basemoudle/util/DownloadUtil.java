/*
 * Downloads a URL to a file asynchronously with OkHttp and reports progress, success or failure
 * through OnDownloadListener. get() lazily creates one shared instance and client, although the
 * public constructor lets other instances exist. The call is enqueued, so every listener method
 * runs on an OkHttp background thread rather than the caller's thread. A non-2xx status fails with
 * an IOException before any directory or file is touched.
 */
package com.galtefen.basemoudle.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    //获取OKHttpClient对象
    private final OkHttpClient okHttpClient;

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url
     * @param destFileDir 要保存在哪个目录下
     * @param listener    接收相应的接口
     */
    public void download(final String url, final String destFileDir, final String mFileName, final OnDownloadListener listener) {

        // Request.Builder.url throws IllegalArgumentException for a malformed URL, on the calling
        // thread and before anything is enqueued.
        final Request request = new Request.Builder().url(url).build();

        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed to release its connection before the failure is reported
                // with the status code, for example "HTTP 404".
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                    return;
                }

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                //储存下载文件的目录
                File file = new File(destFileDir);
                if (!file.exists()) {
                    // The mkdirs result is not checked; if the directory still does not exist,
                    // opening the output stream below throws and the catch reports the failure.
                    file.mkdirs();
                }
                // A file with the same name is overwritten from the start.
                File ini = new File(file, mFileName);

                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();

                    fos = new FileOutputStream(ini);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of contentLength received so far, e.g. 512 of 2048 bytes gives
                        // 25. Without a known length (-1) there is no percent to report.
                        int progress = (int) (sum * 1.0f / total * 100);
                        //下载中
                        if (total > 0) {
                            listener.onDownloading(progress);
                        }
                    }
                    // Success is reported only after the whole body has been written and flushed,
                    // and before the streams are closed in finally.
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(ini);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    // Close errors are swallowed, so they cause no further listener call.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }

        });
    }

    /**
     * Callbacks arrive on the OkHttp thread. onDownloading is called only when the body length is
     * known, and the download ends with onDownloadSuccess or onDownloadFailed.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
