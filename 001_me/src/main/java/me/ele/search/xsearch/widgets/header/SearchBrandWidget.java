/*
 * Shows the brand header on the search results page and measures how long it takes to appear.
 * FACTORY builds the widget from a param pack. onCreateView makes a SearchBrandLayout, and
 * bindWithData passes each BrandTopCell to updateBrand, which hands its brand, rank id, keyword
 * and entry code to that layout. The widget is subscribed by its base class, so onEventMainThread
 * receives header-change events. It uses them to report once the time since the widget was
 * constructed to FirstScreenTracker.
 */
package me.ele.search.xsearch.widgets.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.cell.BrandTopCell;
import me.ele.search.utils.FirstScreenTracker;
import me.ele.search.views.brand.SearchBrandLayout;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class SearchBrandWidget extends SearchViewWidget {
    /**
     * Field initializers run after the superclass constructor returns, so the clock starts just
     * after the base class has subscribed this widget; this is the start point for the timing
     * report.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Shared with the other methods: when the patch runtime claims a method key, the method
     * forwards its call and returns without running its own body.
     */
    private transient static IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(1506988650);
    }
    /**
     * Factory used to build the widget. It requires the pack's model adapter to be a
     * SearchBarModelAdapter, or the cast throws.
     */
    public static final Creator<BaseSrpParamPack, SearchBrandWidget> FACTORY = new Creator<BaseSrpParamPack, SearchBrandWidget>() {
        private transient static IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(812115063);
            ReportUtil.addClassCallTime(-833023877);
        }

        @Override
        @NonNull
        public SearchBrandWidget create(BaseSrpParamPack pack) {
            return createWidget(pack);
        }

        @NonNull
        public SearchBrandWidget createWidget(BaseSrpParamPack pack) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29334")) {
                return (SearchBrandWidget) ipChange.ipc$dispatch("29334", new Object[]{this, pack});
            }
            return new SearchBrandWidget(pack.activity, pack.parent, (SearchBarModelAdapter) pack.modelAdapter, pack.container, pack.setter);
        }
    };

    @Override
    public void bindWithData(@Nullable Object data) {
        // data must be a BrandTopCell or null; any other type throws ClassCastException before
        // updateBrand runs.
        updateBrand((BrandTopCell) data);
    }

    @Override
    protected View onCreateView() {
        // Whatever createBrandLayout returns becomes the view that updateBrand casts back to
        // SearchBrandLayout, so an override must return that type.
        return createBrandLayout();
    }

    protected SearchBrandLayout createBrandLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29308")) {
            return (SearchBrandLayout) ipChange.ipc$dispatch("29308", new Object[]{this});
        }
        return new SearchBrandLayout(getActivity());
    }

    public SearchBrandWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHost, SearchBarModelAdapter widgetModel, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHost, widgetModel, container, viewSetter);
    }

    public void updateBrand(@Nullable BrandTopCell entranceCell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29273")) {
            ipChange.ipc$dispatch("29273", new Object[]{this, entranceCell});
            return;
        }
        // Nothing happens until the view exists, and a null cell is ignored rather than clearing
        // the layout.
        if (getView() != null && entranceCell != null) {
            ((SearchBrandLayout) getView()).update(entranceCell.getBrandTop(), entranceCell.getRankId(), entranceCell.getKeyWord(), entranceCell.getRefer());
        }
    }

    public void onEventMainThread(ChildPageEvent.HeaderWidgetChanged event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29312")) {
            ipChange.ipc$dispatch("29312", new Object[]{this, event});
            return;
        }
        // A null event is dropped before the flag is touched, so it cannot use up the one-time
        // report.
        if (event == null) {
            return;
        }
        // Only the first header change reports the elapsed time.
        if (!reported && FirstScreenTracker.isMeasuring()) {
            // Elapsed time is in milliseconds; for example, with startTime at 10 000 and the event
            // at 10 450, the report is 450.
            FirstScreenTracker.reportBrandTopCell(System.currentTimeMillis() - startTime);
        }
        // The flag is set even when the tracker was not measuring, so a later event never reports,
        // even if measuring has started by then.
        reported = true;
    }

    @Override
    protected String getLogTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29282")) {
            return (String) ipChange.ipc$dispatch("29282", new Object[]{this});
        }
        // Uses the runtime class name, so a subclass logs under its own name.
        return getClass().getSimpleName();
    }
}
