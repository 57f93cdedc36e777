package fenlatro.oep.module.oep.exam.enrollExam;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.module.oep.exam.BaseExamListActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 明德考试（教师）：当前教师任班主任的班级的学生，每人一次（姓名、学号）；点一个学生为其报考
 */
public class Teacher_EnrollExamActivity extends BaseExamListActivity {
    private static final int REQUEST_ENROLL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, Teacher_StudentEnrollExamActivity.class);
            intent.putExtra("StudentID", adapter.getItem(position).getStudentID().intValue());
            intent.putExtra("HeadTeacherID", PreferencesUtils.getTeacherID());
            startActivityForResult(intent, REQUEST_ENROLL);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENROLL && resultCode == Teacher_StudentEnrollExamActivity.RESULT_OF_CHANGE) onRefresh();
    }

    @Override
    protected CharSequence getListTitle() {
        return getString(R.string.main_enroll_exam);
    }

    @Override
    protected ArrayList<EduStudentExamsVirtual> load() {
        HashMap<String, Object> where = new HashMap<>();
        where.put("HeadTeacherID", PreferencesUtils.getTeacherID());
        ArrayList<EduStudentExamsVirtual> enrolled = bll.GetStudentEnrollExamAllListWhere(where);
        ArrayList<EduStudentExamsVirtual> unEnrolled = bll.GetStudentUnEnrollExamAllListWhere(where);
        if (enrolled == null || unEnrolled == null) return null;
        enrolled.addAll(unEnrolled);
        LinkedHashMap<Integer, EduStudentExamsVirtual> students = new LinkedHashMap<>(); //每个学生只留一行
        for (EduStudentExamsVirtual row : enrolled) {
            if (!students.containsKey(row.getStudentID())) students.put(row.getStudentID(), row);
        }
        return new ArrayList<>(students.values());
    }

    @Override
    protected String[] rowTexts(EduStudentExamsVirtual row) {
        return new String[]{row.getStudentName(), row.getStudentNo()};
    }
}
