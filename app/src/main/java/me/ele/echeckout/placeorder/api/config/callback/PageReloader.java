/*
 * Hook that asks the page to reload with the given JSON update parameters.
 */
package me.ele.echeckout.placeorder.api.config.callback;

import com.alibaba.fastjson.JSONObject;

public abstract class PageReloader {

    /**
     * 刷新。
     *
     * @param updateParam 刷新参数
     */
    public abstract void reloadPage(JSONObject updateParam);
}
