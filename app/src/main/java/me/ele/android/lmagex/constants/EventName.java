/*
 * Names of events the page container sends, as kebab-case strings grouped by topic: account and
 * item changes, page lifecycle and scrolling, card visibility, sticky state, tabs, popup mask
 * clicks, list scrolling, back clicks and login. Each name is a distinct string, so an event is
 * recognised only by its exact text.
 */
package me.ele.android.lmagex.constants;

public class EventName {
    /* 通用 */
    public static final String ON_LOGOUT = "on-logout"; // 退出登录
    public static final String ON_ITEM_REMOVE = "on-item-remove";   // item移除

    /* 关于页面 */
    public static final String ON_PAGE_APPEAR = "on-page-appear"; // 页面出现
    public static final String ON_PAGE_DISAPPEAR = "on-page-disappear"; // 页面消失
    public static final String ON_PAGE_SCROLL = "on-page-scroll"; // 页面滚动
    public static final String ON_PAGE_SCROLL_START = "on-page-scroll-start"; // 页面开始滚动
    public static final String ON_PAGE_SCROLL_END = "on-page-scroll-end"; // 页面停止滚动
    public static final String ON_SCROLL_TO_LOWER = "on-scroll-to-lower"; //页面刚滚动到底部
    /**
     * The top and bottom events mark the moment the page arrives there, and are separate names
     * from ON_SCROLL_TO_END in the list group, so a listener for one won't receive the other.
     */
    public static final String ON_SCROLL_TO_UPPER = "on-scroll-to-upper"; // 页面刚滚动到顶部

    public static final String ON_PAGE_CHANGED = "on-page-changed"; // 页面翻页事件
    public static final String ON_PAGE_LAYOUT_CHANGED = "on-page-layout-changed"; // 页面可视区域布局变化

    /* 卡片 */
    public static final String ON_CARD_APPEAR = "on-card-appear";   // 卡片显示
    public static final String ON_CARD_DISAPPEAR = "on-card-disappear";   // 卡片隐藏

    /* sticky */
    public static final String ON_STICKY_CHANGED = "on-sticky-changed";  // sticky状态改变事件
    public static final String ON_STICKY_SCROLL = "on-sticky-scroll";  // sticky组件滚动时的OffsetY
    public static final String ON_STICKY_HEIGHT_CHANGED = "on-sticky-height-changed";  // tab容器高度变化时触发

    /* tab */
    public static final String ON_TAB_CHANGED = "on-tab-changed";   // tab改变
    public static final String ON_TAB_SCROLLING = "on-tab-scrolling"; // tab滚动
    public static final String ON_INDICATOR_CHANGED = "on-indicator-changed"; // tab选中的锚点改变
    /**
     * Shares its comment with ON_INDICATOR_CHANGED but has a different value, so the two are
     * separate events.
     */
    public static final String ON_TAB_SELECT_CHANGED = "on-tab-select-changed"; // tab选中的锚点改变
    public static final String ON_TAB_REFRESHED = "on-tab-refreshed"; // tab刷新事件


    /* popup */
    public static final String ON_CLICK_POPUP_MASK = "on-click-popup-mask";   // 点击弹窗蒙层

    /* list相关事件 */
    public static final String ON_SCROLL_TO_END = "on-scroll-to-end";    // 滚动到底部
    public static final String ON_SCROLLING_SELF = "on-scrolling-self"; // 滚动自己

    public static final String ON_FIRST_USABLE = "on-first-usable";

    /* 点击事件 */
    public static final String ON_CLICK_BACK = "on-click-back";
    public static final String ON_OUTSIDE_SCROLL_VIEW_SCROLLING = "on-outside-scroll-view-scrolling";
    /* 登出登录监听 */
    public static final String ON_LOGIN = "on-login";

}
