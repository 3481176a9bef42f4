/*
 * Base node holding a parent link that Container sets and clears.
 */
package me.ele.android.agent.core.b;

public class Node2 {
    Node2 parent;
}
