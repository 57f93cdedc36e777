/*
 * Regroups the same class and course data by course: each distinct course id becomes one parent
 * row whose children are the classes that have it, and the class count is stored on the course.
 */
package fenlatro.oep.module.oep.course.enrollCourse;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduClassesVirtual;
import fenlatro.oep.entity.EduSelfStudyCourseVirtual;
import fenlatro.oep.entity.ExpParent.ExpChild;
import fenlatro.oep.entity.ExpParent.ExpParent;
import fenlatro.oep.module.oep.course.Teacher_ClassAndCourseActivity;

/**
 * 选课：当前教师（班主任）各班教学计划中的课程，每门课程一行（参加学习的班级数量），展开为学这门课的班级
 */
public class Teacher_ClassStudentEnrollCourseActivity extends Teacher_ClassAndCourseActivity {

    @Override
    protected int titleId() {
        return R.string.main_enroll_course;
    }

    @Override
    protected ArrayList<MultiItemEntity> rows(LinkedHashMap<EduClassesVirtual, ArrayList<EduSelfStudyCourseVirtual>> plans) {
        // Keyed by course id in first-seen order; e.g. class A with courses 1 and 2 and class B
        // with course 2 give row 1 with child A (count 1) and row 2 with children A and B (count
        // 2).
        LinkedHashMap<Integer, ExpParent<EduSelfStudyCourseVirtual>> heads = new LinkedHashMap<>();
        for (Map.Entry<EduClassesVirtual, ArrayList<EduSelfStudyCourseVirtual>> plan : plans.entrySet()) {
            for (EduSelfStudyCourseVirtual course : plan.getValue()) {
                ExpParent<EduSelfStudyCourseVirtual> head = heads.get(course.getSysID());
                if (head == null) {
                    head = new ExpParent<>(course, mAdapter.typeTeacherCourseHead);
                    heads.put(course.getSysID(), head);
                }
                head.addSubItem(new ExpChild<>(plan.getKey(), mAdapter.typeTeacherCourseItem));
                // Rewritten on every add, so it ends equal to the final number of classes; the
                // head keeps the course object first seen, and that object gets the count.
                head.getEntity().setClassCount(head.getSubItems().size());
            }
        }
        return new ArrayList<MultiItemEntity>(heads.values());
    }
}
