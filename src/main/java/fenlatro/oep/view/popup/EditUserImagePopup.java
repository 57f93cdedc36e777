/*
 * Builder-style bottom popup for an avatar; the call order is create, setContext, apply, then
 * showAtBottom. apply inflates the layout and creates the PopupWindow that showAtBottom and
 * dismiss use. The Context is cast to Activity for showing, for opening the full-image screen and
 * for permission requests, so it has to be an Activity. The camera and album rows only start a
 * permission request under their code and leave the popup open.
 */
package fenlatro.oep.view.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import kr.co.namee.permissiongen.PermissionGen;

import fenlatro.oep.R;
import fenlatro.oep.module.other.bigImgActivity;

/**
 * 编辑头像的底部弹窗：查看大图、拍照、从相册选择、取消。
 * 拍照和相册只向宿主 Activity 申请权限（拍照 150，相册 140），
 * 宿主在 @PermissionSuccess 里打开相机或相册并关闭弹窗。
 */
public class EditUserImagePopup {

    /**
     * 相册选图的权限请求码
     */
    public static final int REQUEST_CODE_ALBUM = 140;
    /**
     * 拍照的权限请求码
     */
    public static final int REQUEST_CODE_CAMERA = 150;

    /**
     * Must be an Activity, because every click handler and showAtBottom cast it.
     */
    private Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * Null until setImgPath is called; it is passed as it stands to the full-image screen.
     */
    private String mImgPath;

    public static EditUserImagePopup create() {
        return new EditUserImagePopup();
    }

    public EditUserImagePopup setContext(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * 按已设置的 Context 生成弹窗
     */
    public EditUserImagePopup apply() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_edit_user_image, null);
        // The last argument makes the popup focusable, so it takes input and closes on back press.
        // The transparent background together with outside touch lets a tap outside close it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);

        // 查看大图
        view.findViewById(R.id.tvLookBigImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the next screen starts, so the popup is not still showing over the
                // host when the user comes back.
                dismiss();
                bigImgActivity.startAty((Activity) mContext, mImgPath, R.drawable.ic_default_user_logo,
                        mContext.getString(R.string.user_img));
            }
        });
        // 拍照
        view.findViewById(R.id.tvTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is not dismissed here; it stays open until the host acts on the
                // permission result.
                PermissionGen.with((Activity) mContext)
                        .addRequestCode(REQUEST_CODE_CAMERA)
                        .permissions(Manifest.permission.CAMERA)
                        .request();
            }
        });
        // 从相册选择
        view.findViewById(R.id.tvAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android 13 起读取图片的权限为 READ_MEDIA_IMAGES
                String permission = Build.VERSION.SDK_INT >= 33
                        ? "android.permission.READ_MEDIA_IMAGES"
                        : Manifest.permission.READ_EXTERNAL_STORAGE;
                // The request code stays 140 whichever permission the SDK level picks, so the host
                // handles both cases in one place.
                PermissionGen.with((Activity) mContext)
                        .addRequestCode(REQUEST_CODE_ALBUM)
                        .permissions(permission)
                        .request();
            }
        });
        // 取消
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * 当前头像的地址，查看大图时使用
     */
    public void setImgPath(String imgPath) {
        this.mImgPath = imgPath;
    }

    /**
     * 在屏幕底部显示
     */
    public void showAtBottom() {
        // apply must have run first. Anchoring to the decor view puts the popup at the bottom of
        // the whole window.
        View parent = ((Activity) mContext).getWindow().getDecorView();
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Does nothing before apply or when the popup is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
