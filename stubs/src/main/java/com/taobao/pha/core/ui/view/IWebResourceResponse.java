// Stand-in for the PHA container's web resource answer (com.taobao.pha.core.ui.view.IWebResourceResponse).
package com.taobao.pha.core.ui.view;

/** A resource that the container answers a web view's request with, instead of the network. */
public interface IWebResourceResponse {
}
