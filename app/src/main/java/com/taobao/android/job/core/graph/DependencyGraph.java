/*
 * Maps each task id to its node and records every edge in both directions on the nodes, so the
 * scheduler can count a node's dependencies and walk to its dependents. An id is added the first
 * time any method mentions it. Every public method holds the graph's lock, and the bulk methods
 * re-enter addDependency under that same lock. No cycle check is made.
 */
package com.taobao.android.job.core.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The tasks of a stage and which task must finish before which. */
public final class DependencyGraph<T, R> {
    /**
     * Insertion order makes allNodes, getInitialNodes and getLeafNodes list ids in the order they
     * were first mentioned.
     */
    private final Map<T, Node<T, R>> nodes = new LinkedHashMap<T, Node<T, R>>();

    public synchronized void addIndependent(T value) {
        addOrGet(value);
    }

    /** evalFirst must finish before evalLater starts. */
    public synchronized void addDependency(T evalFirst, T evalLater) {
        Node<T, R> first = addOrGet(evalFirst);
        Node<T, R> later = addOrGet(evalLater);
        first.addOutGoingNode(later);
        // Node keeps its edges in sets, so adding the same pair twice changes nothing.
        later.addInComingNode(first);
    }

    /** The new node runs after every node that has no dependents yet. */
    public synchronized void addAsDependentOnAllLeafNodes(T value) {
        // Leaves are collected before the new node is added, because a new node has no dependents
        // and would count as a leaf itself. Example: with A to B and a lone C, endWith D makes D
        // depend on B and C.
        List<Node<T, R>> leaves = new ArrayList<Node<T, R>>(getLeafNodes());
        Node<T, R> node = addOrGet(value);
        for (Node<T, R> leaf : leaves) {
            // Skips the node itself when value was already a leaf, so no edge from a node to
            // itself is made.
            if (!leaf.equals(node)) {
                addDependency(leaf.getValue(), value);
            }
        }
    }

    /** The new node runs before every node that has no dependencies yet. */
    public synchronized void addAsDependencyToAllInitialNodes(T value) {
        // The same ordering, mirrored: with A to B and a lone C, startWith S makes both A and C
        // depend on S.
        List<Node<T, R>> initials = new ArrayList<Node<T, R>>(getInitialNodes());
        Node<T, R> node = addOrGet(value);
        for (Node<T, R> initial : initials) {
            if (!initial.equals(node)) {
                addDependency(value, initial.getValue());
            }
        }
    }

    public synchronized Set<Node<T, R>> getInitialNodes() {
        Set<Node<T, R>> result = new LinkedHashSet<Node<T, R>>();
        for (Node<T, R> node : nodes.values()) {
            if (node.getInComingNodes().isEmpty()) {
                result.add(node);
            }
        }
        return result;
    }

    public synchronized Set<Node<T, R>> getLeafNodes() {
        Set<Node<T, R>> result = new LinkedHashSet<Node<T, R>>();
        for (Node<T, R> node : nodes.values()) {
            if (node.getOutGoingNodes().isEmpty()) {
                result.add(node);
            }
        }
        return result;
    }

    public synchronized Collection<Node<T, R>> allNodes() {
        return new ArrayList<Node<T, R>>(nodes.values());
    }

    public synchronized int size() {
        return nodes.size();
    }

    private Node<T, R> addOrGet(T value) {
        Node<T, R> node = nodes.get(value);
        if (node == null) {
            node = new Node<T, R>(value);
            nodes.put(value, node);
        }
        return node;
    }
}
