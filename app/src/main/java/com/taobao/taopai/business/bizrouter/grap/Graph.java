/*
 * Stores a directed graph of named vertices as adjacency lists: each vertex heads a singly linked
 * chain of edges, and each edge carries a branch label. Vertices and edges are added by name
 * through a LinkedHashMap. topoSort then copies them in insertion order into vertexList, which
 * peekLink, getLastLink, getNext(name), getIdx and BFSTraverse read, so those see an empty list
 * before topoSort has run. getNext(name, branch) and getPrevious use the map and follow edges
 * directly.
 */
package com.taobao.taopai.business.bizrouter.grap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.base.log.AppLogger;

public class Graph<E> {

    /**
     * Keyed by vertex name in insertion order. Inserting a name again replaces its vertex and
     * drops that vertex's edges.
     */
    Map<String, Vertex> vertexsMap = new LinkedHashMap<>();
    List<Vertex> vertexList = new LinkedList<>();

    public void insertVertex(String name, E e) {
        Vertex<E> vertex = new Vertex<>(name, e, null);

        vertexsMap.put(name, vertex);
    }

    /**
     * A missing source vertex is created with null data. A missing target is not created, and its
     * inDegree is counted only if it already exists. The new edge goes at the tail of the chain,
     * so edge order follows insertion order and decides which edge getNext finds first. Duplicate
     * edges are kept.
     */
    public void insertEdge(String formName, String toName, String branch) {
        Vertex fromVertex = vertexsMap.get(formName);

        if (fromVertex == null) {
            fromVertex = new Vertex(formName, null);

            vertexsMap.put(formName, fromVertex);
        }

        Vertex toVertex = vertexsMap.get(toName);

        if (toVertex != null) {
            toVertex.inDegree += 1;
        }

        Edge edge = new Edge(toName, branch, null);

        if (fromVertex.next == null) {
            fromVertex.next = edge;
        } else {
            Edge temp = fromVertex.next;

            while (temp.next != null) {
                temp = temp.next;
            }

            temp.next = edge;
        }
    }

    /**
     * Returns the target of the first edge whose branch equals branch; an empty branch matches the
     * first edge whatever its label. Returns null when no edge matches or the target has no
     * vertex. An unknown source name throws NullPointerException.
     */
    public Vertex getNext(String name, String branch) {
        Vertex vertex = vertexsMap.get(name);
        Edge edge = vertex.next;

        while (edge != null) {
            if (branch.equals("") || edge.branch.equals(branch)) {
                return vertexsMap.get(edge.name);
            }

            edge = edge.next;
        }

        return null;
    }

    /**
     * Scans every edge of every vertex, so a vertex with two edges to name appears twice in the
     * list.
     */
    public List<Vertex> getPrevious(String name) {
        List<Vertex> previous = new ArrayList<>();
        Iterator<Map.Entry<String, Vertex>> entries = vertexsMap.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry<String, Vertex> entry = entries.next();
            Vertex vertex = entry.getValue();
            Edge edge = vertex.next;

            while (edge != null) {
                if (edge.name.equals(name)) {
                    previous.add(vertex);
                }

                edge = edge.next;
            }
        }

        return previous;
    }

    /**
     * Returns index 1, not 0: with vertexList [A, B, C] it returns B, and with fewer than two
     * vertices it returns null.
     */
    public Vertex peekLink() {
        if (vertexList.size() > 1) {
            return vertexList.get(1);
        } else {
            return null;
        }
    }

    public Vertex getLastLink() {
        if (vertexList.size() > 0) {
            return vertexList.get(vertexList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Follows insertion order, not edges: with [A, B, C], getNext("A") returns B. For "C" or an
     * absent name the index runs past the end, and the exception becomes null.
     */
    public Vertex getNext(String name) {
        try {
            int i = 0;

            while (i < vertexList.size() && !name.equals(vertexList.get(i).name)) {
                i++;
            }

            return vertexList.get(i + 1);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the map's values into vertexList in insertion order and logs them. A second call
     * appends every vertex again.
     */
    public void topoSort() {
        Iterator<Map.Entry<String, Vertex>> entries = vertexsMap.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry<String, Vertex> entry = entries.next();
            Vertex vertex = entry.getValue();

            vertexList.add(vertex);
        }

        for (Vertex vertex : vertexList) {
            AppLogger.e("botang", "sort--->" + vertex.name);
        }

        print();
    }

    // 从from开始广度优先遍历，遇到goal时返回已遍历的节点，否则返回空列表
    public List<Vertex> BFSTraverse(String from, String goal) {
        // visited is indexed like vertexList. With edges A→B, A→C and C→D, searching from A for D
        // returns [A, B, C, D]: every vertex visited in breadth-first order, not only a path.
        boolean[] visited = new boolean[vertexList.size()];
        List<Vertex> pathNode = new ArrayList<>();
        LinkedList<Integer> queue = new LinkedList<>();

        boolean visitedGoal = false;

        for (int i = 0; i < vertexList.size(); i++) {
            visited[i] = false;
        }

        int idx = getIdx(from);

        if (idx == -1) {
            return pathNode;
        }

        if (!visited[idx]) {
            visited[idx] = true;

            pathNode.add(vertexList.get(idx));

            queue.addLast(idx);

            while (queue.size() != 0) {
                idx = queue.removeFirst().intValue();

                Edge edge = vertexList.get(idx).next;

                while (edge != null) {
                    int eIdx = getIdx(edge.name);

                    // An edge to a name absent from vertexList ends the scan of that vertex's
                    // remaining edges.
                    if (eIdx == -1) {
                        break;
                    }

                    if (!visited[eIdx]) {
                        visited[eIdx] = true;

                        pathNode.add(vertexList.get(eIdx));

                        queue.addLast(Integer.valueOf(eIdx));
                    }

                    // The goal is checked after its vertex is visited, so it is already in
                    // pathNode when the search stops.
                    if (goal.equals(edge.name)) {
                        queue.clear();

                        visitedGoal = true;

                        break;
                    }

                    edge = edge.next;
                }
            }
        }

        if (!visitedGoal) {
            pathNode.clear();
        }

        return pathNode;
    }

    /**
     * Linear search over vertexList. Returns -1 when the name is absent, which includes every name
     * before topoSort has run.
     */
    public int getIdx(String name) {
        boolean exist = false;
        int i;

        for (i = 0; i < vertexList.size(); i++) {
            Vertex vertex = vertexList.get(i);

            if (name.equals(vertex.name)) {
                exist = true;

                break;
            }
        }

        if (!exist) {
            i = -1;
        }

        return i;
    }

    /**
     * Logs each edge with its source, target and branch at debug level, in map order.
     */
    public void print() {
        Iterator<Map.Entry<String, Vertex>> entries = vertexsMap.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry<String, Vertex> entry = entries.next();
            Vertex vertex = entry.getValue();
            Edge edge = vertex.next;

            while (edge != null) {
                AppLogger.d("botang", vertex.name + " 指向 " + edge.name + " 权值为：" + edge.branch);

                edge = edge.next;
            }
        }
    }

    /**
     * data is null for vertices created implicitly by insertEdge. inDegree counts only the edges
     * added after the vertex existed.
     */
    public static final class Vertex<ET> {
        public String name;
        public ET data;
        public Edge next;
        public int inDegree = 0;

        public Vertex(String name, Edge next) {
            this.name = name;
            this.next = next;
        }

        Vertex(String name, ET data, Edge next) {
            this.name = name;
            this.data = data;
            this.next = next;
        }
    }

    /**
     * name is the target vertex name, resolved through vertexsMap or getIdx when the edge is
     * followed. next links the source vertex's edges in insertion order.
     */
    private static final class Edge {
        private String name;
        private String branch;
        private Edge next;

        Edge(String name, String branch, Edge next) {
            this.name = name;
            this.branch = branch;
            this.next = next;
        }
    }
}
