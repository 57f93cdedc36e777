/*
 * Serves both as a workflow node, with its name and allowed action, and as one row of a case's
 * progress list. As a row it records who handled the step, when, the remark, the route and the
 * follow-up person. The caller sets the item type, which picks the row layout: 1 start or bottom,
 * 2 pending node, 3 handled record, 4 finished, 5 not finished. Most fields have setters, so a
 * history entry's values can be copied into a row.
 */
package fenlatro.oep.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.Date;

/**
 * 工作流节点；也用作事务进程列表的一项（itemType 1 开始/底部, 2 待走节点, 3 处理记录, 4 流程结束, 5 未结束）
 */
public class OAWorkflowNodesVirtual implements MultiItemEntity {
    private Integer SysID;
    private String NodeName; //节点名称
    private String Action; //节点可做的操作，如 add、approval
    private String HandlerName; //处理人
    private Date HandleTime; //处理时间
    private String FollowupUserName; //跟进人
    private String CreatedByName; //发起人
    private String Remark; //意见
    private Integer Router; //路由 WorkflowRouter

    public Integer getSysID() {
        return SysID;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String nodeName) {
        this.NodeName = nodeName;
    }

    public String getAction() {
        return Action;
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

    public String getFollowupUserName() {
        return FollowupUserName;
    }

    public void setFollowupUserName(String followupUserName) {
        this.FollowupUserName = followupUserName;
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

    public void setRouter(Integer router) {
        this.Router = router;
    }

    /**
     * Defaults to 0, which matches none of the listed row types, so every row built for the list
     * needs a setItemType call.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
