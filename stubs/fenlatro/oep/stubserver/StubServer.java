// Stand-in for the school's web service that the app's BLLs (fenlatro.oep.bll) call through
// utils.WebServiceHelper: a loopback HTTP server answering each web method from a TableStore.
package fenlatro.oep.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Protocol: POST http://127.0.0.1:port/MethodName with a JSON object of named parameters and the header
 * AccessToken (from the method Login); the answer is HTTP 200 with the result as JSON, anything else a failure.
 * GET /UploadFiles/... returns an uploaded file.
 */
public class StubServer {
    private static final Gson GSON = new Gson();

    private final TableStore store;
    private final HttpServer http;
    private final String address;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();            // access tokens given by Login
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();        // path -> uploaded file

    private StubServer(int port, Reader data) throws IOException {
        store = new TableStore(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        address = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port, File dataFile) throws IOException {
        try (Reader data = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            return new StubServer(port, data);
        }
    }

    public static StubServer start(int port, String json) throws IOException {
        return new StubServer(port, new StringReader(json));
    }

    public void stop() {
        http.stop(0);
    }

    /** args: port, data file */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("web service stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring(1);
        int status = 200;
        byte[] body;
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                body = files.get(method);
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                JsonObject p = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (!tokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("AccessToken"))) && !method.equals("Login")) {
                    status = 401;
                    body = "{\"Success\":false,\"Message\":\"未登录或登录已失效\"}".getBytes(StandardCharsets.UTF_8);
                } else {
                    body = GSON.toJson(call(method, p)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        if (!"GET".equals(ex.getRequestMethod())) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The web methods, each computed from the tables. */
    private Object call(String method, JsonObject p) {
        switch (method) {
            case "Login":
                return login(p.get("LoginName").getAsString(), p.get("Password").getAsString());
            case "ChangePassword": {
                JsonObject user = first(store.select("StdUsers", where("SysID", p.get("UserID"))));
                if (user == null) return response(false, "无此用户", null);
                if (!user.get("Password").getAsString().equals(p.get("OldPassword").getAsString())) return response(false, "旧密码错误", null);
                JsonObject changed = new JsonObject();
                changed.add("SysID", user.get("SysID"));
                changed.add("Password", p.get("NewPassword"));
                store.update("StdUsers", java.util.Collections.<JsonElement>singletonList(changed));
                return response(true, "修改成功", null);
            }
            case "GetServerTime":
                return now();
            case "GetAppVersionInfo":
                return first(TableStore.sort(store.select("AppVersionInfo", where()), "AppVersionCode", true));
            case "GetAppPermissionsDetail":
                return first(store.select("AppPermissions", where()));
            case "GetGDDGStudentPermissionsDetail":
                return first(store.select("GDDGStudentPermissions", where("StudentID", p.get("StudentID"))));
            case "GetGDDGStudentPersonalCertsAllListWhere":
                return TableStore.sort(store.select("GDDGStudentPersonalCerts", where("StudentID", p.getAsJsonObject("Where").get("StudentID"))), "LssueCertDate", true);
            case "GetPickListAllListWhere":
                return TableStore.sort(store.select("StdPickList", where("Category", p.get("Category"))), "SysID", false);
            case "GetUnreadMessagesCountByUserID":
                return store.select("StdMessages", where("ReceiverUserID", p.get("UserID"), "IsRead", false)).size();
            case "GetMessagesPageList":
                return TableStore.page(TableStore.sort(store.select("StdMessages", where("ReceiverUserID", p.get("UserID"))), "SendTime", true),
                        p.get("PageIndex").getAsInt(), p.get("PageSize").getAsInt());
            case "GetStudentCurriculumScheduleAllListWhere":
            case "GetStudentCurriculumSchedulePageListWhere": {
                JsonObject student = first(store.select("StdStudents", where("SysID", p.get("StudentID"))));
                if (student == null) return null;
                return lessons(method, where("ClassID", student.get("ClassID"), "OnlineCourse", p.get("OnlineCourse")), p);
            }
            case "GetTeacherCurriculumScheduleAllListWhere":
            case "GetTeacherCurriculumSchedulePageListWhere": {
                Map<String, JsonElement> where = where("TeacherID", p.get("TeacherID"), "OnlineCourse", p.get("OnlineCourse"));
                if (p.has("Where")) for (Map.Entry<String, JsonElement> w : p.getAsJsonObject("Where").entrySet()) where.put(w.getKey(), w.getValue());
                // TeacherClassType 2 (head teacher): all lessons of the class; TeachingTeamTeacherID: the whole school's
                JsonElement classType = where.remove("TeacherClassType");
                if (where.remove("TeachingTeamTeacherID") != null || (classType != null && classType.getAsInt() == 2)) where.remove("TeacherID");
                JsonElement semesterId = where.remove("SemesterID");
                JsonObject semester = semesterId == null ? null : first(store.select("EduSemester", where("SysID", semesterId)));
                if (!p.has("StartDate")) {
                    p.add("StartDate", semester == null ? GSON.toJsonTree("") : semester.get("SemesterBegin"));
                    p.add("EndDate", semester == null ? GSON.toJsonTree("9999") : semester.get("SemesterEnd"));
                }
                return lessons(method, where, p);
            }
            case "GetStudentDetail": {
                JsonObject student = first(store.select("StdStudents", where("SysID", p.get("StudentID"))));
                if (student == null) return null;
                JsonObject detail = new JsonObject();
                JsonObject user = user(first(store.select("StdUsers", where("StudentID", student.get("SysID")))));
                if (user != null) student.add("ImageFile", user.get("ImageFile"));
                detail.add("StdStudents", student);
                detail.add("StdUsers", user);
                detail.add("EduClasses", GSON.toJsonTree(store.select("EduClasses", where("SysID", student.get("ClassID")))));
                return detail;
            }
            case "GetTeacherDetail":
                return teacherDetail(first(store.select("StdTeachers", where("SysID", p.get("TeacherID")))));
            case "GetTeacherDetailByOMTeacherID":
                return teacherDetail(first(store.select("StdTeachers", where("OMTeacherID", p.get("OMTeacherID")))));
            case "UpdateUser":
                return store.update("StdUsers", p.getAsJsonArray("Users"));
            case "UpdateStudent":
                return store.update("StdStudents", p.getAsJsonArray("Students"));
            case "UploadFile": {
                String path = "UploadFiles/" + p.get("FileCategory").getAsString() + "/" + UUID.randomUUID() + p.get("FileExtension").getAsString();
                files.put(path, GSON.fromJson(p.get("FileData"), byte[].class));
                return response(true, "上传成功", GSON.toJsonTree(path));
            }
            case "GetMainMenuConfig": {
                JsonObject user = first(store.select("StdUsers", where("SysID", p.get("UserID"))));
                if (user == null) return null;
                List<JsonObject> menus = store.select("StdSysMenu", where("UserType", user.get("UserType")));
                for (int i = 0; i < menus.size(); i++) {
                    JsonObject detail = new JsonObject();
                    detail.add("StdSysMenu", menus.get(i));
                    menus.set(i, detail);
                }
                return menus;
            }
            case "GetAppWebViewJumpPagePath": {
                JsonObject page = first(store.select("AppWebViewJumpPage", where("PageType", p.get("PageType"))));
                if (page == null) return null;
                StringBuilder url = new StringBuilder(address + page.get("PagePath").getAsString());
                for (String id : new String[]{"UserID", "TeacherID", "StudentID"})
                    if (p.has(id) && !p.get(id).isJsonNull()) url.append(url.indexOf("?") < 0 ? "?" : "&").append(id).append("=").append(p.get(id).getAsString());
                return url.toString();
            }
            case "SettingOAMemo": {
                for (JsonElement memo : p.getAsJsonArray("Entities"))
                    if (!memo.getAsJsonObject().has("SysID")) memo.getAsJsonObject().addProperty("CreatedTime", now());
                boolean saved = setting("OAMemo", p.getAsJsonArray("Entities"));
                return response(saved, saved ? "保存成功" : "便签不存在", null);
            }
            case "GetOAMemoPageListWhere":
                return paging(TableStore.page(TableStore.sort(store.select("OAMemo", where("CreatedBy", p.get("UserID"))), "CreatedTime", true),
                        p.get("PageIndex").getAsInt(), p.get("PageSize").getAsInt()));
            case "RemoveOAMemo":
                return store.delete("OAMemo", p.getAsJsonArray("Entities"));
            case "GetOAWorkflowPageListWhere": {
                JsonObject w = p.getAsJsonObject("Where");
                JsonElement userID = w.has("InitiatorUserID") ? w.get("InitiatorUserID") : w.get("UserID");
                List<JsonObject> workflows = new java.util.ArrayList<>();
                for (JsonObject initiator : store.select("OAWorkflowInitiator", where("UserID", userID)))
                    workflows.addAll(store.select("OAWorkflow", where("SysID", initiator.get("WorkflowID"))));
                return paging(TableStore.page(TableStore.sort(workflows, "SysID", false), p.get("PageIndex").getAsInt(), p.get("PageSize").getAsInt()));
            }
            case "GetOAWorkflowDetails": {
                JsonObject detail = new JsonObject();
                List<JsonObject> nodes = store.select("OAWorkflowNodes", where("WorkflowID", p.get("WorkflowID")));
                List<JsonObject> routers = store.select("OAWorkflowRouter", where("WorkflowID", p.get("WorkflowID")));
                for (JsonObject router : routers)
                    for (JsonObject node : nodes)
                        if (node.get("SysID").equals(router.get("NextNodeID"))) router.add("NextNodeName", node.get("NodeName"));
                detail.add("OAWorkflowNodes", GSON.toJsonTree(nodes));
                detail.add("OAWorkflowRouters", GSON.toJsonTree(routers));
                return detail;
            }
            case "GetOAWorkflowNodesAllListWhere":
                return TableStore.sort(store.select("OAWorkflowNodes", where("WorkflowID", p.get("WorkflowID"), "Phase", p.get("Phase"))), "SysID", false);
            case "GetOACase_MM_FileCirculationDetails": {
                JsonObject oaCase = first(store.select("OACase_MM_FileCirculation", where("SysID", p.get("CaseID"))));
                if (oaCase == null) return null;
                JsonObject detail = new JsonObject();
                JsonObject security = oaCase.has("Security") ? first(store.select("StdPickList", where("SysID", oaCase.get("Security")))) : null;
                if (security != null) oaCase.add("SecurityName", security.get("DisplayName"));
                detail.add("OACase", oaCase);
                detail.add("OACase_MM_FileCirculation_Attachments", GSON.toJsonTree(store.select("OACase_MM_FileCirculation_Attachments", where("CaseID", p.get("CaseID")))));
                detail.add("OACase_His", GSON.toJsonTree(TableStore.sort(store.select("OACase_His", where("CaseID", p.get("CaseID"))), "SysID", false)));
                return detail;
            }
            case "AuditingOACase_MM_FileCirculation":
                // each handling: a record of it at the case's current node, then the case moves on to NodeID / FollowupUser
                for (JsonElement e : p.getAsJsonArray("Entities")) {
                    JsonObject audit = e.getAsJsonObject();
                    JsonObject oaCase = first(store.select("OACase_MM_FileCirculation", where("SysID", audit.get("SysID"))));
                    if (oaCase == null) return false;
                    JsonObject node = first(store.select("OAWorkflowNodes", where("SysID", oaCase.get("NodeID"))));
                    JsonObject his = new JsonObject();
                    his.add("CaseID", oaCase.get("SysID"));
                    his.add("NodeID", oaCase.get("NodeID"));
                    his.add("WorkflowNodeName", node == null ? null : node.get("NodeName"));
                    his.addProperty("HandlerName", realName(audit.get("Handler")));
                    his.addProperty("HandleTime", now());
                    his.addProperty("CreatedTime", now());
                    his.addProperty("FollowupUserName", realName(audit.get("FollowupUser")));
                    his.addProperty("CreatedByName", realName(oaCase.get("CreatedBy")));
                    his.add("Remark", audit.get("Remark"));
                    his.add("Router", audit.get("Router"));
                    store.insert("OACase_His", his);
                    JsonObject moved = new JsonObject();
                    moved.add("SysID", oaCase.get("SysID"));
                    moved.add("NodeID", audit.get("NodeID"));
                    moved.add("FollowupUser", audit.get("FollowupUser"));
                    store.update("OACase_MM_FileCirculation", java.util.Collections.singletonList(moved));
                }
                return true;
            case "SettingOACase_MM_FileCirculation":
            case "SettingOACase_MM_TravelExpenses":
                return settingCase(method.substring("Setting".length()), p.getAsJsonArray("Entities"));
            case "SettingOACase_MM_TravelExpenses_Details":
            case "SettingOACase_MM_Borrowing":
            case "SettingOAEmailSend":
            case "SettingOASmsSend":
                return setting(method.substring("Setting".length()), p.getAsJsonArray("Entities"));
            case "GetOACase_MM_FileCirculationAllListWhere": {
                Map<String, JsonElement> where = where();
                for (Map.Entry<String, JsonElement> w : p.getAsJsonObject("Where").entrySet()) where.put(w.getKey(), w.getValue());
                return store.select("OACase_MM_FileCirculation", where);
            }
            case "GetOACase_MM_FileCirculation_ReaderAllListWhere": {
                List<JsonObject> readers = TableStore.sort(store.select("OACase_MM_FileCirculation_Reader", where("CaseID", p.get("CaseID"))), "SysID", false);
                for (JsonObject reader : readers) {
                    reader.addProperty("ReaderName", realName(reader.get("Reader")));
                    JsonObject inOrganization = first(store.select("EduUserInOrganization", where("UserID", reader.get("Reader"))));
                    if (inOrganization != null) {
                        reader.add("OrganizationID", inOrganization.get("OrganizationID"));
                        reader.add("OrganizationFullName", inOrganization.get("OrganizationFullName"));
                    }
                }
                return readers;
            }
            case "SettingOACase_MM_FileCirculation_Reader":
                return setting("OACase_MM_FileCirculation_Reader", p.getAsJsonArray("Entities"));
            case "RemoveOACase_MM_FileCirculation_Reader":
                return store.delete("OACase_MM_FileCirculation_Reader", p.getAsJsonArray("Entities"));
            case "GetOAWorkDiaryPageListWhere":
                return paging(TableStore.page(TableStore.sort(store.select("OAWorkDiary", where("UserID", p.get("UserID"))), "WorkDate", true),
                        p.get("PageIndex").getAsInt(), p.get("PageSize").getAsInt()));
            case "GetOADailySchedulePageListWhere":
                return paging(TableStore.page(TableStore.sort(TableStore.between(store.select("OADailySchedule", where("UserID", p.get("UserID"))),
                        "ScheduleTime", p.get("TimeBegin").getAsString(), p.get("TimeEnd").getAsString()), "ScheduleTime", false),
                        p.get("PageIndex").getAsInt(), p.get("PageSize").getAsInt()));
            case "GetUserInOrganizationAllListWhere": {
                List<JsonObject> users = TableStore.sort(store.select("EduUserInOrganization", where()), "OrganizationID", false);
                for (JsonObject u : users) u.addProperty("UserName", realName(u.get("UserID")));
                return users;
            }
            case "GetTeacherOAWorkflowRoutFollowupUserAllListWhere": {
                // the users who handle the node the router leads to
                JsonObject router = first(store.select("OAWorkflowRouter", where("SysID", p.getAsJsonObject("Where").get("OAWorkflowRouterID"))));
                if (router == null) return null;
                List<JsonObject> users = new java.util.ArrayList<>();
                for (JsonObject handler : store.select("OAWorkflowNodeUsers", where("NodeID", router.get("NextNodeID"))))
                    users.add(user(first(store.select("StdUsers", where("SysID", handler.get("UserID"))))));
                return users;
            }
            case "GetTeacherManageEmailUserPageListWhere": {
                List<JsonObject> users = TableStore.sort(store.select("StdUsers", where("UserType", 2)), "SysID", false);
                for (JsonObject u : users) user(u);
                return paging(TableStore.page(users, p.get("PageIndex").getAsInt(), p.get("PageSize").getAsInt()));
            }
            case "GetStudentFinishedCourseAllListWhere":
            case "GetStudentUnfinishedCourseAllListWhere": {
                // The courses of the student's majoring rule; finished are those with a passed result.
                JsonObject cls = studentClass(p.get("StudentID"));
                if (cls == null) return null;
                List<JsonObject> courses = new ArrayList<>();
                for (JsonObject course : store.select("EduCourseProperty", where("MajoringRuleID", cls.get("MajoringRuleID")))) {
                    boolean passed = !store.select("EduStudentCourseResults", where("StudentID", p.get("StudentID"), "CourseID", course.get("SysID"), "IsPassed", true)).isEmpty();
                    if (passed == method.equals("GetStudentFinishedCourseAllListWhere")) courses.add(course);
                }
                return TableStore.sort(courses, "SysID", false);
            }
            case "GetCoursePropertyDetail":
                return first(store.select("EduCourseProperty", where("SysID", p.get("CourseID"), "MajoringRuleID", p.get("MajoringRuleID"), "ModuleRuleID", p.get("ModuleRuleID"))));
            case "GetStudentMajoringRuleDetail": {
                JsonObject cls = studentClass(p.get("StudentID"));
                return cls == null ? null : first(store.select("EduMajoringRule", where("SysID", cls.get("MajoringRuleID"))));
            }
            case "GetStudentGraduationDetail":
                return first(store.select("EduGraduation", where("StudentID", p.get("StudentID"))));
            case "GetStudentGraduationFeedbackDetail": {
                JsonObject feedback = first(store.select("EduGraduationFeedback", where("SysID", p.get("FeedbackID"))));
                return feedback == null ? null : withApproveStatusName(feedback);
            }
            case "GetStudentGraduationFeedbackPageListWhere": {
                Map<String, JsonElement> where = where();
                for (Map.Entry<String, JsonElement> w : p.getAsJsonObject("Where").entrySet()) where.put(w.getKey(), w.getValue());
                List<JsonObject> all = store.select("EduGraduationFeedback", where);
                List<JsonObject> page = TableStore.page(TableStore.sort(all, "ApplyDate", true), p.get("PageIndex").getAsInt(), p.get("PageSize").getAsInt());
                for (JsonObject feedback : page) withApproveStatusName(feedback);
                JsonObject paging = new JsonObject();
                paging.add("Content", GSON.toJsonTree(page));
                paging.addProperty("RecordCount", all.size());
                return paging;
            }
            case "AddStudentGraduationFeedback": {
                JsonObject feedback = p.getAsJsonObject("Feedback");
                feedback.addProperty("ApplyDate", now());
                feedback.addProperty("ApproveStatusKeyItem", 1);
                store.insert("EduGraduationFeedback", feedback);
                return true;
            }
            case "GetCurriculumScheduleDetail":
                return first(store.select("EduCurriculumSchedule", where("SysID", p.get("CurriculumScheduleID"))));
            case "GetStudentLearnToSignInLogsDetail":
                return first(store.select("EduStudentLearnToSignInLogs", where("StudentID", p.get("StudentID"), "CurriculumScheduleID", p.get("CurriculumScheduleID"))));
            case "SettingStudentLearnToSignInLogs": {
                // The sign-in is made by the student's own user; an existing log of the lesson is updated.
                for (JsonElement e : p.getAsJsonArray("Logs")) {
                    JsonObject log = e.getAsJsonObject();
                    JsonObject user = first(store.select("StdUsers", where("StudentID", log.get("StudentID"))));
                    if (user == null) return false;
                    log.add("SignInBy", user.get("SysID"));
                    JsonObject old = first(store.select("EduStudentLearnToSignInLogs", where("StudentID", log.get("StudentID"), "CurriculumScheduleID", log.get("CurriculumScheduleID"))));
                    if (old == null) {
                        store.insert("EduStudentLearnToSignInLogs", log);
                    } else {
                        log.add("SysID", old.get("SysID"));
                        store.update("EduStudentLearnToSignInLogs", java.util.Collections.<JsonElement>singletonList(log));
                    }
                }
                return true;
            }
            case "GetExistsStudentLearnToSignInLogsOfStudentAllListWhere":
            case "GetNotExistsStudentLearnToSignInLogsOfStudentAllListWhere": {
                // The students of the lesson's class with (or without) a sign-in log of the lesson.
                JsonObject lesson = first(store.select("EduCurriculumSchedule", where("SysID", p.get("CurriculumScheduleID"))));
                if (lesson == null) return null;
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject student : TableStore.sort(store.select("StdStudents", where("ClassID", lesson.get("ClassID"))), "StudentNo", false)) {
                    JsonObject log = first(store.select("EduStudentLearnToSignInLogs", where("StudentID", student.get("SysID"), "CurriculumScheduleID", lesson.get("SysID"))));
                    if ((log != null) != method.startsWith("GetExists")) continue;
                    JsonObject row = log == null ? new JsonObject() : log;
                    row.add("StudentID", student.get("SysID"));
                    row.add("StudentName", student.get("StudentName"));
                    row.add("StudentNo", student.get("StudentNo"));
                    found.add(row);
                }
                return found;
            }
            case "GetTeacherQuestionPaperSettingUsingObjectsAllListWhere": {
                // Each using object with its user count (students of its class) and commit count.
                Map<String, JsonElement> where = where();
                for (Map.Entry<String, JsonElement> w : p.getAsJsonObject("Where").entrySet()) where.put(w.getKey(), w.getValue());
                List<JsonObject> objects = TableStore.sort(store.select("ExQuestionPaperSettingUsingObjects", where), "SysID", false);
                for (JsonObject o : objects) {
                    JsonObject cls = first(store.select("EduClasses", where("SysID", o.get("ClassID"))));
                    if (cls != null) o.add("ClassName", cls.get("ClassName"));
                    o.addProperty("UserCount", store.select("StdStudents", where("ClassID", o.get("ClassID"))).size());
                    o.addProperty("CommitUserCount", store.select("ExQuestionPaperCommits", where("QuestionPaperSettingUsingObjectID", o.get("SysID"))).size());
                }
                return objects;
            }
            case "GetSemesterDetail": {
                String day = p.has("Date") && !p.get("Date").isJsonNull() ? p.get("Date").getAsString() : now();
                return semesterAt(day);
            }
            case "GetTeacherCurriculumScheduleClassAllListWhere":
                return TableStore.sort(store.select("EduClasses", where("Headteacher", p.getAsJsonObject("Where").get("HeadTeacherID"))), "SysID", false);
            case "GetContentFilterConditions":
                return TableStore.sort(store.select("ContentFilterConditions", where("ContentType", p.get("ContentType"))), "SysID", false);
            case "GetSchoolYearMonth": {
                // Current: the semester now, from its start; Previous: the one before it, up to its end
                JsonObject current = semesterAt(now()), previous = null;
                if (current == null) return null;
                for (JsonObject s : store.select("EduSemester", where()))
                    if (s.get("SemesterEnd").getAsString().compareTo(current.get("SemesterBegin").getAsString()) < 0
                            && (previous == null || s.get("SemesterEnd").getAsString().compareTo(previous.get("SemesterEnd").getAsString()) > 0))
                        previous = s;
                JsonObject info = new JsonObject();
                info.add("Current", schoolYearMonth(current, "SemesterBegin"));
                info.add("Previous", previous == null ? schoolYearMonth(current, "SemesterBegin") : schoolYearMonth(previous, "SemesterEnd"));
                return info;
            }
            case "GetStudentEnrollExamAllListWhere":
            case "GetStudentUnEnrollExamAllListWhere":
                return studentExams(method.contains("UnEnroll"), p.getAsJsonObject("Where"));
            case "SettingStudentExamResults":
                for (JsonElement r : p.getAsJsonArray("ExamResults")) {
                    JsonObject result = r.getAsJsonObject();
                    store.deleteWhere("EduExamResults", where("ExamID", result.get("ExamID"), "StudentID", result.get("StudentID")));
                    result.addProperty("EnrollDateTime", now());
                    store.insert("EduExamResults", result);
                }
                return true;
            case "RemoveStudentExamResults": {
                int removed = 0;
                for (JsonElement r : p.getAsJsonArray("ExamResults"))
                    removed += store.deleteWhere("EduExamResults", where("ExamID", r.getAsJsonObject().get("ExamID"), "StudentID", r.getAsJsonObject().get("StudentID")));
                return removed > 0;
            }
            case "GetStudentCourseCreditsInfo": {
                // over the courses of the student's majoring rule (as GetStudentFinishedCourseAllListWhere): finished are
                // those with a passed result; the minimum to graduate is the majoring rule's
                JsonObject cls = studentClass(p.get("StudentID"));
                if (cls == null) return null;
                double finished = 0, total = 0;
                for (JsonObject course : store.select("EduCourseProperty", where("MajoringRuleID", cls.get("MajoringRuleID")))) {
                    total += course.get("Credit").getAsDouble();
                    if (!store.select("EduStudentCourseResults", where("StudentID", p.get("StudentID"), "CourseID", course.get("SysID"), "IsPassed", true)).isEmpty())
                        finished += course.get("Credit").getAsDouble();
                }
                JsonObject rule = first(store.select("EduMajoringRule", where("SysID", cls.get("MajoringRuleID"))));
                JsonObject credits = new JsonObject();
                credits.addProperty("FinishedCredits", finished);
                credits.addProperty("UnfinishedCredits", total - finished);
                credits.addProperty("TotalCredits", total);
                credits.add("MinGraduateGrades", rule == null ? null : rule.get("MinGraduateGrades"));
                return credits;
            }
            case "GetStudentClassmateAllListWhere": {
                // The students of the student's class, each with the image of the student's user.
                JsonObject student = first(store.select("StdStudents", where("SysID", p.get("StudentID"))));
                if (student == null) return null;
                List<JsonObject> mates = TableStore.sort(store.select("StdStudents", where("ClassID", student.get("ClassID"))), "SysID", false);
                for (JsonObject mate : mates) {
                    JsonObject user = user(first(store.select("StdUsers", where("StudentID", mate.get("SysID")))));
                    if (user != null) mate.add("ImageFile", user.get("ImageFile"));
                }
                return mates;
            }
            case "GetClassCourseAllListWhere": {
                // The courses of the class's majoring rule (its teaching plan).
                JsonObject cls = first(store.select("EduClasses", where("SysID", p.getAsJsonObject("Where").get("ClassID"))));
                if (cls == null) return null;
                return TableStore.sort(store.select("EduCourseProperty", where("MajoringRuleID", cls.get("MajoringRuleID"))), "SysID", false);
            }
            default:
                throw new IllegalArgumentException("no web method " + method);
        }
    }

    private JsonObject login(String loginName, String password) {
        JsonObject user = first(store.select("StdUsers", where("LoginName", loginName)));
        if (user == null) return response(false, "无此用户", null);
        if (user.has("IsLocked") && user.get("IsLocked").getAsBoolean()) return response(false, "账号已锁定", null);
        if (!password.equals(user.get("Password").getAsString())) return response(false, "密码错误", null);
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject header = new JsonObject();
        header.addProperty("AccessToken", token);
        header.add("UserID", user.get("SysID"));
        header.add("UserType", user.get("UserType"));
        header.add("StudentID", user.get("StudentID"));
        header.add("TeacherID", user.get("TeacherID"));
        return response(true, "登录成功", header);
    }

    /**
     * Lessons matching the conditions, in time order: ...AllListWhere those with SchoolDate from StartDate to EndDate,
     * ...PageListWhere a page of those not over at StartDate (ClassEnd from then on).
     */
    private List<JsonObject> lessons(String method, Map<String, JsonElement> where, JsonObject p) {
        List<JsonObject> found = store.select("EduCurriculumSchedule", where);
        String start = p.get("StartDate").getAsString();
        if (method.endsWith("PageListWhere"))
            return TableStore.page(TableStore.sort(TableStore.between(found, "ClassEnd", start, "9999"), "ClassStart", false),
                    p.get("PageIndex").getAsInt(), p.get("PageSize").getAsInt());
        return TableStore.sort(TableStore.between(found, "SchoolDate", start, p.get("EndDate").getAsString()), "ClassStart", false);
    }

    private JsonObject teacherDetail(JsonObject teacher) {
        if (teacher == null) return null;
        JsonObject detail = new JsonObject();
        // the teacher record carries its user's image, as classmates do
        JsonObject user = user(first(store.select("StdUsers", where("TeacherID", teacher.get("SysID")))));
        if (user != null) teacher.add("ImageFile", user.get("ImageFile"));
        detail.add("StdTeachers", teacher);
        detail.add("StdUsers", user);
        return detail;
    }

    /** A user record as the app sees it: no password, an uploaded image with the server's address. */
    private JsonObject user(JsonObject user) {
        if (user == null) return null;
        user.remove("Password");
        if (user.has("ImageFile") && user.get("ImageFile").isJsonPrimitive() && user.get("ImageFile").getAsString().startsWith("UploadFiles/"))
            user.addProperty("ImageFile", address + user.get("ImageFile").getAsString());
        return user;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The semester (EduSemester) whose SemesterBegin..SemesterEnd holds the day (compared by date). */
    private JsonObject semesterAt(String day) {
        day = day.substring(0, 10);
        for (JsonObject s : store.select("EduSemester", where()))
            if (s.get("SemesterBegin").getAsString().substring(0, 10).compareTo(day) <= 0
                    && s.get("SemesterEnd").getAsString().substring(0, 10).compareTo(day) >= 0) return s;
        return null;
    }

    private static JsonObject schoolYearMonth(JsonObject semester, String dateField) {
        JsonObject item = new JsonObject();
        item.add("SchoolYear", semester.get("SchoolYear"));
        item.add("SchoolMonthName", semester.get("SchoolMonthName"));
        item.add("SchoolDateTime", semester.get(dateField));
        return item;
    }

    /**
     * The exams (EduExams) of the student's class, with the student's ProcessExamPercent. An exam counts as enrolled
     * when an EduExamResults record of the student has EnrollDateTime on or after the enrolment round's start
     * (Enroll: ActualKickoffDateTime; UnEnroll: ExcludeActualKickoffDateTimeInEnroll; any record without one).
     * The exam's own ActualKickoffDateTime must be on or after ActualKickoffDateTimeInUnEnroll (Enroll) or
     * ActualKickoffDateTime (UnEnroll), and on or before ActualKickoffDateTimeEnd; SysID and InstructionTeacherID must match.
     * Without StudentID: one row per student and exam, for every student or those of the classes HeadTeacherID heads.
     * Each row has StudentID, StudentName, StudentNo and the Score of the result.
     */
    private List<JsonObject> studentExams(boolean unEnrolled, JsonObject w) {
        List<JsonObject> students = store.select("StdStudents", where("SysID", w.get("StudentID")));
        if (text(w, "StudentID") != null && students.isEmpty()) return null;
        if (text(w, "StudentID") == null && text(w, "HeadTeacherID") != null) {
            students.clear();
            for (JsonObject cls : store.select("EduClasses", where("Headteacher", w.get("HeadTeacherID"))))
                students.addAll(store.select("StdStudents", where("ClassID", cls.get("SysID"))));
        }
        String round = text(w, unEnrolled ? "ExcludeActualKickoffDateTimeInEnroll" : "ActualKickoffDateTime");
        String from = text(w, unEnrolled ? "ActualKickoffDateTime" : "ActualKickoffDateTimeInUnEnroll"), to = text(w, "ActualKickoffDateTimeEnd");
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject student : students)
            for (JsonObject exam : store.select("EduExams", where("ClassID", student.get("ClassID"), "SysID", w.get("SysID"), "InstructionTeacherID", w.get("InstructionTeacherID")))) {
                JsonObject result = first(store.select("EduExamResults", where("ExamID", exam.get("SysID"), "StudentID", student.get("SysID"))));
                boolean enrolled = result != null && (round == null || result.get("EnrollDateTime").getAsString().compareTo(round) >= 0);
                String kickoff = exam.get("ActualKickoffDateTime").getAsString();
                if (enrolled == unEnrolled || (from != null && kickoff.compareTo(from) < 0) || (to != null && kickoff.compareTo(to) > 0)) continue;
                exam.add("ProcessExamPercent", result == null ? null : result.get("ProcessExamPercent"));
                exam.add("Score", result == null ? null : result.get("Score"));
                exam.add("StudentID", student.get("SysID"));
                exam.add("StudentName", student.get("StudentName"));
                exam.add("StudentNo", student.get("StudentNo"));
                found.add(exam);
            }
        return TableStore.sort(found, "ActualKickoffDateTime", false);
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static JsonObject response(boolean success, String message, JsonElement extraContent) {
        JsonObject r = new JsonObject();
        r.addProperty("Success", success);
        r.addProperty("Message", message);
        r.add("ExtraContent", extraContent);
        return r;
    }

    /** Conditions from name, value, name, value... */
    private static Map<String, JsonElement> where(Object... namesAndValues) {
        Map<String, JsonElement> where = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2)
            where.put((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
        return where;
    }

    /** A page of records as the app's PagingInfo. */
    private static JsonObject paging(List<JsonObject> content) {
        JsonObject page = new JsonObject();
        page.add("Content", GSON.toJsonTree(content));
        return page;
    }

    /** Saves records: those without SysID are added, the others updated; false when one to update is not there. */
    private boolean setting(String table, Iterable<JsonElement> records) {
        for (JsonElement r : records) {
            if (!r.getAsJsonObject().has("SysID")) store.insert(table, r.getAsJsonObject());
            else if (!store.update(table, java.util.Collections.singletonList(r))) return false;
        }
        return true;
    }

    /** Saves cases as setting does; answers Success and, for an added case, its SysID as ExtraContent. */
    private JsonObject settingCase(String table, Iterable<JsonElement> records) {
        JsonElement added = null;
        for (JsonElement r : records) {
            if (!r.getAsJsonObject().has("SysID")) added = GSON.toJsonTree(store.insert(table, r.getAsJsonObject()));
            else if (!store.update(table, java.util.Collections.singletonList(r))) return response(false, "事务不存在", null);
        }
        return response(true, "保存成功", added);
    }

    /** The RealName of the user with that SysID, or null. */
    private String realName(JsonElement userID) {
        JsonObject user = userID == null ? null : first(store.select("StdUsers", where("SysID", userID)));
        return user == null || !user.has("RealName") ? null : user.get("RealName").getAsString();
    }

    /** The class of a student, null when the student or class is not there. */
    private JsonObject studentClass(JsonElement studentId) {
        JsonObject student = first(store.select("StdStudents", where("SysID", studentId)));
        return student == null ? null : first(store.select("EduClasses", where("SysID", student.get("ClassID"))));
    }

    /** Adds ApproveStatusName, the display name of its ApproveStatusKeyItem in the pick list ApproveStatus. */
    private JsonObject withApproveStatusName(JsonObject feedback) {
        JsonObject status = first(store.select("StdPickList", where("Category", "ApproveStatus", "KeyItem", feedback.get("ApproveStatusKeyItem"))));
        if (status != null) feedback.add("ApproveStatusName", status.get("DisplayName"));
        return feedback;
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }
}
