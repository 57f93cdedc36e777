/*
 * Background task that loads the main menu entries for a user ID from StdSystemBLL. A null list
 * reaches onFail. An empty list still counts as a response and goes to onResponse.
 */
package fenlatro.oep.task;

import java.util.ArrayList;

import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.StdSysMenuDetailVirtual;

/**
 * 获取用户的主菜单配置
 */
public class TaskGetMainMenuConfig extends CallBackTask<ArrayList<StdSysMenuDetailVirtual>> {
    private final String userId;

    public TaskGetMainMenuConfig(String userId) {
        this.userId = userId;
    }

    @Override
    protected ArrayList<StdSysMenuDetailVirtual> doInBackground(Object... params) {
        return new StdSystemBLL().GetMainMenuConfig(userId);
    }
}
