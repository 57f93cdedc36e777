/*
 * Holds the current schedule type and passes it the listener set earlier, so each type made
 * current reports to the same listener.
 */
package fenlatro.oep.utils;

import fenlatro.oep.module.oep.schedule.ScheduleType.BaseScheduleType;

/**
 * 课表查询：记住当前的课表类型，并把结果交给同一个监听
 */
public class ScheduleUtils {
    private BaseScheduleType.OnActionListener mOnActionListener;
    private BaseScheduleType mCurScheduleType;

    /**
     * Must be called before setQueryScheduleType. A type that is already current keeps the
     * listener it was given.
     */
    public void setGetSchedulesResult(BaseScheduleType.OnActionListener listener) {
        mOnActionListener = listener;
    }

    /**
     * 设为当前的课表类型，返回它以便直接查询
     */
    public BaseScheduleType setQueryScheduleType(BaseScheduleType scheduleType) {
        mCurScheduleType = scheduleType;
        mCurScheduleType.setOnActionListener(mOnActionListener);
        return mCurScheduleType;
    }

    public BaseScheduleType getCurScheduleType() {
        return mCurScheduleType;
    }
}
