/*
 * Teacher team schedule that uses the base loading and reporting unchanged.
 */
package fenlatro.oep.module.oep.schedule.ScheduleType;

import fenlatro.oep.module.base.BaseActivity;

public class ScheduleTypeTeacherTeam extends BaseScheduleType {
    public ScheduleTypeTeacherTeam(BaseActivity ac){
        super(ac);
    }
}
