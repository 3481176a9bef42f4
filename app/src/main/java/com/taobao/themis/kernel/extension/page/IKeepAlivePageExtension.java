package com.taobao.themis.kernel.extension.page;

/**
 * Marks a page to be kept alive when it leaves the stack, with the config it was kept under.
 */
public interface IKeepAlivePageExtension extends IPageExtension {

    boolean markKeepAlive(KeepAliveConfig config);

    void unmarkKeepAlive();

    boolean isKeepAlive();

    KeepAliveConfig getKeepAliveConfig();
}
