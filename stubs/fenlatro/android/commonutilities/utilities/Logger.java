/*
 * Stand-in for the maker's utility library (fenlatro.android.commonutilities.utilities.Logger), which
 * no registry serves: a shared logger over android.util.Log.
 */
package fenlatro.android.commonutilities.utilities;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";
    private static Logger sInstance;

    private Logger() {
    }

    public static synchronized Logger getInstance() {
        if (sInstance == null) {
            sInstance = new Logger();
        }
        return sInstance;
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void e(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
