/*
 * Static helpers used across screens. They load images with Glide, with placeholders for empty or
 * failed addresses and one circular-crop variant. Others set a view's shape background or margins
 * in dp, read fields by reflection through the class hierarchy, turn a file into bytes or a bitmap
 * into a cached PNG, and return the logged-in user's type and IDs from PreferencesUtils. The file
 * and bitmap helpers return null on I/O errors rather than throwing.
 */
package fenlatro.oep.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 公共方法
 */
public class CommonHelper {

    /**
     * 加载圆形用户头像，地址为空时显示默认图
     */
    public static void loadUserCircleImage(Context context, String url, int placeholderRes, final ImageView imageView) {
        // An empty or null address never reaches Glide. The placeholder is set directly.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        // asBitmap makes Glide pass a Bitmap to setResource, which RoundedBitmapDrawable needs.
        // The placeholder is also used on error, so a failed load looks the same as a missing
        // address.
        Glide.with(context).load(url).asBitmap().centerCrop()
                .placeholder(placeholderRes).error(placeholderRes)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        // setCircular rounds to a circle, and centerCrop fills the view before
                        // that. A non-square view therefore gets a circle the size of its shorter
                        // side.
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 当前登录的用户是否为学生
     */
    public static boolean isStudentUserType() {
        return PreferencesUtils.getUserType() == fenlatro.oep.entity.UserType.Student.value();
    }

    /**
     * 是否为手机号码：11 位数字，以 13～19 开头
     */
    public static boolean isMobileNo(String mobile) {
        // Example: 13812345678 matches. 12812345678 fails on the second digit, and the 10-digit
        // 1381234567 fails on length.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * value 为 null 时返回 fallback
     */
    public static <T> T getVal(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /**
     * 读出文件的全部内容，读取失败时返回 null
     */
    public static byte[] File2byte(java.io.File file) {
        java.io.FileInputStream in = null;
        try {
            in = new java.io.FileInputStream(file);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1. The whole file is held in memory, so its
            // size is limited by the available heap.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            // Any read error, including a missing file, gives null. The finally block closes the
            // stream in every case.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    /**
     * 加载用户头像，地址为空时显示默认图
     */
    public static void loadUserImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(fenlatro.oep.R.drawable.ic_default_user_logo);
            return;
        }
        Glide.with(context).load(url).placeholder(fenlatro.oep.R.drawable.ic_default_user_logo)
                .error(fenlatro.oep.R.drawable.ic_default_user_logo).into(imageView);
    }

    /**
     * 日期按格式转字符串，日期为 null 时返回 null
     */
    public static String date2Str(java.util.Date date, String pattern) {
        return date == null ? null : DateUtils.dateToString(date, pattern);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: at density 2.75, 10
        // dp gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 给 view 设置纯色圆角背景
     */
    public static void setViewShape(android.view.View view, int colorRes, int radius) {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setColor(view.getResources().getColor(colorRes));
        // The radius is used as pixels and is not converted from dp.
        shape.setCornerRadius(radius);
        view.setBackground(shape);
    }

    /**
     * 加载图片，地址为空时不显示
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing the drawable keeps a recycled ImageView from showing an earlier image.
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 对象（含父类）是否声明了该名称的字段
     */
    public static boolean hasField(Object object, String name) {
        return findField(object, name) != null;
    }

    /**
     * 读出对象的字段值，没有该字段或读取失败时返回 null
     */
    public static Object getFieldValue(Object object, String name) {
        java.lang.reflect.Field field = findField(object, name);
        if (field == null) return null;
        try {
            // setAccessible lets private and protected fields be read as well.
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static java.lang.reflect.Field findField(Object object, String name) {
        // Walks from the object's runtime class up through its superclasses, so a parent's private
        // fields are found too. The first class that declares the name wins, so a subclass field
        // hides a parent's. A null object gives null.
        for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /**
     * 当前登录学生的 ID，不是学生时为 0
     */
    public static int getStudnetID() {
        return PreferencesUtils.getStudentID();
    }

    /**
     * 当前登录教师的 ID，不是教师时为 0
     */
    public static int getTeacherID() {
        return PreferencesUtils.getTeacherID();
    }

    /**
     * 加载图片，地址为空或加载失败时显示 placeholderRes
     */
    public static void loadUserImage(Context context, String url, int placeholderRes, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * 设置 view 的外边距（dp），null 的一边不变
     */
    public static void setViewMargin(android.view.View view, Integer left, Integer top, Integer right, Integer bottom) {
        // Views whose layout params are not margin params are left unchanged.
        if (!(view.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams)) return;
        android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
        Context context = view.getContext();
        // Example: setViewMargin(v, 8, null, null, null) at density 2 sets the left margin to 16
        // px and keeps the other three as they were.
        params.setMargins(left == null ? params.leftMargin : dip2px(context, left), top == null ? params.topMargin : dip2px(context, top),
                right == null ? params.rightMargin : dip2px(context, right), bottom == null ? params.bottomMargin : dip2px(context, bottom));
        view.setLayoutParams(params);
    }

    /**
     * 给 view 设置纯色圆角背景，带 strokeWidth 像素宽的边框
     */
    public static void setViewShape(android.view.View view, int colorRes, int radius, int strokeWidth, int strokeColorRes) {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setColor(view.getResources().getColor(colorRes));
        shape.setCornerRadius(radius);
        // strokeWidth is in pixels. Like the radius, it is not converted from dp.
        shape.setStroke(strokeWidth, view.getResources().getColor(strokeColorRes));
        view.setBackground(shape);
    }

    /**
     * 把图片存为缓存目录下的PNG文件（上传头像用），保存失败时返回 null
     */
    public static java.io.File Bitmap2File(Bitmap bitmap) {
        // The file name is fixed, so each call overwrites the previous file. A caller still
        // holding an older File will see the new image.
        java.io.File file = new java.io.File(org.xutils.x.app().getCacheDir(), "user_portrait.png");
        java.io.FileOutputStream out = null;
        try {
            out = new java.io.FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (java.io.IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }
}
