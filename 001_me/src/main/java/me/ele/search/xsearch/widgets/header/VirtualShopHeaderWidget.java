/*
 * Widget that displays a BrandRestaurantCell in a VirtualShopHeaderView. The framework makes it
 * through CREATOR, builds the view with onCreateView, and passes data to bindWithData, which casts
 * it and calls bindBean. bindBean stamps the page's search entry code and current query onto the
 * cell, shows the delivery tips header, then updates the view from the cell. The view therefore
 * reads the stamped values.
 */
package me.ele.search.xsearch.widgets.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.cell.BrandRestaurantCell;
import me.ele.search.views.VirtualShopHeaderView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class VirtualShopHeaderWidget extends SearchViewWidget {

    static {
        ReportUtil.addClassCallTime(-54977327);
    }

    /**
     * The constructor is private, so this creator is the only way to build the widget. The pack's
     * modelAdapter must be a SearchBarModelAdapter.
     */
    public static final Creator<BaseSrpParamPack, VirtualShopHeaderWidget> CREATOR = new Creator<BaseSrpParamPack, VirtualShopHeaderWidget>() {
        @NonNull
        @Override
        public VirtualShopHeaderWidget create(BaseSrpParamPack param) {
            return new VirtualShopHeaderWidget(param.activity, param.parent, (SearchBarModelAdapter) param.modelAdapter, param.container, param.setter);
        }
    };

    @Override
    public void bindWithData(@Nullable Object data) {
        // Data of a type other than BrandRestaurantCell throws ClassCastException; null is passed
        // on and ignored by bindBean.
        bindBean((BrandRestaurantCell) data);
    }

    @Override
    protected View onCreateView() {
       return createHeaderView();
    }

    /**
     * bindBean casts getView() to VirtualShopHeaderView, and that cast holds as long as
     * onCreateView keeps using this factory.
     */
    protected VirtualShopHeaderView createHeaderView() {
        return new VirtualShopHeaderView(getActivity());
    }

    private VirtualShopHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    public void bindBean(@Nullable BrandRestaurantCell bean) {
        // Before the view exists, or with null data, this returns without changing the cell.
        if (getView() == null || bean == null) {
            return;
        }
        // The values are written onto the bean on every bind, overwriting earlier ones.
        bean.setSearchEntryCode(getPageContext().getSearchEntry().getSearchCode());
        bean.setQuery(getSearchPage().getQuery());
        ((VirtualShopHeaderView) getView()).getDeliveryTipsHeaderView().setVisibility(View.VISIBLE);
        ((VirtualShopHeaderView) getView()).update(bean);
    }

    @Override
    protected String getLogTag() {
        // The tag is the runtime class's simple name.
        return getClass().getSimpleName();
    }
}
