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
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(context).load(url).asBitmap().centerCrop()
                .placeholder(placeholderRes).error(placeholderRes)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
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
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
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
}
