/*
 * Teacher schedule that uses the base loading and reporting unchanged.
 */
package fenlatro.oep.module.oep.schedule.ScheduleType;

import fenlatro.oep.module.base.BaseActivity;

public class ScheduleTypeTeacher extends BaseScheduleType {
    public ScheduleTypeTeacher(BaseActivity ac){
        super(ac);
    }
}
