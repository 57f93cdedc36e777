package fenlatro.oep.utils.FileLoader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开网页
 */
public class FileLoader {

    /**
     * 打开网页（无X5浏览器，交给系统浏览器打开）
     */
    public static void openX5Browser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
