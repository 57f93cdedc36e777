/*
 * Shows a mixed list in one row layout: image folder beans show their name and picture count, and
 * every other item is treated as a File that shows its name and parent directory.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.file.ImgFolderBean;

/**
 * 本机文件：文件（名称、路径）或图片文件夹（名称、图片数）
 */
public class FileAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public FileAdapter(List<Object> data) {
        super(R.layout.item_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        if (item instanceof ImgFolderBean) {
            ImgFolderBean folder = (ImgFolderBean) item;
            // The count gets the unit 张 appended, so a folder with 12 pictures shows "12张".
            helper.setText(R.id.tv_name, folder.getName()).setText(R.id.tv_content, folder.getCount() + "张");
        } else {
            // The list may hold only ImgFolderBean and File objects, because any other type fails
            // this cast.
            File file = (File) item;
            helper.setText(R.id.tv_name, file.getName()).setText(R.id.tv_content, file.getParent());
        }
    }
}
