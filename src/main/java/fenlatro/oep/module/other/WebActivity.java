/*
 * Loads the page given by the "url" extra in a WebView with JavaScript enabled. Link navigation
 * stays inside the view, and each page's title is mirrored into the toolbar title text.
 */
package fenlatro.oep.module.other;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.oep.R;
import fenlatro.oep.module.base.BaseActivity;

/**
 * 网页：打开extra“url”，标题为网页标题（系统WebView代替X5内核）
 */
public class WebActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView mTvTitle;
    @ViewInject(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        x.view().inject(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回箭头显示
        getSupportActionBar().setTitle(null);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接在本界面内打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called as each page reports its title, so the toolbar title follows navigation
                // within the view.
                mTvTitle.setText(title);
            }
        });
        // Loading starts only after both clients are set, so the first page's links and title are
        // already handled by them.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
