package fenlatro.oep.entity;

/**
 * 工作流路由：从 PreNodeID 到 NextNodeID（0 为结束），Router 1 通过, 2 拒绝, 3 处理
 */
public class OAWorkflowRouterVirtual {
    private Integer SysID;
    private Integer PreNodeID; //来自节点
    private Integer NextNodeID; //去往节点，0 为结束
    private String NextNodeName; //去往节点名称
    private Integer Router; //路由 WorkflowRouter

    public Integer getSysID() {
        return SysID;
    }

    public Integer getPreNodeID() {
        return PreNodeID;
    }

    public Integer getNextNodeID() {
        return NextNodeID;
    }

    public String getNextNodeName() {
        return NextNodeName;
    }

    public Integer getRouter() {
        return Router;
    }
}
