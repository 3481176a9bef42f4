/*
 * Builds a ranking-list filter header for search results: a menu of type items plus a popup of
 * categories, both fed by one RankFilterData. Data arrives through bindWithData or through a
 * RankFilterHolder event from the scope datasource subscribed in the constructor. Each bind
 * rebuilds the popup and listeners, seeds ranklistParams and boardParams from the preselected type
 * and category, and pushes them to the result layout's filter manager with false. User selections
 * update the same two maps, push them with true, then post a StringTriple event. createMenuView
 * must run before any bind, since binding dereferences filterMenuView and ranklistParams.
 */
package me.ele.search.xsearch.widgets.category;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.event.SearchModels;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchBackgroundHelper;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.views.rankfilter.data.RankFilterData;
import me.ele.search.views.rankfilter.ui.FilterRadioTextView;
import me.ele.search.views.rankfilter.view.RankFilterMenuView;
import me.ele.search.views.rankfilter.view.RankFilterPopupView;
import me.ele.search.xsearch.XSearchFilterManager;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchHeaderWidget;

public class RankFilterHeaderWidget extends SearchHeaderWidget {

    /**
     * Casts the param pack's model adapter to SearchBarModelAdapter, so any other adapter type
     * fails here with ClassCastException.
     */
    public static final Creator<BaseSrpParamPack, RankFilterHeaderWidget> CREATOR = new Creator<BaseSrpParamPack, RankFilterHeaderWidget>() {
        @NonNull
        @Override
        public RankFilterHeaderWidget create(BaseSrpParamPack param) {
            return new RankFilterHeaderWidget(param.activity, param.parent, ((SearchBarModelAdapter) param.modelAdapter), param.container, param.setter);
        }
    };

    /**
     * Filter values under the keys "ranklistType" and "ranklistId"; stays null until
     * createMenuView runs.
     */
    private HashMap<String, String> ranklistParams;
    /**
     * Titles for the selected category and type, passed alongside ranklistParams; bindMenuData
     * never clears it, so an earlier title stays until a RankFilterHolder event clears it.
     */
    private final HashMap<String, String> boardParams = new HashMap<>();

    private static final String BOARD_CATEGORY_KEY = "boardCategory";
    private static final String BOARD_TYPE_KEY = "boardType";


    @Override
    public void bindWithData(@Nullable Object data) {
        // Any object that is not RankFilterData throws ClassCastException; null reaches
        // bindMenuData and hides the menu.
        bindMenuData(((RankFilterData) data));
    }

    @Override
    protected View onCreateView() {
        return createMenuView();
    }

    private RankFilterMenuView filterMenuView;

    public RankFilterHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
        // Lets onEventMainThread receive RankFilterHolder events; onComponentDestroy undoes this.
        model.getScopeDatasource().subscribe(this);
    }

    @Override
    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getTrackName() {
        return "nt_board-filter-header";
    }

    /**
     * Clears both maps before rebinding so keys from the previous data are not pushed with the new
     * filters; holders without a filter are ignored.
     */
    public void onEventMainThread(SearchModels.RankFilterHolder rankFilterHolder) {
        if (rankFilterHolder.getRankFilter() == null) return;
        if (ranklistParams != null){
            ranklistParams.clear();
        }
        boardParams.clear();
        RankFilterData data = rankFilterHolder.getRankFilter();
        if (filterMenuView != null) {
            final LinearLayout containerLayout = filterMenuView.findViewById(R.id.rank_filter_menu_container);
            // The data == null branch cannot be true here because of the early return, so this is
            // true only when both the category and type lists are empty.
            boolean filterEmpty = data == null || (CollectionUtils2.isEmpty(data.rankListCategories) && CollectionUtils2.isEmpty(data.rankListTypes));

            // Drops the previous data's menu items before bindMenuData adds new ones.
            containerLayout.removeAllViews();
            bindMenuData(rankFilterHolder.getRankFilter());
            SrpViewUtils.pinHeaderBottomFold(filterMenuView);
            // With nothing to filter, the result content is clipped by the header height less
            // 12dp; at density 3 a 120px header gives 120 - 36 = 84px.
            if (filterEmpty) {
                try {
                    XSearchLayout xLayout = (XSearchLayout) getResultLayout();
                    xLayout.getMBoxHelper().getContentContainer().clipContent(filterMenuView.getHeight() - ScreenUtil2.dpToPx(12.0F));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected RankFilterMenuView createMenuView() {
        // onPreCreateView and onPostCreateView bracket creation, as the base widget's lifecycle
        // hooks.
        onPreCreateView();
        filterMenuView = new RankFilterMenuView(getActivity());

        // The gradient background is used only when this page flag is on; the corner radii passed
        // are 12dp, 12dp, 0 and 0, in createCornerRadii's order.
        if (AbTestManager.getInstance(getActivity()).getSrpFlag(PageFeatureSwitch.EnableBackgroundGradient)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(((SearchBarModelAdapter)getModel()).getScopeDatasource().getPageTheme().getBackgroundColor());
            gradientDrawable.setCornerRadii(SearchBackgroundHelper.createCornerRadii(ScreenUtil2.dpToPx(12.0F), ScreenUtil2.dpToPx(12.0F), 0.0F, 0.0F));

            filterMenuView.findViewById(R.id.rank_filter_menu_root).setBackground(gradientDrawable);
        }


        // Every view creation replaces the map, discarding any earlier filter values.
        ranklistParams = new HashMap<>();

        filterMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks on the menu background.
            }
        });
        SrpViewUtils.pinHeaderBottomFold(filterMenuView);
        onPostCreateView();
        return filterMenuView;
    }


    /**
     * Builds a new popup and new listeners on each call; the listeners capture this filterData, so
     * tracking and selection always refer to the latest bind.
     */
    public void bindMenuData(@Nullable final RankFilterData filterData) {
        onPreBindData();
        // Null data hides the menu and leaves both maps and the filter manager untouched.
        if (filterData == null) {
            filterMenuView.setVisibility(View.GONE);
            return;
        }
        final RankFilterPopupView popupView = new RankFilterPopupView(filterData, getActivity());
        filterMenuView.setOnMenuClickListener(new RankFilterMenuView.MenuClickListener() {
            @Override
            public void onCategoryMenuClick(List<RankFilterData.RankCategory> rankCategory) {
                // Opens or closes the category popup anchored to the menu view.
                popupView.toggle(filterMenuView);
            }

            @Override
            public void onTypeItemClicked(FilterRadioTextView radioText, int position) {
                String title = radioText.getText().toString();
                trackClickEvent(filterData, title, position, false);
            }

            @Override
            public void onRankTypeSelected(RankFilterData.RankType rankType) {
                // Only the type key changes; an existing ranklistId stays in the map, so type and
                // category go to the filter manager together.
                ranklistParams.put("ranklistType", rankType.rankListType);
                boardParams.put(BOARD_TYPE_KEY, rankType.title);
                XSearchFilterManager filterManager = getResultLayout().getFilterFunctionProvider();
                if (filterManager != null) {
                    filterManager.putSingleFilters(ranklistParams, boardParams, true);
                }
                postFilterEvent();
            }

            @Override
            public void onTypeItemExposed(FilterRadioTextView radioText, int position) {
                trackTypeExposure(radioText, filterData, radioText.getText().toString(), position);
            }
        });

        popupView.setPopupListener(new RankFilterPopupView.RankFilterPopupListener() {
            @Override
            public void onVisibilityChanged(View popup, int tabIndex, boolean appear) {
                // On hide the radio menu is refreshed first, then the open or closed state is
                // forwarded.
                if (!appear) {
                    filterMenuView.updatePopupRadioMenu();
                }
                filterMenuView.onPopupStateChanged(appear, popupView);
            }

            @Override
            public void onTabCreated(String title, int tabIndex) {
                trackCategoryExposure(filterData, title, tabIndex);
            }

            @Override
            public void onTabSelected(String title, int tabIndex) {
                trackClickEvent(filterData, title, tabIndex, true);
            }

            @Override
            public void onCategorySelected(RankFilterData.RankCategory category) {
                // Same flow as a type selection, but only the category entries change.
                ranklistParams.put("ranklistId", category.rankListId);
                boardParams.put(BOARD_CATEGORY_KEY, category.title);
                XSearchFilterManager filterManager = getResultLayout().getFilterFunctionProvider();
                if (filterManager != null) {
                    filterManager.putSingleFilters(ranklistParams, boardParams, true);
                }
                postFilterEvent();
            }

            @Override
            public void onDismissing(View popupW) {
                // Reports the popup as closed while it is still dismissing, before
                // onVisibilityChanged fires.
                filterMenuView.onPopupStateChanged(false, popupView);
            }
        });

        filterMenuView.initWithData(filterData);

        // Only ranklistParams is reset; boardParams keeps titles from earlier binds unless a
        // selection below overwrites them.
        ranklistParams.clear();

        // A preselected type and category seed the filter; with only a type, the map holds one
        // entry, its size is 1 and the push below still happens.
        RankFilterData.RankType routeRankType = filterData.getSelectedType();
        if (routeRankType != null) {
            ranklistParams.put("ranklistType", routeRankType.rankListType);
            boardParams.put(BOARD_TYPE_KEY, routeRankType.title);
        }

        RankFilterData.RankCategory routeRankCategory = filterData.getSelectedCategory();

        if (routeRankCategory != null) {
            ranklistParams.put("ranklistId", routeRankCategory.rankListId);
            boardParams.put(BOARD_CATEGORY_KEY, routeRankCategory.title);
        }

        XSearchFilterManager filterManager = getResultLayout().getFilterFunctionProvider();
        // With neither preselection the map is empty and nothing is pushed.
        if (filterManager != null && ranklistParams.size() > 0) {
            filterManager.putSingleFilters(ranklistParams, boardParams, false);
        }

        onPostBindData();
    }

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();
        // Unsubscribes only when still subscribed, so a repeated destroy does no harm.
        if (((SearchBarModelAdapter) getModel()).getScopeDatasource().isSubscribed(this)) {
            ((SearchBarModelAdapter) getModel()).getScopeDatasource().unsubscribe(this);
        }
    }

    /**
     * Posts (category title, type title, rank list type); a missing key becomes an empty string,
     * so choosing only a type titled T with list type L gives ("", T, L) when no category title is
     * stored.
     */
    private void postFilterEvent() {
        postEvent(SearchModels.StringTriple.create(StringUtils2.nullToEmpty(boardParams.get(BOARD_CATEGORY_KEY)),
                StringUtils2.nullToEmpty(boardParams.get(BOARD_TYPE_KEY)), StringUtils2.nullToEmpty(ranklistParams.get("ranklistType"))));

    }

    /**
     * Attaches exposure tracking to the given view with setExpoTag, unlike category exposure,
     * which calls trackExpo directly; the position becomes the spmd segment.
     */
    private void trackTypeExposure(View view, final RankFilterData filterData, String title, final int position) {
        UTTrackerUtil.setExpoTag(view, "Exposure-Show_SearchBoardType", buildTrackParams(filterData, title), new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "SearchBoardType";
            }

            @Override
            public String getSpmd() {
                return position + "";
            }
        });
    }

    /**
     * Called when a popup tab is created, with the tab index as spmd.
     */
    private void trackCategoryExposure(RankFilterData data, String title, final int index) {
        UTTrackerUtil.trackExpo("Exposure-Show_SearchBoardCategory", buildTrackParams(data, title), new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "SearchBoardCategory";
            }

            @Override
            public String getSpmd() {
                return index + "";
            }
        });
    }

    /**
     * isCategory picks the spmc, which also names the event: true gives
     * "Button-Click_SearchBoardCategory" and false gives "Button-Click_SearchBoardType".
     */
    private void trackClickEvent(final RankFilterData filterData, final String titleName, final int tabIndex, final boolean isCategory) {
        HashMap<String, String> params = buildTrackParams(filterData, titleName);
        final String spmc = isCategory ? "SearchBoardCategory" : "SearchBoardType";
        UTTrackerUtil.trackClick("Page_SearchResult", "Button-Click_" + spmc, params, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return tabIndex + "";
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }
        });
    }

    /**
     * Returns a new map on each call; the global extras are added after keyword, rank_id, refer
     * and rainbow, so a global key with one of those names replaces it, while title is put last
     * and always keeps the given value.
     */
    private HashMap<String, String> buildTrackParams(RankFilterData filterData, String title) {
        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("keyword", SearchTrackUtils.resolveQuery(mActivity, filterData.getKeyword()));
        trackParams.put("rank_id", filterData.getRankId());
        trackParams.put("refer", SearchExposureTracker.getReferByContext(getActivity()));
        trackParams.put("rainbow", SearchTrackUtils.getRainbowBuckets());
        Map<String, String> globalParams = SearchGlobal.getInstance(getActivity()).getExtraParams();
        trackParams.putAll(globalParams);
        trackParams.put("title", title);
        return trackParams;
    }
}
