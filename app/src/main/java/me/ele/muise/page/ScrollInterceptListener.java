/*
 * A one-method contract whose implementer receives a boolean flag together with a Weex MUSCallback
 * to reply through.
 */
package me.ele.muise.page;

import com.taobao.android.weex_framework.bridge.MUSCallback;

public interface ScrollInterceptListener {
    /**
     * 用来设置pagelayout是否拦截scroll事件
     *
     * @param intercept
     * @param callback
     */
    void setInterceptScroll(boolean intercept, MUSCallback callback);
}
