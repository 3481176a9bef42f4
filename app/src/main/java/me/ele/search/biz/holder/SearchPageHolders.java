/*
 * Immutable value carriers for the search page. Two pair a search datasource with an int (a slot
 * index or a list position), one wraps a keyword string, and two have no fields, so only their
 * class carries meaning.
 */
package me.ele.search.biz.holder;

import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

public class SearchPageHolders {

    /**
     * Empty marker type with no fields or methods; an instance tells a receiver nothing beyond its
     * class.
     */
    public static class Placeholder {
    }

    public static class DatasourceSlot {
        public final AbsSearchDatasource datasource;
        public final int index;

        public DatasourceSlot(AbsSearchDatasource datasource, int index) {
            this.datasource = datasource;
            this.index = index;
        }
    }

    /**
     * Has the same shape as DatasourceSlot but is a separate type, so neither can be passed where
     * the other is expected.
     */
    public static class DatasourcePosition {
        public final AbsSearchDatasource datasource;
        public final int position;

        public DatasourcePosition(AbsSearchDatasource dataSource, int position) {
            this.datasource = dataSource;
            this.position = position;
        }
    }

    /**
     * Second empty marker; like Placeholder, only its type distinguishes it.
     */
    public static class EmptyHolder {

    }

    public static class KeywordHolder {
        public final String keyword;

        public KeywordHolder(String keyword) {
            this.keyword = keyword;
        }
    }
}
