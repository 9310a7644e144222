/*
 * Wraps a list of media entries and writes the first entry's base64 media_data to a temporary
 * file; getMedia_data picks that entry and base64ToFile does the decode and write.
 */
package com.elviza.imageedit.bean;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class OldFixBean {

    List<ImageBean> media_info_list;

    /**
     * Only index 0 is used. An absent or empty list, or an entry whose media_data is null or
     * empty, gives null; e.g. two entries yield a file for the first only.
     */
    public File getMedia_data() {
        if (media_info_list != null && media_info_list.size() > 0) {
            return base64ToFile(media_info_list.get(0).media_data);
        } else {
            return null;
        }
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
            // The file name starts with tmp and, since the suffix is null, ends in .tmp.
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

    public static class ImageBean {
        String media_data;

        public String getMedia_data() {
            return media_data;
        }

        public void setMedia_data(String media_data) {
            this.media_data = media_data;
        }
    }
}
