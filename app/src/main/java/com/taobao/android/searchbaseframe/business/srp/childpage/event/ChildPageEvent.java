/*
 * Defines the payload objects sent for child-page events: a tab switch, a change in the header's
 * widget groups, and a bind between header and page view. Constructors are private, so outside
 * code builds every payload through its static create method, which first checks the class's
 * $ipChange hook and otherwise calls the constructor. The public fields can be read and changed by
 * any holder after creation.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.List;

public class ChildPageEvent {
    /**
     * Tab的切换去和切换回来，用来回调切换的Tab名字
     */
    public static class TabChanged {
        private static transient IpChange $ipChange;

        public String oldTabName;
        public String oldPageName;
        public String newTabName;
        public String newPageName;

        /**
         * Stores the four names as given with no null checks, so any of them can be null.
         */
        private TabChanged(String oldTabName, String oldPageName, String newTabName, String newPageName) {
            this.oldTabName = oldTabName;
            this.oldPageName = oldPageName;
            this.newTabName = newTabName;
            this.newPageName = newPageName;
        }

        /**
         * Passes its four arguments to ipc$dispatch in the same order when the hook is supported;
         * otherwise it returns a new event.
         */
        public static TabChanged create(String oldTabName, String oldPageName, String newTabName, String newPageName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "120779")) {
                return (TabChanged) change.ipc$dispatch("120779", new Object[]{oldTabName, oldPageName, newTabName, newPageName});
            }
            return new TabChanged(oldTabName, oldPageName, newTabName, newPageName);
        }
    }

    /**
     * header内容组件变化
     */
    public static class HeaderWidgetChanged {
        private static transient IpChange $ipChange;

        public List<IViewWidget> foldWidgets;
        public List<IViewWidget> halfStickyWidgets;
        public List<IViewWidget> stickyWidgets;
        public List<IViewWidget> sceneLayerWidgets;
        /**
         * Not a constructor or create parameter, so it starts null and is only set by direct
         * assignment.
         */
        public List<IViewWidget> bottomFoldWidgets;

        /**
         * Keeps the caller's list references, so later changes to those lists show through the
         * event.
         */
        private HeaderWidgetChanged(List<IViewWidget> foldWidgets, List<IViewWidget> halfStickyWidgets, List<IViewWidget> stickyWidgets, List<IViewWidget> sceneLayerWidgets) {
            this.foldWidgets = foldWidgets;
            this.halfStickyWidgets = halfStickyWidgets;
            this.stickyWidgets = stickyWidgets;
            this.sceneLayerWidgets = sceneLayerWidgets;
        }

        /**
         * All four parameters share the type List<IViewWidget>, so swapping two arguments still
         * compiles; the order must match fold, half-sticky, sticky, scene layer.
         */
        public static HeaderWidgetChanged create(List<IViewWidget> foldWidgets, List<IViewWidget> halfStickyWidgets, List<IViewWidget> stickyWidgets, List<IViewWidget> sceneLayerWidgets) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "120754")) {
                return (HeaderWidgetChanged) change.ipc$dispatch("120754", new Object[]{foldWidgets, halfStickyWidgets, stickyWidgets, sceneLayerWidgets});
            }
            return new HeaderWidgetChanged(foldWidgets, halfStickyWidgets, stickyWidgets, sceneLayerWidgets);
        }
    }

    /**
     * header 和 pageView 绑定
     */
    public static class BindHeader {
        private static transient IpChange $ipChange;

        /**
         * Carries no data; receivers react to the type alone.
         */
        private BindHeader() {
        }

        /**
         * Returns a new instance on each call on the direct path, so receivers cannot rely on
         * identity comparison.
         */
        public static BindHeader create() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "120695")) {
                return (BindHeader) change.ipc$dispatch("120695", new Object[0]);
            }
            return new BindHeader();
        }
    }
}
