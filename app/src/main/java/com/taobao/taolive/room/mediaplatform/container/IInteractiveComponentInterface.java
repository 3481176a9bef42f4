package com.taobao.taolive.room.mediaplatform.container;

import com.taobao.alilive.interactive.cache.ReadCacheListener;

import java.util.Map;

/**
 * 互动组件接口
 */
public interface IInteractiveComponentInterface {
    /**
     * 根据frameworkJsonData中的数据将互动组件入口加入到直播间
     */
    void installedComponentEntrance(String frameworkJsonData);

    /**
     * 注册所有的互动组件
     */
    void registerAllComponents();

    /**
     * 预安装指定类型的互动组件
     * @param componentType 互动组件type
     */
    void preInstalledComponent(String componentType);

    /**
     * 注销所有的互动组件
     */
    void unRegisterAllComponents();

    /**
     * 安装互动组件
     * @param componentType 互动组件type
     * @param frameworkJsonData 互动组件数据
     * @param readCacheListener 解压后回调
     */
    void installedComponent(String componentType, String frameworkJsonData, ReadCacheListener readCacheListener);

    /**
     * 呼起一个互动组件半层
     * @param componentType 互动组件type
     */
    void openComponentLayer(String componentType);

    /**
     *
     * 获取组件状态
     * @param   description 组件名称
     */
    Map<String, String> getComponentStatus(String description);

}
