/*
 * Phase codes for a workflow node, from Beginning (1) through Ending (3) to FollowEnding (4).
 */
package fenlatro.oep.entity;

public enum WorkflowNodePhase {
    Undefined(0), //未定义
    Beginning(1),  //开始
    Process(2),   //进行
    Ending(3),    //结束 (其实是假结束, 接下来还需要经过转发)
    FollowEnding(4); //转发结束

    private int value = 0;

    WorkflowNodePhase(int value) {  //必须是private的，否则编译错误
        this.value = value;
    }

    /**
     * Maps 1 to 4 to constants, for example 3 to Ending; 0 and any other int return null instead
     * of Undefined.
     */
    public static WorkflowNodePhase valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return Beginning;
            case 2:
                return Process;
            case 3:
                return Ending;
            case 4:
                return FollowEnding;
            default:
                return null;
        }
    }

    public int value() {
        return this.value;
    }
}
