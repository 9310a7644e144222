/*
 * Reads a whole file into memory, either as a String or as a byte array. Both methods throw
 * FileNotFoundException when the path does not exist, size the output buffer from the file length
 * and close the input stream in a finally block. Only readFileAsString rejects files over a size
 * limit.
 */
package com.galtefen.basemoudle.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 读取文件的工具类
 */

public class FileUtil {

    public static String readFileAsString(String filePath) throws IOException {

        File fileToRead = new File(filePath);
        if (!fileToRead.exists()) {//判断文件是否存在
            throw new FileNotFoundException(filePath);
        }

        // 1024 * 1024 * 1024 is 1,073,741,824 bytes (1 GiB). This still fits in an int, so the
        // capacity cast below stays positive for any accepted file.
        if (fileToRead.length() > 1024 * 1024 * 1024) {//判断文件大小
            throw new java.io.IOException("File is too large");
        }

        // The bytes are gathered first and decoded once, so no character is split between reads.
        ByteArrayOutputStream fileContents = new ByteArrayOutputStream((int) fileToRead.length());

        FileInputStream fileInputStream = new FileInputStream(filePath);

        byte[] bt = new byte[1024 * 10];
        int len = 0;
        try {
            // Reads 10 KiB at a time and stops once a read returns 0 or -1.
            while ((len = fileInputStream.read(bt)) > 0) {
                fileContents.write(bt, 0, len);
            }
        } finally {
            fileInputStream.close();
        }

        // toString() decodes the bytes with the platform default charset, which is UTF-8 on
        // Android.
        return fileContents.toString();
    }

    public static byte[] readFileByBytes(String fileName) throws IOException {

        File fileToRead = new File(fileName);

        if (!fileToRead.exists()) {//判断文件是否存在
            throw new FileNotFoundException(fileName);
        }

        // The int cast only sets the initial capacity; the buffer grows if more bytes arrive than
        // the reported length.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((int) fileToRead.length());

        BufferedInputStream bufferedInputStream = null;

        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(fileToRead));

            byte[] buff = new byte[1024];

            // Reads 1 KiB chunks until the end of the stream, which read signals with -1.
            while (true) {
                int readLen = bufferedInputStream.read(buff, 0, buff.length);

                if (-1 == readLen) {
                    break;
                }

                byteArrayOutputStream.write(buff, 0, readLen);
            }

            return byteArrayOutputStream.toByteArray();
        } finally {
            if (null != bufferedInputStream) {
                try {

                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Closing a ByteArrayOutputStream has no effect, and the array already returned stays
            // intact.
            byteArrayOutputStream.close();
        }
    }

}
