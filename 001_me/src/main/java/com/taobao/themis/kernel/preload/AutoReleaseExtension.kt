/*
 * Keeps a list of prerender URLs tied to one instance and cancels each of them in the prerender
 * pool when this extension is unregistered. addUrl and removeUrl change the thread-safe list.
 * onUnRegister takes a snapshot of the list, clears it, and then calls
 * TMSInstancePreRenderPool.cancel for each URL.
 */
package com.taobao.themis.kernel.preload

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.extension.instance.IExtension
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 自动释放扩展 - 监听源实例销毁，自动取消关联的预渲染实例
 */
class AutoReleaseExtension : IExtension {
    
    // 关联的预渲染实例 URL 列表
    private val autoReleaseUrls = CopyOnWriteArrayList<String>()
    
    companion object {
        private const val TAG = "AutoReleaseExtension"
    }
    
    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }
    
    /**
     * 添加自动释放的预渲染实例 URL
     */
    fun addUrl(url: String) {
        // A repeated URL is ignored, so each URL appears once in the list and is cancelled only
        // once.
        if (!autoReleaseUrls.contains(url)) {
            autoReleaseUrls.add(url)
            TMSLogger.i(TAG, "Added auto-release URL: $url, total: ${autoReleaseUrls.size}")
        }
    }
    
    /**
     * 移除自动释放的 URL
     */
    fun removeUrl(url: String) {
        autoReleaseUrls.remove(url)
        TMSLogger.i(TAG, "Removed auto-release URL: $url, remaining: ${autoReleaseUrls.size}")
    }
    
    override fun onUnRegister() {
        // 源实例销毁时，自动取消所有关联的预渲染实例
        if (autoReleaseUrls.isEmpty()) {
            return
        }
        
        TMSLogger.i(TAG, "Origin instance destroyed, auto-releasing ${autoReleaseUrls.size} prerender instances")
        
        // The snapshot is taken and the list cleared before any cancel runs, so a URL added during
        // the loop is left for a later pass.
        val urlsToRelease = ArrayList(autoReleaseUrls)
        autoReleaseUrls.clear()
        
        for (url in urlsToRelease) {
            TMSLogger.i(TAG, "Auto-releasing prerender instance: $url")
            TMSInstancePreRenderPool.cancel(url)
        }
    }
}
