package fenlatro.oep.module.oa;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import java.time.Duration;
import java.util.List;

import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.module.sign.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * OA records for the tests: teacher 陈静 (user 12) signs in; 王芳 (13) and 赵强 (14) are colleagues.
 * Workflow 1 文件传阅: 拟稿 (node 1, may add readers) -> 领导审批 (node 2, handled by 王芳) -> end.
 * Case 1 waits at 拟稿 for 陈静, with one attachment and 王芳 as reader.
 */
public abstract class OATestSupport extends ServerTestSupport {
    public static final String DATA = "{"
            + "\"StdUsers\":["
            + "{\"SysID\":12,\"LoginName\":\"chen\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31,\"RealName\":\"陈静\"},"
            + "{\"SysID\":13,\"LoginName\":\"wang\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":32,\"RealName\":\"王芳\"},"
            + "{\"SysID\":14,\"LoginName\":\"zhao\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":33,\"RealName\":\"赵强\"},"
            + "{\"SysID\":15,\"LoginName\":\"stu\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":41,\"RealName\":\"学生甲\"}],"
            + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\",\"StaffNo\":\"T9001\"}],"
            + "\"EduUserInOrganization\":["
            + "{\"SysID\":1,\"UserID\":12,\"OrganizationID\":1,\"OrganizationFullName\":\"教务处\"},"
            + "{\"SysID\":2,\"UserID\":13,\"OrganizationID\":2,\"OrganizationFullName\":\"办公室\"},"
            + "{\"SysID\":3,\"UserID\":14,\"OrganizationID\":2,\"OrganizationFullName\":\"办公室\"}],"
            + "\"OAWorkflow\":["
            + "{\"SysID\":1,\"WorkflowKey\":\"MMFileCirculation\",\"WorkflowName\":\"文件传阅\"},"
            + "{\"SysID\":2,\"WorkflowKey\":\"MMMeeting\",\"WorkflowName\":\"会议申请\"},"
            + "{\"SysID\":3,\"WorkflowKey\":\"MMBorrowing\",\"WorkflowName\":\"借款申请\"}],"
            + "\"OAWorkflowInitiator\":[{\"WorkflowID\":1,\"UserID\":12},{\"WorkflowID\":2,\"UserID\":12},{\"WorkflowID\":3,\"UserID\":13}],"
            + "\"OAWorkflowNodes\":["
            + "{\"SysID\":1,\"WorkflowID\":1,\"NodeName\":\"拟稿\",\"Phase\":1,\"Action\":\"add\"},"
            + "{\"SysID\":2,\"WorkflowID\":1,\"NodeName\":\"领导审批\",\"Phase\":2,\"Action\":\"approval\"},"
            + "{\"SysID\":3,\"WorkflowID\":2,\"NodeName\":\"申请\",\"Phase\":1}],"
            + "\"OAWorkflowRouter\":["
            + "{\"SysID\":1,\"WorkflowID\":1,\"PreNodeID\":1,\"NextNodeID\":2,\"Router\":1},"
            + "{\"SysID\":2,\"WorkflowID\":1,\"PreNodeID\":2,\"NextNodeID\":0,\"Router\":1}],"
            + "\"OAWorkflowNodeUsers\":[{\"NodeID\":2,\"UserID\":13}],"
            + "\"OACase_MM_FileCirculation\":[{\"SysID\":1,\"WorkflowID\":1,\"NodeID\":1,\"FollowupUser\":12,\"CreatedBy\":12,"
            + "\"FileNumber\":\"东教〔2026〕8号\",\"SecurityName\":\"普通\",\"FileSourceName\":\"市教育局\",\"UrgencyName\":\"急\"}],"
            + "\"OACase_MM_FileCirculation_Attachments\":[{\"SysID\":1,\"CaseID\":1,\"FileName\":\"通知.pdf\",\"FilePath\":\"http://127.0.0.1:8079/UploadFiles/tz.pdf\"}],"
            + "\"OACase_MM_FileCirculation_Reader\":[{\"SysID\":1,\"CaseID\":1,\"Reader\":13,\"Status\":0}],"
            + "\"OAMemo\":["
            + "{\"SysID\":1,\"CreatedBy\":12,\"Content\":\"周一例会\",\"CreatedTime\":\"TODAY-1 08:00:00\"},"
            + "{\"SysID\":2,\"CreatedBy\":13,\"Content\":\"别人的便签\",\"CreatedTime\":\"TODAY 09:00:00\"}],"
            + "\"OADailySchedule\":[{\"SysID\":1,\"UserID\":12,\"Subject\":\"教研会\",\"ScheduleTime\":\"TODAY 15:00:00\"}]"
            + "}";

    /** Signs in through the sign-in screen (saves the token and the user's settings) and forgets the screen it opened. */
    protected void signIn(String user) {
        LoginActivity login = signIn(user, "pw");
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the main screen it opened is not under test
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the list out so its rows exist, and returns their texts. */
    protected static String rows(Activity activity, int recyclerId) {
        return rows(activity.getWindow().getDecorView(), recyclerId);
    }

    protected static String rows(View parent, int recyclerId) {
        RecyclerView rv = parent.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return texts(rv);
    }

    /** Clicks a view in the row at the position (the row itself when viewId is 0). */
    protected static void clickRow(Activity activity, int recyclerId, int position, int viewId) {
        rows(activity, recyclerId);
        View row = ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        idle();
    }
}
