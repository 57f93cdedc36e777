/*
 * Groups system-level remote calls: server time, app version and permissions, file upload, menu
 * configuration, web page paths, list filter conditions and school terms. Each method is a single
 * request whose reply is deserialized into the return type; enum arguments are turned into plain
 * values before sending.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;
import java.util.Date;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.AppPermissionsInfo;
import fenlatro.oep.entity.AppVersionInfo;
import fenlatro.oep.entity.FileCategory;
import fenlatro.oep.entity.FilterContentType;
import fenlatro.oep.entity.FilterItemInfo;
import fenlatro.oep.entity.SchoolYearMonthInfo;
import fenlatro.oep.entity.StdSysMenuDetailVirtual;
import fenlatro.oep.entity.enums.AppWebViewJumpPageType;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 系统
 */
public class StdSystemBLL {

    public Date GetServerTime() {
        // Only the operation name is passed; with no parameters the reply is deserialized straight
        // into a Date.
        return WebServiceHelper.Invoke(Date.class, "GetServerTime");
    }

    public AppVersionInfo GetAppVersionInfo() {
        return WebServiceHelper.Invoke(AppVersionInfo.class, "GetAppVersionInfo");
    }

    public AppPermissionsInfo GetAppPermissionsDetail() {
        return WebServiceHelper.Invoke(AppPermissionsInfo.class, "GetAppPermissionsDetail");
    }

    /**
     * 上传文件，成功时 ExtraContent 为服务器上的文件路径
     */
    public HttpResponseMessage<Boolean, String> UploadFile(byte[] data, String extension, FileCategory category) {
        // The raw bytes go under FileData as they are; the reply's success flag and ExtraContent
        // are both read from the same HttpResponseMessage.
        return WebServiceHelper.Invoke(new JSONTypeToken<HttpResponseMessage<Boolean, String>>() {
        }.getType(), "UploadFile", "FileData", data, "FileExtension", extension, "FileCategory", category.getValue());
    }

    /**
     * 用户的主菜单配置
     */
    public ArrayList<StdSysMenuDetailVirtual> GetMainMenuConfig(String userId) {
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<StdSysMenuDetailVirtual>>() {
        }.getType(), "GetMainMenuConfig", "UserID", userId);
    }

    /**
     * 以网页打开的页面地址
     */
    public String GetAppWebViewJumpPagePath(AppWebViewJumpPageType type, int userId, Integer teacherId, int studentId) {
        // type.name() sends the enum constant's identifier, so renaming a constant changes the
        // request; teacherId is boxed and may be null, while userId and studentId are plain ints.
        return WebServiceHelper.Invoke(String.class, "GetAppWebViewJumpPagePath",
                "PageType", type.name(), "UserID", userId, "TeacherID", teacherId, "StudentID", studentId);
    }

    /**
     * 列表页面的筛选条件
     */
    public ArrayList<FilterItemInfo> GetContentFilterConditions(FilterContentType type) {
        // Here the enum is sent through getValue(), not name(), unlike the page path call above.
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<FilterItemInfo>>() {
        }.getType(), "GetContentFilterConditions", "ContentType", type.getValue());
    }

    /**
     * 上学期与本学期
     */
    public SchoolYearMonthInfo GetSchoolYearMonth() {
        return WebServiceHelper.Invoke(SchoolYearMonthInfo.class, "GetSchoolYearMonth");
    }
}
