/*
 * Shows the filter menu on the search result page as a widget. The static creator builds it from a
 * param pack, onCreateView builds a FilterMenuView, and bindWithData hands a FilterMenuCell to
 * O2oFilterHelper for setup. The view must be created before binding, because bindMenu uses the
 * menuView field that createMenuView sets; binding earlier would pass null to the helpers. The
 * model is cast to SearchBarModelAdapter throughout, and its scope datasource decides whether the
 * menu gets a rounded top background.
 */
package me.ele.search.xsearch.widgets.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.ViewStateHelper;
import me.ele.search.views.o2ofilter.O2oFilterHelper;
import me.ele.search.views.o2ofilter.menu.FilterMenuView;
import me.ele.search.views.o2ofilter.model.FilterMenuCell;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class FilterMenuWidget extends SearchViewWidget {

    private static transient IpChange $ipChange;
    /**
     * Builds the widget from a param pack. The pack's modelAdapter must be a SearchBarModelAdapter,
     * or the cast fails.
     */
    public static final Creator<BaseSrpParamPack, FilterMenuWidget> creator = new Creator<BaseSrpParamPack, FilterMenuWidget>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-2033804109);
            ReportUtil.addClassCallTime(-833023877);
        }

        @Override
        @NonNull
        public FilterMenuWidget create(BaseSrpParamPack source) {
            if (AndroidInstantRuntime.support($ipChange, "29077")) {
                return (FilterMenuWidget) $ipChange.ipc$dispatch("29077", new Object[]{this, source});
            }
            return new FilterMenuWidget(source.activity, source.parent, (SearchBarModelAdapter) source.modelAdapter, source.container, source.setter);
        }
    };
    /**
     * Set only in createMenuView, so it stays null until the view is created and is replaced each
     * time a new view is built.
     */
    private FilterMenuView menuView;

    static {
        ReportUtil.addClassCallTime(-1950717530);
    }

    /**
     * Private, so instances come only through creator.
     */
    private FilterMenuWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, container, viewSetter);
    }

    @Override
    public void bindWithData(Object itemData) {
        // itemData must be a FilterMenuCell, such as the bean FilterHeaderModParser builds; any
        // other type throws ClassCastException.
        bindMenu((FilterMenuCell) itemData);
    }

    @Override
    protected String getLogTag() {
        if (AndroidInstantRuntime.support($ipChange, "29298")) {
            return (String) $ipChange.ipc$dispatch("29298", new Object[]{this});
        }
        // Uses the runtime class, so a subclass logs under its own simple name.
        return getClass().getSimpleName();
    }

    @Override
    protected View onCreateView() {
        return createMenuView();
    }

    protected FilterMenuView createMenuView() {
        if (AndroidInstantRuntime.support($ipChange, "29322")) {
            return (FilterMenuView) $ipChange.ipc$dispatch("29322", new Object[]{this});
        }
        this.menuView = new FilterMenuView(getActivity());
        // The rounded style is read once, at creation; a later change in the datasource does not
        // restyle a view that already exists.
        if (((SearchBarModelAdapter) getModel()).getScopeDatasource().isRoundedStyle()) {
            ViewStateHelper.applyTopRoundedBackground(this.menuView);
        }
        // Empty listener: the menu view consumes its own clicks.
        this.menuView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2033804108);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                // There is no plain body after the guard, so without a dispatcher a click does
                // nothing beyond being taken by this listener.
                if (AndroidInstantRuntime.support($ipChange, "29129")) {
                    $ipChange.ipc$dispatch("29129", new Object[]{this, v});
                }
            }
        });
        return this.menuView;
    }

    public void bindMenu(FilterMenuCell cell) {
        if (AndroidInstantRuntime.support($ipChange, "29284")) {
            $ipChange.ipc$dispatch("29284", new Object[]{this, cell});
            return;
        }
        // Runs before setupFilterMenu on the same menuView; both calls need createMenuView to have
        // run, or they receive null.
        SearchPageUtils.keepHeaderAboveBottomFold(this.menuView);
        // The helper gets the widget root and activity as well as the view and cell, with false
        // passed as its final argument.
        O2oFilterHelper.setupFilterMenu(getRoot(), getActivity(), this.menuView, cell, false);
    }
}
