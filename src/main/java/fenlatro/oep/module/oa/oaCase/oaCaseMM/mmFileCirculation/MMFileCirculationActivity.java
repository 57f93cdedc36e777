package fenlatro.oep.module.oa.oaCase.oaCaseMM.mmFileCirculation;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 文件传阅（待实现；主界面收到推送时打开，带推送的launchBundle）
 */
public class MMFileCirculationActivity extends BaseActivity {
}
