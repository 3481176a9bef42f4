/*
 * Builds the quick-filter menu and large-discount filter views for a search result page, connects
 * their taps to the page's filter manager and to analytics, and restores item selection from
 * cached request parameters. createMenuView pairs a menu view with a dropdown popup: a tap on a
 * plain chip goes through onFilterSelected to updateSmartFilter, while a confirmed dropdown
 * rewrites the chip title, sends click events, and then calls back into the same menu listener.
 * applySelectedParams and applyAnchoredFilters set selection on items that have no dropdown
 * options, passing false where the tap handlers pass true. All tracking helpers add their per-item
 * fields to a map from buildTrackParams.
 */
package me.ele.search.views.rapidfilter.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.performance.SrpImproveHelper;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.rankfilter.ui.FilterRadioTextView;
import me.ele.search.views.rapidfilter.model.RapidFilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterModel;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchFilterManager;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;

public class RapidFilterViewFactory {

    public static RapidFilterMenuView createMenuView(Context context, RapidFilterModel model, final SearchResultPage
            resultPage, SortFilterHeaderWidget sortFilterHeaderWidget) {

        // Stays false when there is no header widget, which gives the menu the old style.
        boolean isNewRapidStyle = false;
        if (sortFilterHeaderWidget != null) {
            isNewRapidStyle = sortFilterHeaderWidget.isNewRapidStyle();
        }
        RapidFilterMenuView menuView = new RapidFilterMenuView(context, isNewRapidStyle);
        RapidFilterPopup popup = new RapidFilterPopup(context);
        // The anonymous listeners below cannot capture isNewRapidStyle because it is assigned
        // twice, so this effectively final copy is what they read.
        boolean newRapidStyle = isNewRapidStyle;
        menuView.setMenuListener(new RapidFilterMenuView.MenuListener() {
            @Override
            public void showDropdown(View root, RapidFilterItem item) {
                popup.setFilterGroup(item);
                // The tab position is looked up by List.indexOf, so an item not in model.multi
                // passes -1.
                popup.showTabPopup(root, model.multi.indexOf(item));
            }

            @Override
            public void onFilterSelected(View root, RapidFilterItem item, List<RapidFilterItem.DropdownFilter>
                    uiStateList) {
                XSearchFilterManager xSearchFilterManager = resultPage.getFilterFunctionProvider();
                // Items with options send the confirmed option state through updateQuickFilter;
                // only plain chips reach the smart-filter path below.
                if (item.dropdownFilters != null && item.dropdownFilters.size() > 0) {
                    String params = JSONObject.toJSONString(item.getSelectedParam());
                    xSearchFilterManager.updateQuickFilter(item.getKey(), item, uiStateList, true);
                } else {
                    // With the new filter style enabled and the menu in old style, only the inner
                    // controller hears about the change; otherwise only the header widget does.
                    if (AbTestManager.getInstance(context).getSrpFlag(PageFeatureSwitch.EnableNewFilterStyle) &&
                            newRapidStyle == false) {
                        if (menuView.getInnerFilterController() != null) {
                            menuView.getInnerFilterController().onFilterChanged();
                        }
                    } else {
                        if (sortFilterHeaderWidget != null) {
                            sortFilterHeaderWidget.onRapidFilterChanged(model, item);
                        }
                    }
                    xSearchFilterManager.updateSmartFilter(item.getKey(), item.getValues(), item.name, item
                            .isSelected(), true, item.smartFilterId, false);
                    // Keeps the chip's highlight in step with the item's own selected flag.
                    root.setSelected(item.isSelected());
                }
            }

            @Override
            public void onItemAdded(View child, RapidFilterItem item, int position) {
                // Exposure is handed to runOrDelay under a scene key, and the params are built
                // inside the lambda, so they reflect the model when the task actually runs.
                SrpImproveHelper.runOrDelay(context, "sence_t3_3", () -> {
                    runTrackFastFilterExposure(context, model, resultPage, child, item, position);
                });
            }

            private void runTrackFastFilterExposure(Context context, RapidFilterModel model, SearchResultPage
                    resultPage, View view, RapidFilterItem item, int position) {
                trackFastFilterExposure(buildTrackParams(context, model, resultPage), view, item, position);
            }

            @Override
            public void onItemClicked(View child, RapidFilterItem item, int position) {
                // A fresh map is built per click because the tracking helpers write their fields
                // into the map they are given.
                trackFastFilterClick(child, buildTrackParams(context, model, resultPage), item, position);
            }
        });

        popup.setListener3(new RapidFilterPopup.FilterSelectListener() {
            @Override
            public void onConfirm(View root, RapidFilterItem item) {
                // This confirmed state is passed on as uiStateList to onFilterSelected below and
                // from there to updateQuickFilter.
                List<RapidFilterItem.DropdownFilter> newState = item.confirmDropdownUIState();
                String confirmTitle = item.getSelectedNames();
                FilterRadioTextView tuv = root.findViewById(R.id.rapid_filter_menu_category_text);
                // When no option is selected the names are empty and the chip falls back to the
                // group name.
                tuv.setText(confirmTitle.isEmpty() ? item.name : confirmTitle);

                // Finds the tab by reference identity; with three tabs and the item second, index
                // ends at 1, which is later reported as sort_index "2".
                int index = 0;
                for (; index < model.multi.size(); index++) {
                    if (item == model.multi.get(index)) {
                        break;
                    }
                }
                // falls back to the first tab when the item is not in the list
                if (index >= model.multi.size()) {
                    index = 0;
                }
                // Sends one click event per selected option, each with its own params; with
                // options 0 and 2 selected on the first tab, the spmd values are "1_1" and "1_3".
                for (int i = 0; i < item.dropdownFilters.size(); i++) {
                    if (item.dropdownFilters.get(i).isSelected) {
                        HashMap<String, String> params = buildTrackParams(context, model, resultPage);
                        trackDropFilterClick(popup.getChildView(i), params, item.name, index, item.dropdownFilters.get
                                (i).name, i);
                    }
                }


                // Unlike onFilterSelected's plain-chip branch, confirmation notifies the header
                // widget and, when the flag is on, the inner controller, whatever newRapidStyle
                // is.
                if (sortFilterHeaderWidget != null) {
                    sortFilterHeaderWidget.onRapidFilterChanged(model, item);
                }
                if (AbTestManager.getInstance(context).getSrpFlag(PageFeatureSwitch.EnableNewFilterStyle)) {
                    if (menuView.getInnerFilterController() != null) {
                        menuView.getInnerFilterController().onFilterChanged();
                    }
                }
                // Because the loop above already walked item.dropdownFilters, an item with options
                // takes the updateQuickFilter branch, so the root.setSelected call in the other
                // branch is not reached for it.
                menuView.getMenuListener().onFilterSelected(tuv, item, newState);
                // Reuses the menu click path, which reports the tab index resolved above.
                menuView.getMenuListener().onItemClicked(tuv, item, index);
            }

            @Override
            public void onItemBound(String value, int position, RapidFilterItem item) {
                // Tracks the bound option under the tab position of its group, and fetches the
                // popup child by that same tab position.
                for (int i = 0; i < model.multi.size(); i++) {
                    if (item == model.multi.get(i)) {
                        HashMap<String, String> params = buildTrackParams(context, model, resultPage);
                        trackDropFilterExposure(popup.getChildView(i), params, item.name, i, value, position);
                    }
                }
            }

            @Override
            public void onVisibilityChanged(View root, int position, boolean visible) {
                FilterRadioTextView tuv = root.findViewById(R.id.rapid_filter_menu_category_text);
                tuv.setPopupHasShown(visible);
                // After the popup closes the chip stays highlighted only if some option is
                // selected; position must be a valid index into model.multi.
                tuv.setSelected(visible || model.multi.get(position).hasDropdownSelected());
                toggleCornerViews(popup, root, visible);
            }

            @Override
            public void onDismissing(View root) {
                // Dismissal hides the corner decorations at once instead of waiting for the
                // visibility callback.
                toggleCornerViews(popup, root, false);
            }
        });
        menuView.initData(model);
        return menuView;
    }


    /**
     * Returns true if at least one option-free item's key appears in the cached params, even when
     * the comparison then sets that item to unselected; an empty list, a null data source or null
     * cached params return false.
     */
    public static boolean applySelectedParams(List<RapidFilterItem> data, final XSearchDatasource dataSource) {
        if (CollectionUtils2.isEmpty(data) || dataSource == null || dataSource.cachedJsonParams == null) {
            return false;
        }
        boolean has = false;
        JSONObject selectedSource = dataSource.cachedJsonParams;
        for (int i = 0; i < data.size(); i++) {
            RapidFilterItem group = data.get(i);

            if (group == null) {
                continue;
            }
            if (selectedSource.containsKey(group.key) && CollectionUtils2.isEmpty(group.getDropdownFilters())) {
                // Selection follows whether the cached value under the item's key matches the
                // item's values, so a key present with a different value clears the item.
                boolean isSelected = HomeFilterUtils.isJsonArrayEqual(selectedSource, group.key, group.values);
                group.setSelected(isSelected);
                // The item's selected flag is set even when the layout or filter provider is
                // missing; only the filter manager update is skipped.
                if (dataSource.getSrpLayout() != null && dataSource.getSrpLayout().getFilterFunctionProvider() != null) {
                    dataSource.getSrpLayout().getFilterFunctionProvider().updateSmartFilter(group.getKey(), group
                            .getValues(), group.name, isSelected, false, group.smartFilterId, false);
                }
                has = true;
            }
        }
        return has;
    }

    /**
     * Selects every anchored item that has no dropdown options and returns whether any was found;
     * the last updateSmartFilter argument is true here and false on the other paths.
     */
    public static boolean applyAnchoredFilters(List<RapidFilterItem> data, final XSearchDatasource dataSource) {
        if (CollectionUtils2.isEmpty(data) || dataSource == null) {
            return false;
        }
        boolean has = false;
        for (int i = 0; i < data.size(); i++) {
            RapidFilterItem group = data.get(i);
            if (group == null) {
                continue;
            }
            if (group.anchored && CollectionUtils2.isEmpty(group.getDropdownFilters())) {
                group.setSelected(true);
                if (dataSource.getSrpLayout() != null && dataSource.getSrpLayout().getFilterFunctionProvider() != null) {
                    dataSource.getSrpLayout().getFilterFunctionProvider().updateSmartFilter(group.getKey(), group
                            .getValues(), group.name, true, false, group.smartFilterId, true);
                }
                has = true;
            }
        }
        return has;
    }

    /**
     * Wraps the single model.largeDiscountFilter item; resultPage is used without a null check,
     * both in the tap handler and for the background below.
     */
    public static LargeDiscountFilterView createLargeDiscountView(final Context context, @NonNull final
    RapidFilterModel
            model, final SearchResultPage resultPage, SortFilterHeaderWidget sortFilterHeaderWidget) {
        final LargeDiscountFilterView largeDiscountView = new LargeDiscountFilterView(context);
        largeDiscountView.setData(model.largeDiscountFilter, new LargeDiscountFilterView.OnFilterActionListener() {
            @Override
            public void onItemSelected(View view, final RapidFilterItem item) {
                // The view's highlight mirrors the item before the filter manager is told of the
                // change.
                largeDiscountView.setSelected(item.isSelected());
                resultPage.getFilterFunctionProvider().updateSmartFilter(item.getKey(), item.getValues(), item.name,
                        item.isSelected(), true, item.smartFilterId, false);
            }

            @Override
            public void onItemBound(View view, RapidFilterItem item, int position) {
                // Same deferred exposure as the menu chips, with params built when the deferred
                // task runs.
                SrpImproveHelper.runOrDelay(context, "sence_t3_3", () -> {
                    runTrackFastFilterExposure(context, model, resultPage, view, item, position);
                });
            }

            private void runTrackFastFilterExposure(Context context, RapidFilterModel model, SearchResultPage
                    resultPage, View view, RapidFilterItem item, int position) {
                trackFastFilterExposure(buildTrackParams(context, model, resultPage), view, item, position);
            }

            @Override
            public void onItemClick(View view, RapidFilterItem item, int position) {
                trackFastFilterClick(view, buildTrackParams(context, model, resultPage), item, position);
            }
        });
        // Pages with their own background keep it; others get the common search background.
        if (!resultPage.getDataSource().getPageConfig().hasCustomBackground()) {
            largeDiscountView.setBackgroundColor(ResourceUtil.getColor(R.color.sc_search_common_background));
        }

        // Sets the initial highlight from the model, since no tap has run yet.
        largeDiscountView.setSelected(model.largeDiscountFilter.isSelected());
        return largeDiscountView;
    }

    /**
     * Adds item fields to the given map, so callers pass a fresh map each time; a null item sends
     * nothing.
     */
    public static void trackFastFilterClick(View view, HashMap<String, String> params, RapidFilterItem item, int
            position) {
        if (item == null) {
            return;
        }
        params.put("title", item.name);
        params.put("tag", item.name);
        // Positions are sent one-based, so position 0 becomes "1", matching getSpmd below.
        params.put("sort_index", String.valueOf(position + 1));
        // Items with options report selection through their options, plain chips through their own
        // flag; status is "0" when unselected and an empty string when selected.
        if (item.dropdownFilters != null && item.dropdownFilters.size() > 0) {
            params.put("status", !item.hasDropdownSelected() ? "0" : "");
        } else {
            params.put("status", !item.isSelected() ? "0" : "");
        }

        // Only the click event carries this fixed id; the exposure helper below omits it.
        params.put("gandalf_id", String.valueOf(100272));
        UTTrackerUtil.trackClick(view, "Page_SearchResult", "Button-Click_FastFilter", params, new UTTrackerUtil
                .SpmAware() {
            @Override
            public String getSpma() {
                return "";
            }

            @Override
            public String getSpmb() {
                return "";
            }

            @Override
            public String getSpmc() {
                return "FastFilter";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(position + 1);
            }
        });
    }

    /**
     * Fills the same title, tag, sort_index and status fields as the click helper, then attaches
     * the exposure through setExpoTag rather than trackExpo.
     */
    public static void trackFastFilterExposure(HashMap<String, String> params, View view, RapidFilterItem item, int
            position) {
        if (item == null) {
            return;
        }
        params.put("title", item.name);
        params.put("tag", item.name);
        params.put("sort_index", String.valueOf(position + 1));
        if (item.dropdownFilters != null && item.dropdownFilters.size() > 0) {
            params.put("status", !item.hasDropdownSelected() ? "0" : "");
        } else {
            params.put("status", !item.isSelected() ? "0" : "");
        }
        UTTrackerUtil.setExpoTag(view, "Exposure-Show_FastFilter", params, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {
                return "";
            }

            @Override
            public String getSpmb() {
                return "";
            }

            @Override
            public String getSpmc() {
                return "FastFilter";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(position + 1);
            }
        });
    }

    /**
     * The spmd is built left to right, so tabIndex 0 and dropdownIndex 2 give 0+1 = 1 and then
     * "1_2"; the option index stays zero-based here.
     */
    public static void trackDropFilterExposure(View view, Map<String, String> params, String fastFilter, final int
            tabIndex, String dropFilter, final int dropdownIndex) {
        params.put("title", dropFilter);
        params.put("fastFilter", fastFilter);
        UTTrackerUtil.trackExpo(view, "Exposure-Show_DropFilter", params, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {
                return "";
            }

            @Override
            public String getSpmb() {
                return "";
            }

            @Override
            public String getSpmc() {
                return "DropFilter";
            }

            @Override
            public String getSpmd() {
                return tabIndex + 1 + "_" + dropdownIndex;
            }
        });
    }

    /**
     * Also writes into the caller's map, so each call should get its own params, as onConfirm
     * does.
     */
    public static void trackDropFilterClick(View view, Map<String, String> params, String fastFilter,
                                            final int tabIndex, String dropFilter, final int dropdownIndex) {
        params.put("title", dropFilter);
        params.put("fastFilter", fastFilter);
        UTTrackerUtil.trackClick(view, "Button-Click_DropFilter", params, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {
                return "";
            }

            @Override
            public String getSpmb() {
                return "";
            }

            @Override
            public String getSpmc() {
                return "DropFilter";
            }

            @Override
            public String getSpmd() {
                // The parentheses make the option index one-based before joining; without them
                // tabIndex 0 and dropdownIndex 2 would give "1_21" instead of "1_3".
                return tabIndex + 1 + "_" + (dropdownIndex + 1);
            }
        });
    }

    /**
     * Returns a new map on every call, which the tracking helpers then fill; model and its meta
     * must be non-null.
     */
    public static HashMap<String, String> buildTrackParams(@NonNull Context context, RapidFilterModel model,
                                                           SearchResultPage resultPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("search_keyword", SearchTrackUtils.resolveQuery(context, model.getKeyword()));
        params.put("keyword", SearchTrackUtils.resolveQuery(context, model.getKeyword()));
        params.put("rank_id", model.getRankId());
        params.put("tpp_buckets", model.getMeta().getTppBuckets());
        SearchTrackUtils.fillTrackParams(model.getMeta(), params, context);
        params.put("page_title", "");
        params.put("refer", SearchExposureTracker.getReferByContext(context));
        params.put("rainbow", SearchTrackUtils.getRainbowBuckets());
        // Global extra params are added after the base fields, so a key they share overwrites the
        // value set above.
        params.putAll(SearchGlobal.getInstance(context).getExtraParams());
        // The search type is added only when both the page type and the result page are known.
        if (model.getPageType() != null && resultPage != null) {
            params.put("type", SearchExposureTracker.getReferBySearchType(model.getPageType(),
                    resultPage.getSearchMode()));
        }
        return params;
    }

    /**
     * Does nothing when the new filter style is enabled, because the corner views belong to the
     * old style.
     */
    private static void toggleCornerViews(final RapidFilterPopup popup, final View view, boolean visible) {
        if (AbTestManager.getInstance(view.getContext()).getSrpFlag(PageFeatureSwitch.EnableNewFilterStyle)) {
            return;
        }
        if (visible) {
            // Waits 200 ms and shows the corners only if the popup is still open, so a popup
            // closed within that time leaves them hidden.
            MainHandlerHolder.MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popup.isShowing()) {
                        view.findViewById(R.id.rapid_filter_menu_category_corner_background).setVisibility(View
                                .VISIBLE);
                        view.findViewById(R.id.rapid_filter_menu_category_left_view).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.rapid_filter_menu_category_right_view).setVisibility(View.VISIBLE);
                    }
                }
            }, 200);
        } else {
            // Hiding happens at once and uses INVISIBLE, so the corner views keep their layout
            // space.
            view.findViewById(R.id.rapid_filter_menu_category_corner_background).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.rapid_filter_menu_category_left_view).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.rapid_filter_menu_category_right_view).setVisibility(View.INVISIBLE);
        }
    }
}
