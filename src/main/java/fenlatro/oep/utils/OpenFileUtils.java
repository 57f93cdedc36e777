/*
 * Hands an attachment to another app through a VIEW intent. Local files go through the app's
 * FileProvider with read permission, remote ones go by their URL, and the MIME type comes from the
 * extension.
 */
package fenlatro.oep.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * 用其他应用打开附件
 */
public class OpenFileUtils {

    /**
     * @param isLocal 是否为本机文件（否则 path 为网络地址，在线打开）
     * @param ext     文件类型（扩展名，小写）
     */
    public static void openAttachmentFile(boolean isLocal, Context context, String ext, String path) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (isLocal) {
            // The authority is the package name plus ".provider", which must match the provider
            // declared for the app. Here path is read as a file path.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.parse(path);
        }
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        // Needed because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app can handle the type, instead of letting the exception
            // propagate.
            Toast.makeText(context, "没有可打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
