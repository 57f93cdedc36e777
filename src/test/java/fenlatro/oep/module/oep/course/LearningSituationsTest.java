package fenlatro.oep.module.oep.course;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.info.LearningSituationsActivity;
import fenlatro.oep.module.oep.OepTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LearningSituationsTest extends OepTestSupport {
    private static final String DATA = "{" + USERS
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\"},{\"SysID\":22,\"ClassID\":5}],"
            + "\"EduClasses\":[{\"SysID\":5,\"MajoringRuleID\":3}],"
            + "\"EduCourseProperty\":["
            + "{\"SysID\":101,\"MajoringRuleID\":3,\"ModuleRuleID\":8,\"CourseName\":\"高等数学\",\"Credit\":4},"
            + "{\"SysID\":102,\"MajoringRuleID\":3,\"ModuleRuleID\":8,\"CourseName\":\"线性代数\",\"Credit\":3},"
            + "{\"SysID\":103,\"MajoringRuleID\":3,\"ModuleRuleID\":9,\"CourseName\":\"大学英语\",\"Credit\":2},"
            + "{\"SysID\":104,\"MajoringRuleID\":4,\"ModuleRuleID\":9,\"CourseName\":\"别的专业课\",\"Credit\":2}],"
            + "\"EduStudentCourseResults\":["
            + "{\"StudentID\":21,\"CourseID\":101,\"IsPassed\":true},"
            + "{\"StudentID\":21,\"CourseID\":102,\"IsPassed\":false},"
            + "{\"StudentID\":22,\"CourseID\":103,\"IsPassed\":true}]"
            + "}";

    @Test
    public void tabsShowTheStudentsFinishedAndUnfinishedCoursesAndOpenACourse() throws Exception {
        startServer(DATA);
        signIn("stu");
        LearningSituationsActivity activity = Robolectric.setupActivity(LearningSituationsActivity.class);
        idle();
        assertEquals("学习情况", ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        String finished = texts(tabs.get(0).getView());
        String unfinished = texts(tabs.get(1).getView());
        assertEquals("高等数学\n学分：4.0\n", finished);
        assertTrue(unfinished, unfinished.contains("线性代数") && unfinished.contains("大学英语"));
        assertFalse(unfinished, unfinished.contains("高等数学") || unfinished.contains("别的专业课"));

        RecyclerView list = tabs.get(0).getView().findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(3, course.getIntExtra("MajoringRuleId", 0));
        assertEquals(8, course.getIntExtra("ModuleRuleId", 0));
        assertEquals(101, course.getIntExtra("CourseId", 0));
    }

    @Test
    public void withoutTheServiceNoListIsBound() {
        signIn("stu");
        LearningSituationsActivity activity = Robolectric.setupActivity(LearningSituationsActivity.class);
        idle();
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertEquals(null, list.getAdapter());
    }
}
