package com.taobao.themis.kernel.extension.page

/**
 * Sends the page's appear and disappear events to its render.
 */
interface ILifecycleEventExtension : IPageExtension
