/*
 * Shows the home filter menu on the search page and keeps it in step with filter events. The
 * constructor subscribes the widget to the scope data source, and onComponentDestroy unsubscribes
 * it. onCreateView builds the menu view, which bindFilterData later fills from a HomeFilterModel
 * while also wiring a family filter presenter into the result layout. A FilterResetEvent passed to
 * onEventMainThread clears the menu's selection.
 */
package me.ele.search.xsearch.widgets.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.search.biz.filter.FilterModels;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.ViewStateHelper;
import me.ele.search.views.homefilter.HomeFilterHelper;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.model.HomeFilterModel;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchController;
import me.ele.search.xsearch.widgets.SearchViewWidget;
import me.ele.search.xsearch.widgets.refactor.familyFilter.BaseFamilyFilterPresenter;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterPresenterApi;
import me.ele.search.xsearch.widgets.refactor.familyFilter.view.FamilyFilterView;

public class HomeFilterWidget extends SearchViewWidget {

    private HomeFilterMenuView menuView;

    /**
     * Factory the framework calls; the constructor is private, so this is the only way to build
     * the widget from outside the class.
     */
    public static final Creator<BaseSrpParamPack, HomeFilterWidget> CREATOR = new Creator<BaseSrpParamPack, HomeFilterWidget>() {
        @NonNull
        @Override
        public HomeFilterWidget create(BaseSrpParamPack param) {
            return new HomeFilterWidget(param.activity, param.parent, (SearchBarModelAdapter) param.modelAdapter, param.container, param.setter);
        }
    };

    @Override
    protected View onCreateView() {
        return createMenuView();
    }

    private HomeFilterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
        // If subscribing fails, for example because the model is not a SearchBarModelAdapter, the
        // stack trace is printed and the widget gets no reset events.
        try {
            SearchBarModelAdapter model = (SearchBarModelAdapter) getModel();
            model.getScopeDatasource().subscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected HomeFilterMenuView createMenuView() {
        menuView = new HomeFilterMenuView(getActivity());
        // Card-style data sources get rounded top corners on the menu.
        if (((SearchBarModelAdapter) getModel()).getScopeDatasource().isCardStyle()) {
            ViewStateHelper.applyTopRoundedBackground(menuView);
        }
        // swallows clicks so they do not reach the views below the menu
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        SearchPageUtils.keepHeaderAboveBottomFold(menuView);
        return menuView;
    }

    @Override
    public void bindWithData(Object data) {
        bindFilterData((HomeFilterModel) data);
    }

    /**
     * Each bind builds a new FamilyFilterView whose presenter is bound to the root's scope event
     * bus and data source. The result view takes it as its family filter header only when the
     * presenter implements FamilyFilterPresenterApi. The menu is then set up with the result
     * view's filter listener, so filter changes made in the menu reach the results through that
     * listener.
     */
    public void bindFilterData(HomeFilterModel data) {
        FamilyFilterView familyFilterView = new FamilyFilterView(getActivity());
        familyFilterView.getFamilyFilterPresenter().bindScope(getRoot().obtainScopeEventBus(), ((SearchBarModelAdapter) getModel()).getScopeDatasource());
        BaseFamilyFilterPresenter filterPresenter = familyFilterView.getFamilyFilterPresenter();
        XSearchResultView searchResultView = getSearchLayout();
        if (filterPresenter instanceof FamilyFilterPresenterApi) {
            searchResultView.initFamilyFilterHeader((FamilyFilterPresenterApi) filterPresenter, ((SearchBarModelAdapter) getModel()).getScopeDatasource());
        }
        XSearchController.FilterListener filterListener = searchResultView.getFilterChangedListener();
        HomeFilterHelper.setupFilterMenu(getRoot(), getActivity(), menuView, data, filterListener);
    }

    @Override
    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();
        // Undoes the subscription made in the constructor; a failure is printed and ignored.
        try {
            SearchBarModelAdapter model = (SearchBarModelAdapter) getModel();
            model.getScopeDatasource().unsubscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles reset events from the subscribed data source. It uses menuView, so it relies on
     * onCreateView having run first.
     */
    public void onEventMainThread(FilterModels.FilterResetEvent o) {
        menuView.resetSelectedState();
    }
}
