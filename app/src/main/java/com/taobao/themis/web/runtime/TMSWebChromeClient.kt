package com.taobao.themis.web.runtime

import android.taobao.windvane.extra.uc.WVUCWebChromeClient
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.page.inheritDocumentTitle
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.uc.webview.export.WebView

class TMSWebChromeClient(private val page: ITMSPage) : WVUCWebChromeClient() {

    override fun onReceivedTitle(view: WebView?, s: String?) {
        super.onReceivedTitle(view, s)
        val webController = page.getExtension(IWebPageExtension::class.java)
        // A null title reaches the listener as an empty string, before any config check runs.
        webController?.getWebListener()?.onReceiveTitle(s ?: "")
        if (!TMSConfigUtils.enableInheritDocumentTitle()) {
            return
        }
        // 如果标题以http开头 则不处理
        if (s != null && (s.startsWith("https://") || s.startsWith("http://"))) {
            return
        }
        if (!page.inheritDocumentTitle) {
            return
        }
        val pageContext = page.pageContext ?: return
        val titleBar = pageContext.titleBar ?: return
        titleBar.setTitle(s, "")
    }
}
