/*
 * Turns a list's tip template or paging state, plus whether a fetch came back empty, into a
 * BlockSpec. A BlockSpec pairs the stage to render, whether results replace or extend the list,
 * and the list state to keep. The append and refresh methods return null for any state they do not
 * handle, so callers must check for null.
 */
package me.ele.component.mist.biz.orderList;

import me.ele.component.mist.biz.page.ListState;
import me.ele.component.mist.biz.page.ListTipType;
import me.ele.component.mist.biz.page.PageHolder;

public class BlockSpecFactory {

    /**
     * A null template, or any value other than the two below, leaves the stage null. The spec
     * always uses REFRESH and passes the holder's current page state through unchanged.
     */
    public static BlockSpec specForAction(PageHolder holder) {
        BlockStage blockStage = null;
        ListTipType template = holder.getTemplate();
        if (template != null) {
            switch (template) {
                case THREE_MONTH_AGO:
                    blockStage = BlockStage.CELL_THREE_MONTH_LATER;
                    break;
                case SHOW_OVER:
                    blockStage = BlockStage.CELL_SHOW_ONE_YEAR;
                    break;
            }
        }

        final ListState page = holder.getPage();
        return new BlockSpec(blockStage, LoadMode.REFRESH, page);
    }

    /**
     * Only HAS_DATA yields a spec. For example, HAS_DATA with noData true gives
     * CELL_THREE_MONTH_LATER, APPEND and HAS_DATA.
     */
    public static BlockSpec specForAppend(ListState pagerSate, boolean noData) {
        if (ListState.HAS_DATA == pagerSate) {
            return new BlockSpec(noData ? BlockStage.CELL_THREE_MONTH_LATER : BlockStage.LIST_DATA, LoadMode.APPEND, ListState.HAS_DATA);
        }
        return null;
    }

    /**
     * From RECENT, an empty result gives EMPTY_ONE_YEAR with NO_MORE_ORDERS, and data gives
     * LIST_DATA with HAS_DATA, both as REFRESH. From HAS_DATA the results are appended instead,
     * ending in CELL_SHOW_ONE_YEAR when empty.
     */
    public static BlockSpec specForRefresh(ListState pagerSate, boolean noData) {
        if (ListState.RECENT == pagerSate) {
            return new BlockSpec(noData ? BlockStage.EMPTY_ONE_YEAR : BlockStage.LIST_DATA
                    , LoadMode.REFRESH
                    , noData ? ListState.NO_MORE_ORDERS : ListState.HAS_DATA);
        } else if (ListState.HAS_DATA == pagerSate) {
            return new BlockSpec(noData ? BlockStage.CELL_SHOW_ONE_YEAR : BlockStage.LIST_DATA, LoadMode.APPEND, ListState.HAS_DATA);
        }

        return null;
    }

    /**
     * The emptyType field holds the list state to apply next, which can also be HAS_DATA.
     */
    public static class BlockSpec {
        public BlockSpec(BlockStage state, LoadMode loadMode, ListState emptyType) {
            this.state = state;
            this.loadMode = loadMode;
            this.emptyType = emptyType;
        }

        public BlockStage state;
        public LoadMode loadMode;
        public ListState emptyType;
    }
}
