/*
 * Keeps a chain of identifier scopes that become the active stack of an ExpressionContext. attach
 * remembers the context's current stack as parent and puts this scope in its place. declare
 * records names without duplicates. detach pops one variable per recorded name from the context
 * and makes the parent current again. Scopes must therefore be attached and detached in nested
 * order. snapshot copies a scope, and depth and getPrefix measure how far down the parent chain a
 * scope sits.
 */
package com.lorrezo.android.mist.core.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 定义一段堆栈上变量可见性的范围：
 * 1. 它是一个栈式结构，通过parent串联父范围，并记录在该范围内声明的标识符。
 * 2. 在Lambda函数{@link LambdaExpressionNode}中，可以用来定义变量的可见域。
 * 3. 解除绑定时，会将该范围内声明的变量从上下文中弹出。
 */
public class IdentifierScope {
    /**
     * Each method first asks AndroidInstantRuntime.support with its own key; when that succeeds,
     * the call and its arguments go to this object and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    public String name;
    /**
     * declare keeps this list free of duplicates, but the list constructor copies its argument
     * exactly as given.
     */
    public final List<String> identifiers;
    /**
     * Set by attach (or copied by snapshot); it stays null for a scope that was never attached to
     * a non-null context.
     */
    IdentifierScope parent;

    /**
     * Spare capacity that snapshot adds beyond the current identifier count.
     */
    static final int BUFFER_SIZE = 5;

    public IdentifierScope() {
        parent = null;
        this.identifiers = new ArrayList<String>();
    }

    public IdentifierScope(int size) {
        parent = null;
        this.identifiers = new ArrayList<String>(size);
    }

    public IdentifierScope(List<String> paramIdentifiers) {
        parent = null;
        this.identifiers = new ArrayList<String>(paramIdentifiers);
    }

    public IdentifierScope getParent() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82165")) {
            return (IdentifierScope)ipChange$.ipc$dispatch("82165", new Object[]{this});
        }
        return parent;
    }

    /**
     * 将当前Scope绑定并激活，在上下文{@code context}中会持有引用。
     */
    public void attach(ExpressionContext context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82131")) {
            ipChange$.ipc$dispatch("82131", new Object[]{this, context});
            return;
        }
        // A null context leaves both parent and the context unchanged, so the scope never becomes
        // active.
        if (null != context) {
            // 记录父堆栈，并将当前范围设为上下文的当前堆栈。
            parent = context.currentStack;
            // detach restores parent without checking what is current, so an inner scope still
            // attached at that moment would be dropped from the chain.
            context.currentStack = this;
        }
    }

    /**
     * 和{@link #attach(ExpressionContext)}相反，解除绑定并激活父范围。
     */
    public void detach(ExpressionContext context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82153")) {
            ipChange$.ipc$dispatch("82153", new Object[]{this, context});
            return;
        }
        if (null != context) {
            // 将该堆栈变量从上下文中退出，重新激活parent堆栈变量。
            for (String identifier : identifiers) {
                context.popVariableWithKey(identifier);
            }
            // 重新激活parent
            context.currentStack = parent;
        }
    }

    /**
     * 申明允许使用的标识符，已声明的标识符不会重复添加。
     */
    public void declare(String variable) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82139")) {
            ipChange$.ipc$dispatch("82139", new Object[]{this, variable});
            return;
        }
        // A linear search; a name declared twice is still popped only once on detach.
        if (identifiers.contains(variable)) {
            return;
        }
        identifiers.add(variable);
    }

    /**
     * 创建与原{@link IdentifierScope}拥有同样名称、父范围和标识符定义的副本，并预留额外容量。
     */
    public IdentifierScope snapshot() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82183")) {
            return (IdentifierScope)ipChange$.ipc$dispatch("82183", new Object[]{this});
        }

        // With 3 identifiers the copy's list starts with capacity 3 + 5 = 8. The copy has its own
        // list, so declaring on it does not change this scope, but it shares the same parent.
        IdentifierScope scope = new IdentifierScope(identifiers.size() + BUFFER_SIZE);
        scope.name = name;
        scope.parent = parent;
        scope.identifiers.addAll(identifiers);

        return scope;
    }


    void log(int priority, String text) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82176")) {
            ipChange$.ipc$dispatch("82176", new Object[]{this, Integer.valueOf(priority), text});
            return;
        }
        ExpressionContext.getLogger().log(priority, text, null);
    }

    int depth() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82149")) {
            return ((Integer)ipChange$.ipc$dispatch("82149", new Object[]{this})).intValue();
        }
        IdentifierScope varStack = this;
        int depth = 0;
        // Counts ancestors only, so a scope with no parent has depth 0.
        while ((varStack = varStack.parent) != null) {
            depth++;
        }
        return depth;
    }

    String getPrefix() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82171")) {
            return (String)ipChange$.ipc$dispatch("82171", new Object[]{this});
        }
        int depth = depth();

        // Two spaces per level, for example depth 3 gives a prefix of 6 spaces.
        char[] prefix = new char[depth * 2];
        Arrays.fill(prefix, ' ');

        return new String(prefix);
    }
}
