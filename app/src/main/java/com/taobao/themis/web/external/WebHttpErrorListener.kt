package com.taobao.themis.web.external

/**
 * Listens for web resources that fail to load (see [IWebControllerExtension.registerWebHttpErrorListener]).
 */
interface WebHttpErrorListener
