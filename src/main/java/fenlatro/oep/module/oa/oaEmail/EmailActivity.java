package fenlatro.oep.module.oa.oaEmail;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 邮箱（待实现）
 */
public class EmailActivity extends BaseActivity {
}
