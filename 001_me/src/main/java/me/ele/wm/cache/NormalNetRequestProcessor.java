/*
 * Handles requests without preloading: shouldPreload always returns false, and all fetching and
 * result building is inherited unchanged from NetRequestProcessor.
 */
package me.ele.wm.cache;

import me.ele.router.Action3;
import me.ele.router.Request2;

/**
 * 处理非预加载的请求request
 */
public class NormalNetRequestProcessor extends NetRequestProcessor {

    @Override
    protected String getProcessorName() {
        return "NormalNetRequestProcessor";
    }

    @Override
    protected boolean shouldPreload(Request2 request2, Action3 action3, Class<?> cls, int resultId) {
        //非预加载
        return false;
    }

}
