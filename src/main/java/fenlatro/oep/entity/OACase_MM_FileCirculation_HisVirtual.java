/*
 * Read-only entry in a case's handling history. It records which node handled the case, who
 * handled it and when, the remark and route taken, and who followed it up and who started it.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 事务处理记录
 */
public class OACase_MM_FileCirculation_HisVirtual {
    private Integer SysID;
    private Integer NodeID; //节点
    private String WorkflowNodeName; //节点名称
    private String HandlerName; //处理人
    /**
     * Both times are kept: HandleTime is when the step was handled and CreatedTime is when the
     * entry was recorded; either may be null.
     */
    private Date HandleTime; //处理时间
    private Date CreatedTime; //记录时间
    private String FollowupUserName; //跟进人
    private String CreatedByName; //发起人
    private String Remark; //处理意见
    private Integer Router; //路由

    public Integer getNodeID() {
        return NodeID;
    }

    public String getWorkflowNodeName() {
        return WorkflowNodeName;
    }

    public String getHandlerName() {
        return HandlerName;
    }

    public Date getHandleTime() {
        return HandleTime;
    }

    public Date getCreatedTime() {
        return CreatedTime;
    }

    public String getFollowupUserName() {
        return FollowupUserName;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public String getRemark() {
        return Remark;
    }

    public Integer getRouter() {
        return Router;
    }
}
