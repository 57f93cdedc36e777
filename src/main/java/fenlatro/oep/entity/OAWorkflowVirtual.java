package fenlatro.oep.entity;

/**
 * OA工作流（事务类型）
 */
public class OAWorkflowVirtual {
    private Integer SysID;
    private String WorkflowKey; //工作流标识，如 MMFileCirculation
    private String WorkflowName; //名称
    private String Remark; //说明

    public Integer getSysID() {
        return SysID;
    }

    public void setSysID(Integer sysID) {
        this.SysID = sysID;
    }

    public String getWorkflowKey() {
        return WorkflowKey;
    }

    public void setWorkflowKey(String workflowKey) {
        this.WorkflowKey = workflowKey;
    }

    public String getWorkflowName() {
        return WorkflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.WorkflowName = workflowName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

}
