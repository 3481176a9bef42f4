/*
 * Value types for search notifications, each built only through its static create method because
 * every constructor is private. Four of them (Before, SilentBefore, After, SilentAfter) have the
 * same shape, two booleans plus a datasource, and differ only in their class, so a receiver tells
 * them apart by type alone. Four cell types carry a pair of ints, two types carry nothing, and two
 * carry a datasource with a string set. No factory checks its arguments: null, negative or zero
 * values are stored as given. No shown code reassigns a field after construction.
 */
package com.taobao.android.searchbaseframe.event;

import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

import java.util.Set;

/**
 * Declares no members of its own and serves only to group the nested event types.
 */
final public class SearchEvent {

    /**
     * The three values are set once by create and returned unchanged by the getters; the booleans
     * are not final, but nothing here reassigns them.
     */
    public static final class Before {
        private boolean mIsNew;
        private boolean mIsCache;
        /**
         * Holds a reference, not a copy, so a receiver sees the datasource as it is when the event
         * is handled.
         */
        private final AbsSearchDatasource<?, ?, ?> mDs;

        private Before(boolean isNew, boolean isCache, AbsSearchDatasource<?, ?, ?> ds) {
            mIsNew = isNew;
            mIsCache = isCache;
            mDs = ds;
        }

        public AbsSearchDatasource<?, ?, ?> getDs() {
            return mDs;
        }

        public boolean isNew() {
            return mIsNew;
        }

        public boolean isCache() {
            return mIsCache;
        }

        /**
         * The arguments pass straight through in the order isNew, isCache, ds; swapping the two
         * booleans at a call site still compiles.
         */
        public static Before create(boolean isNew, boolean isCache,AbsSearchDatasource<?, ?, ?> ds) {
            return new Before(isNew,isCache,ds);
        }
    }

    /**
     * Same fields, getters and factory signature as Before; only the class differs.
     */
    public static final class SilentBefore {
        private boolean mIsNew;
        private boolean mIsCache;
        private final AbsSearchDatasource<?, ?, ?> mDs;

        private SilentBefore(boolean isNew, boolean isCache, AbsSearchDatasource<?, ?, ?> ds) {
            mIsNew = isNew;
            mIsCache = isCache;
            mDs = ds;
        }

        public AbsSearchDatasource<?, ?, ?> getDs() {
            return mDs;
        }

        public boolean isNew() {
            return mIsNew;
        }

        public boolean isCache() {
            return mIsCache;
        }

        public static SilentBefore create(boolean isNew, boolean isCache, AbsSearchDatasource<?, ?, ?> ds) {
            return new SilentBefore(isNew, isCache, ds);
        }
    }

    /**
     * Same fields, getters and factory signature as Before; only the class differs.
     */
    public static final class After {
        private boolean mIsNew;
        private boolean mIsCache;
        private final AbsSearchDatasource<?, ?, ?> mDs;

        private After(boolean isNew, boolean isCache, AbsSearchDatasource<?, ?, ?> ds) {
            mIsNew = isNew;
            mIsCache = isCache;
            mDs = ds;
        }

        public AbsSearchDatasource<?, ?, ?> getDs() {
            return mDs;
        }

        public boolean isNew() {
            return mIsNew;
        }

        public boolean isCache() {
            return mIsCache;
        }

        public static After create(boolean isNew, boolean isCache, AbsSearchDatasource<?, ?, ?> ds) {
            return new After(isNew, isCache, ds);
        }
    }

    /**
     * Same fields, getters and factory signature as Before; only the class differs.
     */
    public static final class SilentAfter {
        private boolean mIsNew;
        private boolean mIsCache;
        private final AbsSearchDatasource<?, ?, ?> mDs;

        private SilentAfter(boolean isNew, boolean isCache, AbsSearchDatasource<?, ?, ?> ds) {
            mIsNew = isNew;
            mIsCache = isCache;
            mDs = ds;
        }

        public AbsSearchDatasource<?, ?, ?> getDs() {
            return mDs;
        }

        public boolean isNew() {
            return mIsNew;
        }

        public boolean isCache() {
            return mIsCache;
        }

        public static SilentAfter create(boolean isNew, boolean isCache, AbsSearchDatasource<?, ?, ?> ds) {
            return new SilentAfter(isNew,isCache,ds);
        }
    }

    /**
     * Stores a start index and a count, so create(5, 3) names the three indices 5, 6 and 7.
     * Nothing checks that the count is positive or that the start is in range.
     */
    public static final class CellInserted {
        private int mFrom;
        private int mCount;

        private CellInserted(int from, int count) {
            mFrom = from;
            mCount = count;
        }

        public int getFrom() {
            return mFrom;
        }

        public int getCount() {
            return mCount;
        }

        public static CellInserted create(int from, int count) {
            return new CellInserted(from,count);
        }
    }

    /**
     * Unlike the other cell types, the second int is a target index, not a count: create(2, 7) is
     * a single from/to pair, not a range of seven.
     */
    public static final class CellMoved {
        private int mFrom;
        private int mTo;

        private CellMoved(int from, int to) {
            mFrom = from;
            mTo = to;
        }

        public int getFrom() {
            return mFrom;
        }

        public int getTo() {
            return mTo;
        }

        public static CellMoved create(int from, int to) {
            return new CellMoved(from,to);
        }
    }

    /**
     * Same from/count pair as CellInserted: create(4, 2) names indices 4 and 5.
     */
    public static final class CellRemoved {
        private int mFrom;
        private int mCount;

        private CellRemoved(int from, int count) {
            mFrom = from;
            mCount = count;
        }

        public int getFrom() {
            return mFrom;
        }

        public int getCount() {
            return mCount;
        }

        public static CellRemoved create(int from, int count) {
            return new CellRemoved(from,count);
        }
    }

    /**
     * Same from/count pair as CellInserted; a count of zero is accepted and names no index.
     */
    public static final class CellChanged {
        private int mFrom;
        private int mCount;

        private CellChanged(int from, int count) {
            mFrom = from;
            mCount = count;
        }

        public int getFrom() {
            return mFrom;
        }

        public int getCount() {
            return mCount;
        }

        public static CellChanged create(int from, int count) {
            return new CellChanged(from,count);
        }
    }

    /**
     * Holds no state; the event type alone is the message.
     */
    public static final class DelegateDatasourceChanged {

        private DelegateDatasourceChanged() {
        }

        public static DelegateDatasourceChanged create() {
            return new DelegateDatasourceChanged();
        }
    }

    /**
     * Holds no state, like DelegateDatasourceChanged.
     */
    public static final class RefreshList {

        private RefreshList() {
        }

        public static RefreshList create() {
            return new RefreshList();
        }

    }

    public static final class PartialBefore {
        private final AbsSearchDatasource<?, ?, ?> mDs;
        /**
         * Stored by reference, so later changes by the creator show through to receivers; null is
         * accepted.
         */
        private Set<String> mPartialConfig;
        private PartialBefore(AbsSearchDatasource<?, ?, ?> ds, Set<String> partialConfig) {
            mDs = ds;
            mPartialConfig = partialConfig;
        }

        public Set<String> getPartialConfig() {
            return mPartialConfig;
        }

        public AbsSearchDatasource<?, ?, ?> getDs() {
            return mDs;
        }

        /**
         * The datasource comes first and the set second.
         */
        public static PartialBefore create(AbsSearchDatasource<?, ?, ?> ds, Set<String> partialConfig) {
            return new PartialBefore(ds,partialConfig);
        }
    }

    /**
     * Same fields, getters and factory as PartialBefore; only the class differs.
     */
    public static final class PartialAfter {
        private final AbsSearchDatasource<?, ?, ?> mDs;
        private Set<String> mPartialConfig;
        private PartialAfter(AbsSearchDatasource<?, ?, ?> ds, Set<String> partialConfig) {
            mDs = ds;
            mPartialConfig = partialConfig;
        }

        public Set<String> getPartialConfig() {
            return mPartialConfig;
        }

        public AbsSearchDatasource<?, ?, ?> getDs() {
            return mDs;
        }

        public static PartialAfter create(AbsSearchDatasource<?, ?, ?> ds, Set<String> partialConfig) {
            return new PartialAfter(ds, partialConfig);
        }
    }
}
