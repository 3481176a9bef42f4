/*
 * Holds an ordered list of child expression nodes and evaluates it into a TemplateObjectArray
 * wrapped in a Value. computeImpl walks the list once: lambda nodes go into the array as nodes,
 * and every other node is computed against the same ExpressionContext and its raw value stored.
 * The list is built through the constructors and add, read through getExpressionList, and also
 * drives toString and equals.
 */
package com.lorrezo.android.mist.core.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.LogUtil2;

/**
 * expression node container
 */
public class ExpressionListNode extends AbsExpressionNode {
    // hot-patch hook, dispatched to when a patch is installed
    private static transient IpChange $ipChange;

    /**
     * Children in evaluation order; the list constructor stores the caller's list itself, so later
     * add calls write into that same list.
     */
    protected List<ExpressionNode> expressionList;

    ExpressionListNode() {
        expressionList = new ArrayList<>();
    }

    ExpressionListNode(List<ExpressionNode> expressionNodeList) {
        expressionList = expressionNodeList;
    }

    public void add(ExpressionNode expressionNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, expressionNode});
            return;
        }
        expressionList.add(expressionNode);
    }

    @Override
    protected Value computeImpl(ExpressionContext expressionContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Value) change.ipc$dispatch("", new Object[]{this, expressionContext});
        }
        // setTag before the loop and init after it bracket the evaluation, as
        // ExpressionNodeTrace.beginSection and endSection do.
        LogUtil2.setTag("");

        // Lambda nodes are kept unevaluated so the array holds the node itself; others are reduced
        // to their plain value, and a null Value becomes a null element. For children [literal 1,
        // a lambda L, a node whose compute returns null] the array is [1, L, null].
        TemplateObjectArray objectList = new TemplateObjectArray();
        Object localVariable;
        for (ExpressionNode expressionNode : expressionList) {
            if (expressionNode instanceof LambdaExpressionNode) {
                objectList.add(expressionNode);
            } else {
                Value value = expressionNode.compute(expressionContext);
                localVariable = value != null ? value.value : null;
                objectList.add(localVariable);
            }
        }
        LogUtil2.init();

        return Value.createValue(objectList, expressionContext);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return expressionListString(expressionList);
    }

    public static String expressionListString(List<ExpressionNode> expressionNodeList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{expressionNodeList});
        }
        StringBuilder sb = new StringBuilder();
        // Appends each child's toString in list order; an empty list yields an empty string.
        for (ExpressionNode expressionNode : expressionNodeList) {
            if (sb.length() > 0) {
                sb.append("");
            }
            sb.append(expressionNode);
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public List<ExpressionNode> getExpressionList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (List<ExpressionNode>) change.ipc$dispatch("", new Object[]{this});
        }
        return expressionList;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this, obj});
        }
        // Two list nodes are equal when both lists are non-null and equal element by element; if
        // either list is null the check falls to the superclass.
        if (obj instanceof ExpressionListNode) {
            ExpressionListNode exp = (ExpressionListNode) obj;
            if (expressionList != null && exp.expressionList != null) {
                return expressionList.equals(exp.expressionList);
            }
        }
        return super.equals(obj);
    }

    @Override
    protected String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return "";
    }
}
