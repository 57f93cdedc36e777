/*
 * Describes one attached file of a circulation case. The ID, name and server path come with the
 * data. The download task ID and local path can only be set, and are filled in as the file is
 * fetched to the device.
 */
package fenlatro.oep.entity;

/**
 * 传阅文件（附件）
 */
public class OACase_MM_FileCirculation_AttachmentsVirtual {
    private Integer SysID;
    private String FileName; //文件名
    private String FilePath; //文件地址
    private Integer DownloadTaskId; //本机下载任务ID
    private String LocalPath; //本机保存路径

    public Integer getSysID() {
        return SysID;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setDownloadTaskId(Integer downloadTaskId) {
        this.DownloadTaskId = downloadTaskId;
    }

    public void setLocalPath(String localPath) {
        this.LocalPath = localPath;
    }
}
