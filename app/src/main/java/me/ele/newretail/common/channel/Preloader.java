package me.ele.newretail.common.channel;

import me.ele.android.network.gateway.error.GatewayException;
import me.ele.component.magex.model.PageResponse;

/**
 * Contract for a preload job run through execute, with a callback that reports either page
 * structure with its biz type or a gateway error.
 */
public interface Preloader {

    // 预加载主逻辑
    void execute();

    // 预加载相应回调
    interface PreloadCallback {

        // 页面回调
        void onLoadPage(int bizType, PageResponse pageData);

        // 接口回调
        void onResponse(GatewayException response);
    }
}
