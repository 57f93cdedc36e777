/*
 * Background task that asks StdSystemBLL for the address of one web page type for the given user.
 * CallBackTask passes the returned string to onResponse, or calls onFail when it is null.
 */
package fenlatro.oep.task;

import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.enums.AppWebViewJumpPageType;

/**
 * 获取以网页打开的页面地址
 */
public class TaskGetAppWebViewJumpPagePath extends CallBackTask<String> {
    private final AppWebViewJumpPageType type;
    private final int userId;
    /**
     * teacherId is boxed and may be null, unlike userId and studentId. All four values go to the
     * BLL unchanged.
     */
    private final Integer teacherId;
    private final int studentId;

    public TaskGetAppWebViewJumpPagePath(AppWebViewJumpPageType type, int userId, Integer teacherId, int studentId) {
        this.type = type;
        this.userId = userId;
        this.teacherId = teacherId;
        this.studentId = studentId;
    }

    @Override
    protected String doInBackground(Object... params) {
        return new StdSystemBLL().GetAppWebViewJumpPagePath(type, userId, teacherId, studentId);
    }
}
