/*
 * Carries one expression result: the computed object, the Class it is reported as, and a
 * control-flow marker (NORMAL, RETURN, BREAK or CONTINUE) that statement nodes switch with the
 * make methods. Instances come from createValue. It asks the Factory that is the context's default
 * target when there is one, and otherwise reuses an instance from a shared pool or allocates a new
 * one. recycle hands an instance back along the same route, and it never recycles the shared NULL
 * and VOID constants. equals compares the wrapped objects, and it treats numbers of different
 * boxed types as equal when their double values match.
 */
package com.lorrezo.android.mist.core.expression;

import androidx.core.util.Pools;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 带类型的表达式节点计算结果值
 *
 */
public class Value {
    /**
     * Forwarding hook checked at the top of each method in this class: when it is set and
     * AndroidInstantRuntime.support accepts the method's key, the call goes to ipc$dispatch with
     * the receiver and arguments, and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 返回值类型正常
     */
    public static final int NORMAL = 0;
    /**
     * 返回值类型表示return语句已执行，代码执行会直接返回
     */
    public static final int RETURN = 1;
    /**
     * 返回值类型表示break语句已执行
     */
    public static final int BREAK = 2;
    /**
     * 返回值类型表示continue语句已执行
     */
    public static final int CONTINUE = 3;

    /**
     * 复用的null值，如果结果是null，直接取这个值即可
     */
    public static final Value NULL = new Value(null);

    /**
     * 复用的void值
     */
    public static final Value VOID = new Value("void", Void.TYPE, Value.NORMAL);

    /**
     * Constructors that take no marker leave this at NORMAL.
     */
    private int returnType = NORMAL;

    /**
     * Public and mutable because createValue and internalReuseValue overwrite it in place when an
     * instance is reused.
     */
    @Deprecated
    public Object value;
    /**
     * Set independently of value; nothing here checks that value is an instance of this class.
     */
    @Deprecated
    public Class<?> type;

    /**
     * Both fields stay null and the marker stays NORMAL.
     */
    Value() {
        this.value = null;
        this.type = null;
    }

    /**
     * 对value构造函数的包装
     * @param value 结果值
     * @param type 结果值对应Class
     */
    @Deprecated
    public Value(Object value, Class<?> type) {
        this.value = value;
        this.type = type;
    }

    /**
     * Full constructor used by VOID, internalCreateValue and createValue when the pool is empty.
     */
    Value(Object value, Class<?> type, int returnType) {
        this.value = value;
        this.type = type;
        this.returnType = returnType;
    }

    /**
     * 通过一个返回类型为正常类型的值对象构造
     */
    @Deprecated
    public Value(Object value) {
        // The type is the runtime class, so new Value(3) reports Integer.class and new Value(null)
        // reports a null type, which is how NULL is built.
        this(value, value != null ? value.getClass() : null, NORMAL);
    }

    /**
     * 转换为普通类型，表示代码会继续执行，主要用在语句节点的执行
     */
    public void makeNormal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82469")) {
            ipChange.ipc$dispatch("82469", new Object[]{this});
            return;
        }
        // Only the marker changes; value and type are kept, so the same object still holds the
        // result after the flow is switched.
        this.returnType = Value.NORMAL;
    }

    /**
     * 转换为返回类型，用在语句执行到了return语句
     */
    public void makeReturn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82472")) {
            ipChange.ipc$dispatch("82472", new Object[]{this});
            return;
        }
        this.returnType = Value.RETURN;
    }

    /**
     * 转换为break类型，用在语句执行到了break语句
     */
    public void makeBreak() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82456")) {
            ipChange.ipc$dispatch("82456", new Object[]{this});
            return;
        }
        this.returnType = Value.BREAK;
    }

    /**
     * 转换为continue值，用在语句执行到了continue语句
     */
    public void makeContinue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82465")) {
            ipChange.ipc$dispatch("82465", new Object[]{this});
            return;
        }
        this.returnType = Value.CONTINUE;
    }

    /**
     * 获取数据类型
     * @return 数据类型
     */
    public Class<?> getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82403")) {
            return (Class) ipChange.ipc$dispatch("82403", new Object[]{this});
        }
        return type;
    }

    /**
     * 获取值
     * @return 通过表达式计算出来的值。
     */
    public Object getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82409")) {
            return ipChange.ipc$dispatch("82409", new Object[]{this});
        }
        return value;
    }

    /**
     * 值是不是相同。只有两个对象都是Value类型时才可能返回true：值都为null或值相等时返回true。<br/>
     * 如果两个值都是数字，那么数值相等时他们也是一样的。
     * @param obj 待比较的对象
     * @return true的时候意味着值是相同的
     */
    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82387")) {
            return ((Boolean) ipChange.ipc$dispatch("82387", new Object[]{this, obj}));
        }
        // The marker and the type field take no part in equality; only the wrapped objects are
        // compared.
        if (obj == null || !(obj instanceof Value)) {
            return false;
        }
        Value value = (Value) obj;
        // Two null-valued Values are equal whatever their declared types.
        if (this.value == null && value.value == null) {
            return true;
        }
        if (this.value != null && value.value != null && this.value.equals(value.value)) {
            return true;
        }
        // Numeric fallback: Integer 1 and Double 1.0 fail Integer.equals, but both give 1.0 as a
        // double, so Double.compare returns 0 and they are equal; Double.compare also counts NaN
        // equal to NaN and 0.0 unequal to -0.0.
        if (this.value instanceof Number && value.value instanceof Number) {
            if (Double.compare(((Number) this.value).doubleValue(), ((Number) value.value).doubleValue()) != 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 获取本对象对应的返回值类型，用于yield等语句控制流程。<br/>
     *      正常为：NORMAL<br/>
     *      遇到return语句为：RETURN<br/>
     *      遇到break语句为：BREAK<br/>
     *      遇到continue语句为：CONTINUE<br/>
     * 请使用常量进行比较。
     * @return Value返回值类型
     */
    public int getReturnType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82396")) {
            return ((Integer) ipChange.ipc$dispatch("82396", new Object[]{this}));
        }
        return returnType;
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82425")) {
            return ((Integer) ipChange.ipc$dispatch("82425", new Object[]{this}));
        }
        // Every null-valued instance hashes to the hash of one fixed string, matching the rule
        // that all null-valued Values are equal.
        return value != null ? value.hashCode() : "_null_value".hashCode();
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82482")) {
            return (String) ipChange.ipc$dispatch("82482", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        // 注意：这里的type类型可能并不是value的真实类型
        Class<?> type = this.type;
        // Falls back to the runtime class when no type was set, so a value of 3 with no type
        // prints as ['value':3,'type':'java.lang.Integer].
        if (type == null) {
            Object object = this.value;
            if (object == null) {
                type = null;
            } else {
                type = object.getClass();
            }
        }
        String typeStr = type == null ? "null" : type.getName();
        return sb.append("['value':").append(value).append(",").append("'type':'").append(typeStr).append("]").toString();
    }

    /**
     * 安全的获取值对象的数据。<br/>
     * 这个方法主要在值对象可能为null的时候使用
     * @param obj 待获取数据的对象
     * @return 如果obj不为null，那么返回内部的值，否则返回null
     */
    public static Object getValue(Value obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82414")) {
            return ipChange.ipc$dispatch("82414", new Object[]{obj});
        }
        // Null-safe read for callers whose Value may be absent.
        return obj != null ? obj.value : null;
    }

    /**
     * Always allocates, bypassing both the context Factory and the pool.
     */
    public static Value internalCreateValue(Object value, Class<?> type, int returnType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82431")) {
            return (Value) ipChange.ipc$dispatch("82431", new Object[]{value, type, returnType});
        }
        return new Value(value, type, returnType);
    }

    /**
     * Overwrites all three fields of an existing instance; a null instance is ignored, and the
     * pool is not involved.
     */
    public static void internalReuseValue(Value reusedValue, Object value, Class<?> type, int returnType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82442")) {
            ipChange.ipc$dispatch("82442", new Object[]{reusedValue, value, type, returnType});
            return;
        }
        if (reusedValue == null) {
            return;
        }
        reusedValue.value = value;
        reusedValue.type = type;
        reusedValue.returnType = returnType;
    }

    /**
     * A Factory exists only when the context's default target implements Factory; a null context
     * or any other target gives null.
     */
    static Factory getFactory(ExpressionContext ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82394")) {
            return (Factory) ipChange.ipc$dispatch("82394", new Object[]{ctx});
        }
        return ctx != null && ctx.getDefaultTarget() instanceof Factory ? (Factory) ctx.getDefaultTarget() : null;
    }

    /**
     * A Factory, when present, decides allocation completely. Otherwise acquire returns null while
     * the pool is empty, and a fresh instance is built. A pooled instance has every field
     * overwritten, including the marker, so no state from its last use is left.
     */
    public static Value createValue(Object value, Class<?> type, int returnType, ExpressionContext ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82347")) {
            return (Value) ipChange.ipc$dispatch("82347", new Object[]{value, type, returnType, ctx});
        }
        Factory factory = getFactory(ctx);

        if (factory != null) {
            return factory.createValue(value, type, returnType);
        }

        Value reusedValue = sPool.acquire();

        if (reusedValue == null) {
            reusedValue = new Value(value, type, returnType);
        } else {
            reusedValue.value = value;
            reusedValue.type = type;
            reusedValue.returnType = returnType;
        }

        return reusedValue;
    }

    /**
     * 构造一个带类型的对象。
     */
    public static Value createValue(Object value, Class<?> type, ExpressionContext ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82363")) {
            return (Value) ipChange.ipc$dispatch("82363", new Object[]{value, type, ctx});
        }
        return createValue(value, type, Value.NORMAL, ctx);
    }

    public static Value createValue(Object value, ExpressionContext ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82371")) {
            return (Value) ipChange.ipc$dispatch("82371", new Object[]{value, ctx});
        }
        // The type is taken from the runtime class, as in the one-argument constructor; null gives
        // a pooled Value holding null, not the NULL constant.
        return createValue(value,  value != null ? value.getClass() : null, Value.NORMAL ,ctx);
    }

    /**
     * Holds at most 100 spare instances and is filled only by recycle; the synchronized pool
     * serializes acquire and release across threads.
     */
    private static final Pools.SynchronizedPool<Value> sPool = new Pools.SynchronizedPool<>(100);

    /**
     * After this call the instance may be handed out again by createValue and rewritten, so the
     * caller must stop using it.
     */
    public static void recycle(Value value, ExpressionContext ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82475")) {
            ipChange.ipc$dispatch("82475", new Object[]{value, ctx});
            return;
        }
        // The shared constants are skipped because, once pooled, createValue would rewrite them
        // for everyone holding them.
        if (value == null || value == Value.NULL || value == Value.VOID) {
            return;
        }

        Factory factory = getFactory(ctx);

        if (factory != null) {
            factory.recycleValue(value);
            return;
        }

        // Release drops the instance when the pool is full and throws when the same instance is
        // already pooled. The throw is caught here and logged at level 5, only when the context is
        // in debug mode.
        try {
            sPool.release(value);
        } catch (Throwable e) {
            if (ctx != null && ctx.isDebug()) {
                ExpressionContext.getLogger().log(5, "fail to recycle Value object. value=" + value, e);
            }
        }
    }

    /**
     * Implemented by a context's default target so that context controls how Values are created
     * and recycled instead of the shared pool.
     */
    public interface Factory {
        Value createValue(Object value, Class<?> type, int returnType);
        void recycleValue(Value value);
    }
}
