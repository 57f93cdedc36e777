/*
 * Teacher team-by-course schedule that uses the base loading and reporting unchanged.
 */
package fenlatro.oep.module.oep.schedule.ScheduleType;

import fenlatro.oep.module.base.BaseActivity;

public class ScheduleTypeTeacherTeamByCourse extends BaseScheduleType {
    public ScheduleTypeTeacherTeamByCourse(BaseActivity ac){
        super(ac);
    }


}
