/*
 * Reads the offline downloaded courses from a local xUtils database through one shared
 * configuration.
 */
package fenlatro.oep.db;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.List;

import fenlatro.android.commonutilities.utilities.Logger;
import fenlatro.oep.entity.table.Course;

/**
 * 本地数据库（xUtils）中离线下载的课程
 */
public class CourseDaoDB {
    /**
     * One static configuration is reused by every query, so the database name and version are
     * defined only here.
     */
    private static final DbManager.DaoConfig DAO_CONFIG = new DbManager.DaoConfig()
            .setDbName("oep_download.db")
            .setDbVersion(1);

    /**
     * 全部课程；出错时为 null
     */
    public static List<Course> queryAll(Context context) {
        try {
            // Opens the database by the shared configuration and selects every Course row.
            return x.getDb(DAO_CONFIG).selector(Course.class).findAll();
        } catch (DbException e) {
            Logger.getInstance().e(e);
            // On DbException the error is logged and null is returned, so callers must check for
            // null before using the list.
            return null;
        }
    }
}
