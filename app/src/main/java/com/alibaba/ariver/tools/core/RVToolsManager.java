/*
 * Interface for the manager of mini-program debugging tools: it is installed with start
 * parameters, bound to the App and Activity being debugged, and hands outgoing operation requests
 * to a send queue, either at once or after a delay. It also exposes the role, the start mode, the
 * context and the lifecycle and APM managers, and is uninstalled when done. install, bindApp and
 * bindActivity return the manager, so these calls can be chained.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.OperationRequest;

import org.jetbrains.annotations.NotNull;

/**
 * 管理小程序调试能力.
 */
@DefaultImpl("com.alibaba.ariver.tools.core.DefaultRVToolsManagerImpl")
@Keep
public interface RVToolsManager extends Proxiable {

    /**
     * 安装 RVTools.
     *
     * @return 当前管理器
     */
    RVToolsManager install(RVToolsStartParam param);

    /**
     * 卸载 RVTools.
     */
    void uninstall();

    /**
     * 获取 RVTools 启动模式.
     */
    RVToolsStartMode getStartMode();

    /**
     * 获取 RVTools 运行上下文
     */
    RVToolsContext getContext();

    /**
     * 向网络拨出的消息发送至待拨出队列.
     */
    void dispatchOperationMessage(OperationRequest request);

    /**
     * 向网络拨出的消息发送至待拨出队列.
     */
    void dispatchOperationMessage(OperationRequest request, long delay);

    /**
     * 获取 RVTools 权限角色.
     */
    Role getRole();

    /**
     * 绑定被调试的 App.
     */
    RVToolsManager bindApp(App app);

    /**
     * 获取当前被调试的 App.
     */
    App getBindApp();

    /**
     * 获取当前被调试小程序的 App Id.
     */
    String getCurrentAppId();

    /**
     * 获取本地调试Tools 的 App 生命周期管理器.
     */
    RVToolsAppLifeCycleManager getAppLifeCycleManager();

    /**
     * 获取 Apm 链路监控管理器.
     */
    IApmTaskManager getApmMonitorTaskManager();

    WebSocketWrapper getWebSocketWrapper();

    /**
     * Returns the manager, so it can be chained after install or bindApp.
     */
    RVToolsManager bindActivity(Activity activity);

    Activity getBindActivity();

    /**
     * Marked Nullable, so callers must check the result before using the page.
     */
    @Nullable
    Page getCurrentPage();

    /**
     * Marked NotNull, so implementations must still return a string when getCurrentPage gives
     * null.
     */
    @NotNull
    String getCurrentPageUrl();

    /**
     * Returns nothing, unlike the bind methods, so it cannot be chained.
     */
    void setPage(Page page);

    void restartApp();
}
