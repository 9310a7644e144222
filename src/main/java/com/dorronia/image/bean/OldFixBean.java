/*
 * Holds a list of media entries whose media_data is base64 text, and getMedia_data turns the first
 * entry into a temp file through base64ToFile, using the same decode-and-write steps as
 * BaiduAIImageBean. Null comes back when the list is null or empty, when the first entry's text is
 * null or empty, or when writing fails.
 */
package com.dorronia.image.bean;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class OldFixBean {
    List<ImageBean> media_info_list;

    public File getMedia_data() {
        if(media_info_list!=null&&media_info_list.size()>0){
            // Only index 0 is used; with three entries, one file is produced from the first and
            // the other two are ignored.
            return base64ToFile(media_info_list.get(0).media_data);
        }
        return null;
    }

    public static class ImageBean{
        String media_data;

        public String getMedia_data() {
            return media_data;
        }

        public void setMedia_data(String media_data) {
            this.media_data = media_data;
        }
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
