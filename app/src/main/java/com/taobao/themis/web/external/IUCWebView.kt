package com.taobao.themis.web.external

/**
 * The web view that shows an H5 app's content (see [IWebControllerExtension.uCWebView]).
 */
interface IUCWebView
