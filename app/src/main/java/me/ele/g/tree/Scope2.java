/*
 * Four scopes for Traverse and Traverses; ordinal() runs SELF 0 through LEAF 3.
 */
package me.ele.g.tree;

public enum Scope2 {
  SELF, DIRECT, ALL, LEAF
}
