/*
 * Pairs a workflow's node list with its router list, so the routes leaving a node can be found by
 * matching their PreNodeID to that node's SysID.
 */
package fenlatro.oep.entity;

import java.util.ArrayList;

/**
 * 工作流详情：节点和路由
 */
public class OAWorkflowDetailsVirtual {
    private ArrayList<OAWorkflowNodesVirtual> OAWorkflowNodes;
    private ArrayList<OAWorkflowRouterVirtual> OAWorkflowRouters;

    public ArrayList<OAWorkflowNodesVirtual> getOAWorkflowNodes() {
        return OAWorkflowNodes;
    }

    public ArrayList<OAWorkflowRouterVirtual> getOAWorkflowRouters() {
        return OAWorkflowRouters;
    }
}
