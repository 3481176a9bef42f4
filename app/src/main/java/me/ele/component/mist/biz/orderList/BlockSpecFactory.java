/*
 * Builds BlockSpec values that pair a list cell type, a load action and an order status, chosen
 * from the page state and from whether a load returned no data. specForAppend and specForRefresh
 * return null when the status matches none of their cases.
 */
package me.ele.component.mist.biz.orderList;

import me.ele.component.mist.biz.status.OrderStatus;
import me.ele.component.mist.biz.status.OrderTimeRange;
import me.ele.component.mist.biz.page.PageHolder;

public class BlockSpecFactory {

    public static BlockSpec specForAction(PageHolder holder) {
        // Stays null when the holder has no template or has a template other than the two handled,
        // and the spec is still built with it.
        ListCellType blockStage = null;
        OrderTimeRange template = holder.getTemplate();
        if (template != null) {
            switch (template) {
                case THREE_MONTH_AGO:
                    blockStage = ListCellType.CELL_THREE_MONTH_LATER;
                    break;
                case SHOW_OVER:
                    blockStage = ListCellType.CELL_SHOW_ONE_YEAR;
                    break;
            }
        }

        final OrderStatus page = holder.getPage();
        // Always a refresh, carrying the holder's page status unchanged.
        return new BlockSpec(blockStage, LoadAction.REFRESH, page);
    }

    public static BlockSpec specForAppend(OrderStatus pagerSate, boolean noData) {
        if (OrderStatus.HAS_DATA == pagerSate) {
            // noData changes only the cell type, and the status stays HAS_DATA.
            return new BlockSpec(noData ? ListCellType.CELL_THREE_MONTH_LATER : ListCellType.LIST_DATA, LoadAction.APPEND, OrderStatus.HAS_DATA);
        }
        return null;
    }

    public static BlockSpec specForRefresh(OrderStatus pagerSate, boolean noData) {
        if (OrderStatus.RECENT == pagerSate) {
            // For example, noData true yields EMPTY_ONE_YEAR, REFRESH, NO_MORE_ORDERS, and false
            // yields LIST_DATA, REFRESH, HAS_DATA.
            return new BlockSpec(noData ? ListCellType.EMPTY_ONE_YEAR : ListCellType.LIST_DATA
                    , LoadAction.REFRESH
                    , noData ? OrderStatus.NO_MORE_ORDERS : OrderStatus.HAS_DATA);
        } else if (OrderStatus.HAS_DATA == pagerSate) {
            // This branch yields APPEND with status HAS_DATA, and noData picks CELL_SHOW_ONE_YEAR
            // over LIST_DATA.
            return new BlockSpec(noData ? ListCellType.CELL_SHOW_ONE_YEAR : ListCellType.LIST_DATA, LoadAction.APPEND, OrderStatus.HAS_DATA);
        }

        return null;
    }

    public static class BlockSpec {
        public BlockSpec(ListCellType state, LoadAction loadMode, OrderStatus emptyType) {
            this.state = state;
            this.loadMode = loadMode;
            this.emptyType = emptyType;
        }

        public ListCellType state;
        public LoadAction loadMode;
        public OrderStatus emptyType;
    }
}
