/*
 * Keeps in-memory maps of download state in one shared instance. The maps hold running tasks by
 * task ID, each task's file path, the task that downloads each resource, and the size of each
 * finished file. Callers add a task when it starts and remove it by ID. The path stays recorded
 * after removal, so deleteByPlayBackResourceID can later clear the downloader's record for a
 * resource. The list row that shows a task is held as the task's tag, and updateViewHolder points
 * it at a new row.
 */
package fenlatro.oep.manager;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.BaseViewHolder;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 下载任务管理：进行中的任务（任务ID -> 任务，任务的 tag 为显示它的列表行），
 * 资源（如附件ID）对应的任务，和已下载文件的大小
 */
public class DownloadTasksManager {
    private static DownloadTasksManager impl;

    private final SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();
    private final SparseIntArray resourceTaskIds = new SparseIntArray();
    private final SparseIntArray fileSizes = new SparseIntArray();
    private final SparseArray<String> taskPaths = new SparseArray<>();

    /**
     * Lazily creates the single shared instance. The method is synchronized so two threads cannot
     * each create one.
     */
    public static synchronized DownloadTasksManager getImpl(Context context) {
        if (impl == null) impl = new DownloadTasksManager();
        return impl;
    }

    public void addTaskForViewHolder(BaseDownloadTask task) {
        // Both maps are keyed by the task ID, and removeTaskForViewHolder does not clear the path
        // entry.
        taskSparseArray.put(task.getId(), task);
        taskPaths.put(task.getId(), task.getPath());
    }

    public void removeTaskForViewHolder(int id) {
        // Only the running-task entry is removed. The path, the size and the resource link remain.
        taskSparseArray.remove(id);
    }

    /**
     * 进行中的任务改由这一行显示（下载回调从任务的 tag 取行）
     */
    public void updateViewHolder(int id, BaseViewHolder holder) {
        BaseDownloadTask task = taskSparseArray.get(id);
        // If the task was already removed it has no entry, and the call does nothing.
        if (task != null) task.setTag(holder);
    }

    /**
     * Returns true only between addTaskForViewHolder and removeTaskForViewHolder for that ID.
     */
    public boolean isRunning(int id) {
        return taskSparseArray.get(id) != null;
    }

    /**
     * 记下资源（如附件ID）由哪个下载任务下载
     */
    public void setResourceTaskID(int resourceId, int taskId) {
        // A later call for the same resource replaces the earlier task ID.
        resourceTaskIds.put(resourceId, taskId);
    }

    /**
     * 下载完成后记下文件大小
     */
    public void updatePlaybackFileSizeByTaskID(int taskId, int totalBytes) {
        // Keyed by task ID, so a second call for the same task overwrites the size.
        fileSizes.put(taskId, totalBytes);
    }

    /**
     * 删除资源的下载记录（本机文件由调用方删除）
     */
    public void deleteByPlayBackResourceID(Integer resourceId) {
        // An unknown resource reads as the default 0. For example, resource 12, which was never
        // linked, gives 0 and the method returns at once, so a task ID of 0 counts as no record.
        int taskId = resourceTaskIds.get(resourceId, 0);
        if (taskId == 0) return;
        resourceTaskIds.delete(resourceId);
        fileSizes.delete(taskId);
        String path = taskPaths.get(taskId);
        // Clears the downloader's stored record for this task and path. If no path was recorded,
        // the downloader is left untouched.
        if (path != null) FileDownloader.getImpl().clear(taskId, path);
    }
}
