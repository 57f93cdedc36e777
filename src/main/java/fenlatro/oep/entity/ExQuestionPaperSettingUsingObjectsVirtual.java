/*
 * Read-only view of one target of a questionnaire setting, either a class or a course, with its
 * teacher and how many users should and did submit. UsingObjectTypeKeyItem tells which kind of
 * target this is, and so whether ClassName or CourseName is the name to show.
 */
package fenlatro.oep.entity;

/**
 * 问卷的一个使用对象（班级或课程）及其提交情况
 */
public class ExQuestionPaperSettingUsingObjectsVirtual {
    private Integer SysID;
    private Integer QuestionPaperSettingID; //问卷设置ID
    private String UsingObjectTypeKeyItem; //使用对象类型
    private String ClassName; //班级名称
    private String CourseName; //课程名称
    private String TeacherName; //授课教师
    private Integer UserCount; //应提交人数
    private Integer CommitUserCount; //已提交人数

    public Integer getSysID() {
        return SysID;
    }

    public Integer getQuestionPaperSettingID() {
        return QuestionPaperSettingID;
    }

    public String getUsingObjectTypeKeyItem() {
        return UsingObjectTypeKeyItem;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getCourseName() {
        return CourseName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public Integer getUserCount() {
        return UserCount;
    }

    /**
     * Both counts are boxed and may be null; for example, 30 expected and 12 committed leaves 18
     * still to submit.
     */
    public Integer getCommitUserCount() {
        return CommitUserCount;
    }
}
