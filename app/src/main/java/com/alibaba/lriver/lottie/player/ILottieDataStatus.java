package com.alibaba.lriver.lottie.player;

/**
 * 数据就绪状态回调接口
 * 用于标记Lottie动画数据的加载状态
 */
public interface ILottieDataStatus {

    /**
     * 数据加载就绪回调
     */
    void onDataReady();

    /**
     * 数据加载失败时调用
     */
    void onDataFailed(String errorMsg);
}
