package me.ele.android.lmagex.bridge;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;

/**
 * 处理模板调用的事件
 */

public interface Handler2<T> {

    /**
     * @param context  PageContext2
     * @param params   方法参数
     * @param extra    扩展参数，类型为Map<String,Object>
     * @param callback 回调
     */
    T handle(PageContext2 context, Object params, Map<String, Object> extra, Callback2 callback);

    /**
     * Key under which HandlerRegistry stores this handler; a later handler with the same name
     * replaces it.
     */
    String getName();

    /**
     * Each handler here calls at most one of these per handle() call, and some return without
     * calling either.
     */
    interface Callback2 {
        /**
         * @param context PageContext2
         * @param object  方法参数
         * @param extra   扩展参数，类型为Map<String,Object>
         */
        void onSuccess(PageContext2 context, Object object, Map<String, Object> extra);

        /**
         * @param context PageContext2
         * @param event   错误信息
         * @param extra   扩展参数，类型为Map<String,Object> ,目前有throwable，类型为Throwable
         */
        void onError(PageContext2 context, Object event, Map<String, Object> extra);
    }
}
