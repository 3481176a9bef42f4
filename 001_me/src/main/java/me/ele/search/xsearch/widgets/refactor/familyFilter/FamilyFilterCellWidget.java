/*
 * Creates and binds a search-list cell that shows the family sort/filter bar, and times how long
 * the cell takes to render. The static cellWidgetCreator builds each cell around a new
 * FamilyFilterView in search mode and notes the creation time. The constructor connects that
 * view's presenter to the page's scope event bus and data source. onBind then hands the
 * CategoryModel to the view and, when recording is on, logs the elapsed time. The timing state is
 * one static field, so every instance of this cell shares it.
 */
package me.ele.search.xsearch.widgets.refactor.familyFilter;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;
import me.ele.search.xsearch.widgets.category.CategoryModel;
import me.ele.search.xsearch.widgets.refactor.familyFilter.view.FamilyFilterView;
import me.ele.search.utils.RenderTimeUtils;

public class FamilyFilterCellWidget extends SearchWidgetViewHolder {

    private static transient IpChange $ipChange;

    /**
     * Factory handed to the list framework. Its create() casts the incoming object to
     * CellWidgetParamsPack, so any other argument type throws ClassCastException.
     */
    public static final CellFactory.CellWidgetCreator cellWidgetCreator;
    private static final String logTag;
    // Holds the creation time first, then the measured render duration
    private static long renderStartTime;
    private final FamilyFilterView filterView;

    static {
        AppMethodBeat.i(43928);
        ReportUtil.addClassCallTime(-917669066);
        // The anonymous creator's methods open an AppMethodBeat entry and close it with the
        // matching id on every return path.
        cellWidgetCreator = new CellFactory.CellWidgetCreator() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(43922);
                ReportUtil.addClassCallTime(-1411675581);
                ReportUtil.addClassCallTime(2045957159);
                AppMethodBeat.o(43922);
            }

            @Override
            @NonNull
            public Object create(Object obj) {
                AppMethodBeat.i(43921);
                FamilyFilterCellWidget createWidget = createWidget((CellFactory.CellWidgetParamsPack) obj);
                AppMethodBeat.o(43921);
                return createWidget;
            }

            @NonNull
            public FamilyFilterCellWidget createWidget(CellFactory.CellWidgetParamsPack cellWidgetParamsPack) {
                AppMethodBeat.i(43920);
                IpChange ipChange2 = $ipChange;
                // When AndroidInstantRuntime reports support for this method id, the whole call is
                // handed to ipc$dispatch and its result returned instead of running the body
                // below. The other methods in both classes follow the same pattern.
                if (AndroidInstantRuntime.support(ipChange2, "27828")) {
                    FamilyFilterCellWidget familyFilterCellWidget = (FamilyFilterCellWidget) ipChange2.ipc$dispatch("27828", new Object[]{this, cellWidgetParamsPack});
                    AppMethodBeat.o(43920);
                    return familyFilterCellWidget;
                }
                // Stamped just before the view is built, so the duration measured in bindCell also
                // covers building the view and running the constructor.
                FamilyFilterCellWidget.renderStartTime = System.currentTimeMillis();
                // Passing true makes FamilyFilterView choose SearchFamilyFilterPresenter rather
                // than the default presenter.
                FamilyFilterCellWidget familyFilterCellWidget2 = new FamilyFilterCellWidget(new FamilyFilterView(cellWidgetParamsPack.activity, true), cellWidgetParamsPack.activity, cellWidgetParamsPack.parent, cellWidgetParamsPack.listStyle, cellWidgetParamsPack.boundWidth, (SearchBarModelAdapter) cellWidgetParamsPack.modelAdapter);
                AppMethodBeat.o(43920);
                return familyFilterCellWidget2;
            }
        };
        logTag = FamilyFilterCellWidget.class.getSimpleName();
        AppMethodBeat.o(43928);
    }

    @Override
    protected void onBind(int i, Object obj) {
        AppMethodBeat.i(43927);
        // The framework's untyped model is cast to CategoryModel, so binding any other model type
        // throws ClassCastException.
        bindCell(i, (CategoryModel) obj);
        AppMethodBeat.o(43927);
    }

    private FamilyFilterCellWidget(View view, @NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder, @NonNull ListStyle listStyle, int i, SearchBarModelAdapter searchModelAdapter) {
        super(view, activity, iWidgetHolder, listStyle, i, searchModelAdapter);
        AppMethodBeat.i(43923);
        // The view must be a FamilyFilterView, otherwise the cast throws. The creator above
        // guarantees this.
        this.filterView = (FamilyFilterView) view;
        // The presenter only gets its event bus and data source here, once per cell. getModel()
        // must be a SearchBarModelAdapter for this cast to succeed.
        this.filterView.getFamilyFilterPresenter().bindScope(getRoot().obtainScopeEventBus(), ((SearchBarModelAdapter) getModel()).getScopeDatasource());
        AppMethodBeat.o(43923);
    }

    protected void bindCell(int i, CategoryModel categoryModel) {
        AppMethodBeat.i(43924);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27714")) {
            ipChange2.ipc$dispatch("27714", new Object[]{this, i, categoryModel});
            AppMethodBeat.o(43924);
            return;
        }
        // The view decides for itself whether to build its bar or hide, depending on whether the
        // model has a sortFilter.
        this.filterView.onBind(categoryModel);
        if (RenderTimeUtils.isRecordEnabled()) {
            // Converts the stored start stamp into an elapsed time in place. For example, a
            // creation stamp of 1000 and a bind at 1042 store and record 42 ms.
            renderStartTime = System.currentTimeMillis() - renderStartTime;
            RenderTimeUtils.recordFamilyCellRenderTime(renderStartTime);
            Log.d(logTag, "FamilyCell,startRenderTime = " + renderStartTime);
        }
        AppMethodBeat.o(43924);
    }

    @Override
    protected void onComponentDestroy() {
        AppMethodBeat.i(43925);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27736")) {
            ipChange2.ipc$dispatch("27736", new Object[]{this});
            AppMethodBeat.o(43925);
            return;
        }
        super.onComponentDestroy();
        AppMethodBeat.o(43925);
    }

    @Override
    protected String getLogTag() {
        AppMethodBeat.i(43926);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27700")) {
            String str = (String) ipChange2.ipc$dispatch("27700", new Object[]{this});
            AppMethodBeat.o(43926);
            return str;
        }
        AppMethodBeat.o(43926);
        // Returns a fixed literal rather than the logTag field, although both hold the class's
        // simple name.
        return "FamilyFilterCellWidget";
    }
}
