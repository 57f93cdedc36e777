/*
 * A student's credits: completed, not completed, the course total and the minimum needed to
 * graduate.
 */
package fenlatro.oep.entity;

/**
 * 学生的学分
 */
public class StudentCourseCreditsInfo {
    /**
     * All four fields are boxed Doubles, so any of them may be null. Unbox them with a default
     * before doing arithmetic, such as comparing the finished credits against the minimum.
     */
    private Double FinishedCredits; //已修学分
    private Double UnfinishedCredits; //未修学分
    private Double TotalCredits; //课程总学分
    private Double MinGraduateGrades; //毕业最低学分

    public Double getFinishedCredits() {
        return FinishedCredits;
    }

    public Double getUnfinishedCredits() {
        return UnfinishedCredits;
    }

    public Double getTotalCredits() {
        return TotalCredits;
    }

    public Double getMinGraduateGrades() {
        return MinGraduateGrades;
    }
}
