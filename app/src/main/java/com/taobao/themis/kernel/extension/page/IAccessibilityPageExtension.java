/*
 * Page extension hook that switches accessibility mode on or off.
 */
package com.taobao.themis.kernel.extension.page;

/**
 * 可访问模式页面扩展
 *
 */
public interface IAccessibilityPageExtension {
    void setAccessibilityEnabled(boolean enable);

}
