/*
 * Shows a filter menu as a cell in a search result list. The static creator builds a
 * FilterMenuView from the activity in the params pack and passes it as the item view, together
 * with the pack's parent, list style, bound width and model adapter, to the constructor. On each
 * bind the object is cast to FilterMenuItem and FilterMenuHelper binds it into the menu view,
 * using the widget root and the activity.
 */
package me.ele.search.xsearch.widgets.cell;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import me.ele.search.views.o2ofilter.FilterMenuHelper;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.o2ofilter.menu.FilterMenuView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;

import org.jetbrains.annotations.NotNull;

public class ShopFilterBarCellWidget extends SearchWidgetViewHolder {
    public static final CellFactory.CellWidgetCreator CELL_CREATOR = new CellFactory.CellWidgetCreator() {
        @NonNull
        @Override
        public WidgetViewHolder<FilterMenuItem, SearchBarModelAdapter> create(CellFactory.CellWidgetParamsPack paramsPack) {
            FilterMenuView filterMenuView = new FilterMenuView(paramsPack.activity);
            // The model adapter is cast to SearchBarModelAdapter, so a pack carrying another
            // adapter type fails here with a ClassCastException.
            return new ShopFilterBarCellWidget(
                    filterMenuView,
                    paramsPack.activity,
                    paramsPack.parent,
                    paramsPack.listStyle,
                    paramsPack.boundWidth,
                    (SearchBarModelAdapter) paramsPack.modelAdapter);
        }
    };

    public ShopFilterBarCellWidget(View itemView, @NonNull @NotNull Activity activity, @NonNull @NotNull IWidgetHolder parent, @NonNull @NotNull ListStyle listStyle, int boundWidth, SearchBarModelAdapter modelAdapterRef) {
        super(itemView, activity, parent, listStyle, boundWidth, modelAdapterRef);

    }

    @Override
    protected void onBind(int position, Object object) {
        // Any object that is not a FilterMenuItem throws here, while null passes the cast and is
        // skipped in bindData.
        bindData(position, (FilterMenuItem) object);
    }

    protected void bindData(int position, FilterMenuItem object) {
        // The instanceof check means an item view other than FilterMenuView is left unbound.
        if (itemView instanceof FilterMenuView && object != null) {
            FilterMenuHelper.bind(getRoot(), getActivity(), (FilterMenuView) itemView, object, true);
        }
    }

    @Override
    protected String getLogTag() {
        // getClass() is used, so a subclass logs under its own name.
        return getClass().getSimpleName();
    }
}
