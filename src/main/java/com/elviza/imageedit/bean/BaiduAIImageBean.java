/*
 * Holds a base64 image string and turns it into a temporary file on request; getImage passes the
 * field to base64ToFile, which decodes it and writes the bytes to a new temp file.
 */
package com.elviza.imageedit.bean;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaiduAIImageBean {

    private String image;


    private String log_id;

    /**
     * Decodes again on every call, so each call leaves a new temp file that nothing here deletes;
     * a null or empty image gives null.
     */
    public File getImage() {
        return base64ToFile(image);
    }

    public File base64ToFile(String sBase64) {
        if (sBase64 == null || "".equals(sBase64)) {
            return null;
        }

        // 将字符串转换为byte数组
        byte[] bytes = Base64.decode(sBase64, Base64.DEFAULT);
        FileOutputStream fos = null;
        File file = null;
        try {
            file = File.createTempFile("tmp", null);
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write gives no file, not a partial one.
            file = null;
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
