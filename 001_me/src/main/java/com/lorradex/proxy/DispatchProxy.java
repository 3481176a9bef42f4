/*
 * Adapts between the typed IDispatch interface and a generic Function that exchanges SparseArray
 * messages, with an opcode at key 0 and an optional argument at key 1. Each interface method first
 * offers the call to the static $ipChange hook, then to a wrapped IDispatch delegate when one is
 * set, and otherwise encodes the call as a message for the wrapped function. Typed results are
 * cast back, and primitive results default to 0 or false when the function returns null. apply
 * performs the reverse: it decodes such a message and invokes the matching interface method, so
 * one proxy can serve as the function of another. Two opcodes below 1 manage the target: -4
 * installs a new function, and -5 hands back the current target.
 */
package com.lorradex.proxy;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.instantrun.Callback2;
import com.lorradex.instantrun.FunctionHandler;
import com.lorradex.instantrun.ReceiverBridgeProxy;
import com.lorradex.instantrun.SensorValueProxy;
import com.lorradex.meta.VersionInfo;

import java.util.Map;
import java.util.function.Function;

/**
 * Holds one of two targets at a time: a delegate for direct calls, or a function for message-based
 * calls. The constructors set only one of them, and opcode -4 sets function while clearing
 * delegate. No code path leaves both set.
 */
@VersionInfo(data = {0, 1, 1179, 101})
@ATSKeep
public class DispatchProxy implements IDispatch, Function   {
    // Shared by every instance because it is static. Each method reads it once into a local
    // variable, so the support check and the dispatch use the same hook even if the field changes
    // between them.
    private static transient IpChange $ipChange;
    // Used only when delegate is null. The message path then calls it unguarded, so in that mode
    // it must be non-null or a NullPointerException follows.
    public volatile Function function;
    // Checked first by every interface method, so when set it takes precedence over function for
    // all typed calls. It is volatile so that a swap made through apply(-4) is seen by other
    // threads.
    public volatile IDispatch delegate;

    // Starts the proxy in message mode. Typed calls become opcode messages passed to this
    // function.
    public DispatchProxy(Function function) {
        this.function = function;
    }

    // Starts the proxy in direct mode. Typed calls are forwarded to this IDispatch unchanged.
    public DispatchProxy(IDispatch derivative) {
        this.delegate = derivative;
    }

    @Override
    public String queryWindow() {
        IpChange patch = $ipChange;
        // When the hook claims the method's key, it receives this followed by the call's
        // arguments, and its result is cast to the declared return type. Neither delegate nor
        // function is consulted in that case.
        if (AndroidInstantRuntime.support(patch, "201698")) return (String) patch.ipc$dispatch("201698", new Object[]{this});
        if (delegate != null) return delegate.queryWindow();
        SparseArray coll = new SparseArray();
        // Opcode 33 matches case 33 in apply. For example, if function is another DispatchProxy
        // wrapping a delegate, the message {0:33} reaches that proxy's apply, which calls its
        // queryWindow, which calls its delegate.
        coll.put(0, 33);
        return (String) function.apply(coll);
    }

    @Override
    public String queryAlias() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201206")) return (String) patch.ipc$dispatch("201206", new Object[]{this});
        if (delegate != null) return delegate.queryAlias();
        SparseArray coll = new SparseArray();
        coll.put(0, 34);
        return (String) function.apply(coll);
    }

    @Override
    public int queryNameFlag(boolean flagObj) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201747")) return (Integer) patch.ipc$dispatch("201747", new Object[]{this, flagObj});
        if (delegate != null) return delegate.queryNameFlag(flagObj);
        SparseArray coll = new SparseArray();
        coll.put(0, 19);
        // flagObj is autoboxed to Boolean. On the receiving side, case 19 casts key 1 back to
        // Boolean and unboxes it, so any function decoding this message must read a non-null
        // Boolean there.
        coll.put(1, flagObj);
        Object obj = function.apply(coll);
        // Only primitive returns get a default: a null result becomes 0 here. Reference-typed
        // methods pass null through unchanged.
        return obj != null ? (Integer) obj : 0;
    }

    @Override
    public void setFunctionCallback(Callback2 nf) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201404")) {
            patch.ipc$dispatch("201404", new Object[]{this, nf});
            return;
        }
        if (delegate != null) {
            delegate.setFunctionCallback(nf);
            return;
        }
        SparseArray coll = new SparseArray();
        coll.put(0, 38);
        // The callback is wrapped in a ReceiverBridgeProxy before it is put in the message, while
        // a null callback stays null. Case 38 in apply does the reverse direction, wrapping an
        // incoming Function in a ReceiverBridgeProxy to obtain a Callback2.
        coll.put(1, nf != null ? new ReceiverBridgeProxy(nf) : nf);
        function.apply(coll);
    }

    @Override
    public String queryNameBoxed(Boolean booleanObj) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201727")) return (String) patch.ipc$dispatch("201727", new Object[]{this, booleanObj});
        if (delegate != null) return delegate.queryNameBoxed(booleanObj);
        SparseArray coll = new SparseArray();
        coll.put(0, 22);
        coll.put(1, booleanObj);
        return (String) function.apply(coll);
    }

    @Override
    public int queryNameLong(long l) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201759")) return (Integer) patch.ipc$dispatch("201759", new Object[]{this, l});
        if (delegate != null) return delegate.queryNameLong(l);
        SparseArray coll = new SparseArray();
        coll.put(0, 36);
        // The long is boxed to Long. Case 36 in apply casts key 1 to Long, so a sender that puts
        // an Integer there gets a ClassCastException rather than a widened value.
        coll.put(1, l);
        Object obj = function.apply(coll);
        return obj != null ? (Integer) obj : 0;
    }

    @Override
    public int queryLimit() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201360")) return (Integer) patch.ipc$dispatch("201360", new Object[]{this});
        if (delegate != null) return delegate.queryLimit();
        SparseArray coll = new SparseArray();
        coll.put(0, 18);
        Object obj = function.apply(coll);
        return obj != null ? (Integer) obj : 0;
    }

    @Override
    public long querySize() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201568")) return (Long) patch.ipc$dispatch("201568", new Object[]{this});
        if (delegate != null) return delegate.querySize();
        SparseArray coll = new SparseArray();
        coll.put(0, 46);
        Object obj = function.apply(coll);
        // The default is 0L to match the long return type. The cast requires the function to
        // return a Long rather than another Number.
        return obj != null ? (Long) obj : 0L;
    }

    @Override
    public int queryOffset() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201498")) return (Integer) patch.ipc$dispatch("201498", new Object[]{this});
        if (delegate != null) return delegate.queryOffset();
        SparseArray coll = new SparseArray();
        coll.put(0, 31);
        Object obj = function.apply(coll);
        return obj != null ? (Integer) obj : 0;
    }

    @Override
    public FunctionHandler queryUrlFlag(boolean flag) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201299")) return (FunctionHandler) patch.ipc$dispatch("201299", new Object[]{this, flag});
        if (delegate != null) return delegate.queryUrlFlag(flag);
        SparseArray coll = new SparseArray();
        coll.put(0, 23);
        coll.put(1, flag);
        Object obj = function.apply(coll);
        // The function side returns a plain Function, which is wrapped in a SensorValueProxy to
        // present it as a FunctionHandler; null stays null. When called through apply case 23, the
        // caller receives this wrapped FunctionHandler.
        return obj != null ? new SensorValueProxy((Function) obj) : null;
    }

    @Override
    public String queryQuota() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201524")) return (String) patch.ipc$dispatch("201524", new Object[]{this});
        if (delegate != null) return delegate.queryQuota();
        SparseArray coll = new SparseArray();
        coll.put(0, 28);
        return (String) function.apply(coll);
    }

    @Override
    public void setDelegateCallback(Callback2 cp) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201765")) {
            patch.ipc$dispatch("201765", new Object[]{this, cp});
            return;
        }
        if (delegate != null) {
            delegate.setDelegateCallback(cp);
            return;
        }
        SparseArray coll = new SparseArray();
        coll.put(0, 37);
        // Same wrapping as in setFunctionCallback, but with opcode 37. Nothing is returned, so the
        // function's result is discarded.
        coll.put(1, cp != null ? new ReceiverBridgeProxy(cp) : cp);
        function.apply(coll);
    }

    @Override
    public boolean equals(Object o) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201266")) return (Boolean) patch.ipc$dispatch("201266", new Object[]{this, o});
        // Compares by wrapped target rather than by identity. Tracing p1.equals(p2) where both
        // wrap function f: p1 calls p2.equals(f), and p2 then calls f.equals(f), which is true. A
        // proxy therefore also equals the raw function it wraps.
        if (o == null) return false;
        // This checks function before delegate, the opposite order to the query methods. The order
        // only matters if both fields are set.
        return function != null ? o.equals(function) : delegate != null ? o.equals(delegate) : super.equals(o);
    }

    @Override
    public String queryState() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201580")) return (String) patch.ipc$dispatch("201580", new Object[]{this});
        if (delegate != null) return delegate.queryState();
        SparseArray coll = new SparseArray();
        coll.put(0, 12);
        // Opcode 12 mirrors case 12. The (String) cast lets a null result through but fails on any
        // other type.
        return (String) function.apply(coll);
    }

    @Override
    public String queryValue() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201562")) return (String) patch.ipc$dispatch("201562", new Object[]{this});
        if (delegate != null) return delegate.queryValue();
        SparseArray coll = new SparseArray();
        coll.put(0, 7);
        return (String) function.apply(coll);
    }

    @Override
    public String queryId() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201484")) return (String) patch.ipc$dispatch("201484", new Object[]{this});
        if (delegate != null) return delegate.queryId();
        SparseArray coll = new SparseArray();
        coll.put(0, 2);
        return (String) function.apply(coll);
    }

    @Override
    public String queryKey() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201372")) return (String) patch.ipc$dispatch("201372", new Object[]{this});
        if (delegate != null) return delegate.queryKey();
        SparseArray coll = new SparseArray();
        coll.put(0, 6);
        return (String) function.apply(coll);
    }

    @Override
    public String queryOrigin() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201493")) return (String) patch.ipc$dispatch("201493", new Object[]{this});
        if (delegate != null) return delegate.queryOrigin();
        SparseArray coll = new SparseArray();
        coll.put(0, 15);
        return (String) function.apply(coll);
    }

    @Override
    public String[] queryTitles(boolean flag) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201679")) return (String[]) patch.ipc$dispatch("201679", new Object[]{this, flag});
        if (delegate != null) return delegate.queryTitles(flag);
        SparseArray coll = new SparseArray();
        coll.put(0, 21);
        coll.put(1, flag);
        // Array and reference results are cast without a default, so a null from the function
        // reaches the caller as null.
        return (String[]) function.apply(coll);
    }

    @Override
    public boolean queryPermitted() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201501")) return (Boolean) patch.ipc$dispatch("201501", new Object[]{this});
        if (delegate != null) return delegate.queryPermitted();
        SparseArray coll = new SparseArray();
        coll.put(0, 48);
        Object result = function.apply(coll);
        // A null result becomes false. A non-null result must be a Boolean, or the cast throws.
        return result != null ? (Boolean) result : false;
    }

    @Override
    public float queryRatio() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201325")) return (Float) patch.ipc$dispatch("201325", new Object[]{this});
        if (delegate != null) return delegate.queryRatio();
        SparseArray coll = new SparseArray();
        coll.put(0, 41);
        Object result = function.apply(coll);
        // The literal 0 is promoted to 0.0f because the conditional's type is float after
        // unboxing. A Double returned by the function would fail the Float cast.
        return result != null ? (Float) result : 0;
    }

    @Override
    public String queryNameAt(int index) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201774")) return (String) patch.ipc$dispatch("201774", new Object[]{this, index});
        if (delegate != null) return delegate.queryNameAt(index);
        SparseArray coll = new SparseArray();
        coll.put(0, 43);
        // The index is boxed to Integer, and case 43 in apply casts it back with (Integer).
        // Negative or out-of-range values are not checked here; they are passed on as given.
        coll.put(1, index);
        return (String) function.apply(coll);
    }

    @Override
    public String queryIdBoxed(Boolean booleanObj) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201393")) return (String) patch.ipc$dispatch("201393", new Object[]{this, booleanObj});
        if (delegate != null) return delegate.queryIdBoxed(booleanObj);
        SparseArray coll = new SparseArray();
        coll.put(0, 24);
        coll.put(1, booleanObj);
        return (String) function.apply(coll);
    }

    @Override
    public String queryIdFlag(boolean flag) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201398")) return (String) patch.ipc$dispatch("201398", new Object[]{this, flag});
        if (delegate != null) return delegate.queryIdFlag(flag);
        SparseArray coll = new SparseArray();
        coll.put(0, 20);
        coll.put(1, flag);
        return (String) function.apply(coll);
    }

    @Override
    public String queryType() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201639")) return (String) patch.ipc$dispatch("201639", new Object[]{this});
        if (delegate != null) return delegate.queryType();
        SparseArray coll = new SparseArray();
        coll.put(0, 10);
        return (String) function.apply(coll);
    }

    @Override
    public String queryUrl() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201315")) return (String) patch.ipc$dispatch("201315", new Object[]{this});
        if (delegate != null) return delegate.queryUrl();
        SparseArray coll = new SparseArray();
        coll.put(0, 4);
        return (String) function.apply(coll);
    }

    // Code -5 returns the current target, -4 replaces the target with a new function;
    // every other code dispatches to the matching query method.
    @Override
    public Object apply(Object o) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201161")) return patch.ipc$dispatch("201161", new Object[]{this, o});
        // The argument must be a SparseArray whose key 0 holds an Integer. A missing key yields
        // null, and unboxing null to int throws before the switch runs.
        SparseArray coll = (SparseArray) o;
        int index = (int) coll.get(0);
        // Codes 1 to 48 match the opcodes the interface methods send. Each case calls the typed
        // method, which still checks the hook and delegate first, rather than reading delegate
        // here directly. Primitive results are autoboxed on return.
        switch (index) {
            // A null function at key 1 is ignored and leaves the current target in place. A
            // non-null one replaces function and clears delegate, so later calls take the message
            // path.
            case -4:
                Function f = (Function) coll.get(1);
                if (f != null) {
                    this.function = f;
                    this.delegate = null;
                }
                return null;
            case 1:
                return queryName();
            case 2:
                return queryId();
            case 3:
                return queryTitle();
            case 4:
                return queryUrl();
            case 5:
                return queryPath();
            case 6:
                return queryKey();
            case 7:
                return queryValue();
            case 8:
                return queryCount();
            case 9:
                return queryLabel();
            case 10:
                return queryType();
            case 11:
                return queryCode();
            case 12:
                return queryState();
            case 13:
                return queryOwner();
            case 14:
                return queryKind();
            case 15:
                return queryOrigin();
            case 16:
                return queryPayload();
            case 17:
                return queryExtra();
            case 18:
                return queryLimit();
            case 19:
                return queryNameFlag((Boolean) coll.get(1));
            case 20:
                return queryIdFlag((Boolean) coll.get(1));
            case 21:
                return queryTitles((Boolean) coll.get(1));
            case 22:
                return queryNameBoxed((Boolean) coll.get(1));
            case 23:
                return queryUrlFlag((Boolean) coll.get(1));
            case 24:
                return queryIdBoxed((Boolean) coll.get(1));
            case 25:
                return queryTitleBoxed((Boolean) coll.get(1));
            case 26:
                return queryUrlBoxed((Boolean) coll.get(1));
            case 27:
                return queryPathBoxed((Boolean) coll.get(1));
            case 28:
                return queryQuota();
            case 29:
                return queryZone();
            case 30:
                return queryIndex();
            case 31:
                return queryOffset();
            case 32:
                return queryRegion();
            case 33:
                return queryWindow();
            case 34:
                return queryAlias();
            case 35:
                return queryScope();
            case 36:
                return queryNameLong((Long) coll.get(1));
            case 37:
                // The incoming callback arrives as a Function and is wrapped into a
                // ReceiverBridgeProxy for setDelegateCallback. In message mode,
                // setDelegateCallback then wraps it in a second ReceiverBridgeProxy before
                // forwarding.
                setDelegateCallback((Callback2) (coll.get(1) != null ? new ReceiverBridgeProxy((Function) coll.get(1)) : coll.get(1)));
                return null;
            case 38:
                setFunctionCallback((Callback2) (coll.get(1) != null ? new ReceiverBridgeProxy((Function) coll.get(1)) : coll.get(1)));
                return null;
            case 39:
                return queryAddress();
            case 40:
                return queryMarked();
            case 41:
                return queryRatio();
            case 42:
                return queryPaths((Boolean) coll.get(1));
            case 43:
                return queryNameAt((Integer) coll.get(1));
            case 44:
                return queryGroup();
            case 45:
                return queryNote();
            case 46:
                return querySize();
            case 47:
                return queryToken();
            case 48:
                return queryPermitted();
            case -5:
                // Returns delegate when set, otherwise function, so a caller can reach the
                // underlying target. When both are null it returns null.
                return delegate != null ? delegate : function;
        }
        // An opcode not listed above, including 0 and negatives other than -4 and -5, produces
        // null with no side effect.
        return null;
    }

    @Override
    public String queryCode() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201236")) return (String) patch.ipc$dispatch("201236", new Object[]{this});
        if (delegate != null) return delegate.queryCode();
        SparseArray coll = new SparseArray();
        coll.put(0, 11);
        // Opcode 11 mirrors case 11 in apply. A round trip through two proxies therefore invokes
        // the same queryCode on the inner one.
        return (String) function.apply(coll);
    }

    @Override
    public String queryExtra() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201248")) return (String) patch.ipc$dispatch("201248", new Object[]{this});
        if (delegate != null) return delegate.queryExtra();
        SparseArray coll = new SparseArray();
        coll.put(0, 17);
        return (String) function.apply(coll);
    }

    @Override
    public String queryLabel() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201281")) return (String) patch.ipc$dispatch("201281", new Object[]{this});
        if (delegate != null) return delegate.queryLabel();
        SparseArray coll = new SparseArray();
        coll.put(0, 9);
        return (String) function.apply(coll);
    }

    @Override
    public String queryGroup() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201288")) return (String) patch.ipc$dispatch("201288", new Object[]{this});
        if (delegate != null) return delegate.queryGroup();
        SparseArray coll = new SparseArray();
        coll.put(0, 44);
        return (String) function.apply(coll);
    }

    @Override
    public int hashCode() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201297")) return (Integer) patch.ipc$dispatch("201297", new Object[]{this});
        // Uses the same field order as equals, so proxies over the same function hash the same as
        // that function and as each other. Only when both fields are null does it fall back to
        // identity-based hashing.
        return function != null ? function.hashCode() : delegate != null ? delegate.hashCode() : super.hashCode();
    }

    @Override
    public String queryUrlBoxed(Boolean booleanObj) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201319")) return (String) patch.ipc$dispatch("201319", new Object[]{this, booleanObj});
        if (delegate != null) return delegate.queryUrlBoxed(booleanObj);
        SparseArray coll = new SparseArray();
        coll.put(0, 26);
        coll.put(1, booleanObj);
        // The boxed parameter can be null, and it is stored as-is. Case 26 casts key 1 with
        // (Boolean) without unboxing, so a null argument survives the round trip, unlike the
        // primitive-flag variants.
        return (String) function.apply(coll);
    }

    @Override
    public String queryOwner() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201339")) return (String) patch.ipc$dispatch("201339", new Object[]{this});
        if (delegate != null) return delegate.queryOwner();
        SparseArray coll = new SparseArray();
        coll.put(0, 13);
        return (String) function.apply(coll);
    }

    @Override
    public String queryKind() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201365")) return (String) patch.ipc$dispatch("201365", new Object[]{this});
        if (delegate != null) return delegate.queryKind();
        SparseArray coll = new SparseArray();
        coll.put(0, 14);
        return (String) function.apply(coll);
    }

    @Override
    public String queryPayload() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201513")) return (String) patch.ipc$dispatch("201513", new Object[]{this});
        if (delegate != null) return delegate.queryPayload();
        SparseArray coll = new SparseArray();
        coll.put(0, 16);
        return (String) function.apply(coll);
    }

    @Override
    public String queryTitleBoxed(Boolean booleanObj) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201671")) return (String) patch.ipc$dispatch("201671", new Object[]{this, booleanObj});
        if (delegate != null) return delegate.queryTitleBoxed(booleanObj);
        SparseArray coll = new SparseArray();
        coll.put(0, 25);
        // Same null-tolerant boxed path as queryUrlBoxed, using opcode 25.
        coll.put(1, booleanObj);
        return (String) function.apply(coll);
    }

    @Override
    public String queryPath() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201603")) return (String) patch.ipc$dispatch("201603", new Object[]{this});
        if (delegate != null) return delegate.queryPath();
        SparseArray coll = new SparseArray();
        coll.put(0, 5);
        return (String) function.apply(coll);
    }

    @Override
    public String queryPathBoxed(Boolean booleanObj) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201594")) return (String) patch.ipc$dispatch("201594", new Object[]{this, booleanObj});
        if (delegate != null) return delegate.queryPathBoxed(booleanObj);
        SparseArray coll = new SparseArray();
        coll.put(0, 27);
        // Opcode 27 pairs with case 27, which passes the possibly null Boolean straight to this
        // method.
        coll.put(1, booleanObj);
        return (String) function.apply(coll);
    }

    @Override
    public String queryRegion() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201539")) return (String) patch.ipc$dispatch("201539", new Object[]{this});
        if (delegate != null) return delegate.queryRegion();
        SparseArray coll = new SparseArray();
        coll.put(0, 32);
        return (String) function.apply(coll);
    }

    @Override
    public String queryScope() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201548")) return (String) patch.ipc$dispatch("201548", new Object[]{this});
        if (delegate != null) return delegate.queryScope();
        SparseArray coll = new SparseArray();
        coll.put(0, 35);
        return (String) function.apply(coll);
    }

    @Override
    public String queryAddress() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201526")) return (String) patch.ipc$dispatch("201526", new Object[]{this});
        if (delegate != null) return delegate.queryAddress();
        SparseArray coll = new SparseArray();
        coll.put(0, 39);
        return (String) function.apply(coll);
    }

    @Override
    public int queryCount() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201626")) return (Integer) patch.ipc$dispatch("201626", new Object[]{this});
        if (delegate != null) return delegate.queryCount();
        SparseArray coll = new SparseArray();
        coll.put(0, 8);
        Object result = function.apply(coll);
        // Opcode 8 pairs with case 8. A null result becomes 0, so a caller cannot tell a missing
        // count from a zero count.
        return result != null ? (Integer) result : 0;
    }

    @Override
    public String queryNote() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201385")) return (String) patch.ipc$dispatch("201385", new Object[]{this});
        if (delegate != null) return delegate.queryNote();
        SparseArray coll = new SparseArray();
        coll.put(0, 45);
        return (String) function.apply(coll);
    }

    @Override
    public boolean queryMarked() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201380")) return (Boolean) patch.ipc$dispatch("201380", new Object[]{this});
        if (delegate != null) return delegate.queryMarked();
        SparseArray coll = new SparseArray();
        coll.put(0, 40);
        Object result = function.apply(coll);
        // Opcode 40 pairs with case 40, and null maps to false. apply then boxes the result back
        // to Boolean.
        return result != null ? (Boolean) result : false;
    }

    @Override
    public String queryTitle() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201656")) return (String) patch.ipc$dispatch("201656", new Object[]{this});
        if (delegate != null) return delegate.queryTitle();
        SparseArray coll = new SparseArray();
        coll.put(0, 3);
        return (String) function.apply(coll);
    }

    @Override
    public boolean queryToken() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201585")) return (Boolean) patch.ipc$dispatch("201585", new Object[]{this});
        if (delegate != null) return delegate.queryToken();
        SparseArray coll = new SparseArray();
        coll.put(0, 47);
        Object result = function.apply(coll);
        // Opcode 47 pairs with case 47. The result is returned as a boolean, with null mapped to
        // false.
        return result != null ? (Boolean) result : false;
    }

    @Override
    public Map queryPaths(boolean flag) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201609")) return (Map) patch.ipc$dispatch("201609", new Object[]{this, flag});
        if (delegate != null) return delegate.queryPaths(flag);
        SparseArray coll = new SparseArray();
        coll.put(0, 42);
        coll.put(1, flag);
        // The map is cast without a copy or a default. Case 42 in apply unboxes key 1 as a
        // Boolean, so a sender must supply a non-null flag there.
        return (Map) function.apply(coll);
    }

    @Override
    public String queryName() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201792")) return (String) patch.ipc$dispatch("201792", new Object[]{this});
        if (delegate != null) return delegate.queryName();
        SparseArray coll = new SparseArray();
        coll.put(0, 1);
        return (String) function.apply(coll);
    }

    @Override
    public int queryZone() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201800")) return (Integer) patch.ipc$dispatch("201800", new Object[]{this});
        if (delegate != null) return delegate.queryZone();
        SparseArray coll = new SparseArray();
        coll.put(0, 29);
        Object obj = function.apply(coll);
        // Opcode 29 pairs with case 29, and a null result becomes 0.
        return obj != null ? (Integer) obj : 0;
    }

    @Override
    public int queryIndex() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "201703")) return (Integer) patch.ipc$dispatch("201703", new Object[]{this});
        if (delegate != null) return delegate.queryIndex();
        SparseArray coll = new SparseArray();
        coll.put(0, 30);
        Object obj = function.apply(coll);
        // Opcode 30 pairs with case 30. The cast requires an Integer, and null is read as 0.
        return obj != null ? (Integer) obj : 0;
    }
}
