/*
 * Wraps the system gallery picker and the system crop screen. start saves the output address in
 * sOutput before it launches the crop intent. getOutput prefers the address in the returned intent
 * and falls back to that saved one. The caller routes onActivityResult by REQUEST_PICK and
 * REQUEST_CROP.
 */
package fenlatro.oep.utils.ImageCrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选图和裁剪，用系统的相册和裁剪界面。
 * 选图的结果回到请求码 9162（图片在 data.getData()），裁剪的结果回到请求码 6709，
 * 裁剪出错时结果码为 404。
 */
public class Crop {

    public static final int REQUEST_PICK = 9162;
    public static final int REQUEST_CROP = 6709;

    private static final String EXTRA_ERROR = "error";

    /**
     * 最近一次裁剪写入的文件；系统裁剪界面的返回结果里不一定带有输出地址
     */
    private static Uri sOutput;

    /**
     * 打开相册选图
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * 把 source 裁剪成 size×size 的正方形 PNG，写入 output（文件地址）
     */
    public static void start(Activity activity, Uri source, Uri output, int size) {
        // Saved before launching so the result can be tied to its file even when the crop screen
        // returns no data. A second start before the first result arrives overwrites it.
        sOutput = output;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // Lets the crop screen read the source and write the target.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // Asks for the image to be written to EXTRA_OUTPUT rather than returned as a bitmap inside
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 裁剪后的图片地址
     */
    public static Uri getOutput(Intent result) {
        Uri output = result == null ? null : (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return output != null ? output : sOutput;
    }

    /**
     * 裁剪出错（结果码 404）时的异常
     */
    public static Throwable getError(Intent result) {
        // Expects a non-null result. The cast requires the error extra to hold a Throwable.
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
