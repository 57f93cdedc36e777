package fenlatro.oep.module.message;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 消息列表（待实现）
 */
public class MessageInfoActivity extends BaseActivity {
}
