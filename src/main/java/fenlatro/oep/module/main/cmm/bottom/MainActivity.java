package fenlatro.oep.module.main.cmm.bottom;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 消息中心（待实现）
 */
public class MainActivity extends BaseActivity {
}
