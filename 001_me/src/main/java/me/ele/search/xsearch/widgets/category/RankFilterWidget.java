/*
 * Shows a rank filter bar on the search result page and turns the user's picks into filter
 * parameters. Types are picked in the menu view and categories in a popup the menu toggles; each
 * pick writes a request value into rankParams and its title into boardParams, hands both maps to
 * the filter provider and posts a three-string event. createMenuView must run before bindMenu,
 * because it creates menuView and rankParams. New rank data arrives in onEventMainThread from the
 * scope datasource the constructor subscribes to, and onComponentDestroy unsubscribes.
 */
package me.ele.search.xsearch.widgets.category;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.rankfilter.model.RankFilterModel;
import me.ele.search.views.rankfilter.ui.FilterRadioTextView;
import me.ele.search.views.rankfilter.view.RankFilterMenuView;
import me.ele.search.views.rankfilter.view.RankFilterPopupView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.widgets.SearchWidget;

public class RankFilterWidget extends SearchWidget {
    private static transient IpChange $ipChange;

    /**
     * Builds the widget from the framework's parameter pack; modelAdapter is cast to
     * SearchBarModelAdapter, so a pack carrying another adapter type fails here with a
     * ClassCastException.
     */
    public static final Creator<BaseSrpParamPack, RankFilterWidget> creator = new Creator<BaseSrpParamPack, RankFilterWidget>() {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public RankFilterWidget create(BaseSrpParamPack param) {
            IpChange ipChange = $ipChange;
            // Like most methods here, it first asks the instant runtime whether a patch is
            // registered under this id; if so, the call and its arguments go to ipc$dispatch and
            // that result is returned instead of running the body below.
            if (AndroidInstantRuntime.support(ipChange, "4100")) {
                return (RankFilterWidget)ipChange.ipc$dispatch("4100", new Object[]{this, param});
            }
            return new RankFilterWidget(
                param.activity,
                param.parent,
                (SearchBarModelAdapter)param.modelAdapter,
                param.container,
                param.setter);
        }
    };

    /**
     * Display titles of the current pick, under boardCategory and boardType; they reach the filter
     * provider and postFilterEvent alongside rankParams.
     */
    private final HashMap<String, String> boardParams = new HashMap<>();

    /**
     * Null until createMenuView runs; onEventMainThread skips the rebuild while it is null.
     */
    private RankFilterMenuView menuView;

    private static final String boardCategoryKey = "boardCategory";

    private static final String boardTypeKey = "boardType";

    /**
     * Request values ranklistType and ranklistId of the current pick; created in createMenuView,
     * so it is null before the view exists, and bindMenu clears and refills it on every non-null
     * bind.
     */
    private HashMap<String, String> rankParams;

    @Override
    protected View onCreateView() {
        // createMenuView also creates rankParams, which later binding depends on.
        return createMenuView();
    }

    @Override
    public void bindWithData(@Nullable Object data) {
        // data must be a RankFilterModel or null; null makes bindMenu hide the menu.
        bindMenu((RankFilterModel)data);
    }

    public RankFilterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter searchBarModel,
                            @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, searchBarModel, container, setter);
        // Subscribing routes RankFilterHolder events to onEventMainThread; onComponentDestroy
        // removes the subscription.
        searchBarModel.getScopeDatasource().subscribe(this);
    }

    @Override
    protected String getWidgetName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4270")) {
            return (String)ipChange.ipc$dispatch("4270", new Object[]{this});
        }
        return "nt_board-filter-header";
    }

    @Override
    protected String getLogTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4258")) {
            return (String)ipChange.ipc$dispatch("4258", new Object[]{this});
        }
        return getClass().getSimpleName();
    }

    /**
     * Rebuilds the menu for a new rank model: both parameter maps are emptied, the old item views
     * removed, the model rebound and the menu pinned again, and the result list is clipped when
     * the model has neither categories nor types.
     */
    public void onEventMainThread(SearchStateHolders.RankFilterHolder model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4309")) {
            ipChange.ipc$dispatch("4309", new Object[]{this, model});
            return;
        }
        // A holder without a rank filter leaves the current menu and parameters untouched.
        if (model.getRankFilter() == null) {
            return;
        }

        // rankParams is still null if the view was never created.
        if (rankParams != null) {
            rankParams.clear();
        }
        // Emptied here because bindMenu only overwrites the keys of a selected type and category,
        // so titles from the previous model would otherwise remain.
        boardParams.clear();
        RankFilterModel rankFilterModel = model.getRankFilter();
        // Without a menu view only the maps are reset; nothing is rebound until the view exists.
        if (menuView != null) {
            LinearLayout menuContainer = menuView.findViewById(R.id.rank_filter_menu_container);
            // Clip the content when there are neither categories nor types to show
            boolean needClipContent = rankFilterModel == null
                || (CollectionUtils2.isEmpty(rankFilterModel.rankListCategories)
                && CollectionUtils2.isEmpty(rankFilterModel.rankListTypes));
            // Emptied so that rebinding starts from a container holding no items of the previous
            // model.
            menuContainer.removeAllViews();
            bindMenu(model.getRankFilter());
            // Pinned again after rebinding, as createMenuView does after building the view.
            SearchViewUtils.pinBelowHeader(menuView);

            if (needClipContent) {
                // Any exception from the cast to XSearchLayout or the getter chain is caught and
                // printed, so clipping is skipped while the rebind above stays done.
                try {
                    // The clip height is the menu height minus 12 dp; for example a 120 px menu
                    // with 12 dp at 36 px gives 84 px. Before layout getHeight returns 0 and the
                    // value is negative.
                    int clipHeight = menuView.getHeight() - ScreenUtil2.dpToPx(
                        12.0F);
                    ((XSearchLayout)getSearchLayout()).getMBoxHelper().getContentContainer().clipContent(clipHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds the menu view between beforeCreateView and afterCreateView, optionally gives it a
     * rounded background, creates rankParams and pins the menu below the header; called from
     * onCreateView.
     */
    protected RankFilterMenuView createMenuView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4290")) {
            return (RankFilterMenuView)ipChange.ipc$dispatch("4290", new Object[]{this});
        }
        beforeCreateView();
        menuView = new RankFilterMenuView(getActivity());

        // Only when the background gradient switch is on, the menu root gets a solid fill in the
        // search bar model's rank tab color, with 12 dp passed for the first two corner radii and
        // 0 for the last two.
        if (AbTestManager.getInstance(getActivity())
            .getSrpFlag(PageFeatureSwitch.EnableBackgroundGradient)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            int rankTabBgColor = ((SearchBarModelAdapter)getModel()).getScopeDatasource().getSearchBarModel().getRankTabBgColor();
            gradientDrawable.setColor(rankTabBgColor);
            float stroke = ScreenUtil2.dpToPx(12.0F);
            float grad5 = ScreenUtil2.dpToPx(12.0F);
            float[] radii = SearchResultBackgrounds.cornerRadii(stroke, grad5, 0, 0);
            gradientDrawable.setCornerRadii(radii);
            View rankFilterMenuRoot = menuView.findViewById(R.id.rank_filter_menu_root);
            rankFilterMenuRoot.setBackground(gradientDrawable);
        }

        // bindMenu and every selection handler write into this map, so they need this method to
        // have run first.
        rankParams = new HashMap<>();
        // An empty click listener still makes the menu view clickable, so taps on its background
        // are consumed instead of passing to views below it.
        menuView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4346")) {
                    ipChange.ipc$dispatch("4346", new Object[]{this, v});
                    return;
                }

            }
        });
        SearchViewUtils.pinBelowHeader(menuView);
        afterCreateView();
        return menuView;
    }

    /**
     * Binds a rank model: wires menu and popup callbacks to selection, tracking and popup state,
     * fills the menu, then seeds both maps from the preselected type and category and pushes them
     * to the filter provider without posting an event.
     */
    public void bindMenu(@Nullable RankFilterModel rankList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4246")) {
            ipChange.ipc$dispatch("4246", new Object[]{this, rankList});
            return;
        }
        beforeBindData();

        // A null model hides the menu and returns before any listener, map or afterBindData step.
        if (rankList == null) {
            menuView.setVisibility(View.GONE);
            return;
        }
        // A new popup is built for each bind and captured by both listeners, so the menu's
        // callbacks toggle the popup built from this model.
        final RankFilterPopupView popupView = new RankFilterPopupView(rankList, getActivity());
        menuView.setOnMenuClickListener(new RankFilterMenuView.MenuClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onTypeClick(RankFilterModel.RankType type) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4122")) {
                    ipChange.ipc$dispatch("4122", new Object[]{this, type});
                    return;
                }
                // A type pick keeps any category already in the maps, so the provider receives
                // both; e.g. category id c1 then type t2 yields ranklistId=c1 and ranklistType=t2.
                rankParams.put("ranklistType", type.rankListType);
                boardParams.put(boardTypeKey, type.title);
                SearchFilterManager providerFilter
                    = RankFilterWidget.this.getSearchLayout().getFilterFunctionProvider();
                if (providerFilter != null) {
                    // true here for user picks, while the initial seeding at the end of bindMenu
                    // passes false.
                    providerFilter.setSimpleParams(rankParams, boardParams,
                        true);
                }

                // Posted after the provider is updated, carrying the titles and type just stored.
                postFilterEvent();

            }

            @Override
            public void onCategoriesClick(List<RankFilterModel.RankCategory> categories) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4129")) {
                    ipChange.ipc$dispatch("4129", new Object[]{this, categories});
                    return;
                }
                // The tap toggles the popup, passing menuView to it.
                popupView.toggle(menuView);
            }

            @Override
            public void onMenuItemAdded(FilterRadioTextView itemView, int position) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4152")) {
                    ipChange.ipc$dispatch("4152", new Object[]{this, itemView, position});
                    return;
                }
                // Registers exposure for each type item as the menu adds it, titled with the
                // item's visible text.
                trackTypeExposure(itemView, rankList, itemView.getText().toString(), position);
            }

            @Override
            public void onMenuItemClick(FilterRadioTextView itemView, int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4137")) {
                    ipChange.ipc$dispatch("4137", new Object[]{this, itemView, position});
                    return;
                }
                // false marks this as a type click, tracked under SearchBoardType.
                trackClick(rankList, itemView.getText().toString(), position, false);
            }
        });
        popupView.setListener3(new RankFilterPopupView.RankFilterListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnchorStateChanged(View v, int bindAnchorIndex,
                                             boolean isDropMode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4376")) {
                    ipChange.ipc$dispatch("4376",
                        new Object[]{this, v, bindAnchorIndex, isDropMode});
                    return;
                }

                // When isDropMode is false, the menu's radio items are refreshed before the state
                // change is reported.
                if (!isDropMode) {
                    menuView.updatePopupRadioMenu();
                }
                menuView.onPopupStateChanged(isDropMode, popupView);
            }

            @Override
            public void onDismissAreaClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4409")) {
                    ipChange.ipc$dispatch("4409", new Object[]{this, v});
                    return;
                }
                // A tap on the dismiss area is reported to the menu as the popup closing.
                menuView.onPopupStateChanged(false, popupView);
            }

            @Override
            public void onCategorySelected(RankFilterModel.RankCategory rankCategory) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4387")) {
                    ipChange.ipc$dispatch("4387", new Object[]{this, rankCategory});
                    return;
                }
                // Mirrors onTypeClick for categories: the id and title are stored next to any type
                // already picked, then pushed and posted.
                rankParams.put("ranklistId", rankCategory.rankListId);
                boardParams.put(boardCategoryKey, rankCategory.title);
                SearchFilterManager providerFilter
                    = RankFilterWidget.this.getSearchLayout().getFilterFunctionProvider();
                if (providerFilter != null) {
                    providerFilter.setSimpleParams(rankParams, boardParams,
                        true);
                }
                postFilterEvent();
            }

            @Override
            public void onItemBound(String title, int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4403")) {
                    ipChange.ipc$dispatch("4403", new Object[]{this, title, position});
                    return;
                }
                // Each category row bound in the popup records an exposure under its title and
                // position.
                trackCategoryExposure(rankList, title, position);
            }

            @Override
            public void onItemClicked(String title, int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4395")) {
                    ipChange.ipc$dispatch("4395", new Object[]{this, title, position});
                    return;
                }
                // true marks this as a category click.
                trackClick(rankList, title, position, true);
            }
        });
        // The menu is filled before the maps are seeded from the model's current selection.
        menuView.initWithData(rankList);

        // Only rankParams is cleared here; boardParams keeps titles not overwritten below, which
        // onEventMainThread avoids by clearing it before rebinding.
        rankParams.clear();
        RankFilterModel.RankType rankType = rankList.getSelectedType();
        if (rankType != null) {
            rankParams.put("ranklistType", rankType.rankListType);
            boardParams.put(boardTypeKey, rankType.title);
        }
        RankFilterModel.RankCategory category = rankList.getSelectedCategory();
        if (category != null) {
            rankParams.put("ranklistId", category.rankListId);
            boardParams.put(boardCategoryKey, category.title);
        }
        SearchFilterManager providerFilter = getSearchLayout().getFilterFunctionProvider();
        // Pushed only when the model has a selected type or category; no filter event is posted
        // for this initial state.
        if (providerFilter != null && rankParams.size() > 0) {
            providerFilter.setSimpleParams(rankParams, boardParams, false);
        }

        afterBindData();
    }

    @Override
    protected void onComponentDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4281")) {
            ipChange.ipc$dispatch("4281", new Object[]{this});
            return;
        }
        super.onComponentDestroy();
        // Unsubscribes only if still subscribed, matching the subscribe in the constructor.
        if (((SearchBarModelAdapter)getModel()).getScopeDatasource().isSubscribed(this)) {
            ((SearchBarModelAdapter)getModel()).getScopeDatasource().unsubscribe(this);
        }
    }

    /**
     * Posts the current pick as three strings in the order category title, type title, rank list
     * type, with missing values sent as empty strings; e.g. only type Hot with value t1 picked
     * gives ("", "Hot", "t1").
     */
    private void postFilterEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4322")) {
            ipChange.ipc$dispatch("4322", new Object[]{this});
            return;
        }
        String boardCategory = boardParams.get(boardCategoryKey);
        String boardType = boardParams.get(boardTypeKey);
        String rankListType = rankParams.get("ranklistType");
        postEvent(
            SearchStateHolders.TripleStringHolder.create(StringUtils2.nullToEmpty(boardCategory),
                StringUtils2.nullToEmpty(boardType), StringUtils2.nullToEmpty(rankListType)));
    }

    /**
     * Exposure for a type item: the tag is attached to the item's view, with fixed spm a, b and c
     * values and the position as spm d.
     */
    private void trackTypeExposure(View typeView, RankFilterModel rankList, String title,
                                   int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4334")) {
            ipChange.ipc$dispatch("4334", new Object[]{this, typeView, rankList, title, position});
            return;
        }
        HashMap<String, String> argMap = buildTrackParams(rankList, title);

        UTTrackerUtil.setExpoTag(typeView, "Exposure-Show_SearchBoardType", argMap,
            new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4215")) {
                        return (String)ipChange.ipc$dispatch("4215", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4219")) {
                        return (String)ipChange.ipc$dispatch("4219", new Object[]{this});
                    }
                    return "11834799";
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4221")) {
                        return (String)ipChange.ipc$dispatch("4221", new Object[]{this});
                    }
                    return "SearchBoardType";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4226")) {
                        return (String)ipChange.ipc$dispatch("4226", new Object[]{this});
                    }
                    // Position 2 gives spm d "2".
                    return position + "";
                }
            });
    }

    /**
     * Exposure for a popup category row; unlike trackTypeExposure no view is passed, and it goes
     * through trackExpo with the position as spm d.
     */
    private void trackCategoryExposure(RankFilterModel rankList, String type, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4337")) {
            ipChange.ipc$dispatch("4337", new Object[]{this, rankList, type, position});
            return;
        }
        UTTrackerUtil.trackExpo("Exposure-Show_SearchBoardCategory",
            buildTrackParams(rankList, type), new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4424")) {
                        return (String)ipChange.ipc$dispatch("4424", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4437")) {
                        return (String)ipChange.ipc$dispatch("4437", new Object[]{this});
                    }
                    return "11834799";
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4444")) {
                        return (String)ipChange.ipc$dispatch("4444", new Object[]{this});
                    }
                    return "SearchBoardCategory";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4455")) {
                        return (String)ipChange.ipc$dispatch("4455", new Object[]{this});
                    }
                    return position + "";
                }
            });
    }

    /**
     * Click event on Page_SearchResult; isCategory picks spm c and the event name, e.g. true gives
     * Button-Click_SearchBoardCategory.
     */
    private void trackClick(RankFilterModel rankList, String type, int position, boolean isCategory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4327")) {
            ipChange.ipc$dispatch("4327", new Object[]{this, rankList, type, position, isCategory});
            return;
        }
        // final so the anonymous trackable below can return it.
        final String spmc = (isCategory ? "SearchBoardCategory" : "SearchBoardType");
        HashMap<String, String> argMap = buildTrackParams(rankList, type);
        UTTrackerUtil.trackClick("Page_SearchResult", "Button-Click_" + spmc, argMap,
            new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4176")) {
                        return (String)ipChange.ipc$dispatch("4176", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4184")) {
                        return (String)ipChange.ipc$dispatch("4184", new Object[]{this});
                    }
                    return "11834799";
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4192")) {
                        return (String)ipChange.ipc$dispatch("4192", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4202")) {
                        return (String)ipChange.ipc$dispatch("4202", new Object[]{this});
                    }
                    return position + "";
                }
            });
    }

    /**
     * Builds the tracking arguments from the model's keyword and rank id, the page refer, rainbow
     * buckets and the global extra params. The extra params are added after the fixed keys and
     * replace any of them with the same name, while title is put last and always holds the passed
     * text.
     */
    @NonNull
    private HashMap<String, String> buildTrackParams(RankFilterModel rankList, String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4277")) {
            return (HashMap<String, String>)ipChange.ipc$dispatch("4277", new Object[]{this, rankList, type});
        }
        HashMap<String, String> argMap = new HashMap<>();
        argMap.put("keyword", SearchTrackUtils.resolveQuery(mActivity,
            rankList.getKeyword()));

        argMap.put("rank_id", rankList.getRankId());
        argMap.put("refer", ReferUtils.getRefer(getActivity()));
        argMap.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        argMap.putAll(SearchGlobal.getInstance(getActivity()).getExtraParams());
        argMap.put("title", type);
        return argMap;
    }

}
