/*
 * Groups small payload classes for search result page events, each a nested static class with a
 * few public fields: scroll distance, heights, offsets, a touch event, trigger sources and
 * tracking page data. Every class builds instances through a static create factory. Each factory
 * first asks AndroidInstantRuntime whether a replacement is registered under its own id string. If
 * one is, it returns whatever that dispatch yields instead of constructing the object itself. The
 * classes hold no behaviour: senders fill them and readers take the fields.
 */
package com.taobao.android.searchbaseframe.business.srp.page.event;

import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

import java.util.Map;

/**
 * 页面相关事件
 */
public class PageEvent {

    /**
     * 列表滚动
     */
    public static class ScrollListBy {

        /**
         * Hook slot for this class's factory; create copies it into a local before the check so
         * the support test and the dispatch use the same reference even if the field changes in
         * between.
         */
        private static transient IpChange $ipChange;

        /**
         * Signed scroll amount copied unchanged, with no range check, so zero or negative values
         * reach the reader as given.
         */
        public int dy;

        /**
         * Private, so create is the only way other classes obtain a ScrollListBy.
         */
        private ScrollListBy(int dy) {
            this.dy = dy;
        }

        public static ScrollListBy create(int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120937")) {
                // The dispatched Object is cast back, so a result of any other type ends in
                // ClassCastException; dy is boxed because dispatch takes an Object array.
                return (ScrollListBy) ipChange.ipc$dispatch("120937", new Object[]{Integer.valueOf(dy)});
            }
            return new ScrollListBy(dy);
        }
    }

    /**
     * Header 高度同步
     */
    public static class SyncHeaderHeight {

        private static transient IpChange $ipChange;

        /**
         * Passed through as given, with no check for zero or negative heights.
         */
        public int height;

        private SyncHeaderHeight(int height) {
            this.height = height;
        }

        public static SyncHeaderHeight create(int height) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120938")) {
                return (SyncHeaderHeight) ipChange.ipc$dispatch("120938", new Object[]{Integer.valueOf(height)});
            }
            return new SyncHeaderHeight(height);
        }
    }

    /**
     * AppBar 高度同步
     */
    public static class SyncAppbarHeight {

        private static transient IpChange $ipChange;

        /**
         * Same shape as SyncHeaderHeight.height; only the class tells the two events apart.
         */
        public int height;

        private SyncAppbarHeight(int height) {
            this.height = height;
        }

        public static SyncAppbarHeight create(int height) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120799")) {
                return (SyncAppbarHeight) ipChange.ipc$dispatch("120799", new Object[]{Integer.valueOf(height)});
            }
            return new SyncAppbarHeight(height);
        }
    }

    /**
     * AppBar 移动的偏移量
     */
    public static class AppBarMove {

        private static transient IpChange $ipChange;

        /**
         * Signed int offset, stored without clamping.
         */
        public int movedOffset;

        /**
         * Public, unlike most constructors here, so callers may skip create and with it the hook
         * check.
         */
        public AppBarMove(int movedOffset) {
            this.movedOffset = movedOffset;
        }

        public static AppBarMove create(int movedOffset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120486")) {
                return (AppBarMove) ipChange.ipc$dispatch("120486", new Object[]{Integer.valueOf(movedOffset)});
            }
            return new AppBarMove(movedOffset);
        }
    }

    /**
     * 绑定 AppBar 伙伴
     */
    public static class BindPartner {

        private static transient IpChange $ipChange;

        /**
         * Held by reference; null is accepted and stored as is.
         */
        public SearchAppBarLayout.AppBarPartner partner;

        public BindPartner(SearchAppBarLayout.AppBarPartner partner) {
            this.partner = partner;
        }

        public static BindPartner create(SearchAppBarLayout.AppBarPartner partner) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120354")) {
                return (BindPartner) ipChange.ipc$dispatch("120354", new Object[]{partner});
            }
            return new BindPartner(partner);
        }
    }

    /**
     * 普通触摸事件
     */
    public static class NormalTouch {

        private static transient IpChange $ipChange;

        /**
         * Carries no data; the type itself is the whole message.
         */
        private NormalTouch() {
        }

        public static NormalTouch create() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120607")) {
                // An empty array is passed because the factory has no arguments to forward.
                return (NormalTouch) ipChange.ipc$dispatch("120607", new Object[0]);
            }
            return new NormalTouch();
        }
    }

    /**
     * 更新 UT 页面信息
     */
    public static class UTPageUpdate {

        private static transient IpChange $ipChange;

        public String pageName;

        /**
         * The constructor always overwrites this initializer, so its false only matches the
         * default that the one-argument create passes.
         */
        public boolean skipBack = false;

        /**
         * Both maps are stored as passed, without a copy, so later changes by the sender are
         * visible to whoever reads this event.
         */
        public Map<String, String> pageProperties;

        public Map<String, String> nextPageProperties;

        public UTPageUpdate(String pageName,
                            boolean skipBack,
                            Map<String, String> pageProperties,
                            Map<String, String> nextPageProperties) {
            this.pageName = pageName;
            this.skipBack = skipBack;
            this.pageProperties = pageProperties;
            this.nextPageProperties = nextPageProperties;
        }

        public static UTPageUpdate create(String pageName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120499")) {
                return (UTPageUpdate) ipChange.ipc$dispatch("120499", new Object[]{pageName});
            }
            // Short form: skipBack is false and both property maps are null, so readers of either
            // map must expect null.
            return new UTPageUpdate(pageName, false, null, null);
        }

        public static UTPageUpdate create(String pageName,
                                          boolean skipBack,
                                          Map<String, String> pageProperties,
                                          Map<String, String> nextPageProperties) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120504")) {
                // The four-argument form dispatches under its own id, separate from the
                // one-argument form, with skipBack boxed.
                return (UTPageUpdate) ipChange.ipc$dispatch("120504", new Object[]{pageName, Boolean.valueOf(skipBack), pageProperties, nextPageProperties});
            }
            return new UTPageUpdate(pageName, skipBack, pageProperties, nextPageProperties);
        }
    }

    /**
     * 列表下拉偏移
     */
    public static class ListPulled {

        private static transient IpChange $ipChange;

        /**
         * A float offset, unlike the int values of the height events, so fractional drag distances
         * survive.
         */
        public float offset;

        private ListPulled(float offset) {
            this.offset = offset;
        }

        public static ListPulled create(float offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120475")) {
                return (ListPulled) ipChange.ipc$dispatch("120475", new Object[]{Float.valueOf(offset)});
            }
            return new ListPulled(offset);
        }
    }

    /**
     * 页面滑动触摸事件
     */
    public static class SlideTouched {

        private static transient IpChange $ipChange;

        /**
         * Held by reference rather than copied, so a reader sees the event object's values at the
         * time it reads them.
         */
        public MotionEvent e;

        private SlideTouched(MotionEvent e) {
            this.e = e;
        }

        public static SlideTouched create(MotionEvent event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120466")) {
                return (SlideTouched) ipChange.ipc$dispatch("120466", new Object[]{event});
            }
            return new SlideTouched(event);
        }
    }

    /**
     * 页面偏移量变化
     */
    public static class PageOffsetChange {

        private static transient IpChange $ipChange;

        /**
         * Float offset passed through unchanged, with no range check.
         */
        public float offset;

        private PageOffsetChange(float offset) {
            this.offset = offset;
        }

        public static PageOffsetChange create(float offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120482")) {
                return (PageOffsetChange) ipChange.ipc$dispatch("120482", new Object[]{Float.valueOf(offset)});
            }
            return new PageOffsetChange(offset);
        }
    }

    /**
     * 页面偏移量重置
     */
    public static class PageOffsetReset {

        private static transient IpChange $ipChange;

        /**
         * No fields; as with NormalTouch, the type is the message.
         */
        private PageOffsetReset() {
        }

        public static PageOffsetReset create() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120713")) {
                return (PageOffsetReset) ipChange.ipc$dispatch("120713", new Object[0]);
            }
            return new PageOffsetReset();
        }
    }

    /**
     * 改变空白 Header 的可见性
     */
    public static class ChangeBlankHeaderVisibility {

        private static transient IpChange $ipChange;

        /**
         * Plain int with no validation, so any value the sender passes reaches the reader.
         */
        public int visibility;

        private ChangeBlankHeaderVisibility(int visibility) {
            this.visibility = visibility;
        }

        public static ChangeBlankHeaderVisibility create(int visibility) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120649")) {
                return (ChangeBlankHeaderVisibility) ipChange.ipc$dispatch("120649", new Object[]{Integer.valueOf(visibility)});
            }
            return new ChangeBlankHeaderVisibility(visibility);
        }
    }

    /**
     * 场景层展开
     */
    public static class SceneLayerExpand {

        private static transient IpChange $ipChange;

        /**
         * False whenever the one-argument create is used.
         */
        public boolean immediate;

        public String triggerSource;

        /**
         * Parameter order is triggerSource then immediate, matching the two-argument create.
         */
        private SceneLayerExpand(String triggerSource, boolean immediate) {
            this.triggerSource = triggerSource;
            this.immediate = immediate;
        }

        public static SceneLayerExpand create(String triggerSource) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120755")) {
                return (SceneLayerExpand) ipChange.ipc$dispatch("120755", new Object[]{triggerSource});
            }
            return new SceneLayerExpand(triggerSource, false);
        }

        public static SceneLayerExpand create(String triggerSource, boolean immediate) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120764")) {
                return (SceneLayerExpand) ipChange.ipc$dispatch("120764", new Object[]{triggerSource, Boolean.valueOf(immediate)});
            }
            return new SceneLayerExpand(triggerSource, immediate);
        }
    }

    /**
     * 场景层折叠
     */
    public static class SceneLayerFold {

        private static transient IpChange $ipChange;

        /**
         * Stored as given, null included.
         */
        public String triggerSource;

        private SceneLayerFold(String triggerSource) {
            this.triggerSource = triggerSource;
        }

        public static SceneLayerFold create(String triggerSource) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120680")) {
                return (SceneLayerFold) ipChange.ipc$dispatch("120680", new Object[]{triggerSource});
            }
            return new SceneLayerFold(triggerSource);
        }
    }

    /**
     * 场景层隐藏
     */
    public static class SceneLayerHidden {

        private static transient IpChange $ipChange;

        public String triggerSource;

        private SceneLayerHidden(String triggerSource) {
            this.triggerSource = triggerSource;
        }

        public static SceneLayerHidden create(String triggerSource) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120519")) {
                return (SceneLayerHidden) ipChange.ipc$dispatch("120519", new Object[]{triggerSource});
            }
            return new SceneLayerHidden(triggerSource);
        }
    }

    /**
     * 隐藏页面 Loading 组件
     */
    public static class HidePageLoadingWidget {

        /**
         * No declared constructor, so the implicit public one also lets callers bypass create.
         */
        private static transient IpChange $ipChange;

        public static HidePageLoadingWidget create() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120824")) {
                return (HidePageLoadingWidget) ipChange.ipc$dispatch("120824", new Object[0]);
            }
            return new HidePageLoadingWidget();
        }
    }

    /**
     * 显示 Header
     */
    public static class ShowHeader {

        private static transient IpChange $ipChange;

        public static ShowHeader create() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120592")) {
                return (ShowHeader) ipChange.ipc$dispatch("120592", new Object[0]);
            }
            return new ShowHeader();
        }
    }

    /**
     * 设置场景层遮罩，stopHeaderScroll 表示是否禁止 Header 滚动
     */
    public static class SetupSceneLayerMask {

        private static transient IpChange $ipChange;

        public boolean stopHeaderScroll;

        private SetupSceneLayerMask(boolean stopHeaderScroll) {
            this.stopHeaderScroll = stopHeaderScroll;
        }

        public static SetupSceneLayerMask create(boolean stopHeaderScroll) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120442")) {
                return (SetupSceneLayerMask) ipChange.ipc$dispatch("120442", new Object[]{Boolean.valueOf(stopHeaderScroll)});
            }
            return new SetupSceneLayerMask(stopHeaderScroll);
        }
    }
}
