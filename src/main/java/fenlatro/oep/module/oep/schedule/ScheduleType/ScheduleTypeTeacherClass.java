/*
 * Class-schedule variant for a teacher. Alongside the base schedule load, it fetches the classes
 * the teacher heads in a semester when the filter's ClassID is 0 and on every semester change. The
 * classes are offered in the picker dialog, and the chosen one is turned into a new filter passed
 * to onFilterPickersSelect. An empty or null class list is reported through the same callback with
 * all-null arguments. The teacher ID is read from preferences once, in the constructor.
 */
package fenlatro.oep.module.oep.schedule.ScheduleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.EduClassesBLL;
import fenlatro.oep.entity.EduClassesVirtual;
import fenlatro.oep.entity.EduSemesterVirtual;
import fenlatro.oep.entity.Pickers;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

public class ScheduleTypeTeacherClass extends BaseScheduleType {
    /**
     * Read once in the constructor; a stored ID changed later is not seen by this instance.
     */
    private int db_teacherID;
    private TaskGetTeacherClasses taskGetTeacherClasses;

    public ScheduleTypeTeacherClass(BaseActivity ac) {
        super(ac);
        db_teacherID = PreferencesUtils.getTeacherID();
    }

    @Override
    public void requestSchedule(Calendar calStartDay, Calendar calEndDay, EduSemesterVirtual curSemester, HashMap<String, Object> filter) {
        // The schedule request starts first; the class fetch below is queued after it.
        super.requestSchedule(calStartDay, calEndDay, curSemester, filter);
        // A non-null filter must hold an Integer under ClassID, because the cast unboxes it. The
        // value 0 triggers the class fetch, using the caller's current semester.
        if (filter != null && ((int) filter.get("ClassID") == 0)) {
            getTeacherClasses(true, curSemester);
        }
    }

    @Override
    public void isSemesterChanged(EduSemesterVirtual curSemester) {
        super.isSemesterChanged(curSemester);
        // Here the semester is the one just found by the schedule task, so the class list follows
        // the new semester.
        getTeacherClasses(true, curSemester);
    }

    /**
     * 切换学期获取当前学期的班级
     */
    private void getTeacherClasses(boolean showSelectClassDialog, EduSemesterVirtual semester) {
        activity.showLoadingDialog(activity.getResources().getString(R.string.loading));

        // A new task starts only when none exists or the last one finished. A call made while a
        // fetch is pending or running starts nothing, and its semester is not used.
        if (taskGetTeacherClasses == null || taskGetTeacherClasses.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetTeacherClasses = new TaskGetTeacherClasses(showSelectClassDialog, semester);
            activity.AddTask(taskGetTeacherClasses);
            activity.ExecutePendingTask();
        }
    }

    private class TaskGetTeacherClasses extends CustomAsyncTask {
        private final boolean showSelectClassDialog;
        private final EduSemesterVirtual semester;

        public TaskGetTeacherClasses(boolean showSelectClassDialog, EduSemesterVirtual semester) {
            this.showSelectClassDialog = showSelectClassDialog;
            this.semester = semester;
        }

        /**
         * Filled in onPostExecute before createPickers reads it, so createPickers must not run
         * earlier.
         */
        private ArrayList<EduClassesVirtual> mlsClass;
        ArrayList<Pickers> result = null;

        @Override
        protected Object doInBackground(Object[] params) {
            EduClassesBLL bll = new EduClassesBLL();
            HashMap<String, Object> filter = new HashMap<>();
            filter.put("HeadTeacherID", db_teacherID);
            // A null semester is sent as SemesterID 0.
            filter.put("SemesterID", semester == null ? 0 : semester.getSysID());
            return bll.GetTeacherCurriculumScheduleClassAllListWhere(filter);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mlsClass = (ArrayList<EduClassesVirtual>) result;
            if (mlsClass != null && mlsClass.size() > 0) {
                // Touching outside does not close the picker, and it opens on the first class.
                showFilterPickersDialog(createPickers(), false, 0, (v, position, pickers) -> {
                    //班级课程表
                    HashMap<String, Object> filter = new HashMap<>();
                    filter.put("TeacherClassType", 2);
                    // showId holds the class SysID as text (see createPickers), so this turns it
                    // back into a number: SysID 37 becomes "37" and then 37.
                    filter.put("ClassID", Integer.valueOf(pickers.getShowId()));
                    filter.put("TeacherID", db_teacherID);
                    if (mOnActionListener != null)
                        mOnActionListener.onFilterPickersSelect(v, position, pickers, filter);
                });
            } else {
                // No classes found: the listener gets a null view, position 0 and null pickers and
                // filter.
                if (mOnActionListener != null)
                    mOnActionListener.onFilterPickersSelect(null, 0, null, null);
            }
        }

        /**
         * Builds one picker per class, in list order, with the class entity kept as its value.
         */
        private ArrayList<Pickers> createPickers() {
            ArrayList<Pickers> mlsPickers = new ArrayList<>();
            for (EduClassesVirtual classes : mlsClass) {
                Pickers pickers = new Pickers();
                pickers.setShowId(classes.getSysID() + "");
                pickers.setShowConetnt(classes.getClassName());
                pickers.setValue(classes);
                mlsPickers.add(pickers);
            }
            return mlsPickers;
        }
    }

}
