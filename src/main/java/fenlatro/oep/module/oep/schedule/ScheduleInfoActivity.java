package fenlatro.oep.module.oep.schedule;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 课程安排详情（待实现）
 */
public class ScheduleInfoActivity extends BaseActivity {
}
