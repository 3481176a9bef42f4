/*
 * Turns the IBinder that ServiceManager receives on binding into the install service interface by
 * passing it to SplitInstallServiceStub.asInterface. SplitInstallService gives this single shared
 * instance to its ServiceManager.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.IBinder;
import android.os.IInterface;

import com.alibaba.android.split.core.internal.BinderCreator;
import com.alibaba.android.split.core.internal.SplitInstallServiceStub;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 分离安装服务绑定生产者。
 */
public final class SplitInstallServiceBinderProducer implements BinderCreator
{
    private static transient IpChange $ipChange;
    /**
     * Holds no state, so the one shared instance serves every service.
     */
    static final BinderCreator INSTANCE = new SplitInstallServiceBinderProducer();

    SplitInstallServiceBinderProducer()
    {
    }

    /**
     * 创建绑定。
     * @param binder 绑定的对象
     */
    @Override
    public final IInterface createBinder(IBinder binder)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167949"))
        {
            return (IInterface) change.ipc$dispatch("167949", new Object[]{this, binder});
        }
        return SplitInstallServiceStub.asInterface(binder);
    }
}
