/*
 * Describes a container's configuration, with every setting optional except a keep-alive flag
 * defaulting to false.
 */
package com.taobao.themis.kernel.container

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest
import com.taobao.themis.kernel.metaInfo.manifest.TabBar
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.Transient

/**
 * Only constructor properties take part in equals, hashCode and copy; a copy gets a new empty page
 * list and extra object.
 */
data class ContainerModel(
    val pages: List<PageModel>? = null,
    /**
     * 客户端性能配置
     */
    val performance: AppManifest.Performance? = null,
    /**
     * window配置, container级别的统一配置
     */
    val window: Window? = null,
    /**
     * tab-bar config形式的容器
     */
    val tabBar: TabBar? = null,
    /**
     * 容器实例模型
     */
    val instanceControl: InstanceControl? = null,
    /**
     * 是否保持存活
     */
    val keepAlive: Boolean = false
) {

    /**
     * Copy-on-write lets pages be added while others iterate; the JVM transient flag keeps Java
     * serialization from saving it.
     */
    @Transient
    val externalRegisteredPages: MutableList<PageModel> = CopyOnWriteArrayList()

    /**
     * 用于存储扩展的属性
     * 通过key来取特定的属性
     */
    val extra = JSONObject()
}
