package fenlatro.oep.module.info;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 学习情况（待实现）
 */
public class LearningSituationsActivity extends BaseActivity {
}
