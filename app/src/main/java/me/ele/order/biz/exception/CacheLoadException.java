/*
 * Error for a failed cache load. The message names the class, while readableMessage always returns
 * one fixed text.
 */
package me.ele.order.biz.exception;

import me.ele.ApiError2;

public class CacheLoadException extends ApiError2 {

    public CacheLoadException(Class<?> clazz) {
        super("Loading cache of " + clazz.getName() + " failed");
    }

    @Override
    public String readableMessage() {
        return "服务器未知异常";
    }
}
