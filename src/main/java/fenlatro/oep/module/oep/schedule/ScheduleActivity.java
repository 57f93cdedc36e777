package fenlatro.oep.module.oep.schedule;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 课程表（待实现）
 */
public class ScheduleActivity extends BaseActivity {
}
