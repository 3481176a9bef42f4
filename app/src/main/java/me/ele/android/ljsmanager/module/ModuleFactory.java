/*
 * Creates module instances and, through InvokerRegistry, supplies their callable method names and
 * invokers.
 */
package me.ele.android.ljsmanager.module;

public interface ModuleFactory<T extends JSModule> extends InvokerRegistry {
    T createInstance() throws IllegalAccessException, InstantiationException;
}
