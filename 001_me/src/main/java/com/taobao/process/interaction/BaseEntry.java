/*
 * Bootstraps the process-interaction layer in a fixed order: the extension manager, then proxy
 * implementations, then built-in extensions, then IPC. The extension manager is kept in static
 * state and bound to ExtensionPoint, and registrations from here and from outside callers all go
 * through its registry. IPC setup looks up the IpcInitiator proxy, so it depends on initProxy
 * having run first.
 */
package com.taobao.process.interaction;

import android.app.Application;

import com.taobao.process.interaction.api.IpcInitiator;
import com.taobao.process.interaction.api.PREnvironmentService;
import com.taobao.process.interaction.api.internal.DefaultRemoteController;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.extension.DefaultExtensionManager;
import com.taobao.process.interaction.extension.ExtensionManager;
import com.taobao.process.interaction.extension.ExtensionPoint;
import com.taobao.process.interaction.extension.registry.DefaultExtensionRegistry;
import com.taobao.process.interaction.extension.registry.ExtensionMetaInfo;
import com.taobao.process.interaction.ipc.DefaultIpcInitiator;
import com.taobao.process.interaction.lifecycle.ipc.IIPCLifeCycleProxy;
import com.taobao.process.interaction.lifecycle.ipc.IPCLifeCycleExtension;
import com.taobao.process.interaction.utils.executor.ExecutorImpl;
import com.taobao.process.interaction.utils.executor.RVExecutorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 负责4个初始化流程（Four phases）
 */
public class BaseEntry {

    /**
     * Set only after every init phase finishes; volatile so other threads see the change.
     */
    protected static volatile boolean sIsInit = false;

    protected static ExtensionManager sExtensionManager;
    public static Application sContext;

    public static boolean getIsInit(){
        return sIsInit;
    }

    public static void init(Application application) {
        // Later calls return at once; because the flag is set only at the end, a phase that throws
        // leaves init able to run again.
        if (sIsInit){
            return;
        }
        // Stored first because DefaultEnvironmentImpl returns this as its application context.
        sContext = application;
        initExtension();
        initProxy();
        registerInsideExtension();
        initIpc(application);
        sIsInit = true;
    }

    /**
     * 注册拓展点
     * @param extensionMetaInfos
     */
    public static void registerExtension(List<ExtensionMetaInfo> extensionMetaInfos) {

        // Lets callers register before init; the manager created here is reused by init, since
        // initExtension skips creation when one exists.
        if(sExtensionManager == null){
            initExtension();
        }
        for (ExtensionMetaInfo info : extensionMetaInfos) {
            sExtensionManager.getExtensionRegistry().register(info);
        }
    }

    public static ExtensionManager getExtensionManager() {
        return sExtensionManager;
    }

    /**
     * 初始化IPC通信框架
     */
    protected static void initIpc(Application application) {
        PRProxy.get(IpcInitiator.class).initIpc(application);
    }

    /**
     * 初始化扩展点
     */
    protected static synchronized void initExtension(){
        // The synchronized null check makes creating the manager and binding it to ExtensionPoint
        // happen once.
        if (sExtensionManager == null) {
            DefaultExtensionRegistry registry = new DefaultExtensionRegistry();
            DefaultRemoteController remoteController = new DefaultRemoteController();
            sExtensionManager = new DefaultExtensionManager(remoteController, registry);
            ExtensionPoint.bind(sExtensionManager);
        }
    }
    /**
     * 注册一些内置的拓展实现
     */
    protected static void registerInsideExtension() {
        List<ExtensionMetaInfo> list = new ArrayList<>();
        // Registers IPCLifeCycleExtension under the name Lifecycle as implementing
        // IIPCLifeCycleProxy.
        ExtensionMetaInfo lifecycle = new ExtensionMetaInfo("Lifecycle", IPCLifeCycleExtension.class.getName(), Collections.singletonList(IIPCLifeCycleProxy.class.getName()));
        list.add(lifecycle);

        for (ExtensionMetaInfo info : list) {
            sExtensionManager.getExtensionRegistry().register(info);
        }
    }

    /**
     * 初始化代理类
     */
    protected static void initProxy(){
        // IpcInitiator must be set here before initIpc reads it back through PRProxy.get.
        PRProxy.set(PREnvironmentService.class, new DefaultEnvironmentImpl(), false);
        PRProxy.set(IpcInitiator.class, new DefaultIpcInitiator(), false);
        PRProxy.set(RVExecutorService.class, new ExecutorImpl(), false);
    }
}
