/*
 * Builds the local path for a download: the part of the URL after its last slash, placed in a
 * download folder under the app cache directory.
 */
package fenlatro.oep.utils;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

/**
 * 文件路径
 */
public class FileUtils {

    /**
     * 网络文件下载到本机的路径：应用缓存目录下 download/文件名（FileProvider 可共享）
     */
    public static String createPath(String url, Context context) {
        File dir = new File(context.getCacheDir(), "download");
        return new File(dir, StringUtils.substringAfterLast(url, "/")).getPath();
    }
}
