package fenlatro.oep.module.oep.personalCerts;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 证书管理（待实现）
 */
public class PersonalCertsManagerActivity extends BaseActivity {
}
