/*
 * Groups a dependency graph's nodes into breadth-first levels, one list of levels per initial
 * node, and can replay such a list through a TraverserAction. A node is placed only once all its
 * incoming nodes are already in the visited list. That list is an instance field shared across
 * initial nodes and calls, so a node placed under one initial node is skipped under later ones.
 */
package com.taobao.android.job.core.graph;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

@SuppressWarnings("unchecked")
public abstract class Traverser<T, R> {
  private List<Node<T, R>> visited = new ArrayList<Node<T, R>>();
  protected final DependencyGraph<T, R> graph;

  /* package */ Traverser(DependencyGraph<T, R> graph) {
    this.graph = graph;
  }

  public abstract void traverse(TraverserAction<T, R> action);

  /**
   * Each graph given here gets a LevelOrderTraverser.
   */
  public static <T, R> Traverser<T, R> forGraph(DependencyGraph<T, R> graph) {
    return new LevelOrderTraverser<T, R>(graph);
  }

  /* package */ List<List<List<Node<T, R>>>> traverseLevelOrder(DependencyGraph<T, R> graph) {
    List<List<List<Node<T, R>>>> result = new ArrayList<List<List<Node<T, R>>>>();
    Set<Node<T, R>> initialNodes = graph.getInitialNodes();

    for (Node<T, R> initialNode : initialNodes) {
      List<List<Node<T, R>>> levels = new ArrayList<List<Node<T, R>>>();
      doTraverse(levels, initialNode);

      result.add(levels);
    }

    return result;
  }

  private void doTraverse(List<List<Node<T, R>>> levels, Node<T, R> initialNode) {

    Queue<Node<T, R>> queue = new LinkedList<Node<T, R>>();
    queue.offer(initialNode);

    while (!queue.isEmpty()) {
      List<Node<T, R>> levelResult = new ArrayList<Node<T, R>>();

      // The size is fixed before polling, so this pass handles only nodes queued by the previous
      // pass, and their children form the next level.
      int size = queue.size();
      for (int i = 0; i < size; i++) {
        Node<T, R> node = queue.poll();

        // A node still waiting on an unplaced parent is skipped without queueing its children;
        // another parent may queue it again later.
        if (isVisited(node) || !isVisited(node.getInComingNodes()))
          continue;


        // Visited is updated as soon as a node is added, so a parent placed earlier in this same
        // pass would already count as visited. This check keeps its child out of that level.
        if (!levelResult.contains(node)
                && !visitedAtThisLevel(levelResult, node.getInComingNodes())) {
          levelResult.add(node);
          visited.add(node);
        }

        for (Node<T, R> nextNode : node.getOutGoingNodes()) {
          if (nextNode == null)
            continue;

          if (!visited.contains(nextNode)) {
            queue.offer(nextNode);
          }
        }
      }

      // A pass where every polled node was skipped still adds an empty level.
      levels.add(levelResult);
    }
  }

  private boolean visitedAtThisLevel(List<Node<T, R>> levelResult, Set<Node<T, R>> inComingNodes) {
    for (Node<T, R> inComingNode : inComingNodes) {
      if (levelResult.contains(inComingNode)) {
        return true;
      }
    }

    return false;
  }

  private boolean isVisited(Node<T, R> node) {
    return visited.contains(node);
  }

  private boolean isVisited(Set<Node<T, R>> nodes) {
    return visited.containsAll(nodes);
  }

  /* package */ void traversePath(List<List<Node<T, R>>> levels, TraverserAction<T, R> action) {
    int level = 0;
    for (List<Node<T, R>> list : levels) {
      // Levels are numbered from 0, and onNewLevel runs before that level's nodes.
      action.onNewLevel(level);

      for (Node<T, R> node : list) {
        action.onNode(node);
      }

      level++;
    }
  }
}
