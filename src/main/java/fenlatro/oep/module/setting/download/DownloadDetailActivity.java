package fenlatro.oep.module.setting.download;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 一门课程的离线下载（待实现）；extras：CourseID（long）、CourseName
 */
public class DownloadDetailActivity extends BaseActivity {
}
