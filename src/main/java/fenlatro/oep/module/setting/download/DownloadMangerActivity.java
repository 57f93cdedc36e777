package fenlatro.oep.module.setting.download;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 下载管理（待实现）
 */
public class DownloadMangerActivity extends BaseActivity {
}
