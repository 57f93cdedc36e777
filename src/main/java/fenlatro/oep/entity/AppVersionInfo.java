/*
 * Holds the latest version info the remote service reports for the app.
 */
package fenlatro.oep.entity;

/**
 * 服务器上的 App 最新版本信息
 */
public class AppVersionInfo {
    private Integer AppVersionCode; //版本号
    private String AppVersionName; //版本名称（更新说明）
    private String AppDownloadURL; //下载地址
    /**
     * A Boolean that may be null; unboxing it directly in a condition would throw
     * NullPointerException.
     */
    private Boolean IsCoerceUpdate; //是否强制更新

    public Integer getAppVersionCode() {
        return AppVersionCode;
    }

    public String getAppVersionName() {
        return AppVersionName;
    }

    public String getAppDownloadURL() {
        return AppDownloadURL;
    }

    public Boolean getIsCoerceUpdate() {
        return IsCoerceUpdate;
    }
}
