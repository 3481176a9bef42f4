/*
 * A tree node that keeps first and last child, previous and next sibling, and parent links, plus a
 * child count, in a doubly linked list. It also acts as its own NodeList and Iterable over its
 * children. appendChild, insertBefore, removeChild and replaceChild keep these links and the count
 * consistent, and appendChild and replaceChild first detach a node that already has a parent.
 * clone copies the fields shallowly and clears every tree link, and cloneNode(true) rebuilds the
 * children by appending deep clones. The link getters are excluded from fastjson serialization.
 */
package com.taobao.tixel.dom.impl;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;

import java.io.Serializable;
import java.util.Iterator;

public class DefaultNode implements Node, NodeList<DefaultNode>, Serializable, Cloneable {

    private DefaultNode firstChild;
    private DefaultNode lastChild;
    private DefaultNode previousSibling;
    private DefaultNode nextSibling;
    private DefaultNode parentNode;

    /**
     * Updated by each mutator rather than counted on demand; getLength and hasChildNodes read it,
     * while item walks the links.
     */
    private int childCount;

    /**
     * Final, so subclasses cannot override it. It returns a detached copy with no parent, siblings
     * or children, while other fields keep Object.clone's shallow copy.
     */
    @Override
    protected final DefaultNode clone() throws CloneNotSupportedException {
        DefaultNode other = (DefaultNode) super.clone();

        other.firstChild = null;
        other.lastChild = null;
        other.previousSibling = null;
        other.nextSibling = null;
        other.parentNode = null;
        other.childCount = 0;

        return other;
    }

    @JSONField(serialize = false)
    @Override
    public Node getParentNode() {
        return parentNode;
    }

    @JSONField(serialize = false)
    @Override
    public Node getFirstChild() {
        return firstChild;
    }

    @JSONField(serialize = false)
    @Override
    public Node getLastChild() {
        return lastChild;
    }

    @Override
    public void appendChild(@NonNull Node node) {
        // A Node that is not a DefaultNode throws ClassCastException here, and the same cast
        // appears in every mutator.
        final DefaultNode defaultNode = (DefaultNode)node;

        // Detaching first keeps the old parent's links and count correct. A node that is already a
        // child of this parent is moved to the end.
        final DefaultNode oldParent = defaultNode.parentNode;
        if (null != oldParent) {
            oldParent.removeChild(defaultNode);
        }

        // With no children, the node becomes both first and last, and the count is set to 1
        // directly.
        if (null == firstChild) {
            firstChild = defaultNode;
            lastChild = defaultNode;
            childCount = 1;
        } else {
            lastChild.nextSibling = defaultNode;
            defaultNode.previousSibling = lastChild;
            lastChild = defaultNode;
            childCount++;
        }
        defaultNode.parentNode = this;
    }

    @Override
    public void removeChild(Node child) {
        final DefaultNode defaultNode = (DefaultNode)child;
        // Throws for a detached node or a child of another parent before any link changes.
        if (this != defaultNode.parentNode) {
            throw new IllegalArgumentException("the track is not a child");
        }

        final DefaultNode prev = defaultNode.previousSibling;
        final DefaultNode next = defaultNode.nextSibling;

        // A missing previous or next neighbour means the node sat at an end, so firstChild or
        // lastChild moves inward. When the node is the sole child, both become null.
        if (null != prev) {
            prev.nextSibling = next;
        } else {
            firstChild = next;
            if (null != firstChild) {
                firstChild.previousSibling = null;
            }
        }
        if (null != next) {
            next.previousSibling = prev;
        } else {
            lastChild = prev;
            if (null != lastChild) {
                lastChild.nextSibling = null;
            }
        }

        // Clearing the links lets the node be attached again; insertBefore rejects any node whose
        // parentNode is still set.
        defaultNode.parentNode = null;
        defaultNode.nextSibling = null;
        defaultNode.previousSibling = null;
        childCount--;
    }

    @Override
    public Node insertBefore(Node newChild, Node refChild) {
        DefaultNode newNode = (DefaultNode)newChild;
        DefaultNode refNode = (DefaultNode)refChild;
        // Unlike appendChild, this refuses an attached newChild instead of moving it. A null
        // refChild throws NullPointerException here rather than appending.
        if (this != refNode.parentNode) {
            throw new IllegalArgumentException("the reference node is not a child");
        }
        if (null != newNode.parentNode) {
            throw new IllegalArgumentException("the node is already attached");
        }

        final DefaultNode prev = refNode.previousSibling;

        // Inserting before the first child makes newNode the new head. lastChild never changes
        // because refNode stays after newNode.
        if (null == prev) {
            this.firstChild = newNode;
        } else {
            prev.nextSibling = newNode;
            newNode.previousSibling = prev;
        }
        newNode.parentNode = this;
        newNode.nextSibling = refNode;
        refNode.previousSibling = newNode;
        childCount++;

        return newNode;
    }

    @Override
    public Node replaceChild(@NonNull Node newChild, @NonNull Node oldChild) {
        DefaultNode newNode = (DefaultNode)newChild;
        DefaultNode oldNode = (DefaultNode)oldChild;
        // Replacing a node with itself throws before anything changes.
        if (oldNode == newNode) {
            throw new IllegalArgumentException("current and replacement are the same");
        }
        if (this != oldNode.parentNode) {
            throw new IllegalArgumentException("not a child");
        }
        // Detaching first matters when newNode is already a sibling of oldNode, because
        // removeChild updates oldNode's links before they are copied below. For example, with
        // children A, B, C, replaceChild(A, C) first leaves B, C with a count of 2, then gives B,
        // A with the count still 2.
        DefaultNode oldParentNode = newNode.parentNode;
        if (null != oldParentNode) {
            // detach the replacement from its current parent first
            oldParentNode.removeChild(newNode);
        }
        // This parent's count stays the same because one child leaves and one arrives. oldNode
        // ends fully detached and is returned.
        oldNode.parentNode = null;

        newNode.parentNode = this;
        newNode.previousSibling = oldNode.previousSibling;

        if (null != oldNode.previousSibling) {
            oldNode.previousSibling.nextSibling = newNode;
        } else {
            this.firstChild = newNode;
        }

        newNode.nextSibling = oldNode.nextSibling;

        if (null != oldNode.nextSibling) {
            oldNode.nextSibling.previousSibling = newNode;
        } else {
            this.lastChild = newNode;
        }

        oldNode.previousSibling = null;
        oldNode.nextSibling = null;

        return oldNode;
    }

    @JSONField(serialize = false)
    @Override
    public int getLength() {
        return childCount;
    }

    @JSONField(serialize = false)
    @Override
    public DefaultNode getPreviousSibling() {
        return previousSibling;
    }

    @JSONField(serialize = false)
    @Override
    public Node getNextSibling() {
        return nextSibling;
    }

    /**
     * Walks from firstChild, so lookup time grows with the index. An index at or past the count
     * returns null, and a negative index returns firstChild because the loop never runs.
     */
    @Override
    public DefaultNode item(int index) {
        int n = 0;
        DefaultNode x = firstChild;
        while (n < index && null != x) {
            x = x.nextSibling;
            n++;
        }
        return x;
    }

    @JSONField(serialize = false)
    @Override
    public boolean hasChildNodes() {
        return childCount > 0;
    }

    @Override
    public final DefaultNode cloneNode(boolean deep) {
        try {
            DefaultNode copy = (DefaultNode)clone();

            if (deep) {
                // Iterates this node's children while appending to the copy's separate list, so
                // the loop is not disturbed.
                for (Node child : getChildNodes()) {
                    copy.appendChild(child.cloneNode(true));
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Iterator<DefaultNode> iterator() {
        return new DefaultIterator(firstChild);
    }

    @JSONField(serialize = false)
    @Override
    public NodeList<DefaultNode> getChildNodes() {
        // Returns this node itself, so later child changes show through the returned list.
        return this;
    }

    /**
     * Follows nextSibling links from the given node. Calling next() past the end throws
     * NullPointerException.
     */
    public static class DefaultIterator implements Iterator<DefaultNode> {
        private DefaultNode node;

        public DefaultIterator(DefaultNode node) {
            this.node = node;
        }

        @Override
        public boolean hasNext() {
            return null != node;
        }

        @Override
        public DefaultNode next() {

            DefaultNode x = node;

            // Advances before returning, so the caller can detach the returned node without
            // cutting the walk short.
            node = node.nextSibling;

            return x;

        }
    }
}
