package com.taobao.themis.web.external

/**
 * Intercepts the resources a web page loads (see IWebPageExtension.addWebViewResourceInterceptor).
 */
interface IWebResourceInterceptor
