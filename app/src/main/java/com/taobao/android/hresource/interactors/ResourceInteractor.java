/*
 * Declares the resource-service contract: status is queried through a SystemStatusCallback rather
 * than returned, scene status is pushed in, and applyResource reports success as a boolean.
 */
package com.taobao.android.hresource.interactors;

import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;

public interface ResourceInteractor {
    /**
     * 查询系统所处的状态
     *
     * @param callback 状态回调
     */
    void querySystemStatus(SystemStatusCallback callback);

    /**
     * 更新场景所处状态
     */
    void updateSceneStatus(SceneStatus sceneStatus);

    /**
     * 执行一次资源调配
     *
     * @param resource 资源信息
     * @return true, 配置成功
     */
    boolean applyResource(ResourceInfo resource);

    /**
     * Returns the implementation's version as a String; this interface fixes no format.
     */
    String getVersion();

    /**
     * Takes one String argument, ab, and returns nothing, so callers get no result from it
     * directly.
     */
    void submit(String ab);
}
