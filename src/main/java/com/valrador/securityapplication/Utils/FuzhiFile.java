/*
 * Copies one file's bytes to another path in 8 KB chunks, skipping the copy when the target exists
 * and overwriting is not requested.
 */
package com.valrador.securityapplication.Utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 复制文件：路径含中文的图片先复制到新文件名再上传。
 */
public class FuzhiFile {

    /**
     * rewrite 为 true 时覆盖已有的目标文件，否则目标已存在就不复制。失败只记日志。
     */
    public static void copyfile(File fromFile, File toFile, Boolean rewrite) {
        // rewrite is unboxed here only when toFile exists, so a null rewrite throws in that case.
        if (toFile.exists() && !rewrite) {
            return;
        }
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(toFile)) {
            byte[] bt = new byte[8192];
            int c;
            while ((c = in.read(bt)) > 0) {
                out.write(bt, 0, c);
            }
        } catch (IOException e) {
            Log.e("FuzhiFile", "" + e.getMessage());
        }
    }
}
