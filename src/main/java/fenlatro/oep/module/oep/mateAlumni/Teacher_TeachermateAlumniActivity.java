package fenlatro.oep.module.oep.mateAlumni;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 教师录（待实现）
 */
public class Teacher_TeachermateAlumniActivity extends BaseActivity {
}
