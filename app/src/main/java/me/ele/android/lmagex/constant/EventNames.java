/*
 * Defines the event names, in lower-case hyphenated form, that LMagex pages, cards, tabs and
 * popups fire and listen for. They cover popup taps, scrolling of the page, of a component itself
 * and of outer views, the page lifecycle, rendering and layout changes, card visibility, sticky
 * and fold state, tab switching, and login and logout. Senders and receivers match on these exact
 * strings, so renaming one breaks every template or script that still uses the old text.
 */
package me.ele.android.lmagex.constant;

/**
 * 事件协议定义部分
 */
public class EventNames {

    /**
     * 点击浮层遮罩触发的事件
     */
    public static final String ON_CLICK_POPUP_MASK = "on-click-popup-mask";
    /**
     * A separate name from the mask tap above, so a handler for the popup's margin area does not
     * receive mask taps, and the reverse also holds.
     */
    public static final String ON_CLICK_POPUP_MARGIN_AREA = "on-click-popup-margin-area";
    /**
     * 滚动到底部时会触发该事件
     */
    public static final String ON_SCROLL_TO_END = "on-scroll-to-end";
    /**
     * 自身组件滚动时触发的事件
     */
    public static final String ON_SCROLLING_SELF = "on-scrolling-self";
    /**
     * 首次可用时触发的事件
     */
    public static final String ON_FIRST_USABLE = "on-first-usable";
    /**
     * 加载更多事件
     */
    public static final String ON_LOAD_MORE = "on-load-more";
    /**
     * A name of its own for the back tap, kept apart from the page lifecycle names further down
     * such as ON_PAGE_DISAPPEAR and ON_PAGE_DESTROY.
     */
    public static final String ON_CLICK_BACK = "on-click-back";
    /**
     * 外部滚动View滚动事件
     */
    public static final String ON_OUTSIDE_SCROLL_VIEW_SCROLLING = "on-outside-scroll-view-scrolling";
    /**
     * Together with ON_OUTSIDE_SCROLL_VIEW_SCROLLING, these two names mark the start and the end
     * of a scroll in an outer view, so a listener can tell each phase from the ongoing scroll.
     */
    public static final String ON_OUTSIDE_SCROLL_VIEW_SCROLL_START = "on-outside-scroll-view-scroll-start";
    public static final String ON_OUTSIDE_SCROLL_VIEW_SCROLL_END = "on-outside-scroll-view-scroll-end";
    /**
     * pageMist 的资源更新成功后
     */
    public static final String MIST_PAGE_RES_UPDATED = "mist-page-res-updated";
    /**
     * pageMist 远程资源更新成功后
     */
    public static final String MIST_PAGE_REMOTE_RES_UPDATED = "mist-page-remote-res-updated";
    /**
     * 子容器可视高度变化时触发
     */
    public static final String ON_CHILD_PAGE_VISIBLE_HEIGHT_CHANGE = "on-childPage-visibleHeight-change";
    /**
     * 部分刷新完成事件
     */
    public static final String ON_PARTIAL_REFRESH_FINISH = "on-partial-refresh-finish";

    /**
     * 登录事件
     */
    public static final String ON_LOGIN = "on-login";
    /**
     * 登出事件
     */
    public static final String ON_LOGOUT = "on-logout";
    /**
     * 通用的 格子项目删除事件
     */
    public static final String ON_ITEM_REMOVE = "on-item-remove";

    /**
     * 页面加载事件
     */
    public static final String ON_PAGE_LOAD = "on-page-load";

    /**
     * 页面出现事件
     */
    public static final String ON_PAGE_APPEAR = "on-page-appear";

    /**
     * 页面消失事件
     */
    public static final String ON_PAGE_DISAPPEAR = "on-page-disappear";

    /**
     * 页面销毁时触发的事件
     */
    public static final String ON_PAGE_DESTROY = "on-page-destroy";

    /**
     * 页面滚动事件
     */
    public static final String ON_PAGE_SCROLL = "on-page-scroll";
    /**
     * With ON_PAGE_SCROLL these name the start, ongoing and end phases of a page scroll. Reaching
     * the bottom has three distinct names in this class: ON_SCROLL_TO_END, ON_SCROLL_TO_LOWER and
     * ON_PAGE_SCROLL_TO_BOTTOM. Matching one of those strings does not match the others.
     */
    public static final String ON_PAGE_SCROLL_START = "on-page-scroll-start";
    public static final String ON_PAGE_SCROLL_END = "on-page-scroll-end";
    /**
     * 页面滚动到底部时触发
     */
    public static final String ON_SCROLL_TO_LOWER = "on-scroll-to-lower";
    /**
     * 页面滚动到顶部时触发
     */
    public static final String ON_SCROLL_TO_UPPER = "on-scroll-to-upper";

    /**
     * 页面滚动到底部时触发
     */
    public static final String ON_PAGE_SCROLL_TO_BOTTOM = "on-page-scroll-to-bottom";
    /**
     * 页面渲染变化
     */
    public static final String ON_PAGE_CHANGED = "on-page-changed";
    /**
     * 页面布局发生了变化
     */
    public static final String ON_PAGE_LAYOUT_CHANGED = "on-page-layout-changed";
    /**
     * 渲染完成会触发该事件
     */
    public static final String ON_PAGE_RENDER_FINISH = "on-page-render-finish";

    /**
     * 第一次渲染完成时触发，只触发一次
     */
    public static final String ON_PAGE_RENDER_FINISH_ONCE = "on-page-render-finish-once";

    /**
     * 卡片出现/消失事件
     */
    public static final String ON_CARD_APPEAR = "on-card-appear";
    /**
     * The counterpart to ON_CARD_APPEAR; the shared comment above covers both.
     */
    public static final String ON_CARD_DISAPPEAR = "on-card-disappear";

    /**
     * 卡片的粘性状态变化消息
     */
    public static final String ON_STICKY_CHANGED = "on-sticky-changed";

    /**
     * 展开收起事件
     */
    public static final String ON_FOLD_CHANGE = "on-fold-change";

    /**
     * fold状态值修改
     */
    public static final String ON_FOLD_STATUS_CHANGE = "on-fold-status-change";

    /**
     * 粘性卡片滚动消息
     */
    public static final String ON_STICKY_SCROLL = "on-sticky-scroll";

    /**
     * 通知粘性卡片的高度
     */
    public static final String ON_STICKY_HEIGHT_CHANGED = "on-sticky-height-changed";

    /**
     * Tab切换事件
     */
    public static final String ON_TAB_CHANGED = "on-tab-changed";
    /**
     * Tab滑动事件
     */
    public static final String ON_TAB_SCROLLING = "on-tab-scrolling";
    /**
     * 下划线移动
     */
    public static final String ON_INDICATOR_CHANGED = "on-indicator-changed";
    /**
     * 通知native选择tab
     */
    public static final String ON_TAB_SELECT_CHANGED = "on-tab-select-changed";
    /**
     * 通知tab刷新
     */
    public static final String ON_TAB_REFRESHED = "on-tab-refreshed";
}
