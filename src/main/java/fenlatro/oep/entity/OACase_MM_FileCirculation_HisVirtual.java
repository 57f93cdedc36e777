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
    private Date HandleTime; //处理时间
    private Date CreatedTime; //记录时间
    private String FollowupUserName; //跟进人
    private String CreatedByName; //发起人
    private String Remark; //处理意见
    private Integer Router; //路由

    public Integer getSysID() {
        return SysID;
    }

    public void setSysID(Integer sysID) {
        this.SysID = sysID;
    }

    public Integer getNodeID() {
        return NodeID;
    }

    public void setNodeID(Integer nodeID) {
        this.NodeID = nodeID;
    }

    public String getWorkflowNodeName() {
        return WorkflowNodeName;
    }

    public String getHandlerName() {
        return HandlerName;
    }

    public void setHandlerName(String handlerName) {
        this.HandlerName = handlerName;
    }

    public Date getHandleTime() {
        return HandleTime;
    }

    public void setHandleTime(Date handleTime) {
        this.HandleTime = handleTime;
    }

    public Date getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.CreatedTime = createdTime;
    }

    public String getFollowupUserName() {
        return FollowupUserName;
    }

    public void setFollowupUserName(String followupUserName) {
        this.FollowupUserName = followupUserName;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        this.CreatedByName = createdByName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public Integer getRouter() {
        return Router;
    }

    public void setRouter(Integer router) {
        this.Router = router;
    }
}
