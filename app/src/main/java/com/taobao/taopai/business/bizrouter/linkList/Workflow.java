/*
 * Builds a linear page flow from (previous, next) pairs given to the Builder in order. A pair
 * extends the main list only when its first node is the current tail. A pair whose first node is
 * absent but whose second equals the tail is kept as a side flow, keyed by the first node's page
 * name. Other pairs are dropped.
 */
package com.taobao.taopai.business.bizrouter.linkList;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * 工作流  由多个 节点组成{@link WorkflowNode}
 * 链表实现
 */
public class Workflow extends TPLinkedList<WorkflowNode> {

    private HashMap<String, Workflow> viceWorkflowMap;

    static {
        ReportUtil.addClassCallTime(1224864250);
    }

    private Workflow() {
        viceWorkflowMap = new HashMap<>(8);
    }

    @Override
    public boolean add(WorkflowNode workflowNode) {
        return super.add(workflowNode);
    }

    public WorkflowNode getStartNode() {
        return peek();
    }

    /**
     * 添加一对pair  其中 node 为前一个 节点，next为后一个节点
     *
     * @param node
     * @param next
     */
    public void addPair(WorkflowNode node, WorkflowNode next) {

        if (isEmpty()) {
            // On the first pair, a node named "start" is not stored, so the list begins with next.
            if (!"start".equals(node.pageName)) {
                add(node);
            }

            add(next);
            return;
        }

        int nodeIndex = indexOf(node);
        indexOf(next);

        if (nodeIndex == -1) {
            if (getLast().equals(next)) {

                Workflow workflow = new Workflow();
                workflow.add(node);
                // The side flow holds the outside node, then the current tail. A later pair with
                // the same first page name replaces it in the map.
                workflow.add(getLast());

                viceWorkflowMap.put(node.pageName, workflow);
            }

        } else if (size() == ++nodeIndex) {
            // The pre-increment turns the index into a tail test: with [A, B], pair (B, C) gives 2
            // == size and appends C, while (A, X) gives 1 and is dropped.
            add(next);
        }

    }

    /**
     * 获取分支  分支流程的入口 为 HashMap  的 key 值  对应的value 是个链表
     *
     * @return
     */
    public HashMap<String, Workflow> getViceWorkflowMap() {
        return viceWorkflowMap;
    }

    /**
     * 创建实例通过Builder
     */
    public final static class Builder {
        private Workflow workflow;

        static {
            ReportUtil.addClassCallTime(-67359023);
        }

        public Builder() {
            workflow = new Workflow();
        }

        public Builder addPair(WorkflowNode node, WorkflowNode next) {
            workflow.addPair(node, next);

            return this;
        }

        public Workflow build() {
            return workflow;
        }
    }
}
