/*
 * Payload classes for child-page events, which are posted on the widget event bus, such as
 * pull-down, data or parameter requests for a tab, and scroll commands. Each class is built
 * through a static create factory, and every class except PagePullDown has a private constructor.
 * Fields are public and mutable, so handlers read them directly.
 */
package com.taobao.android.searchbaseframe.eleshop.childpage.event;

/**
 * Desc: 店内子页事件
 */
public class EleShopChildPageEvent {

    /**
     * Carries no data; the presenter posts it from onPullDown.
     */
    public static class PagePullDown {
        public static PagePullDown create() {
            return new PagePullDown();
        }
    }

    public static class TabSelected {
        public int index;

        private TabSelected(int index) {
            this.index = index;
        }

        public static TabSelected create(int index) {
            return new TabSelected(index);
        }
    }

    public static class TabChanged {
        public String oldTabName;
        public int oldTabIndex;
        public String newTabName;
        public int newTabIndex;

        private TabChanged(String oldTabName, int oldTabIndex, String newTabName, int newTabIndex) {
            this.oldTabName = oldTabName;
            this.oldTabIndex = oldTabIndex;
            this.newTabName = newTabName;
            this.newTabIndex = newTabIndex;
        }

        public static TabChanged create(String oldTabName, int oldTabIndex, String newTabName, int newTabIndex) {
            return new TabChanged(oldTabName, oldTabIndex, newTabName, newTabIndex);
        }
    }

    /**
     * Reports the current list-header and cell positions as plain indexes.
     */
    public static class ScrollIndexChange {
        public int listHeader;
        public int cell;

        private ScrollIndexChange() {

        }

        public static ScrollIndexChange create(int listHeader, int cell) {
            ScrollIndexChange result = new ScrollIndexChange();
            result.listHeader = listHeader;
            result.cell = cell;
            return result;
        }
    }

    public static class ScrollToListHeader {
        public int index;
        public boolean animated;
        public int offset;
        /**
         * Not set by create, so it stays 0 unless a handler assigns it.
         */
        public int notConsumed;

        private ScrollToListHeader() {
        }

        public static ScrollToListHeader create(int index, boolean animated, int offset) {
            ScrollToListHeader result = new ScrollToListHeader();
            result.index = index;
            result.animated = animated;
            result.offset = offset;
            return result;
        }
    }

    public static class ScrollToCell {
        public int index;
        public boolean animated;
        public int offset;

        private ScrollToCell() {
        }

        public static ScrollToCell create(int index, boolean animated, int offset) {
            ScrollToCell result = new ScrollToCell();
            result.index = index;
            result.animated = animated;
            result.offset = offset;
            return result;
        }
    }

    public static class StickyMaskChanged {
        private StickyMaskChanged() {
        }

        public static StickyMaskChanged create() {
            return new StickyMaskChanged();
        }
    }

    /**
     * The presenter creates it with page 1 to ask for the first page of the current tab.
     */
    public static class RequestDatasourceData {
        public int tabIndex;
        public int page;

        private RequestDatasourceData(int tabIndex, int page) {
            this.tabIndex = tabIndex;
            this.page = page;
        }

        public static RequestDatasourceData create(int tabIndex, int page) {
            return new RequestDatasourceData(tabIndex, page);
        }
    }

    /**
     * Asks for the request parameters of the given tab, when the datasource's JS params are not
     * ready yet.
     */
    public static class RequestDatasourceParams {
        public int tabIndex;

        private RequestDatasourceParams(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        public static RequestDatasourceParams create(int tabIndex) {
            return new RequestDatasourceParams(tabIndex);
        }
    }

}
