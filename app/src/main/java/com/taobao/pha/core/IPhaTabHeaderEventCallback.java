/*
 * Callback for a tab header's title clicks, given the title's name.
 */
package com.taobao.pha.core;

/*
Tab的Header组件上的点击事件回调
 */
public interface IPhaTabHeaderEventCallback {
  void titleClick(String name);
}
