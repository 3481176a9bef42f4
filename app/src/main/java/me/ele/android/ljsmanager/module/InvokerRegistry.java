/*
 * Looks up MethodInvoker objects by name and lists the names.
 */
package me.ele.android.ljsmanager.module;

public interface InvokerRegistry {
    MethodInvoker getInvoker(String name);

    String[] getMethodNames();
}
