package fenlatro.oep.task;

/**
 * 后台任务的回调：成功时 onResponse(结果)，失败（结果为 null）时 onFail()
 */
public interface TaskCallBack<T> {
    void onResponse(T info);

    void onFail();
}
