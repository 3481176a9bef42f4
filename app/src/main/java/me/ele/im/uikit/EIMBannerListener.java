package me.ele.im.uikit;

import android.os.Bundle;

/**
 * 处理会话中的 Banner 的事件的接口
 */
public interface EIMBannerListener {

    /**
     * Bundle key for the banner title in the data passed to onSlideUpdate.
     */
    String TITLE = "title";

    /**
     * 消息的副标题
     */
    String SUBTITLE = "subTitle";

    /**
     * 当发现要有 Banner 数据并展示时的回调方法；
     */
    void onShowBanner();

    /**
     * 当发现要隐藏 Banner 时的回调
     */
    void onHideBanner();

    /**
     * 当Banner 没有数据或者消息的时候回调这个方法
     */
    void onNoBanner();

    /**
     * 当通过滑动产生的 Banner 数据的更新时的回调
     *
     * @param data 消息数据，可用的 key 见 {@link EIMBannerListener#TITLE}, {@link EIMBannerListener#SUBTITLE}
     */
    void onSlideUpdate(Bundle data);

}
