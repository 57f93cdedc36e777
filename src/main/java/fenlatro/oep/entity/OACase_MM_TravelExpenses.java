/*
 * Header of a travel-expense case whose fields can only be set: the caller fills in the workflow,
 * current node, follow-up user and creator. The individual cost lines are held in detail records
 * tied to the case by case ID.
 */
package fenlatro.oep.entity;

/**
 * 差旅费事务
 */
public class OACase_MM_TravelExpenses {
    private Integer SysID;
    private Integer WorkflowID; //工作流
    private Integer NodeID; //当前节点
    private Integer FollowupUser; //当前跟进人
    private Integer CreatedBy; //发起人

    public void setWorkflowID(Integer workflowID) {
        this.WorkflowID = workflowID;
    }

    public void setNodeID(Integer nodeID) {
        this.NodeID = nodeID;
    }

    public void setFollowupUser(Integer followupUser) {
        this.FollowupUser = followupUser;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
    }
}
