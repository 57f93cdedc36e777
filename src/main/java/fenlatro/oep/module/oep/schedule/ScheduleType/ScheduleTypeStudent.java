/*
 * Student schedule, which adds a toast when a loaded schedule falls in a semester other than the
 * caller's.
 */
package fenlatro.oep.module.oep.schedule.ScheduleType;

import fenlatro.oep.entity.EduSemesterVirtual;
import fenlatro.oep.module.base.BaseActivity;

public class ScheduleTypeStudent extends BaseScheduleType {


    public ScheduleTypeStudent(BaseActivity ac) {
        super(ac);
    }

    /**
     * Calls the base hook first, then tells the user the semester changed.
     */
    @Override
    public void isSemesterChanged(EduSemesterVirtual curSemester) {
        super.isSemesterChanged(curSemester);
        activity.showToast("学期改变啦！");
    }
}
