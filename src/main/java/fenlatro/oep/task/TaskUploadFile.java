/*
 * Uploads a byte array, with its extension and category, through StdSystemBLL in the background.
 * Only a null response triggers onFail. A response that reports failure still reaches onResponse,
 * so callers must check its success flag.
 */
package fenlatro.oep.task;

import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.FileCategory;
import fenlatro.oep.entity.extra.HttpResponseMessage;

/**
 * 上传文件，成功时结果的 ExtraContent 为服务器上的文件路径
 */
public class TaskUploadFile extends CallBackTask<HttpResponseMessage<Boolean, String>> {
    /**
     * The array is held by reference and read only when doInBackground runs. Changing it before
     * then changes what is uploaded.
     */
    private final byte[] data;
    private final String extension;
    private final FileCategory category;

    public TaskUploadFile(byte[] data, String extension, FileCategory category) {
        this.data = data;
        this.extension = extension;
        this.category = category;
    }

    @Override
    protected HttpResponseMessage<Boolean, String> doInBackground(Object... params) {
        return new StdSystemBLL().UploadFile(data, extension, category);
    }
}
