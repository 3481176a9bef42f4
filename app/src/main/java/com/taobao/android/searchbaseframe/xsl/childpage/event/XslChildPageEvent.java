/*
 * Event payload types for child pages, each a plain holder with public fields, a private
 * constructor and a static create factory. StickyMaskChanged carries no data, and the scroll
 * events carry an index and an animation flag. ScrollIndexChange pairs a list-header index with a
 * cell index, the request and tab events carry tab indexes, and TabChanged carries both the
 * previous and the new tab.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.event;

public class XslChildPageEvent {

    public static class StickyMaskChanged {
        /**
         * There are no fields, so each instance only signals that the change happened.
         */
        private StickyMaskChanged() {}

        public static StickyMaskChanged create() {
            return new StickyMaskChanged();
        }
    }

    public static class ScrollToListHeader {
        public int index;
        public boolean animated;

        private ScrollToListHeader() {}

        public static ScrollToListHeader create(int index, boolean argAnimated) {
            ScrollToListHeader ins = new ScrollToListHeader();
            ins.index = index;
            ins.animated = argAnimated;
            return ins;
        }
    }

    public static class ScrollToCell {
        public int index;
        public boolean animated;

        private ScrollToCell() {}

        public static ScrollToCell create(int index, boolean argAnimated) {
            ScrollToCell ins = new ScrollToCell();
            ins.index = index;
            ins.animated = argAnimated;
            return ins;
        }
    }

    public static class ScrollIndexChange {
        public int listHeader;
        public int cell;

        private ScrollIndexChange() {}

        public static ScrollIndexChange create(int listHeader, int cell) {
            ScrollIndexChange ins = new ScrollIndexChange();
            ins.listHeader = listHeader;
            ins.cell = cell;
            return ins;
        }
    }

    public static class RequestDatasourceData {
        public int tabIndex;
        /**
         * The presenter posts 1 here when it asks for first-page data.
         */
        public int page;

        public static RequestDatasourceData create(int tabIndex, int page) {
            return new RequestDatasourceData(tabIndex, page);
        }

        private RequestDatasourceData(int argTabIndex, int argPage) {
            tabIndex = argTabIndex;
            page = argPage;
        }
    }

    public static class RequestDatasourceParams {
        /**
         * Tab index of the datasource whose request parameters are wanted; the presenter posts
         * this event when the parameters are not yet ready.
         */
        public int tabIndex;

        public static RequestDatasourceParams create(int tabIndex) {
            return new RequestDatasourceParams(tabIndex);
        }

        private RequestDatasourceParams(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    public static class TabChanged {
        public String oldTabName;
        public int oldTabIndex;
        public String newTabName;
        public int newTabIndex;

        /**
         * Built by the widget on tab entry, with the old values captured before the current
         * datasource changes.
         */
        public static TabChanged create(String oldTab, int oldIndex, String newTab, int newIndex) {
            return new TabChanged(oldTab, oldIndex, newTab, newIndex);
        }

        private TabChanged(String oldTab, int oldIndex, String newTab, int newIndex) {
            this.oldTabName = oldTab;
            this.oldTabIndex = oldIndex;
            this.newTabName = newTab;
            this.newTabIndex = newIndex;
        }
    }

    public static class TabSelected {
        /**
         * 当前tab位置
         */
        public int index;

        public static TabSelected create(int index) {
            return new TabSelected(index);
        }

        private TabSelected(int index) {
            this.index = index;
        }
    }
}
