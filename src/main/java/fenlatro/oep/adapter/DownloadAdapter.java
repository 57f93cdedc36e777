/*
 * Multi-type BRVAH adapter that registers only item type 0, so each Course must report type 0 to
 * get the item_download_course layout; each row shows just the course name.
 */
package fenlatro.oep.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.table.Course;

/**
 * 下载管理：有离线下载的课程（行类型 0）
 */
public class DownloadAdapter extends BaseMultiItemQuickAdapter<Course, BaseViewHolder> {

    public DownloadAdapter(List<Course> data, Context context) {
        super(data);
        addItemType(0, R.layout.item_download_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, Course item) {
        helper.setText(R.id.tv_course_name, item.getCourseName());
    }
}
