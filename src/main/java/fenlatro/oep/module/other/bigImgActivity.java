/*
 * Shows a single image full screen, with a title in the toolbar. Callers use startAty, which packs
 * the path, placeholder resource and title into extras under the private key constants. onCreate
 * reads them back and has Glide load the image, using the placeholder both while loading and on
 * failure.
 */
package fenlatro.oep.module.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.oep.R;
import fenlatro.oep.module.base.BaseActivity;

/**
 * 查看大图：整屏显示一张图片，标题栏显示标题；图片没有或加载失败时显示占位图
 */
public class bigImgActivity extends BaseActivity {

    /**
     * Keys shared by startAty and onCreate; changing one side alone breaks the hand-off.
     */
    private static final String EXTRA_IMAGE_PATH = "imagePath";
    private static final String EXTRA_PLACEHOLDER = "placeholderRes";
    private static final String EXTRA_TITLE = "title";

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.imgBig)
    private ImageView imgBig;

    /**
     * 启动当前Activity
     *
     * @param activity
     * @param imagePath      图片地址
     * @param placeholderRes 占位图
     * @param title          标题
     */
    public static void startAty(Activity activity, String imagePath, int placeholderRes, String title) {
        Intent intent = new Intent(activity, bigImgActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRA_PLACEHOLDER, placeholderRes);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_img);
        x.view().inject(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);

        Intent intent = getIntent();
        String imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
        // Falls back to the default user logo when the extra is missing, e.g. for a launch that
        // does not go through startAty.
        int placeholderRes = intent.getIntExtra(EXTRA_PLACEHOLDER, R.drawable.ic_default_user_logo);
        tv_title.setText(intent.getStringExtra(EXTRA_TITLE));

        // Glide ties the request to this activity's lifecycle; placeholder and error use the same
        // resource, so a missing path and a failed load look alike.
        Glide.with(this)
                .load(imagePath)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(imgBig);
    }
}
