package me.ele.android.lmagex.service.request;

import androidx.annotation.Nullable;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.loader.ServiceModule;

/**
 * 请求能力
 *
 */
public interface RequestHandler extends ServiceModule {

    /**
     * 同步请求接口
     *
     * @param context 页面上下文
     * @param config  请求配置
     * @return 请求结果
     */
    ApiResponse request(@Nullable PageContext2 context, RequestConfig config);

    /**
     * 异步请求接口
     *
     * @param context  页面上下文
     * @param config   请求配置
     * @param callback 请求结果回调
     */
    void requestAsync(@Nullable PageContext2 context,
                      RequestConfig config, ResponseCallback callback);
}
