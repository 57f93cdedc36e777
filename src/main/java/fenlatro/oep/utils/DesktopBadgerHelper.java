/*
 * Clears the launcher icon badge count through ShortcutBadger, using one shared instance that is
 * created on first request.
 */
package fenlatro.oep.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 桌面图标角标
 */
public class DesktopBadgerHelper {
    private static DesktopBadgerHelper instance;

    public static DesktopBadgerHelper getInstance() {
        if (instance == null) instance = new DesktopBadgerHelper();
        return instance;
    }

    /**
     * 清除桌面图标角标数
     */
    public void ClearBadgerCount(Context context) {
        ShortcutBadger.removeCount(context);
    }
}
