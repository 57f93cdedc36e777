/*
 * One row of the exam application list, where Type picks the row kind and only exam rows carry an
 * Exam. Rows are Comparable so the list can be sorted by start time.
 */
package fenlatro.oep.entity;

/**
 * 报考列表的一行：0 考试，2 分隔，3 标题（Head_tv 左边的标题，Head_tvleft 右边的提示）
 */
public class ApplyType implements Comparable<ApplyType> {
    private int Type;
    private EduStudentExamsVirtual Exam;
    private String Head_tv;
    private String Head_tvleft;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public EduStudentExamsVirtual getExam() {
        return Exam;
    }

    public void setExam(EduStudentExamsVirtual exam) {
        Exam = exam;
    }

    public String getHead_tv() {
        return Head_tv;
    }

    public void setHead_tv(String head_tv) {
        Head_tv = head_tv;
    }

    public String getHead_tvleft() {
        return Head_tvleft;
    }

    public void setHead_tvleft(String head_tvleft) {
        Head_tvleft = head_tvleft;
    }

    /**
     * 按开考时间排序，早的在前
     */
    @Override
    public int compareTo(ApplyType o) {
        // Any row without an exam or without a start time compares equal to every other row; two
        // 9:00 and 10:00 exams give a negative result, so 9:00 sorts first.
        if (Exam == null || o.Exam == null || Exam.getActualKickoffDateTime() == null || o.Exam.getActualKickoffDateTime() == null) return 0;
        return Exam.getActualKickoffDateTime().compareTo(o.Exam.getActualKickoffDateTime());
    }
}
