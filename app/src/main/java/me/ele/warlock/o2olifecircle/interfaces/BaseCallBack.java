package me.ele.warlock.o2olifecircle.interfaces;

/**
 * 网络返回接口
 */
public interface BaseCallBack {
    /**
     * 显示子内容页加载中
     */
    void showLoading();

    /**
     * 隐藏子内容页加载中
     */
    void hideLoading();

    /**
     * 显示子内容页默认样式错误界面
     */
    void showDefaultErrorView();

    /**
     * 隐藏子内容页错误界面
     */
    void hideErrorView();

    /**
     * 显示网络错误
     */
    void showNetworkError();

    /**
     * 显示饿了么限制错误
     */
    void showEleLimitError();

    /**
     * 显示无供给
     */
    void showNoSupply();
}
