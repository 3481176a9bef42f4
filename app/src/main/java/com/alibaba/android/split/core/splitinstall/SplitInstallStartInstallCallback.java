/*
 * Handles the service's reply to a start-install request. After the base class's onStartInstall
 * runs, it completes the TaskWrapper given at construction with the session id. A Task<Integer>
 * tied to that wrapper, such as the one startInstall returns, then resolves to that id.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.split.core.tasks.TaskWrapper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 该类是开始安装服务回调。
 */
public final class SplitInstallStartInstallCallback extends SplitInstallServiceCallback
{
    private static transient IpChange $ipChange;

    /**
     * 创建分离安装开始安装服务回调。
     * @param installService 安装服务
     * @param taskWrapper 任务包装器
     */
    public SplitInstallStartInstallCallback(SplitInstallService installService, TaskWrapper taskWrapper)
    {
        super(installService, taskWrapper);
    }

    /**
     * 当开始安装。
     * @param sessionId 会话id
     * @param bundle Bundle
     */
    @Override
    public final void onStartInstall(int sessionId, Bundle bundle) throws RemoteException
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167948"))
        {
            change.ipc$dispatch("167948", new Object[]{this, sessionId, bundle});
            return;
        }
        // The base handling runs first; if it throws, notifyComplete is never reached and the
        // wrapper stays uncompleted here.
        super.onStartInstall(sessionId, bundle);
        taskWrapper.notifyComplete(sessionId);
    }
}
