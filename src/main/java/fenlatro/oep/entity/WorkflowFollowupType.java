/*
 * Codes for the kinds of recipient a workflow follow-up targets, such as the applicant, a
 * department leader or custom users.
 */
package fenlatro.oep.entity;

public enum WorkflowFollowupType {
    Undefined(0),               //未定义
    Applicant(1),               //申请人
    ApplicantLeader(2),         //申请人部门领导
    OtherDepartmentLeader(3),   //其它部门领导
    DepartmentColleague(4),     //本部门同事
    Custom(5),                 //自定义用户
    AllDepartmentLeader(6);        //所有部门领导

    private int value = 0;

    WorkflowFollowupType(int value) {  //必须是private的，否则编译错误
        this.value = value;
    }

    /**
     * Maps 1 to 6 to constants, for example 3 to OtherDepartmentLeader; 0 and every other int give
     * null, so Undefined is never returned here and callers must handle null.
     */
    public static WorkflowFollowupType valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return Applicant;
            case 2:
                return ApplicantLeader;
            case 3:
                return OtherDepartmentLeader;
            case 4:
                return DepartmentColleague;
            case 5:
                return Custom;
            case 6:
                return AllDepartmentLeader;
            default:
                return null;
        }
    }

    public int value() {
        return this.value;
    }
}
