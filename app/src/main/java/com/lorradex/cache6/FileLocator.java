package com.lorradex.cache6;

import com.lorradex.annotation.VersionInfo;

import java.io.File;

/**
 * 文件定位器（主要是定位文件路径）
 */
@VersionInfo(version = {0, 1, 811, 39})
public abstract class FileLocator {

    /**
     * 根据名称解析文件路径
     *
     * @param table 名称
     * @return 文件
     */
    public abstract File resolveFile(String table);
    /**
     * 根据名称解析缓存文件路径
     * @param table 名称
     * @return 文件
     */
    public abstract File resolveCacheFile(String table);


    /**
     * 通知文件已更新(子类可以覆写实现自定义逻辑)
     * @param table 名称
     */
    public void notifyUpdated(final String table) {

    }
    /**
     * 通知文件已删除(子类可以覆写实现自定义逻辑)
     * @param table 名称
     */
    public void notifyRemoved(final String table) {

    }
}
