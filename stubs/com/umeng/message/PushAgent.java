/*
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), which no registry serves. A plain
 * stand-in that lets the code run: there is no push server, so no message ever arrives. enable and
 * disable succeed; deleteAlias drops the alias from those kept in memory per alias type. Every
 * call reports success on the main thread.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PushAgent {

    private static PushAgent sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** alias type -> aliases of that type */
    private final Map<String, Set<String>> mAliases = new HashMap<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void enable(final IUmengCallback callback) {
        reportSuccess(callback);
    }

    public void disable(final IUmengCallback callback) {
        reportSuccess(callback);
    }

    public void deleteAlias(String alias, String type, final UTrack.ICallBack callback) {
        synchronized (mAliases) {
            Set<String> aliases = mAliases.get(type);
            if (aliases != null) {
                aliases.remove(alias);
                if (aliases.isEmpty()) {
                    mAliases.remove(type);
                }
            }
        }
        reportMessage(callback, "alias deleted: " + alias);
    }

    private void reportSuccess(final IUmengCallback callback) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private void reportMessage(final UTrack.ICallBack callback, final String message) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(true, message);
            }
        });
    }
}
