// Stand-in for the open-platform core's INavService: opens a page of the host by its uri.
package com.taobao.wopccore.service;

/** Registered with WopcServiceManager by the host. */
public interface INavService {
    /** Opens the uri (as a web page when isH5); whether a page was opened. */
    boolean navigateToUri(String uri, boolean isH5);
}
