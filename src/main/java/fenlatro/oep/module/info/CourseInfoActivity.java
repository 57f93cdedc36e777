package fenlatro.oep.module.info;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 课程详情（待实现）
 */
public class CourseInfoActivity extends BaseActivity {
}
