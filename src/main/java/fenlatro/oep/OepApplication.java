/*
 * Initializes xUtils and FileDownloader when the process starts, and stores the application object
 * in a static field that getInstance reads afterwards.
 */
package fenlatro.oep;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils、文件下载器
 */
public class OepApplication extends Application {
    private static OepApplication instance;

    public static OepApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        FileDownloader.setup(this);
    }
}
