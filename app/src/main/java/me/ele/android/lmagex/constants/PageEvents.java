/*
 * Names page and card events as lowercase, hyphen-separated strings, covering popup taps,
 * scrolling inside and outside the page, page lifecycle, rendering, login state, card visibility,
 * sticky headers, folding and tabs. Each value is the event name itself. Renaming a field only
 * changes Java references, while changing a value changes the event name that code matching on it
 * expects.
 */
package me.ele.android.lmagex.constants;

public class PageEvents {

    // 蒙层点击
    public static final String onClickPopupMask = "on-click-popup-mask";
    // 外边距点击事件
    public static final String onClickPopupMarginArea = "on-click-popup-margin-area";

    // 滚动到底部
    public static final String onScrollToEnd = "on-scroll-to-end";

    //卡片内容滚动
    public static final String onScrollingSelf = "on-scrolling-self";

    // 页面首屏可用
    public static final String onFirstUsable = "on-first-usable";
    // 页面可交互
    public static final String onPageInteractive = "on-page-interactive";
    // 页面加载更多
    public static final String onLoadMore = "on-load-more";
    // 返回键被点击
    public static final String onClickBack = "on-click-back";

    // 外部滚动视图滚动
    public static final String onOutsideScrollViewScrolling = "on-outside-scroll-view-scrolling";
    // 外部滚动视图滚动开始
    public static final String onOutsideScrollViewScrollStart = "on-outside-scroll-view-scroll-start";
    // 外部滚动视图滚动结束
    public static final String onOutsideScrollViewScrollEnd = "on-outside-scroll-view-scroll-end";

    // mist 页面资源更新
    public static final String mistPageResUpdated = "mist-page-res-updated";
    /**
     * Kept as a separate value from mistPageResUpdated, so matching one never matches the other.
     */
    public static final String mistPageRemoteResUpdated = "mist-page-remote-res-updated";
    /**
     * This value keeps camel case inside (childPage, visibleHeight), unlike the all-lowercase form
     * of the other events, and must be matched exactly as written.
     */
    public static final String onChildPageVisibleHeightChange = "on-childPage-visibleHeight-change";
    /**
     * Has no description of its own; it is the only event here named for the end of a partial
     * refresh.
     */
    public static final String onPartialRefreshFinish = "on-partial-refresh-finish";

    // 登录事件
    public static final String onLogin = "on-login";
    // 登出事件
    public static final String onLogout = "on-logout";

    /**
     * Has no description of its own and sits between the login events and the page lifecycle
     * events; its value follows the usual on-… form.
     */
    public static final String onItemRemove = "on-item-remove";
    // 页面加载
    public static final String onPageLoad = "on-page-load";
    // 页面出现
    public static final String onPageAppear = "on-page-appear";
    // 页面消失
    public static final String onPageDisappear = "on-page-disappear";
    // 页面销毁
    public static final String onPageDestroy = "on-page-destroy";
    // 页面滚动
    public static final String onPageScroll = "on-page-scroll";
    // 页面滚动开始
    public static final String onPageScrollStart = "on-page-scroll-start";
    // 页面滚动结束
    public static final String onPageScrollEnd = "on-page-scroll-end";
    // 列表滚动到底
    public static final String onScrollToLower = "on-scroll-to-lower";
    // 列表滚动到顶
    public static final String onScrollToUpper = "on-scroll-to-upper";
    // 页面滑动到底部
    public static final String onPageScrollToBottom = "on-page-scroll-to-bottom";
    // 页面内容变化
    public static final String onPageChanged = "on-page-changed";
    // 页面布局变化
    public static final String onPageLayoutChanged = "on-page-layout-changed";
    // 页面渲染完成
    public static final String onPageRenderFinish = "on-page-render-finish";
    // 页面渲染完成，仅触发一次
    public static final String onPageRenderFinishOnce = "on-page-render-finish-once";

    // 卡片出现事件
    public static final String onCardAppear = "on-card-appear";

    // 卡片消失事件
    public static final String onCardDisappear = "on-card-disappear";
    // 吸顶事件
    public static final String onStickyChanged = "on-sticky-changed";

    // 组件折叠事件
    public static final String onFoldChange = "on-fold-change";

    // 组件折叠状态变化
    public static final String onFoldStatusChange = "on-fold-status-change";

    // 吸顶滚动
    public static final String onStickyScroll = "on-sticky-scroll";

    // 吸顶高度变化
    public static final String onStickyHeightChanged = "on-sticky-height-changed";

    //Tab相关
    public static final String onTabChanged = "on-tab-changed";

    /**
     * Tab events continue here: onTabChanged above, then scrolling, indicator, selection and
     * refreshed.
     */
    public static final String onTabScrolling = "on-tab-scrolling";

    public static final String onIndicatorChanged = "on-indicator-changed";

    /**
     * Differs in value from onTabChanged, so matching on one of them never matches the other.
     */
    public static final String onTabSelectChanged = "on-tab-select-changed";

    public static final String onTabRefreshed = "on-tab-refreshed";
}
