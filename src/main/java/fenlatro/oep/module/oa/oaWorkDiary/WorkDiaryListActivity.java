package fenlatro.oep.module.oa.oaWorkDiary;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 工作日志（待实现）
 */
public class WorkDiaryListActivity extends BaseActivity {
}
