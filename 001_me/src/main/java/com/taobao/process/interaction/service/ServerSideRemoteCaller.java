/*
 * Carries out a remote call on the receiving side of a binder. It resolves the named class and
 * method by reflection and runs the method through a ScheduleExtensionInvoker attached to the
 * extensions registered under that class name. The outcome is wrapped in a RemoteCallResult.
 * Failures are logged and returned inside the result instead of being thrown back across the
 * binder.
 */
package com.taobao.process.interaction.service;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.process.interaction.data.RemoteCallArgs;
import com.taobao.process.interaction.data.RemoteCallResult;
import com.taobao.process.interaction.extension.ExtensionManager;
import com.taobao.process.interaction.extension.invoke.ExtensionInvoker;
import com.taobao.process.interaction.extension.invoke.ScheduleExtensionInvoker;
import com.taobao.process.interaction.ipc.uniform.IRemoteCaller;
import com.taobao.process.interaction.utils.ReflectUtils;
import com.taobao.process.interaction.utils.log.PLogger;

import java.lang.reflect.Method;

public class ServerSideRemoteCaller extends IRemoteCaller.Stub {

    private static transient IpChange $ipChange;

    /**
     * Source of the extension instances each call is dispatched to, looked up by class name.
     */
    private final ExtensionManager mExtensionManager;

    public ServerSideRemoteCaller(ExtensionManager extensionManager) {
        this.mExtensionManager = extensionManager;
    }

    private static final String TAG = "ServerSideRemoteCaller";

    @Override
    public RemoteCallResult remoteCall(RemoteCallArgs args) {
        if (AndroidInstantRuntime.support($ipChange, "234084")) {
            return (RemoteCallResult) $ipChange.ipc$dispatch("234084", new Object[]{this, args});
        }
        try {
            ExtensionInvoker invoker = new ScheduleExtensionInvoker(null);
            // Class.forName throws for an unknown class name, which lands in the catch below; the
            // method is matched by name and argument types.
            Method method = ReflectUtils.findMethod(Class.forName(args.getClassName()), args.getMethodName(), args.getArgTypes());
            invoker.attacheTargetExtensions(mExtensionManager.getExtensionByName(args.getClassName()));
            if (method == null) {
                PLogger.e(TAG, "action method not found");
                // A missing method still produces a result object, built from null.
                return new RemoteCallResult(null);
            }
            PLogger.d(TAG, "remoteCall : " + method);
            Object result = invoker.invoke(null, method, args.getArgs());
            return new RemoteCallResult(result);
        } catch (Throwable throwable) {
            PLogger.e(TAG, "remoteCall exception!", throwable);
            return new RemoteCallResult(throwable);
        }
    }
}
