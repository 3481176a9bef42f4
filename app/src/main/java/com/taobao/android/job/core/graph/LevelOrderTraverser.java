package com.taobao.android.job.core.graph;

import java.util.List;

/** Walks the graph level by level, one path per initial node. */
final class LevelOrderTraverser<T, R> extends Traverser<T, R> {

    LevelOrderTraverser(DependencyGraph<T, R> graph) {
        super(graph);
    }

    @Override
    public void traverse(TraverserAction<T, R> action) {
        for (List<List<Node<T, R>>> path : traverseLevelOrder(graph)) {
            traversePath(path, action);
        }
    }
}
