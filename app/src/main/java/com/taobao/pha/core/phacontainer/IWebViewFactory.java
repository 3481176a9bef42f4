package com.taobao.pha.core.phacontainer;

/**
 * Creates the web view of a PHA container's page.
 */
public interface IWebViewFactory {

    IWebView newInstance(PHAContainerModel.Page page);
}
