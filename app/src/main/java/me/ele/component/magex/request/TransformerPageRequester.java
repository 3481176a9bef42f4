package me.ele.component.magex.request;

import me.ele.base.network.EmptyCallback;
import me.ele.component.magex.model.PageResponse;

/**
 * 页面获取器
 *
 */
public interface TransformerPageRequester {

    /**
     * 查询Transformer页面
     *
     * @param callback 回调函数
     */
    void queryTransformerPage(String userId, String groupName, String iconStr, EmptyCallback<PageResponse> callback);

}
