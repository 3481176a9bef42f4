/*
 * Hosts a sort/filter bar for search results. The bar is built lazily, on the first bind whose
 * CategoryModel carries a sortFilter. The constructor chooses a search or default presenter and
 * registers it with the FilterParameter's listener manager. init() then wires that same presenter
 * into the bar as scroll, filter-event, popup, speed-filter-tracking and search-mode listener. The
 * presenter drives the view back through the FamilyFilterDelegate methods. Most of those methods
 * forward to mSortFilterBar and do nothing until init() has run. The FilterParameter lives as long
 * as the view and is shared with the bar. It receives the sort-filter group in initSortFilterBar
 * and is cleared in resetState.
 */
package me.ele.search.xsearch.widgets.refactor.familyFilter.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.model.FilterInfo;
import me.ele.filterbar.filter.model.SortFilterGroup;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.track.FilterTrackUtils;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.filterbar.filter.view.search.SearchFilterPopupLayout;
import me.ele.filterbar.filter.widget.SortFilterTextView;
import me.ele.performance.core.AppMethodBeat;
import me.ele.search.constant.SearchModeConstants;
import me.ele.search.biz.event.SearchEvents;
import me.ele.search.xsearch.helper.SearchSwitchHelper;
import me.ele.search.xsearch.widgets.FilterWidget;
import me.ele.search.xsearch.widgets.category.CategoryModel;
import me.ele.search.xsearch.widgets.refactor.familyFilter.presenter.DefaultFamilyFilterPresenter;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterDelegate;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterPresenter;
import me.ele.search.xsearch.widgets.refactor.familyFilter.presenter.SearchFamilyFilterPresenter;

public class FamilyFilterView extends FrameLayout implements FilterWidget, FamilyFilterDelegate {

    /**
     * BOTTOM_MARGIN, HEIGHT and TOP_MARGIN are dp values that match the literals init() passes to
     * dp2px.
     */
    private static final int BOTTOM_MARGIN = 4;
    private static final int HEIGHT = 21;
    private static final String TAG = "FamilyHeaderView";
    private static final int TOP_MARGIN = 8;
    private static transient IpChange $ipChange;

    /**
     * Created once in the constructor and passed to the bar in init(). resetState clears it, but
     * it is never replaced.
     */
    @NonNull
    private final FilterParameter mFilterParameter;
    /**
     * The bar's filter builder, captured in init(). It stays null until then, and
     * updateTargetFilterBuilder passes it on as it is.
     */
    private FilterBuilder mPopupFilter;
    /**
     * Null until the first successful onBind. Each delegate method checks this before touching the
     * bar.
     */
    private SortFilterBar mSortFilterBar;

    @NonNull
    private final FamilyFilterPresenter familyFilterPresenter;
    private static final int FIXED_HEIGHT;
    /**
     * Ensures init() adds the bar only once even though the cell is bound many times. It is set to
     * true before building begins.
     */
    private boolean isInit = false;

    static {
        AppMethodBeat.i(43982);
        ReportUtil.addClassCallTime(1094337751);
        ReportUtil.addClassCallTime(1739117302);
        ReportUtil.addClassCallTime(30236322);
        // Bar height plus both margins: 21 + 8 + 4 = 33 dp, converted to pixels once when the
        // class loads.
        FIXED_HEIGHT = DisplayUtils.dp2px(33.0f);
        AppMethodBeat.o(43982);
    }

    public FamilyFilterView(@NonNull Context context, boolean z) {
        super(context);
        AppMethodBeat.i(43966);
        this.mFilterParameter = new FilterParameter();
        // The flag decides which presenter implementation receives filter callbacks for the life
        // of this view. The one-argument constructor passes false.
        if (z) {
            this.familyFilterPresenter = new SearchFamilyFilterPresenter(context, this);
        } else {
            this.familyFilterPresenter = new DefaultFamilyFilterPresenter(context, this);
        }
        // Registers the presenter with the FilterParameter's listener manager before any bar
        // exists, so it is in place before init() builds the bar.
        this.mFilterParameter.getListenerManager().register(this.familyFilterPresenter);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        AppMethodBeat.o(43966);
    }

    public FamilyFilterView(@NonNull Context context) {
        this(context, false);
    }

    private void init() {
        AppMethodBeat.i(43967);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27846")) {
            ipChange2.ipc$dispatch("27846", new Object[]{this});
            AppMethodBeat.o(43967);
        } else if (this.isInit) {
            AppMethodBeat.o(43967);
        } else {
            Log.d(TAG, "init start");
            this.isInit = true;
            setBackgroundColor(getContext().getResources().getColor(R.color.sc_result_background));
            // The presenter is cast to both SortFilterBar listener interfaces, so any
            // FamilyFilterPresenter used here must implement them or init() throws
            // ClassCastException.
            this.mSortFilterBar = new SortFilterBar.Builder(getContext()).setFilterParameter(this.mFilterParameter).setOnScrollToSortFilterListener((SortFilterBar.OnScrollToSortFilterListener) this.familyFilterPresenter).setEnabled(true).setOnFilterEventListener((SortFilterBar.OnFilterEventListener) this.familyFilterPresenter).build();
            FilterTrackUtils.setTrackInfo("", "");
            FilterTrackUtils.setTrackInfo("", "", "");
            String str = TAG;
            Log.d(str, "init SortFilterBar build .");
            // The size is set both on the bar and on each horizontal filter view. The loop is
            // skipped when the bar has no such list.
            this.mSortFilterBar.setSortFilterTextSize(13);
            if (this.mSortFilterBar.getvHorizontalSortFilters() != null) {
                Iterator<SortFilterTextView> it = this.mSortFilterBar.getvHorizontalSortFilters().iterator();
                while (it.hasNext()) {
                    it.next().setTextSize(13.0f);
                }
            }
            this.mSortFilterBar.setFromSearch(true);
            this.mSortFilterBar.setSearchFilterPopup();
            // Read after setSearchFilterPopup, so it is the builder the bar holds once the search
            // popup is configured.
            this.mPopupFilter = this.mSortFilterBar.getFilterBuilder();
            this.mPopupFilter.setFilterListener(this.familyFilterPresenter);
            this.mSortFilterBar.addOnPopupShowListener(this.familyFilterPresenter);
            this.mSortFilterBar.addOnPopupDismissListener(this.familyFilterPresenter);
            this.mSortFilterBar.setSpeedFilterTrackInterface(this.familyFilterPresenter);
            this.mSortFilterBar.setSwitchSearchMode(this.familyFilterPresenter);
            // The bar is 21 dp tall with 8 dp above and 4 dp below, which sums to the 33 dp that
            // getFixedHeight reports.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DisplayUtils.dp2px(21.0f));
            layoutParams.topMargin = DisplayUtils.dp2px(8.0f);
            layoutParams.bottomMargin = DisplayUtils.dp2px(4.0f);
            addView(this.mSortFilterBar, layoutParams);
            Log.d(str, "init end");
            AppMethodBeat.o(43967);
        }
    }

    public void onBind(CategoryModel categoryModel) {
        AppMethodBeat.i(43968);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27882")) {
            ipChange2.ipc$dispatch("27882", new Object[]{this, categoryModel});
            AppMethodBeat.o(43968);
            return;
        }
        // A null model or a model without sortFilter hides the view as GONE (8) and skips both
        // init() and bindData. In that case the bar is never built if no earlier bind built it.
        if (categoryModel != null && categoryModel.sortFilter != null) {
            init();
            setVisibility(0);
            this.familyFilterPresenter.bindData(categoryModel);
        } else {
            setVisibility(8);
        }
        Log.d(TAG, "init bind end");
        AppMethodBeat.o(43968);
    }

    @NonNull
    public FamilyFilterPresenter getFamilyFilterPresenter() {
        AppMethodBeat.i(43969);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27805")) {
            FamilyFilterPresenter familyFilterPresenter = (FamilyFilterPresenter) ipChange2.ipc$dispatch("27805", new Object[]{this});
            AppMethodBeat.o(43969);
            return familyFilterPresenter;
        }
        FamilyFilterPresenter familyFilterPresenter2 = this.familyFilterPresenter;
        AppMethodBeat.o(43969);
        return familyFilterPresenter2;
    }

    @Override
    public View getView() {
        AppMethodBeat.i(43970);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27838")) {
            View view = (View) ipChange2.ipc$dispatch("27838", new Object[]{this});
            AppMethodBeat.o(43970);
            return view;
        }
        AppMethodBeat.o(43970);
        // The view itself is the widget's view.
        return this;
    }

    @Override
    @NonNull
    public FilterParameter getFilterParameter() {
        AppMethodBeat.i(43971);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27817")) {
            FilterParameter filterParameter = (FilterParameter) ipChange2.ipc$dispatch("27817", new Object[]{this});
            AppMethodBeat.o(43971);
            return filterParameter;
        }
        FilterParameter filterParameter2 = this.mFilterParameter;
        AppMethodBeat.o(43971);
        return filterParameter2;
    }

    @Override
    public void updateFilterViewHighlight() {
        AppMethodBeat.i(43972);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27924")) {
            ipChange2.ipc$dispatch("27924", new Object[]{this});
            AppMethodBeat.o(43972);
            return;
        }
        SortFilterBar sortFilterBar = this.mSortFilterBar;
        // Does nothing when no bar has been built yet.
        if (sortFilterBar != null) {
            sortFilterBar.updateFilterViewHighlight();
        }
        AppMethodBeat.o(43972);
    }

    @Override
    public void applyFamilyFilterFromCell() {
        AppMethodBeat.i(43973);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27773")) {
            ipChange2.ipc$dispatch("27773", new Object[]{this});
            AppMethodBeat.o(43973);
        } else if (this.mSortFilterBar == null) {
            AppMethodBeat.o(43973);
        } else {
            // Only a SearchFilterPopupLayout has its checked state re-initialised. The count view
            // and speed-filter popup are refreshed for any popup layout.
            if (this.mSortFilterBar.getFilterPopupLayout() instanceof SearchFilterPopupLayout) {
                ((SearchFilterPopupLayout) this.mSortFilterBar.getFilterPopupLayout()).initCheckedState();
            }
            this.mSortFilterBar.resetFilterCountView();
            this.mSortFilterBar.preInitSpeedFilterPopup();
            AppMethodBeat.o(43973);
        }
    }

    @Override
    public void resetState() {
        AppMethodBeat.i(43974);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27900")) {
            ipChange2.ipc$dispatch("27900", new Object[]{this});
            AppMethodBeat.o(43974);
            return;
        }
        SortFilterBar sortFilterBar = this.mSortFilterBar;
        if (sortFilterBar != null) {
            // The bar is reset only if it exists, but the FilterParameter is always reset, even
            // before init().
            sortFilterBar.resetState();
        }
        this.mFilterParameter.reset();
        AppMethodBeat.o(43974);
    }

    @Override
    public void initSortFilterBar(CategoryModel categoryModel, boolean z) {
        AppMethodBeat.i(43975);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27862")) {
            ipChange2.ipc$dispatch("27862", new Object[]{this, categoryModel, z});
            AppMethodBeat.o(43975);
        } else if (this.mSortFilterBar == null) {
            AppMethodBeat.o(43975);
        } else {
            // With z true, the bar's previous state is cleared before the new sort-filter group is
            // applied.
            if (z) {
                this.mSortFilterBar.resetState();
            }
            // A null model leaves the FilterParameter and the speed filters untouched. Only the
            // optional reset happens.
            if (categoryModel != null) {
                this.mFilterParameter.setSortFilterGroup(categoryModel.sortFilter);
                updateSortFilterBar(categoryModel.sortFilter);
            }
            AppMethodBeat.o(43975);
        }
    }

    @Override
    public void updateSearchMode(int i) {
        AppMethodBeat.i(43976);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27948")) {
            ipChange2.ipc$dispatch("27948", new Object[]{this, i});
            AppMethodBeat.o(43976);
        } else if (this.mSortFilterBar == null) {
            AppMethodBeat.o(43976);
        } else {
            Log.d(TAG, "updateSearchMode= " + i);
            // A hidden switch setting takes precedence over the mode. MODE_BIG_PIC shows the
            // button with big-pic mode on, and MODE_LIST shows it with big-pic mode off.
            // MODE_NORMAL hides it, and any other value leaves the button as it was.
            if (SearchSwitchHelper.getInstance(getContext()).isSwitchModeHidden()) {
                this.mSortFilterBar.showSwitchModeButton(false);
            } else if (i == SearchModeConstants.MODE_LIST || i == SearchModeConstants.MODE_BIG_PIC) {
                this.mSortFilterBar.showSwitchModeButton(true);
                SortFilterBar sortFilterBar = this.mSortFilterBar;
                boolean bigPicMode = true;
                if (i != SearchModeConstants.MODE_BIG_PIC) {
                    bigPicMode = false;
                }
                sortFilterBar.setBigPicMode(bigPicMode);
            } else if (i == SearchModeConstants.MODE_NORMAL) {
                this.mSortFilterBar.showSwitchModeButton(false);
            }
            AppMethodBeat.o(43976);
        }
    }

    @Override
    public boolean dismissPopup() {
        AppMethodBeat.i(43977);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27785")) {
            boolean booleanValue = ((Boolean) ipChange2.ipc$dispatch("27785", new Object[]{this})).booleanValue();
            AppMethodBeat.o(43977);
            return booleanValue;
        }
        // Returns false before init(). Otherwise it returns the bar's own result.
        SortFilterBar sortFilterBar = this.mSortFilterBar;
        if (sortFilterBar != null) {
            boolean dismissPopup = sortFilterBar.dismissPopup();
            AppMethodBeat.o(43977);
            return dismissPopup;
        }
        AppMethodBeat.o(43977);
        return false;
    }

    @Override
    public void updateTargetFilterBuilder(SearchEvents.FilterCheckedEvent filterCheckedEvent) {
        AppMethodBeat.i(43978);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27987")) {
            ipChange2.ipc$dispatch("27987", new Object[]{this, filterCheckedEvent});
            AppMethodBeat.o(43978);
            return;
        }
        // Uses the builder captured in init() as the target for the checked-filter event.
        SearchEvents.FilterCheckedEvent.applyToFilterBuilder(filterCheckedEvent, this.mPopupFilter);
        AppMethodBeat.o(43978);
    }

    @Override
    public void setOnRequestListener(SortFilterBar.OnRequestListener onRequestListener) {
        AppMethodBeat.i(43979);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27908")) {
            ipChange2.ipc$dispatch("27908", new Object[]{this, onRequestListener});
            AppMethodBeat.o(43979);
            return;
        }
        SortFilterBar sortFilterBar = this.mSortFilterBar;
        // A listener set before init() is dropped, not stored for later.
        if (sortFilterBar != null) {
            sortFilterBar.setOnRequestListener(onRequestListener);
        }
        AppMethodBeat.o(43979);
    }

    private void updateSortFilterBar(SortFilterGroup sortFilterGroup) {
        AppMethodBeat.i(43980);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27961")) {
            ipChange2.ipc$dispatch("27961", new Object[]{this, sortFilterGroup});
            AppMethodBeat.o(43980);
        } else if (sortFilterGroup == null) {
            AppMethodBeat.o(43980);
        } else {
            boolean z = false;
            boolean z2 = false;
            // Each loop stops at the first available entry. A null list counts as having none.
            if (sortFilterGroup.getDistanceInfos() != null) {
                Iterator<FilterInfo> it = sortFilterGroup.getDistanceInfos().iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (it.next().isAvailable()) {
                            z = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (sortFilterGroup.getDeliveryTimeInfos() != null) {
                Iterator<FilterInfo> it2 = sortFilterGroup.getDeliveryTimeInfos().iterator();
                while (true) {
                    if (it2.hasNext()) {
                        if (it2.next().isAvailable()) {
                            z2 = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // The bar is enabled only if at least one list has an available entry. Each qualifying
            // list is passed whole, including its unavailable entries. A list with none is
            // replaced by an empty list, and the flavor list is always empty. For example,
            // distances [unavailable, available] with null delivery times pass (empty, distances,
            // empty). If neither list qualifies, the bar is left unchanged.
            if (z || z2) {
                this.mSortFilterBar.enableFlavorAndSpeedFilter(new ArrayList(0), z ? sortFilterGroup.getDistanceInfos() : new ArrayList(), z2 ? sortFilterGroup.getDeliveryTimeInfos() : new ArrayList());
            }
            AppMethodBeat.o(43980);
        }
    }

    @Override
    public int getFixedHeight() {
        AppMethodBeat.i(43981);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "27822")) {
            int intValue = ((Integer) ipChange2.ipc$dispatch("27822", new Object[]{this})).intValue();
            AppMethodBeat.o(43981);
            return intValue;
        }
        // The same pixel height is returned whether or not the bar has been built or the view is
        // hidden.
        int i = FIXED_HEIGHT;
        AppMethodBeat.o(43981);
        return i;
    }
}
