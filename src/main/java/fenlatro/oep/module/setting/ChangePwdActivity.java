package fenlatro.oep.module.setting;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 修改密码（待实现）
 */
public class ChangePwdActivity extends BaseActivity {
}
