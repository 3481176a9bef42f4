/*
 * Lets a host receive a page's request to intercept scrolling, with a callback.
 */
package me.ele.muise.page;

import com.taobao.android.weex_framework.bridge.MUSCallback;

public interface InterceptScrollHost {
    /**
     * 拦截滚动事件
     *
     * @param intercept 是否拦截滚动
     */
    void interceptScrollEvent(boolean intercept,MUSCallback callback);
}
