/*
 * Models one workflow as a graph of page vertices and tracks the route a user has walked through
 * it. Builder turns page names into WorkflowNode vertices carrying the URL from
 * WorkflowParser.getPageUrlByName, inserts labelled edges, runs topoSort and returns its single
 * instance. At run time addPathNode appends each reached vertex to mVertexPathList, cutting the
 * list back when a vertex is revisited, and hasPath reads that list to count how many entries lie
 * at or after a target. getPrevious and getNext resolve neighbours through the inherited graph
 * queries. getFlag reads the action kind from the WorkflowsBean, so setWorkflowBean has to run
 * before getFlag.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 业务流, 图的数据结构
 */
public class Workflow extends Graph<WorkflowNode> {
    private static transient IpChange $ipChange;

    /**
     * Ordered history of reached vertices, oldest first. Only addPathNode changes it and hasPath
     * reads a copy, so each vertex appears at most once after every addPathNode call.
     */
    private List<Vertex<WorkflowNode>> mVertexPathList = new LinkedList<>();

    // 节点信息
    private WorkFlowData.WorkflowsBean mWorkflowBean;

    static {
        ReportUtil.addClassCallTime(-891291752);
    }

    public void setWorkflowBean(WorkFlowData.WorkflowsBean workflowBean) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts the change object for this id, the call and
        // its arguments go to ipc$dispatch and the body below is skipped; the same guard opens
        // most methods in this file.
        if (AndroidInstantRuntime.support(ipChange, "136367")) {
            ipChange.ipc$dispatch("136367", new Object[]{this, workflowBean});
            return;
        }
        mWorkflowBean = workflowBean;
    }

    public Vertex<WorkflowNode> getNext(Vertex v, String kind) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136322")) {
            return (Vertex<WorkflowNode>) ipChange.ipc$dispatch("136322", new Object[]{this, v, kind});
        }
        // Only the vertex name is used, so the lookup goes through the name-based overload
        // inherited from Graph.
        return getNext(v.name, kind);
    }

    /**
     * 添加已经到达的节点
     */
    public void addPathNode(Vertex vertex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136303")) {
            ipChange.ipc$dispatch("136303", new Object[]{this, vertex});
            return;
        }
        // 如果当前路径中已经包含该个对象，将该对象以及后面的元素移除
        if (mVertexPathList.contains(vertex)) {
            // Pops from the tail until no equal vertex is left, so the revisited vertex and
            // everything after it go; e.g. path [A, B, C, D] plus B pops D, C and B, then appends
            // B, giving [A, B].
            while (mVertexPathList.contains(vertex)) {
                mVertexPathList.remove(mVertexPathList.size() - 1);
            }
        }
        mVertexPathList.add(vertex);
    }

    /**
     * 在该节点的前序节点中，找到与当前页面匹配的节点
     *
     * @param v
     * @param activity
     * @return
     */
    public Vertex<WorkflowNode> getPrevious(Vertex v, Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136337")) {
            return (Vertex<WorkflowNode>) ipChange.ipc$dispatch("136337", new Object[]{this, v, activity});
        }
        // Predecessors come from the graph by name; a null list means no match and the method
        // returns null.
        List<Vertex> prevList = getPrevious(v.name);
        Vertex preVertex = null;
        if (prevList != null) {
            // 遍历该节点的所有前序节点， 看这些前序节点中是否有匹配当前页面的节点
            for (Vertex previous : prevList) {
                // The first predecessor in list order wins if it has a non-empty pageUrl that
                // WorkUtils.isActivityMatchName accepts for the activity; vertices without data or
                // URL are skipped.
                if (previous.data != null && !TextUtils.isEmpty(((WorkflowNode) previous.data).pageUrl)
                        && WorkUtils.isActivityMatchName(((WorkflowNode) previous.data).pageUrl, activity)) {
                    preVertex = previous;
                    break;
                }
            }
        }
        return preVertex;
    }


    /**
     * 计算从当前节点，到达 某个节点有无回退旁路，
     *
     * @param currentNode 当前节点
     * @param destNode    目标节点
     * @return 回退次数
     */
    public int hasPath(Vertex currentNode, Vertex destNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136345")) {
            return (int) ipChange.ipc$dispatch("136345", new Object[]{this, currentNode, destNode});
        }
        // Stays 0 unless destNode is already on the walked path and BFSTraverse from destNode's
        // name to currentNode's name returns a non-empty list.
        int sideCount = 0;
        // 当前路径中已经包含目标节点，
        if (mVertexPathList.contains(destNode)) {
            // 在去拿到目的节点到起始节点的路径 ，
            List<Vertex> listList = BFSTraverse(destNode.name, currentNode.name);
            // 如果存在路径，
            if (listList.size() > 0) {
                // Works on a copy so the real path stays untouched.
                List<Vertex> tempList = new ArrayList<>();
                // 从路径列表中清除目的节点及其以后的节点
                tempList.addAll(mVertexPathList);
                // Counts tail removals until no destNode remains, i.e. the entries from destNode
                // to the end; e.g. path [A, B, C, D] with destNode B pops D, C and B and returns
                // 3.
                while (tempList.contains(destNode)) {
                    tempList.remove(tempList.size() - 1);
                    sideCount++;
                }
                return sideCount;
            }
        }
        return sideCount;
    }

    /**
     * 获取某个下一个节点的标记
     */
    public String getFlag(String previous, String next) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136310")) {
            return (String) ipChange.ipc$dispatch("136310", new Object[]{this, previous, next});
        }
        // Finds each page named previous and returns the kind of its first action whose
        // destination equals next, or an empty string when none matches; the edges built by
        // WorkflowParser are labelled with the action name, not this kind.
        for (WorkFlowData.WorkflowsBean.PagesBean pagesBean : mWorkflowBean.getPages()) {
            if (pagesBean.getName().equals(previous)) {
                for (WorkFlowData.WorkflowsBean.PagesBean.ActionsBean actionsBean : pagesBean.getActions()) {
                    if (next.equals(actionsBean.getDestination())) {
                        return actionsBean.getKind();
                    }
                }
            }
        }
        return "";
    }

    public final static class Builder {
        private static transient IpChange $ipChange;
        /**
         * One Workflow per Builder: each add call mutates it and build returns that same instance,
         * so calling build again gives back the already built object.
         */
        private Workflow workflow;

        static {
            ReportUtil.addClassCallTime(-1740523921);
        }

        public Builder() {
            workflow = new Workflow();
        }

        /**
         * 添加节点，
         */
        public Builder addVertexs(HashSet<String> nodes) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136394")) {
                return (Builder) ipChange.ipc$dispatch("136394", new Object[]{this, nodes});
            }
            for (String pageName : nodes) {
                WorkflowNode node = new WorkflowNode();
                node.pageName = pageName;
                // Names missing from WorkflowParser's table get an empty pageUrl, which
                // getPrevious later skips.
                node.pageUrl = WorkflowParser.getPageUrlByName(pageName);
                workflow.insertVertex(pageName, node);
            }
            return this;
        }

        public Builder addEdges(List<String[]> edges) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136379")) {
                return (Builder) ipChange.ipc$dispatch("136379", new Object[]{this, edges});
            }
            for (String[] edge : edges) {
                // Each array is read as source name, destination name and label, the layout
                // WorkflowParser produces.
                workflow.insertEdge(edge[0], edge[1], edge[2]);
            }
            return this;
        }


        public Workflow build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136401")) {
                return (Workflow) ipChange.ipc$dispatch("136401", new Object[]{this});
            }
            // topoSort runs once all vertices and edges are in place, so the add calls must come
            // before build.
            workflow.topoSort();
            return workflow;
        }
    }
}
