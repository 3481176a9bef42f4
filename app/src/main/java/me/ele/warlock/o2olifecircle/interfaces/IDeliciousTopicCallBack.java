package me.ele.warlock.o2olifecircle.interfaces;

import me.ele.warlock.o2olifecircle.adapter.TopicVideoAdapter;
import me.ele.warlock.o2olifecircle.net.response.TopicDynamicResponse;

/**
 * 美味频道话题列表的接口
 */
public interface IDeliciousTopicCallBack {
    /**
     * 请求成功
     * @param response
     * @param isRefresh true 刷新 false 加载更多
     */
    void onSuccess(TopicDynamicResponse response,boolean isRefresh);

    /**
     * 显示自定义的 loading
     */
    void showCustomLoading();

    /**
     * 隐藏自定义的 loading
     */
    void hideCustomLoading();

    /**
     * 显示空态页面
     */
    void showEmptyErrorView();

    /**
     * 显示默认的错误页面
     */
    void showDefaultErrorView();

    /**
     * 隐藏错误页面
     */
    void hideErrorView();

    /**
     * 获取Adapter
     */
    TopicVideoAdapter getAdapter();

    /**
     * Shows a plain text message supplied by the caller, separate from the empty and error views
     * above.
     */
    void showToastMessage(String message);
}
