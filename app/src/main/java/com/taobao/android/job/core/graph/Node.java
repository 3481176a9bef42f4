/*
 * Keeps one task id, the value its task last returned, and the sets of nodes before and after it,
 * which DependencyGraph fills in matching pairs. Equality and hash code depend on the id alone, so
 * nodes serve as keys in the scheduler's maps and as members of these edge sets.
 */
package com.taobao.android.job.core.graph;

import java.util.LinkedHashSet;
import java.util.Set;

/** One task id in a DependencyGraph, with the nodes it depends on and the nodes depending on it. */
public final class Node<T, R> {
    private final T value;
    /**
     * Set by TaskSchedulerImpl to the task's return value; left unchanged when the task fails or
     * is skipped.
     */
    private R data;
    private final Set<Node<T, R>> inComingEdges = new LinkedHashSet<Node<T, R>>();
    private final Set<Node<T, R>> outGoingEdges = new LinkedHashSet<Node<T, R>>();

    public Node(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public R getData() {
        return data;
    }

    public void setData(R data) {
        this.data = data;
    }

    public void addInComingNode(Node<T, R> node) {
        inComingEdges.add(node);
    }

    public void addOutGoingNode(Node<T, R> node) {
        outGoingEdges.add(node);
    }

    /**
     * Returns the live set, not a copy; the scheduler uses its size as the node's count of
     * unfinished dependencies.
     */
    public Set<Node<T, R>> getInComingNodes() {
        return inComingEdges;
    }

    public Set<Node<T, R>> getOutGoingNodes() {
        return outGoingEdges;
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Node)) {
            return false;
        }
        Object other = ((Node<?, ?>) obj).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
