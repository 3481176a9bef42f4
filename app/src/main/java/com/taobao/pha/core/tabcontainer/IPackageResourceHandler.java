package com.taobao.pha.core.tabcontainer;

/**
 * Serves the resources of PHA's offline packages.
 */
public interface IPackageResourceHandler {
}
