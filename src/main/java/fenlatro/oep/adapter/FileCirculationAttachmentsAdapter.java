/*
 * Renders attachments with a status label driven by the shared DownloadTasksManager. For each row,
 * convert derives the local path and the FileDownloader task ID from the remote path, registers
 * that ID under the attachment's SysID, and then picks the running, downloaded or not-downloaded
 * display. The public update methods let download callbacks repaint a row from its holder.
 */
package fenlatro.oep.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.OACase_MM_FileCirculation_AttachmentsVirtual;
import fenlatro.oep.manager.DownloadTasksManager;
import fenlatro.oep.utils.FileUtils;

/**
 * 传阅文件：文件名和下载状态（下载回调 listener 由界面交给各下载任务）。状态标签（R.id.download）的 tag 为本行，文字为状态或“已下载/总大小”
 */
public class FileCirculationAttachmentsAdapter extends BaseQuickAdapter<OACase_MM_FileCirculation_AttachmentsVirtual, BaseViewHolder> {
    public FileCirculationAttachmentsAdapter(Context context, List<OACase_MM_FileCirculation_AttachmentsVirtual> data, FileDownloadListener listener) {
        super(R.layout.item_file_circulation_attachment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OACase_MM_FileCirculation_AttachmentsVirtual item) {
        // Falls back to the text after the last slash of the path when no file name is set, so
        // "docs/a.pdf" gives "a.pdf".
        String name = item.getFileName() != null ? item.getFileName() : StringUtils.substringAfterLast(item.getFilePath(), "/");
        helper.setText(R.id.tv_name, name);
        // The holder is kept as the label's tag, so code that holds the label can get back to its
        // row.
        helper.getView(R.id.download).setTag(helper);
        String path = FileUtils.createPath(item.getFilePath(), mContext);
        // generateId derives the ID from URL and local path, so the same attachment maps to the
        // same task on every rebind.
        int taskId = FileDownloadUtils.generateId(item.getFilePath(), path);
        DownloadTasksManager manager = DownloadTasksManager.getImpl(mContext);
        manager.setResourceTaskID(item.getSysID(), taskId);
        // For a running task the manager is told which holder now shows it, and the label says
        // pending until progress callbacks overwrite it.
        if (manager.isRunning(taskId)) {
            manager.updateViewHolder(taskId, helper);
            helper.setText(R.id.download, R.string.tasks_manager_demo_status_pending);
        } else if (new File(path).exists()) {
            updateDownloaded(helper);
        } else {
            updateNotDownloaded(helper, 0, 0L, 0L);
        }
    }

    public void updateDownloaded(BaseViewHolder holder) {
        holder.setText(R.id.download, R.string.tasks_manager_demo_status_completed);
    }

    /**
     * Progress values are ignored here; only status picks the label, and any status other than
     * error or paused shows not downloaded.
     */
    public void updateNotDownloaded(BaseViewHolder holder, int status, long sofar, long total) {
        if (status == FileDownloadStatus.error) {
            holder.setText(R.id.download, R.string.tasks_manager_demo_status_error);
        } else if (status == FileDownloadStatus.paused) {
            holder.setText(R.id.download, R.string.tasks_manager_demo_status_paused);
        } else {
            holder.setText(R.id.download, R.string.tasks_manager_demo_status_not_downloaded);
        }
    }

    /**
     * Integer division to kilobytes: 1536000 bytes so far of 3072000 gives "1500K/3000K".
     */
    public void updateDownloading(BaseViewHolder holder, int status, long sofar, long total) {
        ((TextView) holder.getView(R.id.download)).setText(sofar / 1024 + "K/" + total / 1024 + "K");
    }
}
