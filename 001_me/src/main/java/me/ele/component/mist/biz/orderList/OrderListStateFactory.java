/*
 * Turns list-loading situations into LoadState triples of cell kind, load action and tag, which
 * OrderListTransformer reads to choose what to build. stateFromAction takes a refresh state from a
 * page holder's current template and page value. appendState and refreshState map a tag plus a
 * flag to a state and return null for tags they do not handle.
 */
package me.ele.component.mist.biz.orderList;

import me.ele.component.mist.biz.holder.ETWebViewProvider;
import me.ele.component.mist.biz.holder.MagexPageContract;
import me.ele.component.mist.biz.holder.MistPageHolder;

public class OrderListStateFactory {
    public static LoadState stateFromAction(MistPageHolder page) {
        MagexPageContract mistTemplate = page.getMistTemplate();
        // Stays null for any template other than THREE_MONTH_AGO and SHOW_OVER, so the state then
        // carries no cell kind.
        CellType cellType = null;
        if (mistTemplate != null) {
            switch (mistTemplate) {
                case THREE_MONTH_AGO:
                    cellType = CellType.CELL_THREE_MONTH_LATER;
                    break;
                case SHOW_OVER:
                    cellType = CellType.CELL_SHOW_ONE_YEAR;
                    break;
            }
        }
        ETWebViewProvider pageType = page.getMagexPage();
        LoadState stateType = new LoadState(cellType, LoadAction.REFRESH, pageType);
        return stateType;
    }

    public static LoadState appendState(ETWebViewProvider tag, boolean hasRecent1YearOverOrder) {
        LoadState state = null;
        // Only HAS_DATA produces a state; e.g. HAS_DATA with the flag true gives
        // CELL_THREE_MONTH_LATER with APPEND, and any other tag gives null.
        if (ETWebViewProvider.HAS_DATA == tag) {
            state = new LoadState(hasRecent1YearOverOrder ?
                    CellType.CELL_THREE_MONTH_LATER : CellType.LIST_DATA,
                    LoadAction.APPEND,
                    ETWebViewProvider.HAS_DATA);
        }
        return state;
    }

    /**
     * @param tag         ReferTo ETWebViewProvider
     */
    public static LoadState refreshState(ETWebViewProvider tag, boolean isEmptyList) {
        // RECENT with an empty list gives EMPTY_ONE_YEAR, REFRESH, NO_MORE_ORDERS; RECENT with
        // rows gives LIST_DATA, REFRESH, HAS_DATA; HAS_DATA with an empty list gives
        // CELL_SHOW_ONE_YEAR as an APPEND; other tags give null.
        LoadState state = null;
        if (ETWebViewProvider.RECENT == tag) {
            state = new LoadState(isEmptyList ? CellType.EMPTY_ONE_YEAR : CellType.LIST_DATA,
                    LoadAction.REFRESH,
                    isEmptyList ? ETWebViewProvider.NO_MORE_ORDERS : ETWebViewProvider.HAS_DATA);
        }
        else if (ETWebViewProvider.HAS_DATA == tag) {
            state = new LoadState(isEmptyList ? CellType.CELL_SHOW_ONE_YEAR : CellType.LIST_DATA,
                    LoadAction.APPEND,
                    ETWebViewProvider.HAS_DATA);
        }
        return state;
    }

    public static class LoadState {
        public CellType kind;
        public LoadAction action;
        public ETWebViewProvider tag;

        public LoadState(CellType cellType, LoadAction action, ETWebViewProvider tag) {
            this.kind = cellType;
            this.action = action;
            this.tag = tag;
        }
    }
}
