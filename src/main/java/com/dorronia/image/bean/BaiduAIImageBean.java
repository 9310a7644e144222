/*
 * Carries an image as base64 text beside a log_id string; getImage passes the text to
 * base64ToFile, which decodes it into a new temp file, or returns null for null or empty text or a
 * failed write.
 */
package com.dorronia.image.bean;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaiduAIImageBean {
    private String image;
    private String log_id;

    /**
     * Decodes again on each call, so every call creates another temp file.
     */
    public File getImage(){
        return base64ToFile(image);
    }

    public File base64ToFile(String base64) {
        File file = null;
        if(base64!=null&&!"".equals(base64)) {
            FileOutputStream out = null;
            try {
                // 解码
                byte[] b = Base64.decode(base64, Base64.DEFAULT);
                file = File.createTempFile("tmp", ".png");
                out = new FileOutputStream(file);
                out.write(b);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write gives no file, not a partial one.
                file = null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file;
    }
}
