/*
 * Read-only workflow type: its ID, a key such as MMFileCirculation that identifies the kind of
 * case, and its display name.
 */
package fenlatro.oep.entity;

/**
 * OA工作流（事务类型）
 */
public class OAWorkflowVirtual {
    private Integer SysID;
    private String WorkflowKey; //工作流标识，如 MMFileCirculation
    private String WorkflowName; //名称

    public Integer getSysID() {
        return SysID;
    }

    public String getWorkflowKey() {
        return WorkflowKey;
    }

    public String getWorkflowName() {
        return WorkflowName;
    }
}
