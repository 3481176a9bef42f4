package com.taobao.android.weex_framework.module;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): a module that
 * scripts call, bound to its instance.
 */
public abstract class MUSModule {
    private final String moduleName;
    private final MUSDKInstance instance;

    public MUSModule(String moduleName, MUSDKInstance instance) {
        this.moduleName = moduleName;
        this.instance = instance;
    }

    public String getModuleName() {
        return moduleName;
    }

    public MUSDKInstance getInstance() {
        return instance;
    }

    /** Called once the module is added to its instance; the argument is the module itself. */
    protected void onModuleCreate(MUSModule module) {
    }

    /** Called when its instance is destroyed; the argument is the module itself. */
    protected void onModuleDestroy(MUSModule module) {
    }

    /** Run by the instance: see onModuleCreate. */
    public final void dispatchModuleCreate() {
        onModuleCreate(this);
    }

    /** Run by the instance: see onModuleDestroy. */
    public final void dispatchModuleDestroy() {
        onModuleDestroy(this);
    }

    /**
     * A generated module dispatches a script call by method name itself; a module that is not
     * generated has its methods called through its factory's invokers, so this answers null.
     */
    public Object onDispatchMethod(MUSModule module, String methodName, MUSValue[] arguments, Object config) {
        return null;
    }

    /** Whether this module dispatches its calls in onDispatchMethod. */
    public boolean isGenerated() {
        return false;
    }

    /** The call's argument at index, or null when the script passed fewer. */
    protected static MUSValue getArgument(MUSValue[] arguments, int index) {
        return arguments == null || index < 0 || index >= arguments.length ? null : arguments[index];
    }
}
