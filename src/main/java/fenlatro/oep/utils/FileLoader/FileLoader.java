/*
 * Opens a URL inside the app by starting WebActivity with the address passed in the "url" extra.
 */
package fenlatro.oep.utils.FileLoader;

import android.content.Context;
import android.content.Intent;

import fenlatro.oep.module.other.WebActivity;

/**
 * 打开网页
 */
public class FileLoader {

    /**
     * 在应用内的网页界面打开
     */
    public static void openX5Browser(Context context, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
    }
}
