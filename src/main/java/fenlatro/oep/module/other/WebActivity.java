package fenlatro.oep.module.other;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 网页（待实现）
 */
public class WebActivity extends BaseActivity {
}
