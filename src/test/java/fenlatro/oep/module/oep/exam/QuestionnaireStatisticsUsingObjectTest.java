/*
 * Checks the questionnaire statistics screens, hosted in CommonQuestionnaireAty, which builds the
 * fragment named in its FragmentClass extra with the FragmentArgs bundle. The first screen shows a
 * paper's header and one row per using object of that paper, with submitted counts per object.
 * Tapping a row opens the details screen for that object. A details screen with no objects shows
 * empty data, and a server that cannot be reached shows the error view in place of the rows.
 */
package fenlatro.oep.module.oep.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenlatro.oep.R;
import fenlatro.oep.entity.ExTeacherQuestionPaperSettingsVirtual;
import fenlatro.oep.module.oep.OepTestSupport;
import fenlatro.oep.module.oep.exam.questionnaireSurvey.CommonQuestionnaireAty;
import fenlatro.oep.module.oep.exam.questionnaireSurvey.questionnaireStatistics.fgm.QuestionnaireStatisticsQuestionPaperSettingsDetailsFgm;
import fenlatro.oep.module.oep.exam.questionnaireSurvey.questionnaireStatistics.fgm.QuestionnaireStatisticsUsingObjectFgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireStatisticsUsingObjectTest extends OepTestSupport {
    /**
     * Paper 4 goes to classes 5 (two students) and 6 (one student); paper 9 also goes to class 6;
     * and paper 5 goes to a course, type "2", for class 6. Student 21 committed on object 1 and
     * student 23 on object 3. For paper 4, that gives class 5 1/2 and class 6 0/1.
     */
    private static final String DATA = "{" + USERS
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5},{\"SysID\":22,\"ClassID\":5},{\"SysID\":23,\"ClassID\":6}],"
            + "\"EduClasses\":[{\"SysID\":5,\"ClassName\":\"计算机1班\"},{\"SysID\":6,\"ClassName\":\"计算机2班\"}],"
            + "\"ExQuestionPaperSettingUsingObjects\":["
            + "{\"SysID\":1,\"QuestionPaperSettingID\":4,\"UsingObjectTypeKeyItem\":\"1\",\"ClassID\":5},"
            + "{\"SysID\":2,\"QuestionPaperSettingID\":4,\"UsingObjectTypeKeyItem\":\"1\",\"ClassID\":6},"
            + "{\"SysID\":3,\"QuestionPaperSettingID\":9,\"UsingObjectTypeKeyItem\":\"1\",\"ClassID\":6},"
            + "{\"SysID\":4,\"QuestionPaperSettingID\":5,\"UsingObjectTypeKeyItem\":\"2\",\"ClassID\":6,\"CourseName\":\"高等数学\",\"TeacherName\":\"陈静\"}],"
            + "\"ExQuestionPaperCommits\":[{\"QuestionPaperSettingUsingObjectID\":1,\"StudentID\":21},{\"QuestionPaperSettingUsingObjectID\":3,\"StudentID\":23}]"
            + "}";

    /**
     * The settings are parsed from JSON with Gson and passed as ARG_PARAM1. UserCount 3 and
     * CommitUserCount 1 make the header show 1 submitted and 3 - 1 = 2 not submitted. No survey
     * dates are given, so the time range is blank and the paper shows as not started.
     */
    private CommonQuestionnaireAty open(int settingId, String type, String typeName) {
        ExTeacherQuestionPaperSettingsVirtual settings = new com.google.gson.Gson().fromJson("{\"SysID\":" + settingId
                + ",\"ExamName\":\"教学满意度调查\",\"UsingObjectTypeKeyItem\":\"" + type + "\",\"UsingObjectTypeName\":\"" + typeName
                + "\",\"UserCount\":3,\"CommitUserCount\":1,\"QuestionPaperSettingUsingObjectID\":0}", ExTeacherQuestionPaperSettingsVirtual.class);
        Bundle args = new Bundle();
        args.putSerializable(QuestionnaireStatisticsUsingObjectFgm.ARG_PARAM1, settings);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonQuestionnaireAty.class)
                .putExtra("FragmentClass", QuestionnaireStatisticsUsingObjectFgm.class.getName()).putExtra("FragmentArgs", args);
        CommonQuestionnaireAty activity = Robolectric.buildActivity(CommonQuestionnaireAty.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void showsEachUsingObjectWithItsSubmitCountsAndOpensItsDetails() throws Exception {
        startServer(DATA);
        signIn("tea");
        CommonQuestionnaireAty activity = open(4, "1", "指定班级");
        assertEquals("问卷调查-指定班级", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        String shown = texts(activity.findViewById(R.id.flContent));
        assertTrue(shown, shown.startsWith("教学满意度调查[未开始]\n调查时间： ~ \n提交人数：1\n未提交人数：2\n发送对象：指定班级\n"));
        assertTrue(shown, shown.endsWith("班级：计算机1班\n提交人数：1/2\n班级：计算机2班\n提交人数：0/1\n"));

        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionnaireStatisticsQuestionPaperSettingsDetailsFgm.class.getName(), details.getStringExtra("FragmentClass"));
        Bundle args = details.getBundleExtra("FragmentArgs");
        assertEquals(2, args.getInt("QuestionPaperSettingUsingObjectID"));
        assertEquals(4, args.getInt("QuestionPaperSettingID"));
        assertEquals(1, args.getInt("UserCount"));
        CommonQuestionnaireAty shownDetails = Robolectric.buildActivity(CommonQuestionnaireAty.class, details).setup().get();
        idle();
        // The details screen shows only the chosen object, with UserCount as its expected count.
        assertEquals("应提交人数：1\n班级：计算机2班\n提交人数：0/1\n", texts(shownDetails.findViewById(R.id.flContent)));
    }

    @Test
    public void courseObjectsShowTheTeacherAndAFailedLoadShowsTheErrorView() throws Exception {
        startServer(DATA);
        signIn("tea");
        String shown = texts(open(5, "2", "指定课程").findViewById(R.id.flContent));
        // Course objects add the course and teacher names. The count is 0/1 because student 23's
        // commit belongs to object 3, not object 4.
        assertTrue(shown, shown.endsWith("课程：高等数学\n授课教师：陈静\n提交人数：0/1\n"));
        Bundle args = new Bundle();
        // No using object refers to paper 8, so the details show an expected count of 0 and the
        // empty-data text.
        args.putInt("QuestionPaperSettingID", 8);
        Intent noObjects = new Intent(RuntimeEnvironment.getApplication(), CommonQuestionnaireAty.class)
                .putExtra("FragmentClass", QuestionnaireStatisticsQuestionPaperSettingsDetailsFgm.class.getName()).putExtra("FragmentArgs", args);
        CommonQuestionnaireAty details = Robolectric.buildActivity(CommonQuestionnaireAty.class, noObjects).setup().get();
        idle();
        assertEquals("应提交人数：0\n暂无数据\n", texts(details.findViewById(R.id.flContent)));

        // Once the server is stopped, loading paper 4 again must fail, leaving the error text and
        // no class rows.
        server.stop();
        server = null;
        shown = texts(open(4, "1", "指定班级").findViewById(R.id.flContent));
        assertTrue(shown, shown.endsWith("获取数据失败\n"));
        assertFalse(shown, shown.contains("班级："));
    }
}
