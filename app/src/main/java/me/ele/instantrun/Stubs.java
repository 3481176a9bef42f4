/*
 * Static helpers that return a fresh Object or do nothing. When AndroidInstantRuntime.support
 * accepts a method's id, the call goes to $ipChange.ipc$dispatch instead, and any result it gives
 * is returned. The generic Throwable type parameters let a call site declare one, two or three
 * exception types as thrown by the call, though the local bodies never throw.
 */
package me.ele.instantrun;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class Stubs {
    private static transient IpChange $ipChange;

    /**
     * Throwing AssertionError stops even reflective instantiation from producing an instance.
     */
    private Stubs() {
        throw new AssertionError();
    }

    /**
     * Slash-separated form of the class name, me/ele/instantrun/Stubs.
     */
    public final static String internalName = Stubs.class.getName().replace('.','/');

    public static Object newObject(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248058")) {
            return (Object) change.ipc$dispatch("248058", new Object[0]);
        }
        return new Object();
    }

    /**
     * V is inferred at the call site, so the caller may treat the call as throwing checked
     * exception V while the body throws nothing.
     */
    public static <V extends Throwable> Object newObjectThrowing() throws V{
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248068")) {
            return (Object) change.ipc$dispatch("248068", new Object[0]);
        }
        return new Object();
    }

    public static <V extends Throwable, U extends Throwable> Object newObjectThrowingTwo() throws V, U {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248086")) {
            return (Object) change.ipc$dispatch("248086", new Object[0]);
        }
        return new Object();
    }

    public static <V extends Throwable, U extends Throwable, W extends Throwable> Object newObjectThrowingThree() throws U, V, W {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248081")) {
            return (Object) change.ipc$dispatch("248081", new Object[0]);
        }
        return new Object();
    }

    /**
     * Does nothing unless the dispatch branch runs; the three ignoreThrowing variants below work
     * the same way.
     */
    public static void ignore(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248095")) {
            change.ipc$dispatch("248095", new Object[0]);
        }
    }

    public static <U extends Throwable> void ignoreThrowing()throws U{
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248102")) {
            change.ipc$dispatch("248102", new Object[0]);
        }
    }

    public static <U extends Throwable, V extends Throwable> void ignoreThrowingTwo()throws U, V{
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248117")) {
            change.ipc$dispatch("248117", new Object[0]);
        }
    }

    public static <U extends Throwable, V extends Throwable, W extends Throwable> void ignoreThrowingThree()throws U, V, W{
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "248107")) {
            change.ipc$dispatch("248107", new Object[0]);
        }
    }
}
