package fenlatro.oep.module.oa.oaSms;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 短信（待实现）
 */
public class SmsActivity extends BaseActivity {
}
