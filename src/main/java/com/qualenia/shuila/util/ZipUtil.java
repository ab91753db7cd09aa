package com.qualenia.shuila.util;

import com.qualenia.shuila.capabilities.log.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 到目录，同名文件被覆盖；出错只记日志
 */
public class ZipUtil {

    private static final String TAG = ZipUtil.class.getSimpleName();

    public static void unzip(String zipPath, String targetDir) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipPath));
            String targetRoot = new File(targetDir).getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                // 条目路径不能跳出目标目录（如 "../x"）
                if (!file.getCanonicalPath().startsWith(targetRoot)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                int len;
                while ((len = zis.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
            }
        } catch (IOException e) {
            MyLog.e(TAG, "unzip:" + e.toString());
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
