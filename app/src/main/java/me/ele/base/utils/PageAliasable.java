/*
 * Implemented by pages that expose an alias string through getPageAlias.
 */
package me.ele.base.utils;

public interface PageAliasable {

    /**
     * 页面别名定义
     */
    String getPageAlias();
}
