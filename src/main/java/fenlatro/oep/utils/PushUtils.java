/*
 * Turns push messages on or off and removes the device's push alias through PushAgent. Every call
 * uses the application instance as the context. Outcomes reach only the callbacks, which just log
 * them, so callers never learn whether a request succeeded.
 */
package fenlatro.oep.utils;

import android.content.Context;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import fenlatro.android.commonutilities.utilities.Logger;
import fenlatro.oep.OepApplication;
import fenlatro.oep.entity.PushAlias;

/**
 * 推送开关与别名
 */
public class PushUtils {
    private static final String TAG = "PushUtils";
    private static PushUtils instance;

    public static PushUtils getInstance() {
        if (instance == null) instance = new PushUtils();
        return instance;
    }

    private static Context getContext() {
        // Uses the application instance, so the static methods need no context from the caller.
        return OepApplication.getInstance();
    }

    /**
     * 开启推送
     */
    public static void setPushEnable() {
        PushAgent.getInstance(getContext()).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.getInstance().i(TAG, "推送已开启");
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Logger.getInstance().i(TAG, "推送开启失败:" + errorCode + " " + errorMessage);
            }
        });
    }

    /**
     * 关闭推送
     */
    public static void setPushDisable() {
        PushAgent.getInstance(getContext()).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.getInstance().i(TAG, "推送已关闭");
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Logger.getInstance().i(TAG, "推送关闭失败:" + errorCode + " " + errorMessage);
            }
        });
    }

    /**
     * 删除本机绑定的推送别名（登录时保存的PushAlias），并清除保存的别名
     */
    public void deleteAllAliasAndTag() {
        PushAlias pushAlias = (PushAlias) SharedPreferencesHelper.GetSharedPreferences(PushAlias.class);
        // Without a saved alias there is nothing to unbind, but the saved entry is still cleared
        // below.
        if (pushAlias != null && pushAlias.getAlias() != null) {
            PushAgent.getInstance(getContext()).deleteAlias(pushAlias.getAlias(), pushAlias.getAliasType(), new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Logger.getInstance().i(TAG, "删除推送别名:" + isSuccess + " " + message);
                }
            });
        }
        // Runs right after the request is issued, without waiting for the callback, so the saved
        // alias is removed whatever the server reports. Saving null deletes the key.
        SharedPreferencesHelper.SaveSharedPreferences(PushAlias.class, null);
    }
}
