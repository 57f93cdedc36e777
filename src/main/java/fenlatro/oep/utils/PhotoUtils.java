/*
 * Prepares an avatar image. takePhoto writes the camera picture to a fixed file. startPhotoZoom
 * hands an image to Crop for a square 300-pixel crop into another fixed file. compressImg shrinks
 * a file with Luban into the same cache folder. Because these file names never change, each new
 * photo or crop overwrites the last one. clearImageCache then drops Glide's caches so the new
 * avatar is loaded fresh.
 */
package fenlatro.oep.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import fenlatro.oep.utils.ImageCrop.Crop;

/**
 * 头像图片：拍照（请求码 1）、裁剪（请求码 6709，见 Crop）、压缩，以及清除图片缓存
 */
public class PhotoUtils {

    /**
     * 拍照的请求码
     */
    public static final int REQUEST_TAKE_PHOTO = 1;

    private static final String TAKE_PHOTO_FILE = "img.jpg";
    private static final String CROP_FILE = "crop_img.png";
    private static final int CROP_SIZE = 300;

    /**
     * 打开相机拍照，照片写入 getTakePhotoCacheUri 的文件
     */
    public static void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The same fixed URI comes back on every call, so a caller can call getTakePhotoCacheUri
        // again in onActivityResult to find the picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTakePhotoCacheUri(activity));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 拍照的照片文件地址（7.0 起用 FileProvider）
     */
    public static Uri getTakePhotoCacheUri(Activity activity) {
        File file = new File(getImageCacheDir(activity), TAKE_PHOTO_FILE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 裁剪图片：正方形，结果回到请求码 6709，用 Crop.getOutput 取得文件
     */
    public static void startPhotoZoom(Uri uri, Activity activity) {
        File output = new File(getImageCacheDir(activity), CROP_FILE);
        Crop.start(activity, uri, Uri.fromFile(output), CROP_SIZE);
    }

    /**
     * 压缩图片，小于 100KB 的不压缩，结果由 listener 返回
     */
    public static void compressImg(Context context, String path, OnCompressListener listener) {
        Luban.with(context)
                .load(new File(path))
                .ignoreBy(100)
                .setTargetDir(getImageCacheDir(context).getPath())
                .setCompressListener(listener)
                .launch();
    }

    /**
     * 清除图片缓存（内存和磁盘），使新头像不会被旧的缓存替代
     */
    public static void clearImageCache(Context context) {
        // The application context lets the background thread run without holding on to an
        // activity.
        final Context appContext = context.getApplicationContext();
        // Memory clearing runs on the calling thread, which Glide requires to be the main thread.
        Glide.get(appContext).clearMemory();
        // 磁盘缓存只能在后台线程清除
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }

    private static File getImageCacheDir(Context context) {
        // External cache can be unavailable, for example when storage is not mounted. It then
        // comes back null and the internal cache is used.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
