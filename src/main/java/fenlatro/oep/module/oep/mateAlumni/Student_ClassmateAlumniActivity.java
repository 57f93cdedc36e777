package fenlatro.oep.module.oep.mateAlumni;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 同学录（待实现）
 */
public class Student_ClassmateAlumniActivity extends BaseActivity {
}
