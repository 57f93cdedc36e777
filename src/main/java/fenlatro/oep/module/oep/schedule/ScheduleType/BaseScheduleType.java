/*
 * Loads a course schedule for a date range in the background and reports it, with its semester, to
 * a listener. Each request shows the activity's loading dialog and runs one task that checks the
 * network, looks up the semester containing the range's end day, and queries either the student's
 * or the teacher's schedule by the stored user type. On completion it closes the dialog, calls the
 * overridable isSemesterChanged hook when the semester differs from the caller's, then calls
 * onGetScheduleResult. The listener must be set before a result arrives or that result is not
 * delivered. A picker dialog for schedule filters is built once and reused.
 */
package fenlatro.oep.module.oep.schedule.ScheduleType;

import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.bll.EduCurriculumScheduleBLL;
import fenlatro.oep.bll.EduSemesterBLL;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.EduSemesterVirtual;
import fenlatro.oep.entity.Pickers;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;
import fenlatro.oep.view.dialog.PickerScrollViewDialog;

public abstract class BaseScheduleType {
    /**
     * Shared with subclasses for dialogs, toasts, the network check and running tasks.
     */
    protected BaseActivity activity;

    public BaseScheduleType(BaseActivity ac) {
        activity = ac;
    }

    /**
     * Latest schedule task, kept so the next request can cancel it.
     */
    private TaskGetSemesterAndScheduleList taskGetSemesterAndScheduleList;

    /**
     * Callbacks run only when a listener has been set through setOnActionListener.
     */
    public interface OnActionListener {
        /**
         * 课程表过滤器：选项
         */
        void onFilterPickersSelect(View view, int position, Pickers pickers, HashMap<String, Object> filter);

        /**
         * 获取指定时间段课程表结果
         * @param isSemesterChanged 学期是否改变
         * @param semester 学期
         * @param list 课程表
         */
        void onGetScheduleResult(boolean isSemesterChanged, EduSemesterVirtual semester, ArrayList<EduCurriculumScheduleVirtual> list);
    }

    /**
     * Created on the first showFilterPickersDialog call and reused afterwards.
     */
    private PickerScrollViewDialog mPickerScrollViewDialog;
    public OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener lis) {
        mOnActionListener = lis;
    }

    /**
     * 请求课表接口
     * @param filter 特殊过滤条件
     */
    public void requestSchedule(Calendar calStartDay, Calendar calEndDay, EduSemesterVirtual curSemester, HashMap<String, Object> filter) {
        activity.showLoadingDialog();

        // Only one schedule task is kept. One still pending or running is cancelled and replaced,
        // so the new one reads the range and filter as they are now; the new task's onPostExecute
        // dismisses the loading dialog shown above.
        if (taskGetSemesterAndScheduleList != null) taskGetSemesterAndScheduleList.cancel(true);
        if(taskGetSemesterAndScheduleList == null || taskGetSemesterAndScheduleList.getStatus() == CustomAsyncTask.Status.FINISHED || taskGetSemesterAndScheduleList.isCancelled()) {
            taskGetSemesterAndScheduleList = new TaskGetSemesterAndScheduleList(calStartDay, calEndDay, curSemester, filter);
            activity.AddTask(taskGetSemesterAndScheduleList);
            activity.ExecutePendingTask();
        }
    }

    /**
     * 学期改变时的接口
     */
    public void isSemesterChanged(EduSemesterVirtual curSemester) {};

    /**
     * Captures the range, semester and filter at construction, so a later request with other
     * values does not change a task already built.
     */
    private class TaskGetSemesterAndScheduleList extends CustomAsyncTask {
        private Calendar calStartDay;
        private Calendar calEndDay;
        private final EduSemesterVirtual curSemester;
        private final HashMap<String, Object> filter;

        public TaskGetSemesterAndScheduleList(Calendar calStartDay, Calendar calEndDay, EduSemesterVirtual curSemester, HashMap<String, Object> filter) {
            this.calStartDay = calStartDay;
            this.calEndDay = calEndDay;
            this.curSemester = curSemester;
            this.filter = filter;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Stays empty when offline; otherwise holds the keys list, isSemesterChanged and
            // semester that onPostExecute reads back.
            HashMap<String, Object> result = new HashMap<>();
            if (activity.IsNetWorkConnected()) {
                EduCurriculumScheduleBLL eduCurriculumScheduleBLL = new EduCurriculumScheduleBLL();
                EduSemesterBLL eduSemesterBLL = new EduSemesterBLL();
                ArrayList<EduCurriculumScheduleVirtual> schedulList = null;
                // The lookup uses only the end day, so a range spanning two semesters resolves to
                // the later one.
                EduSemesterVirtual semesterVirtual = eduSemesterBLL.GetSemesterDetail(calEndDay.getTime());
                // Changed when exactly one of the two semesters is null or their IDs differ. For
                // example, caller semester 5 and found semester 6 gives true, and both null gives
                // false.
                boolean isSemesterChanged = semesterVirtual == null ? (curSemester != null) :
                        (curSemester == null || !semesterVirtual.getSysID().equals(curSemester.getSysID()));

                int db_userType = PreferencesUtils.getUserType();
                // With no semester found the ID sent is "0"; a found semester with SysID 12 gives
                // "12".
                String sysID = (semesterVirtual != null ? semesterVirtual.getSysID().intValue() : 0) + "";
                // Students query with their stored student ID and no filter. Teachers pass the
                // caller's filter. Any other user type leaves the list null.
                if (db_userType == UserType.Student.value()) {
                    String db_studentID = "" + PreferencesUtils.getStudentID();
                    schedulList = eduCurriculumScheduleBLL.GetStudentCurriculumScheduleAllListWhere("" + sysID, db_studentID, calStartDay.getTime(), calEndDay.getTime(), null);
                } else if (db_userType == UserType.Teacher.value()) {
                    schedulList = eduCurriculumScheduleBLL.GetTeacherCurriculumScheduleAllListWhere(filter, sysID, calStartDay.getTime(), calEndDay.getTime(), (Boolean) null);
                }

                result.put("list", schedulList);
                result.put("isSemesterChanged", isSemesterChanged);
                result.put("semester", semesterVirtual);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            activity.dismissLoadingDialog();
            // doInBackground always returns a HashMap, so this cast holds even when offline.
            HashMap<String, Object> resultMap = (HashMap<String, Object>) result;
            ArrayList<EduCurriculumScheduleVirtual> resultList = (ArrayList<EduCurriculumScheduleVirtual>) resultMap.get("list");
            // the map is empty when there was no network connection
            boolean isSemesterChanged = Boolean.TRUE.equals(resultMap.get("isSemesterChanged"));
            EduSemesterVirtual semesterVirtual = (EduSemesterVirtual) resultMap.get("semester");
            // The hook runs before the listener, so work a subclass starts there begins before
            // onGetScheduleResult is called.
            if (isSemesterChanged) {
                isSemesterChanged(semesterVirtual);
            }
            if (mOnActionListener != null)
                mOnActionListener.onGetScheduleResult(isSemesterChanged, semesterVirtual, resultList);

        }

    }

    /**
     * 课程表过滤器：显示过滤器
     *
     * @param currentPos               显示时当前项的位置
     * @param liser                    过滤器：选择接口
     */
    public void showFilterPickersDialog(ArrayList<Pickers> mlsPickers, boolean mbCanceledOnTouchoutside, int currentPos, PickerScrollViewDialog.OnActionListener liser) {
        // The listener is only handed over when the dialog is first built; later calls swap the
        // pickers and keep the first listener.
        if (mPickerScrollViewDialog == null)
            mPickerScrollViewDialog = new PickerScrollViewDialog(activity, mlsPickers, liser);
        else
            mPickerScrollViewDialog.setPickers(mlsPickers);
        mPickerScrollViewDialog.setCanceledOnTouchOutside(mbCanceledOnTouchoutside);
        mPickerScrollViewDialog.show();
        // Called after show, so the list is scrolled to the starting item once the dialog is up.
        mPickerScrollViewDialog.moveTo(currentPos);
    }

}
