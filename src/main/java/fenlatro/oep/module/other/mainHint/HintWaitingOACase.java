/*
 * A hint step that asks for the file-circulation cases whose follow-up user is the signed-in user,
 * and shows a dialog with their count when any exist. show queues TaskWaitingOACase on the hint
 * activity. A null or empty result hands control to the next hint through runNextIfEmpty.
 */
package fenlatro.oep.module.other.mainHint;

import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.bll.OACase_MM_FileCirculationBLL;
import fenlatro.oep.entity.OACase_MM_FileCirculationVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 待处理事务提示：当前用户有待跟进的事务时弹框提示件数
 */
public class HintWaitingOACase extends BaseHint {

    @Override
    public void show(ShowHintUtil util) {
        BaseActivity activity = util.getActivity();
        activity.AddTask(new TaskWaitingOACase(util));
        activity.ExecutePendingTask();
    }

    /**
     * 获取等当前用户处理的事务
     */
    private class TaskWaitingOACase extends CustomAsyncTask {
        private final ShowHintUtil util;
        private final BaseActivity activity;

        TaskWaitingOACase(ShowHintUtil util) {
            this.util = util;
            this.activity = util.getActivity();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // When offline the task returns null, which counts as a failed fetch.
            if (!activity.IsNetWorkConnected()) return null;
            HashMap<String, Object> where = new HashMap<>();
            where.put("FollowupUser", PreferencesUtils.getUserID());
            return new OACase_MM_FileCirculationBLL().GetOACase_MM_FileCirculationAllListWhere(where);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ArrayList<OACase_MM_FileCirculationVirtual> list = (ArrayList<OACase_MM_FileCirculationVirtual>) result;
            if (runNextIfEmpty(util, list)) return;
            // The count is the size of the full result, e.g. three cases give a message with 3;
            // this branch does not call runNext itself and leaves the dialog to ShowHintUtil.
            util.showDialog(new AlertDialog.Builder(activity)
                    .setTitle("待处理事务")
                    .setMessage("您有" + list.size() + "个事务待处理")
                    .setPositiveButton("知道了", null)
                    .create());
        }
    }
}
