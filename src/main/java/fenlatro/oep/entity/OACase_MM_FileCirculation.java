/*
 * Carries a file-circulation case through its workflow: which workflow and node it is at, who
 * follows it up next, and the route, handler and remark of the step being handled. One object
 * holds both the case's lasting fields, such as file number, security level and creator, and the
 * inputs for a single handling action. A FollowupUser of 0 marks the case as finished.
 */
package fenlatro.oep.entity;

/**
 * 文件传阅事务
 */
public class OACase_MM_FileCirculation {
    private Integer SysID;
    private Integer WorkflowID; //工作流
    private Integer NodeID; //当前节点
    private Integer FollowupUser; //当前跟进人，0 为已完结
    /**
     * Router, Handler and Remark can only be set; they carry the choice, person and comment for
     * the step being submitted.
     */
    private Integer Router; //本次处理的路由
    private Integer Handler; //本次处理人
    private String Remark; //处理意见
    private String FileNumber; //文件字号
    /**
     * Holds the ID of the chosen dropdown item; the readable text comes from SecurityName in the
     * subclass.
     */
    private Integer Security; //密级（下拉列表项）
    private Integer CreatedBy; //发起人

    public Integer getSysID() {
        return SysID;
    }

    public void setSysID(Integer sysID) {
        this.SysID = sysID;
    }

    public Integer getWorkflowID() {
        return WorkflowID;
    }

    public void setWorkflowID(Integer workflowID) {
        this.WorkflowID = workflowID;
    }

    public Integer getNodeID() {
        return NodeID;
    }

    public void setNodeID(Integer nodeID) {
        this.NodeID = nodeID;
    }

    public Integer getFollowupUser() {
        return FollowupUser;
    }

    public void setFollowupUser(Integer followupUser) {
        this.FollowupUser = followupUser;
    }

    public void setRouter(Integer router) {
        this.Router = router;
    }

    public void setHandler(Integer handler) {
        this.Handler = handler;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getFileNumber() {
        return FileNumber;
    }

    public void setFileNumber(String fileNumber) {
        this.FileNumber = fileNumber;
    }

    public void setSecurity(Integer security) {
        this.Security = security;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
    }
}
