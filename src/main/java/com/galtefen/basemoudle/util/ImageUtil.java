/*
 * Chooses a usable image path from a LocalMedia, tests whether a path decodes as an image, and
 * encodes a file as Base64. getImagePath tries the compressed, cut, original, Android Q copy and
 * real paths in that order and keeps the first one that isImageFile accepts. If none passes, the
 * real path is returned without a check.
 */
package com.galtefen.basemoudle.util;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * 返回图片地址
     *
     * @param media
     * @return
     */
    public static String getImagePath(LocalMedia media) {
        if (media == null) return "";
        String path = media.getCompressPath();
        if (!isImageFile(path))
            path = media.getCutPath();
        if (!isImageFile(path))
            path = media.getPath();
        if (!isImageFile(path))
            path = media.getAndroidQToPath();
        if (!isImageFile(path))
            path = media.getRealPath();
        return path;
    }

    /**
     * 判断是否是图片文件
     */
    public static boolean isImageFile(String pathName) {
        // Returns false for null, for a path ending in the character 0 and for a path starting
        // with "content", before any decoding is tried.
        if (pathName == null) return false;
        if (pathName.endsWith("0")) return false;
        if (pathName.startsWith("content")) return false;

        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置只解码图片的边框(width,height),获取图片的大小以及类型,即decode() 方法返回的bitmap对象为空.
        options.inJustDecodeBounds = true;

        // This reads only the header and allocates no bitmap; outWidth stays -1 when the file is
        // missing or cannot be decoded.
        BitmapFactory.decodeFile(pathName, options);
        return options.outWidth != -1;
    }

    //将图片转为base64编码
    public static String imageToBase64(File path) {

        // Reads the file into one array sized by available(), then encodes it without line breaks;
        // the result stays null if opening or reading throws.
        FileInputStream is = null;
        String result = null;
        try {
            try {
                is = new FileInputStream(path);
                //创建存放文件内容的数组
                byte[] buff = new byte[is.available()];
                //读取文件内容到数组
                is.read(buff);
                //用Base64 将我们的图片进行转码
                result = Base64.encodeToString(buff, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
