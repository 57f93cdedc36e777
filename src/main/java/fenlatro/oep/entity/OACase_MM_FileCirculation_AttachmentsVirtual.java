package fenlatro.oep.entity;

/**
 * 传阅文件（附件）
 */
public class OACase_MM_FileCirculation_AttachmentsVirtual {
    private Integer SysID;
    private Integer CaseID;
    private String FileName; //文件名
    private String FilePath; //文件地址
    private Integer DownloadTaskId; //本机下载任务ID
    private String LocalPath; //本机保存路径

    public Integer getSysID() {
        return SysID;
    }

    public void setSysID(Integer sysID) {
        this.SysID = sysID;
    }

    public Integer getCaseID() {
        return CaseID;
    }

    public void setCaseID(Integer caseID) {
        this.CaseID = caseID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        this.FilePath = filePath;
    }

    public Integer getDownloadTaskId() {
        return DownloadTaskId;
    }

    public void setDownloadTaskId(Integer downloadTaskId) {
        this.DownloadTaskId = downloadTaskId;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        this.LocalPath = localPath;
    }

}
