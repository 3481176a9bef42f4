package com.taobao.android.job.core;

import com.taobao.android.job.core.graph.DependencyGraph;

/** Declares the tasks of a stage and the order between them. */
public class DAGTaskChain<T> {
    private final DependencyGraph<T, ?> graph;

    private DAGTaskChain(DependencyGraph<T, ?> graph) {
        this.graph = graph;
    }

    public static <T> DAGTaskChain<T> from(DAGStage<T, ?> stage) {
        return new DAGTaskChain<T>(stage.getGraph());
    }

    /** A task that depends on nothing. */
    public void createInitialTask(T id) {
        graph.addIndependent(id);
    }

    /** first must finish before later starts. */
    public void createTaskPair(T first, T later) {
        graph.addDependency(first, later);
    }

    /** id runs before every task that so far depends on nothing. */
    public void startWith(T id) {
        graph.addAsDependencyToAllInitialNodes(id);
    }

    /** id runs after every task that so far has no task after it. */
    public void endWith(T id) {
        graph.addAsDependentOnAllLeafNodes(id);
    }
}
