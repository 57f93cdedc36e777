/*
 * Routing decision codes for a workflow step, read through value() and mapped back by
 * valueOf(int).
 */
package fenlatro.oep.entity;

/*
流程步骤节点的路由标识
 */
public enum WorkflowRouter {
    Undefined(0), //未定义
    Approve(1),  //同意
    Reject(2),   //否决
    Accept(3);   //接受

    private int value = 0;

    WorkflowRouter(int value) {  //必须是private的，否则编译错误
        this.value = value;
    }

    /**
     * Maps 1 to 3 to constants, for example 2 to Reject; 0 and all other ints return null.
     */
    public static WorkflowRouter valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return Approve;
            case 2:
                return Reject;
            case 3:
                return Accept;
            default:
                return null;
        }
    }

    public int value() {
        return this.value;
    }
}
