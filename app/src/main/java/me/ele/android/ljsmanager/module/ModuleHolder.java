/*
 * Pairs a module factory with a shared flag; JsModuleManager stores holders in its registries and
 * reads only their factory.
 */
package me.ele.android.ljsmanager.module;

/**
 * 模块封装
 */
public class ModuleHolder {

    /**
     * 模块工厂
     */
    public ModuleFactory factory = null;
    public boolean shared = false;

    public ModuleHolder(ModuleFactory factory) {
        this.factory = factory;
    }
    public ModuleHolder(ModuleFactory factory, boolean shared) {
        this.factory = factory;
        this.shared = shared;
    }

}
