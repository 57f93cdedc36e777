/*
 * A hint step that looks up the current user's next class and shows it in a dialog. show queues
 * TaskNextCourse on the activity that ShowHintUtil holds. The task fetches server time, then asks
 * for one page of one schedule row by the teacher or student id. An empty or failed result passes
 * control straight to the next hint. Otherwise the row's fields, with fallbacks, fill a notice
 * dialog that is handed to ShowHintUtil.
 */
package fenlatro.oep.module.other.mainHint;

import java.util.ArrayList;
import java.util.Date;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.bll.EduCurriculumScheduleBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.DateUtils;
import fenlatro.oep.utils.PreferencesUtils;
import fenlatro.oep.view.DialogNextCourseNotice;

/**
 * 下次课程提示：查询当前用户（教师或学生）的下一节课并弹框显示
 */
public class HintNextCourse extends BaseHint {
    /**
     * Only Teacher selects the teacher query; every other value uses the student id.
     */
    private final UserType userType;

    public HintNextCourse(UserType userType) {
        this.userType = userType;
    }

    @Override
    public void show(ShowHintUtil util) {
        BaseActivity activity = util.getActivity();
        activity.AddTask(new TaskNextCourse(util));
        activity.ExecutePendingTask();
    }

    /**
     * 获取下次课程
     */
    private class TaskNextCourse extends CustomAsyncTask {
        private final ShowHintUtil util;
        private final BaseActivity activity;

        TaskNextCourse(ShowHintUtil util) {
            this.util = util;
            this.activity = util.getActivity();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // When offline the task returns null, which runNextIfEmpty treats as a failure.
            if (!activity.IsNetWorkConnected()) return null;
            // 以服务器时间为准
            Date serverTime = new StdSystemBLL().GetServerTime();
            // Server time is passed as both time bounds, with page 1 and page size 1, so at most
            // one row comes back.
            if (serverTime == null) return null;
            EduCurriculumScheduleBLL scheduleBLL = new EduCurriculumScheduleBLL();
            if (userType == UserType.Teacher) {
                return scheduleBLL.GetTeacherCurriculumSchedulePageListWhere(PreferencesUtils.getTeacherID() + "", serverTime, serverTime, 1, 1);
            } else {
                return scheduleBLL.GetStudentCurriculumSchedulePageListWhere(PreferencesUtils.getStudentID() + "", serverTime, serverTime, 1, 1);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ArrayList<EduCurriculumScheduleVirtual> list = (ArrayList<EduCurriculumScheduleVirtual>) result;
            // With no row this hands over to the next hint and returns, so list.get(0) below is
            // reached only with data.
            if (runNextIfEmpty(util, list)) return;
            EduCurriculumScheduleVirtual virtual = list.get(0);
            // Each field keeps the placeholder text when the row lacks it; the time needs both
            // start and end, e.g. "08:00~08:45".
            String date = "暂无", time = "暂无", address = "暂无";
            if (virtual.getSchoolDate() != null) {
                date = DateUtils.dateToString(virtual.getSchoolDate(), "yyyy-MM-dd");
            }
            if (virtual.getClassStart() != null && virtual.getClassEnd() != null) {
                time = DateUtils.dateToString(virtual.getClassStart(), "HH:mm") + "~" + DateUtils.dateToString(virtual.getClassEnd(), "HH:mm");
            }
            if (virtual.getAddress() != null) {
                address = virtual.getAddress();
            }
            DialogNextCourseNotice dialog = new DialogNextCourseNotice.Builder(activity)
                    .setCourseName(virtual.getCourseName() != null ? virtual.getCourseName() : "暂无")
                    .setCourseDate(date).setCourseTime(time).setCourseAddress(address)
                    .setNegativeButton(null).createNextCourseDialog();
            // This branch does not call runNext itself; the dialog is handed to ShowHintUtil.
            util.showDialog(dialog);
        }
    }
}
