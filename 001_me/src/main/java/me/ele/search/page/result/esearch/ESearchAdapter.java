/*
 * Builds and updates the item list for a RecyclerView search result page, where a run of header
 * rows comes before the result cards and a loading footer. The header rows are a status bar
 * spacer, the search bar host, an optional scene header placeholder, and filter or mode headers.
 * Each row is an AdapterItem whose type string picks a ViewHolderFactory, registered in the
 * constructor or on demand for "ms_"/"wx_" types. Rows whose title contains "sticky" are reported
 * to the layout manager, and "fixed" marks them head-aligned. buildStickyDataSource must run first
 * because it sets headerCount, which updateResult, insertCell, removeHeaderItems and the wrapped
 * host's getItemType use to tell header positions from cell positions. The holders map lets one
 * factory reach views or widgets created by another.
 */
package me.ele.search.page.result.esearch;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBeanParser;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.parse.TypedParserRegistration;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.newsearch.utils.FrameLayoutWithPositionNotify;
import me.ele.search.newsearch.view.CustomAdapter;
import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.newsearch.view.IndexedCallback;
import me.ele.search.newsearch.view.StickyItem;
import me.ele.search.newsearch.view.StickyManager;
import me.ele.search.page.ESearchPage;
import me.ele.search.page.result.BaseResultPageView;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.model.HomeFilterData2;
import me.ele.search.views.hotwords.MidSearchAdapterV2;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.views.srp.filtertab.FilterTabHeaderView;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchContextStub;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.degrade.DegradeCardUtils;
import me.ele.search.xsearch.muise.SearchMuiseWidget;
import me.ele.search.xsearch.widgets.cell.BoardEmptyCellParser;
import me.ele.search.xsearch.widgets.cell.FoodBigListWidget;
import me.ele.search.xsearch.widgets.cell.IpTipCellWidget;
import me.ele.search.xsearch.widgets.cell.RankEmptyCellWidget;
import me.ele.search.xsearch.widgets.cell.RecommendTitleCellParser;
import me.ele.search.xsearch.widgets.cell.ReWriteCellWidget;
import me.ele.search.xsearch.widgets.cell.RewriteTipsCellParser;
import me.ele.search.xsearch.widgets.cell.ShopCellParser;
import me.ele.search.xsearch.widgets.cell.ShopCellWidget;
import me.ele.search.xsearch.widgets.cell.ShopWithFoodsCellParser;
import me.ele.search.xsearch.widgets.cell.ShopWithFoodsCellParser2;
import me.ele.search.xsearch.widgets.cell.SuggestTipCellWidget;
import me.ele.search.xsearch.widgets.cell.TipCellParser;
import me.ele.search.xsearch.widgets.compoundFilter.ComplexFilterWidget;
import me.ele.search.xsearch.widgets.compoundFilter.CompoundFilterView;
import me.ele.search.xsearch.widgets.compoundFilter.QuickFilterHeaderParser;
import me.ele.search.xsearch.widgets.category.FilterPageBean;
import me.ele.search.xsearch.widgets.category.FilterTabModParser;
import me.ele.search.xsearch.widgets.category.FilterTabWidget;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderModParser;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;
import me.ele.search.xsearch.widgets.error.ChildErrorPresenter;
import me.ele.search.xsearch.widgets.error.ChildErrorView;
import me.ele.search.xsearch.widgets.loading.AutoLoadPresenter;
import me.ele.search.xsearch.widgets.loading.NextPageLoadingWidget;
import me.ele.search.xsearch.widgets.saerchmodeheader.SearchModeHeaderBean;
import me.ele.search.xsearch.widgets.saerchmodeheader.SearchModeHeaderParser;
import me.ele.search.xsearch.widgets.saerchmodeheader.SearchModeHeaderView;
import me.ele.search.xsearch.widgets.saerchmodeheader.SearchModeHeaderWidget;

/**
 * Rows are MidSearchAdapterV2.AdapterItem values: type is the view-type key, title holds
 * comma-separated flags such as "sticky", "fixed", "transparent" or "debug", data is what the
 * holder binds, and extraObjects can carry a background under BG_KEY.
 */
public class ESearchAdapter extends CustomAdapter {

    private static final String TAG = "ESearchAdapter";

    private static final String STATUS_BAR_KEY = "statusbar";
    private static final String SEARCH_BAR_KEY = "searchbar";
    private static final String PLACEHOLDER_KEY = "placeholder";

    /**
     * The incoming "nt_header-sortFilterHeader" item is repackaged by buildSortFilterHeader under
     * this key, so only rewritten sort headers reach the sort filter factory; the other three keys
     * match the incoming tItemType values directly.
     */
    private static final String SORT_FILTER_CUSTOMER_KEY = "nt_header-sortFilterHeader-customer";
    private static final String QUICK_FILTER_KEY = "nt_header-quickFilterHeader";
    private static final String FILTER_TAB_KEY = "nt_header-filterTab";
    private static final String SEARCH_MODE_SELECT_KEY = "nt_header-searchModeSelectHeader";

    private static final String FOOTER_KEY = "footer";

    /**
     * Used only by updateResult for the single row that replaces cells on error or empty results;
     * it is not added to knownTypes.
     */
    private static final String LIST_ERROR_KEY = "listerror";

    /**
     * Key into AdapterItem.extraObjects for the Drawable that the filter, quick filter, sort
     * filter and ms_ header holders apply as their background.
     */
    private static final String BG_KEY = "bg";

    /**
     * Starts with the eight fixed header keys and gains each "ms_" header type met while building
     * headers.
     */
    Set<String> knownTypes = new HashSet<>();

    /**
     * Lets factories share objects: STATUS_BAR_KEY maps to the status bar view, which the search
     * bar row recolors, and SortFilterHeaderWidget.class maps to the sort widget. Each new holder
     * overwrites the earlier entry.
     */
    protected HashMap<Object, Object> holders = new HashMap<>();

    /**
     * Number of rows before the first result cell. It stays 0 until buildStickyDataSource or
     * resetHeaderPlaceholder sets it, so position maths done before that treats every row as a
     * cell.
     */
    private int headerCount = 0;

    /**
     * The scene header placeholder row from the last build, or null when there was none;
     * updatePlaceholderHeight resizes it in place.
     */
    private MidSearchAdapterV2.AdapterItem placeholderItem;

    /**
     * Background view of the sticky header backdrop from the last build; the search bar row sets
     * its alpha to 0 or 1 as it leaves or returns to its resting position.
     */
    private FrameLayout headerBgView;

    /**
     * Holds the wrapper built in the constructor, not the host passed in, so every holder and
     * SRPWeexCard sees cell-relative item types.
     */
    private final ESearchPage.ESearchAdapterHost pageContext;

    public ESearchAdapter(Context context,
                          CustomLinearLayoutManger layoutManager,
                          ESearchPage.ESearchAdapterHost pageContext) {
        super(context, layoutManager);

        knownTypes.add(STATUS_BAR_KEY);
        knownTypes.add(SEARCH_BAR_KEY);
        knownTypes.add(PLACEHOLDER_KEY);
        knownTypes.add(SORT_FILTER_CUSTOMER_KEY);
        knownTypes.add(QUICK_FILTER_KEY);
        knownTypes.add(FILTER_TAB_KEY);
        knownTypes.add(SEARCH_MODE_SELECT_KEY);
        knownTypes.add(FOOTER_KEY);

        // Inside this anonymous class, pageContext names the constructor parameter, not the field,
        // so each call goes to the outer host rather than back into the wrapper. Only getItemType
        // changes the result: it subtracts headerCount, read at call time, so with 4 header rows
        // adapter position 6 becomes cell position 2.
        this.pageContext = new ESearchPage.ESearchAdapterHost() {
            @Override
            public XSearchDatasource getDataSource() {
                return pageContext.getDataSource();
            }

            @Override
            public SearchResultPage getResultLayout() {
                return pageContext.getResultLayout();
            }

            @Override
            public void onHotWordsBind(MidSearchAdapterV2.AdapterItem item, String type) {
                pageContext.onHotWordsBind(item, type);
            }

            @Override
            public int getItemType(final int position) {
                return position - headerCount;
            }
        };

        // 注册所有cell
        registerAllCells();
    }

    /**
     * Registers the fixed header and footer factories, the list error row, one factory per cell
     * parser type, and finally a factory without a type key whose TextView only prints the item's
     * type and position.
     */
    private void registerAllCells() {

        registerStatusBar();
        registerSearchBar();
        registerPlaceholder();
        registerSortFilterHeader();
        registerQuickFilter();
        registerFilterTab();
        registerSearchModeHeader();
        registerFooter();

        registerListError();

        // Each parser's getTypeName() becomes the view-type key. ShopCellParser and
        // ShopWithFoodsCellParser2 share ShopCellWidget's creator, so both types render with the
        // same widget, while ShopWithFoodsCellParser uses FoodBigListWidget.
        registerParser(new ShopCellParser(),
                ShopCellWidget.cellWidgetCreator);
        registerParser(new ShopWithFoodsCellParser2(),
                ShopCellWidget.cellWidgetCreator);
        registerParser(new ShopWithFoodsCellParser(),
                FoodBigListWidget.CELL_CREATOR);
        registerParser(new RecommendTitleCellParser(),
                SuggestTipCellWidget.cellCreator);
        registerParser(new RewriteTipsCellParser(),
                ReWriteCellWidget.cellCreator);
        registerParser(new BoardEmptyCellParser(),
                RankEmptyCellWidget.cellCreator);
        registerParser(new TipCellParser(),
                IpTipCellWidget.cellCreator);

        registerViewType(new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                TextView tv = new TextView(parent.getContext());

                return new BaseVH(tv) {
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        tv.setText(String.format("unimplment code %s @ pos %d", item.type, position));
                    }
                };
            }
        });
    }

    /**
     * Forwards attach events to holders that also implement View.OnAttachStateChangeListener,
     * passing their itemView, so such holders react without a listener on the view itself.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof View.OnAttachStateChangeListener) {
            ((View.OnAttachStateChangeListener) holder).onViewAttachedToWindow(holder.itemView);
        }
    }

    /**
     * Mirror of the attach hook: detach events reach the same listener-implementing holders after
     * the base adapter's own handling.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof View.OnAttachStateChangeListener) {
            ((View.OnAttachStateChangeListener) holder).onViewDetachedFromWindow(holder.itemView);
        }
    }

    /**
     * Wraps a parser/creator pair in a factory keyed by the parser's type name. Each holder
     * creation builds a new widget from a fresh params pack, and bind passes the item's cell bean
     * with its adapter position to the widget holder. The context must be an XSearchActivity, or
     * the cast fails when the first holder is created.
     */
    private void registerParser(BaseCellParser parser, Creator<CellFactory.CellWidgetParamsPack, WidgetViewHolder> creator) {

        registerViewType(parser.getTypeName(), new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

                CellFactory.CellWidgetParamsPack paramsPack = new CellFactory.CellWidgetParamsPack();
                paramsPack.activity = (XSearchActivity) context;
                paramsPack.viewGroup = layoutManager.getRecyclerView();
                paramsPack.modelAdapter = new SearchBarModelAdapter(new PageModel<>(pageContext.getDataSource(), new SearchContextStub()), pageContext.getDataSource());
                paramsPack.listStyle = ListStyle.LIST;
                // Each holder gets its own widget holder and model adapter wrapped around the data
                // source current at creation time, not at registration time.
                paramsPack.parent = ResultViewHelper.createWidgetHolder(pageContext.getDataSource());

                paramsPack.boundWidth = ViewGroup.LayoutParams.MATCH_PARENT;

                WidgetViewHolder holder = creator.create(paramsPack);

                return new BaseVH(holder.itemView) {
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        holder.bindViewHolder(position, item.data);
                    }
                };
            }
        });
    }

    /**
     * Zero-height TextView row whose height comes from item.data, which buildStickyDataSource sets
     * to SearchViewUtils.getBottomInset. The view is stored in holders so the search bar row can
     * paint or clear its background.
     */
    private void registerStatusBar() {
        // 状态栏
        registerViewType(STATUS_BAR_KEY, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                TextView statusBar = new TextView(context);
                statusBar.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0));
                holders.put(STATUS_BAR_KEY, statusBar);

                return new BaseVH(statusBar) {
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        // item.data must be a boxed Integer: the cast unboxes it, so another type
                        // throws ClassCastException and null throws NullPointerException.
                        statusBar.getLayoutParams().height = (int) item.data;
                    }
                };
            }
        });
    }

    /**
     * Hosts the activity's search bar in a zero-height FrameLayoutWithPositionNotify and switches
     * the header backdrop as the row's reported top offset changes.
     */
    private void registerSearchBar() {
        // 搜索栏
        registerViewType(SEARCH_BAR_KEY, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                FrameLayoutWithPositionNotify searchBar = new FrameLayoutWithPositionNotify(context) {
                    // Resting offset of this row, equal to the status bar row's height, since the
                    // status bar row is the only row above it.
                    int inListHeight = SearchViewUtils.getBottomInset(context);
                    // Starts true to match the initial transparent state, so position reports at
                    // rest change nothing until the row first moves.
                    boolean lastStatusInList = true;

                    @Override
                    public void onPosition(final int top) {
                        // Integer.MAX_VALUE or exactly the resting offset counts as in the list,
                        // and any other top counts as moved. With an inset of 60, top 60 is in the
                        // list and top 0 is not.
                        boolean inList = top == Integer.MAX_VALUE || top == inListHeight;
                        // Only state changes are acted on, so repeated position reports do not
                        // reset alpha or allocate new ColorDrawables.
                        if (inList != lastStatusInList) {
                            lastStatusInList = inList;
                            // At rest the backdrop is hidden and the status bar has no background.
                            // Once moved, the backdrop is opaque and the status bar is painted
                            // SearchResultBackgrounds.commonBackgroundColor.
                            if (inList) {
                                if (headerBgView != null) {
                                    headerBgView.setAlpha(0);
                                }
                                if (holders.get(STATUS_BAR_KEY) != null) {
                                    ((View) holders.get(STATUS_BAR_KEY)).setBackground(null);
                                }
                            } else {
                                if (headerBgView != null) {
                                    headerBgView.setAlpha(1);
                                }
                                if (holders.get(STATUS_BAR_KEY) != null) {
                                    ((View) holders.get(STATUS_BAR_KEY)).setBackground(new
                                            ColorDrawable(SearchResultBackgrounds.commonBackgroundColor));
                                }
                            }
                        }
                    }
                };

                searchBar.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0));

                return new BaseVH(searchBar) {
                    // Each bind moves the activity's single search bar view into this row, then
                    // sets the row's height to item.data, the activity header height set in
                    // buildStickyDataSource.
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        ((XSearchActivity) context).getSearchViewProvider().getSearchBar().moveToParent(searchBar);
                        searchBar.getLayoutParams().height = (int) item.data;
                    }
                };
            }
        });
    }

    /**
     * Generic spacer whose height is item.data. Title flags change its look: "debug" prints the
     * title and height, and "transparent" gives it a clear background.
     */
    private void registerPlaceholder() {
        registerViewType(PLACEHOLDER_KEY, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                TextView placeholder = new TextView(context);
                placeholder.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0));

                return new BaseVH(placeholder) {
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        placeholder.getLayoutParams().height = (int) item.data;
                        // %d is given item.data cast to Integer, so debug titles require an
                        // Integer payload, as the height line above already does.
                        if (!TextUtils.isEmpty(item.title) && item.title.contains("debug")) {
                            placeholder.setText(String.format("%s height: %d", item.title, (Integer) item.data));
                        }
                        // Both the scene placeholder title "MBox-placeholder, transparent" and the
                        // default "transparent, sticky" take this branch, so the spacer paints
                        // nothing itself.
                        if (!TextUtils.isEmpty(item.title) && item.title.contains("transparent")) {
                            // fully transparent white
                            placeholder.setBackgroundColor(0x00FFFFFF);
                        }
                    }
                };
            }
        });
    }

    /**
     * Error row: a BaseSrpErrorWidget built with the child error presenter and view, whose views
     * are added to a wrap-content FrameLayout. Removal requests are ignored, so added views stay
     * in the frame.
     */
    private void registerListError() {
        registerViewType(LIST_ERROR_KEY, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                final BaseSrpErrorWidget widget = new BaseSrpErrorWidget(
                        (XSearchActivity) context,
                        ResultViewHelper.createWidgetHolder(pageContext.getDataSource()),
                        new SearchBarModelAdapter(
                                new PageModel<>(pageContext.getDataSource(), new SearchContextStub()),
                                pageContext.getDataSource()), frameLayout, new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        frameLayout.addView(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                    }
                }) {
                    @Override
                    protected IBaseSrpErrorPresenter createIPresenter() {
                        return ChildErrorPresenter.CREATOR.create(null);
                    }

                    @Override
                    protected IBaseSrpErrorView createIView() {
                        return ChildErrorView.CREATOR.create(null);
                    }
                };

                return new BaseVH(frameLayout) {
                    // Each bind sends a new BindData event to the presenter, which must be the
                    // ChildErrorPresenter created above for the cast to hold.
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        ((ChildErrorPresenter) widget.getPresenter()).onEventMainThread(CommonChildPageEvent.BindData.create());
                    }
                };
            }
        });
    }

    /**
     * Finds the first scene header mod, builds a SearchMuiseWidget from its template, and adds a
     * ScrollMask and a MuiseOverlay to headerViews. It returns a transparent, non-sticky
     * placeholder row as tall as the widget's scene layer. It returns null when no sceneHeaders
     * entry resolves to a mod, the template is missing, or the creator returns null.
     */
    private MidSearchAdapterV2.AdapterItem buildMuiseHeader(
            final MutableSearchResult result,
            final XSearchDatasource datasource,
            final ArrayList<StickyItem> headerViews) {

        BaseTypedBean muiseBean = null;
        // Empty uuids are skipped and the first uuid that resolves to a mod wins. For sceneHeaders
        // ["", "a", "b"], where "a" has no mod and "b" does, "b" is used.
        if (result.getMainInfo().layoutInfo != null && CollectionUtils2.isCollectionNotEmpty(result.getMainInfo().layoutInfo.sceneHeaders)) {
            for (String uuid : result.getMainInfo().layoutInfo.sceneHeaders) {
                if (TextUtils.isEmpty(uuid)) {
                    continue;
                }
                muiseBean = result.getMod(uuid);
                if (muiseBean != null) {
                    break;
                }
            }
        }

        if (muiseBean == null) {
            return null;
        }

        // The template is looked up by the mod's own type, so a mod whose type has no template
        // yields no scene header.
        TemplateBean template = datasource.getTemplate(muiseBean.type);
        if (template == null) {
            return null;
        }

        BaseDynModParamPack paramPack = new BaseDynModParamPack(createSrpParamPack(), template);
        final SearchMuiseWidget muiseWidget = (SearchMuiseWidget) SearchMuiseWidget.CREATOR.create(paramPack);

        if (muiseWidget != null) {
            // The view must exist before style, prepare and binding act on it.
            muiseWidget.ensureView();

            boolean isMuiseWidget = (muiseWidget instanceof SearchMuiseWidget);
            boolean isMuiseBean = (muiseBean instanceof MuiseBean);

            boolean delayBind = (isMuiseWidget && isMuiseBean);
            if (isMuiseWidget && isMuiseBean) {
                muiseWidget.applyStyle((MuiseBean) muiseBean);
                muiseWidget.prepare();
            }
            // When the bean is a MuiseBean, binding is posted to the main handler 50 ms later
            // inside a SafeRunnable, after applyStyle and prepare have run synchronously.
            if (delayBind) {
                final BaseTypedBean delayedBean = muiseBean;
                MainHandler2.HANDLER.postDelayed(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        muiseWidget.bindWithData((MuiseBean) delayedBean);
                    }
                }, 50);
            } else {
                muiseWidget.bindWithData((MuiseBean) muiseBean);
            }

            // The mask is added to headerViews before the overlay, so it comes earlier in the list
            // handed to StickyManager.
            final ScrollMask mask = new ScrollMask(muiseWidget, pageContext);

            headerViews.add(mask);

            MuiseOverlay overlay = new MuiseOverlay(muiseWidget);
            headerViews.add(overlay);

            // The mask's layout comes from the overlay's boxLayout, so this link can only be made
            // after the overlay exists.
            mask.setMaskLayout(overlay.boxLayout);

            // The title contains "MBox", which resetHeaderPlaceholder keeps, and "transparent",
            // but not "sticky", so this row scrolls with the list while the overlay items draw the
            // header.
            return new MidSearchAdapterV2.AdapterItem(PLACEHOLDER_KEY,
                    "MBox-placeholder, transparent",
                    muiseWidget.getSceneLayerHeight());
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the whole list from the data source's total result. Status bar and search bar rows
     * come first; for a MutableSearchResult they are followed by the scene placeholder, header
     * rows from items, sticky overlay setup, and cells. A footer always comes last. It returns
     * [position, headAlign] pairs for every row whose title contains "sticky". The status bar row
     * always gives [0, 1], so the list is never empty.
     */
    public CustomLinearLayoutManger.StickyDataSource buildStickyDataSource(XSearchDatasource datasource) {
        // Cleared first so updatePlaceholderHeight cannot resize a row from an earlier build when
        // this build has no scene header.
        placeholderItem = null;

        List<MidSearchAdapterV2.AdapterItem> viewItems = new ArrayList<>();
        SearchResult result = datasource.getTotalSearchResult();

        // header-start
        viewItems.add(new MidSearchAdapterV2.AdapterItem(
                STATUS_BAR_KEY,
                "status_bar, sticky, fixed",
                SearchViewUtils.getBottomInset(context)));

        // search bar - calc placeholder
        viewItems.add(new MidSearchAdapterV2.AdapterItem(SEARCH_BAR_KEY,
                "search_bar, sticky",
                ((XSearchActivity) context).getHeaderHeight()));

        // Records whether a scene header was built; it chooses the first header row's background
        // and is passed to insertHeaderSpacer.
        boolean isMuise = false;

        // Sticky overlay items for StickyManager, in this order: the header spacer (inserted at
        // index 0), the scene mask and overlay if any, the header backdrop, then the global
        // button.
        ArrayList<StickyItem> headerViews = new ArrayList<>();

        // Other result types get only the status bar, search bar and footer rows; headerCount and
        // the sticky data source keep their previous values.
        if (result instanceof MutableSearchResult) {
            MutableSearchResult resultV2 = (MutableSearchResult) result;
            MidSearchAdapterV2.AdapterItem muiseHeader = buildMuiseHeader(resultV2, datasource, headerViews);
            if (muiseHeader != null) {

                placeholderItem = muiseHeader;

                viewItems.add(muiseHeader);
                isMuise = true;

                // The scene placeholder sits at index 2, after the status bar and search bar. Its
                // align top is inset plus header height, for example 60 + 120 = 180.
                int index = viewItems.size() - 1;
                int top = SearchViewUtils.getBottomInset(context) + ((XSearchActivity) context).getHeaderHeight();
                // 搜索框移位
                layoutManager.attachHeadAlignListener(index, top);
            } else {
                // Without a scene header, the layout manager's scroll listener is detached.
                layoutManager.detachScrollListener();
            }

            Drawable commonBackground, transparentBackground;

            // Only the first entry of items gets the tab background, and only when a scene header
            // exists. Every other header row gets a ColorDrawable of the common background color.
            if (isMuise) {
                commonBackground = ResultViewHelper.createTabBackground();
            } else {
                commonBackground = new ColorDrawable(SearchResultBackgrounds.commonBackgroundColor);
            }
            transparentBackground = new ColorDrawable(SearchResultBackgrounds.commonBackgroundColor);

            JSONArray items = resultV2.items;
            boolean hasHeaderItems = false;

            if (items != null) {
                // Each recognised tItemType adds one header row. isFirst refers to index 0 of
                // items, so if the first entry is unrecognised, no row gets the first-row
                // background.
                for (int index = 0; index < items.size(); index++) {

                    boolean isFirst = (index == 0);
                    JSONObject item = items.getJSONObject(index);
                    String itemType = item.getString("tItemType");

                    if ("nt_header-sortFilterHeader".equals(itemType)) {
                        viewItems.add(buildSortFilterHeader(item, resultV2, datasource)
                                .putExtra(BG_KEY, isFirst ? commonBackground : transparentBackground));
                    } else if (QUICK_FILTER_KEY.equals(itemType)) {
                        RapidFilterData filterData = (RapidFilterData) new QuickFilterHeaderParser().parse(item, resultV2);
                        viewItems.add(new MidSearchAdapterV2.AdapterItem(
                                QUICK_FILTER_KEY,
                                "sticky",
                                filterData)
                                .putExtra(BG_KEY, isFirst ? commonBackground : transparentBackground));
                    } else if (SEARCH_MODE_SELECT_KEY.equals(itemType)) {
                        SearchModeHeaderBean headerBean = (SearchModeHeaderBean) new SearchModeHeaderParser().parse(item, resultV2);
                        viewItems.add(new MidSearchAdapterV2.AdapterItem(
                                SEARCH_MODE_SELECT_KEY,
                                "sticky, fixed",
                                headerBean));
                    } else if (FILTER_TAB_KEY.equals(itemType)) {
                        FilterPageBean filterPageBean = (FilterPageBean) new FilterTabModParser().parse(item, resultV2);
                        viewItems.add(new MidSearchAdapterV2.AdapterItem(
                                FILTER_TAB_KEY,
                                "sticky",
                                filterPageBean)
                                .putExtra(BG_KEY, isFirst ? commonBackground : transparentBackground));
                    } else if (itemType.startsWith("ms_")) {
                        MuiseBean muiseBean = new MuiseBeanParser().parse(item, resultV2);
                        knownTypes.add(itemType);
                        if (!isStickyViewType(itemType)) {
                            registerMuiseTemplate(itemType);
                        }
                        viewItems.add(new MidSearchAdapterV2.AdapterItem(
                                itemType,
                                "sticky",
                                muiseBean)
                                .putExtra(BG_KEY, isFirst ? commonBackground : transparentBackground));
                    }
                    // Set for every element, including unrecognised types that added no row, so
                    // any non-empty items array suppresses the default placeholder.
                    hasHeaderItems = true;
                }
            }
            // With no header items, a zero-height "transparent, sticky" placeholder still marks
            // where the sticky header run ends.
            if (!hasHeaderItems) {
                viewItems.add(createPlaceholderItem());
            }

            // Everything added so far is header. For example, status bar, search bar, scene
            // placeholder and one filter tab give 4, so the first cell is at position 4.
            headerCount = viewItems.size();

            // The spacer reads headerCount on each call, so later changes by
            // resetHeaderPlaceholder reach it.
            insertHeaderSpacer(headerViews, isMuise);

            FOStickHeaderBg headerBg = new FOStickHeaderBg(context);
            headerViews.add(headerBg);

            // Kept so the search bar row can toggle the backdrop's alpha; each rebuild replaces it
            // with the new backdrop's view.
            headerBgView = headerBg.headerBackground;

            headerViews.add(new FOGlobalButton(context));

            // Installs the overlay items as the layout manager's sticky source, replacing the one
            // from any earlier build.
            StickyManager manager = StickyManager.create(layoutManager, headerViews);
            layoutManager.setStickyDataSource(manager);

            viewItems.addAll(buildCellItems(resultV2.getCells()));
        }
        viewItems.add(new MidSearchAdapterV2.AdapterItem(FOOTER_KEY, "footer", ""));

        // Cell rows have a null title and the footer's title is "footer", so only header rows can
        // be sticky. For status bar, search bar, scene placeholder and filter tab, the result is
        // [0,1], [1,0], [3,0].
        ArrayList<int[]> stickyList = new ArrayList<>();
        for (int i = 0; i < viewItems.size(); i++) {
            MidSearchAdapterV2.AdapterItem item = viewItems.get(i);
            if (!TextUtils.isEmpty(item.title) && item.title.contains("sticky")) {
                stickyList.add(new int[]{i, setHeadAlign(item)});
            }
        }

        IntPairList list = null;
        if (stickyList.size() > 0) {
            list = new IntPairList(stickyList);
        }

        // The overridden setItems also schedules the delayed zero-distance scroll.
        setItems(viewItems);

        return list;
    }

    /**
     * Returns 1 when the title contains "fixed" and 0 otherwise; the title must be non-null.
     */
    private int setHeadAlign(final MidSearchAdapterV2.AdapterItem item) {
        return item.title.contains("fixed") ? 1 : 0;
    }

    /**
     * Default end-of-header row: zero height, transparent and sticky but not fixed, so its
     * head-align value is 0. Its data is a boxed 0, as the placeholder holder expects.
     */
    protected MidSearchAdapterV2.AdapterItem createPlaceholderItem() {
        return new MidSearchAdapterV2.AdapterItem(PLACEHOLDER_KEY, "transparent, sticky", 0);
    }

    /**
     * Puts a BaseResultPageView first among the overlay items; its getHeaderCount returns the live
     * field, not a value captured here.
     */
    private void insertHeaderSpacer(final ArrayList<StickyItem> headerViews, final boolean isMuise) {
        headerViews.add(0, new BaseResultPageView() {
            @Override
            public int getHeaderCount() {
                return headerCount;
            }
        });
    }

    /**
     * Each holder gets its own FilterTabWidget. Bind pushes the FilterPageBean and applies the
     * BG_KEY background, which buildStickyDataSource always attaches to filter tab rows.
     */
    private void registerFilterTab() {
        registerViewType(FILTER_TAB_KEY, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

                Creator<BaseSrpParamPack, FilterTabWidget> tabWidgetCreator = FilterTabWidget.CREATOR;
                final FilterTabWidget widget = tabWidgetCreator.create(createSrpParamPack());
                widget.ensureView();

                final FilterTabHeaderView headerView = (FilterTabHeaderView) widget.getView();

                return new BaseVH(headerView) {
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        widget.updateFilterTab((FilterPageBean) item.data);

                        headerView.setBackground((Drawable) item.extraObjects.get(BG_KEY));
                    }
                };
            }
        });
    }

    /**
     * Same pattern for the quick filter row: bind passes RapidFilterData to the widget and applies
     * the row's BG_KEY background.
     */
    private void registerQuickFilter() {
        registerViewType(QUICK_FILTER_KEY, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

                final Creator<BaseSrpParamPack, ComplexFilterWidget> creator = ComplexFilterWidget.CREATOR;
                final ComplexFilterWidget widget = creator.create(createSrpParamPack());
                widget.ensureView();

                final CompoundFilterView filterView = (CompoundFilterView) widget.getView();

                return new BaseVH(filterView) {
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        widget.bindFilterData((RapidFilterData) item.data);
                        filterView.setBackground((Drawable) item.extraObjects.get(BG_KEY));
                    }
                };
            }
        });
    }

    /**
     * The template is looked up when a holder is created, not when the type is registered, so the
     * data source must know the template by the time the row first appears.
     */
    private void registerMuiseTemplate(String itemType) {
        registerViewType(itemType, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

                TemplateBean template = pageContext.getDataSource().getTemplate(itemType);
                if (template == null) {
                    return null;
                }

                BaseDynModParamPack paramPack = new BaseDynModParamPack(createSrpParamPack(), template);
                final SearchMuiseWidget muiseWidget = (SearchMuiseWidget) SearchMuiseWidget.CREATOR.create(paramPack);
                muiseWidget.ensureView();

                final FrameLayout frameLayout = muiseWidget.getView();

                return new BaseVH(frameLayout) {

                    // Only the first bind applies data and background. A recycled holder keeps
                    // showing its first item even when bound to another row of the same type.
                    boolean bound = false;

                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        if (bound) {
                            return;
                        }

                        bound = true;

                        muiseWidget.bindWithData((MuiseBean) item.data);

                        frameLayout.setBackground((Drawable) item.extraObjects.get(BG_KEY));
                    }

                };
            }
        });
    }

    /**
     * Bind passes the SearchModeHeaderBean to the widget and always sets a new tab background,
     * ignoring any extras.
     */
    private void registerSearchModeHeader() {
        registerViewType(SEARCH_MODE_SELECT_KEY, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

                final SearchModeHeaderWidget widget = SearchModeHeaderWidget.CREATOR.create(createSrpParamPack());

                widget.ensureView();

                final SearchModeHeaderView headerView = (SearchModeHeaderView) widget.getView();

                return new BaseVH(headerView) {
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        widget.bindData((SearchModeHeaderBean) item.data);
                        headerView.setBackground(ResultViewHelper.createTabBackground());
                    }
                };
            }
        });
    }

    /**
     * Each call builds a fresh pack with a new widget holder and model adapter around the data
     * source current at that moment.
     */
    private BaseSrpParamPack createSrpParamPack() {

        XSearchDatasource datasource = pageContext.getDataSource();

        return new BaseSrpParamPack((XSearchActivity) context,
                ResultViewHelper.createWidgetHolder(datasource),
                new SearchBarModelAdapter(new PageModel<>(datasource, new SearchContextStub()), datasource));
    }

    /**
     * The widget is stored in holders under its class, replacing any earlier one. The row view is
     * the widget's menu view and binds HomeFilterData2 with the BG_KEY background.
     */
    private void registerSortFilterHeader() {
        // sort filter header
        registerViewType(SORT_FILTER_CUSTOMER_KEY, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

                final Creator<BaseSrpParamPack, SortFilterHeaderWidget> creator = SortFilterHeaderWidget.CREATOR;
                final SortFilterHeaderWidget widget = creator.create(createSrpParamPack());
                holders.put(SortFilterHeaderWidget.class, widget);
                final HomeFilterMenuView menuView = (HomeFilterMenuView) widget.getMenuView();

                return new BaseVH(menuView) {
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        widget.updateFilterData((HomeFilterData2) item.data);
                        menuView.setBackground((Drawable) item.extraObjects.get(BG_KEY));
                    }
                };
            }
        });
    }

    /**
     * Footer: a BaseSrpLoadingWidget with AutoLoadPresenter and NextPageLoadingWidget inside a
     * wrap-content frame; removal requests are ignored.
     */
    private void registerFooter() {
        // footer
        registerViewType(FOOTER_KEY, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                final BaseSrpLoadingWidget widget = new BaseSrpLoadingWidget(
                        (XSearchActivity) context,
                        ResultViewHelper.createWidgetHolder(pageContext.getDataSource()),
                        new SearchBarModelAdapter(
                                new PageModel<>(pageContext.getDataSource(), new SearchContextStub()),
                                pageContext.getDataSource()), frameLayout, new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        frameLayout.addView(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                    }
                }) {
                    @Override
                    protected IBaseSrpLoadingPresenter createIPresenter() {
                        return AutoLoadPresenter.CREATOR.create(null);
                    }

                    @Override
                    protected IBaseSrpLoadingView createIView() {
                        return NextPageLoadingWidget.CREATOR.create(null);
                    }
                };

                return new BaseVH(frameLayout) {
                    // Each bind sends BindData to the AutoLoadPresenter, so the footer refreshes
                    // its loading state whenever it is rebound.
                    @Override
                    public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
                        ((AutoLoadPresenter) widget.getPresenter()).onEventMainThread(CommonChildPageEvent.BindData.create());
                    }
                };
            }
        });
    }

    /**
     * Builds the parser input from scratch: sortFilterData is info.sortList, tItemType is the
     * customer key, and pageInfo is the result's data. The result is a sticky row without a
     * background; the caller adds BG_KEY.
     */
    private MidSearchAdapterV2.AdapterItem buildSortFilterHeader(JSONObject item, MutableSearchResult result, XSearchDatasource dataSource) {

        SortFilterHeaderModParser parser = new SortFilterHeaderModParser();
        JSONObject finalItem = new JSONObject();
        finalItem.put("sortFilterData", item.getJSONObject("info").getJSONObject("sortList"));
        finalItem.put("tItemType", SORT_FILTER_CUSTOMER_KEY);
        finalItem.put("pageInfo", result.getData());

        HomeFilterData2 sortData = (HomeFilterData2) (parser.parse(finalItem, result));

        return new MidSearchAdapterV2.AdapterItem(
                SORT_FILTER_CUSTOMER_KEY,
                "sticky",
                sortData
        );
    }

    //----------------------------------------- list cards ---------------------------------------------

    @Override
    protected String getItemTypeKey(Object itemData) {
        // Rows are keyed by their type string; any other object falls back to the base adapter's
        // rule.
        if (itemData instanceof MidSearchAdapterV2.AdapterItem) {
            return ((MidSearchAdapterV2.AdapterItem) itemData).type;
        }
        return super.getItemTypeKey(itemData);
    }

    @Override
    protected boolean isSticky(Object itemData) {
        // Casts without checking, so every item passed here must be an AdapterItem; a title
        // containing "sticky" decides it, otherwise the base rule applies.
        MidSearchAdapterV2.AdapterItem item = (MidSearchAdapterV2.AdapterItem) itemData;
        if (!TextUtils.isEmpty(item.title) && item.title.contains("sticky")) {
            return true;
        } else {
            return super.isSticky(itemData);
        }
    }

    @Override
    protected boolean needsDynamicType(Object itemData) {

        // The prefix test is case-insensitive, so "MS_card" and "wx_card" both count as dynamic
        // types.
        if (itemData instanceof MidSearchAdapterV2.AdapterItem) {
            String type = ((MidSearchAdapterV2.AdapterItem) itemData).type.toLowerCase();
            if (type.startsWith("ms_") || type.startsWith("wx_")) {
                return true;
            }
        }
        return super.needsDynamicType(itemData);
    }

    /**
     * Null gives an empty list. Each bean becomes a row with a null title, so cells are never
     * sticky. Each dynamic type gets a factory registered on the way, unless isStickyViewType
     * already reports it.
     */
    private List<MidSearchAdapterV2.AdapterItem> buildCellItems(List<BaseCellBean> cellBeans) {

        List<MidSearchAdapterV2.AdapterItem> items = new ArrayList<>();

        if (cellBeans == null) {
            return items;
        }

        for (BaseCellBean bean : cellBeans) {

            MidSearchAdapterV2.AdapterItem item = new MidSearchAdapterV2.AdapterItem(bean.type, null, bean);
            String type = getItemTypeKey(item);
            if (needsDynamicType(item) && !isStickyViewType(type)) {
                registerSrpWeexType(type);
            }
            items.add(item);
        }

        return items;
    }

    /**
     * Holders inflate sc_muise_cell_item and build an SRPWeexCard from the base adapter's
     * weexInstances, templateMap and templateLoader, plus the wrapped host, so the card sees
     * cell-relative item types.
     */
    private void registerSrpWeexType(final String type) {

        registerViewType(type, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

                ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sc_muise_cell_item, parent, false);

                return new SRPWeexCard(root,
                        weexInstances,
                        templateMap,
                        templateLoader,
                        pageContext);
            }
        });
    }

    //----------------------------------------- actions ---------------------------------------------

    public boolean updatePlaceholderHeight(int newHeight) {

        // Returns false when the last build had no scene placeholder or it has left the list, as
        // after clearStickyHeaders.
        if (placeholderItem == null || getItems().indexOf(placeholderItem) < 0) {
            return false;
        }

        int index = getItems().indexOf(placeholderItem);
        // The row is changed in place and only its position is notified, so the placeholder holder
        // rebinds with the new height.
        placeholderItem.data = newHeight;
        notifyItemChangedAt(index);

        return true;
    }

    /**
     * Inserts just before the last row, the footer. With 10 rows and the footer at 9, three new
     * cells land at 9 to 11 and the footer moves to 12. An empty page changes nothing.
     */
    public void appendCells(BaseSearchResult result) {
        List items = new ArrayList<>();

        items.addAll(buildCellItems(result.getCells()));

        if (items.size() <= 0) {
            return;
        }

        insertItems(items, getItemCount() - 1);
    }

    /**
     * Inserts at headerCount either the new cells followed by a footer, or only a list error row
     * when hasError is set or there are no cells. It removes nothing itself; removeHeaderItems
     * clears the old rows first.
     */
    public void updateResult(BaseSearchResult result, boolean hasError) {
        List items = new ArrayList<>();

        boolean hasCells = true;

        if (!hasError) {
            items.addAll(buildCellItems(result.getCells()));
        }

        if (items.size() <= 0 || hasError) {
            items.clear();
            items.add(new MidSearchAdapterV2.AdapterItem(LIST_ERROR_KEY, null, new Object()));
            hasCells = false;
        }

        if (hasCells) {
            items.add(new MidSearchAdapterV2.AdapterItem(FOOTER_KEY, "footer", ""));
        }

        insertItems(items, headerCount);
    }

    /**
     * Replaces a dynamic cell with its template's dItemType, in both the result's cell list and
     * the adapter list. It returns quietly when the data source, the adapter row, the cell bean or
     * a non-empty dItemType is missing. Exceptions during reparsing are caught and printed,
     * leaving the row unchanged.
     */
    public void degradeItem(final MidSearchAdapterV2.AdapterItem targetItem, final String degradeReason) {

        XSearchDatasource dataSource = pageContext.getDataSource();

        if (dataSource == null) {
            return;
        }

        int index = getItems().indexOf(targetItem);
        if (index < 0) {
            return;
        }

        MutableSearchResult result = (MutableSearchResult) dataSource.getTotalSearchResult();
        List<BaseCellBean> cellBeans = result.getCells();
        int cellIndex = cellBeans.indexOf(targetItem.data);
        if (cellIndex < 0) {
            return;
        }

        String oldType = targetItem.type;
        TemplateBean oldTemplate = dataSource.getTemplate(oldType);

        if (result == null || oldTemplate == null || StringUtils2.isEmpty(oldTemplate.dItemType)) {
            LogUtil2.verbose(TAG, "degrade failed, not support");
            return;
        }

        try {
            MuiseCellBean muiseCellBean = (MuiseCellBean) targetItem.data;
            MuiseBean muiseBean = muiseCellBean.mMuiseBean;
            JSONObject model = muiseBean.model;
            // The bean's model map is wrapped in a JSONObject and given the fallback type, so the
            // registered cell parser builds the degraded bean from the same model.
            JSONObject json = new JSONObject(model.getInnerMap());
            TypedParserRegistration.setTypeForBean(json, oldTemplate.dItemType);

            BaseCellBean data = dataSource.c().cellParserRegistration().parse(json, result, null);

            // The result's cells and the adapter rows are replaced at their own indices; the new
            // row has a null title, so it is not sticky.
            cellBeans.set(cellIndex, data);
            getItems().set(index, new MidSearchAdapterV2.AdapterItem(oldTemplate.dItemType, null, data));

            LogUtil2.verbose(TAG, "degrade " + oldType + " to " + oldTemplate.dItemType);

            notifyItemRangeChangedAt(index, 1);

            // The report carries the old type, the new type, the reason and the old template's
            // version.
            DegradeCardUtils.reportDegrade(
                    oldType,
                    oldTemplate.dItemType,
                    degradeReason,
                    oldTemplate.version);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cellPosition counts cells only, so with 4 header rows, cellPosition 2 goes to adapter
     * position 6. Only the adapter list changes, and the type is registered on demand through
     * buildCellItems.
     */
    public void insertCell(BaseCellBean cellBean, final int cellPosition) {
        MidSearchAdapterV2.AdapterItem cellItem = buildCellItems(Arrays.asList(cellBean)).get(0);
        int pos = cellPosition + headerCount;
        LogUtil2.verbose(TAG, "insert " + cellItem.type + " to pos:" + pos);
        getItems().add(pos, cellItem);
        notifyItemInsertedAt(pos);
    }

    /**
     * Registers the dynamic card factory under this exact type key; getWeexCardFactory looks it up
     * by the view type for the same key.
     */
    public void registerWeexCard() {
        registerSrpWeexType("ms_eleme-search-weex-v2_jingmi-1178");
    }

    public ViewHolderFactory getWeexCardFactory() {
        return findFactory(getViewType("ms_eleme-search-weex-v2_jingmi-1178"));
    }

    /**
     * After the base adapter takes the new list, a zero-distance scrollVerticallyBy is posted 200
     * ms later, with null recycler and state. This runs the layout manager's scroll handling once
     * without moving the content.
     */
    @Override
    public void setItems(List items) {
        super.setItems(items);
        layoutManager.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollVerticallyBy(0, null, null);
            }
        }, 200);
    }

    /**
     * Removes every row from position headerCount to the end, meaning cells, error and footer, and
     * keeps the header rows.
     */
    public void removeHeaderItems() {
        removeItemsFrom(headerCount);
    }

    /**
     * Keeps the leading status bar, search bar and "MBox" placeholder rows, and removes everything
     * from the first other row. It then appends a default placeholder and makes it the last
     * header. For status bar, search bar, scene placeholder, filter tab and cells, 3 rows stay,
     * the placeholder goes to 3, and headerCount becomes 4.
     */
    public void resetHeaderPlaceholder() {
        List<Object> items = getItems();

        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            MidSearchAdapterV2.AdapterItem item = (MidSearchAdapterV2.AdapterItem) items.get(i);
            if (item.type == SEARCH_BAR_KEY ||
                    item.type == STATUS_BAR_KEY ||
                    (item.type == PLACEHOLDER_KEY && item.title.contains("MBox"))) {
                continue;
            }
            index = i;
            break;
        }

        if (index != -1) {
            removeItemsFrom(index);
        }

        int oldCount = getItemCount();

        MidSearchAdapterV2.AdapterItem placeholderItem = createPlaceholderItem();
        insertItems(Arrays.asList(placeholderItem), getItemCount());
        headerCount = getItemCount();

        // Sticky views are dropped from the row count before the placeholder was appended. The
        // sticky range then ends at the new placeholder with its head-align value of 0.
        layoutManager.removeStickyViewsFor(oldCount);
        layoutManager.onStickyRangeChanged(headerCount - 1, setHeadAlign(placeholderItem));
    }

    /**
     * Keeps only the leading status bar and search bar rows and removes the sticky data source.
     * headerCount keeps its old value and placeholderItem is removed from the list.
     */
    public void clearStickyHeaders() {
        List<Object> items = getItems();

        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            MidSearchAdapterV2.AdapterItem item = (MidSearchAdapterV2.AdapterItem) items.get(i);
            if (item.type == SEARCH_BAR_KEY ||
                    item.type == STATUS_BAR_KEY) {
                continue;
            }
            index = i;
            break;
        }

        if (index != -1) {
            removeItemsFrom(index);
        }

        int oldCount = getItemCount();
        layoutManager.removeStickyViewsFor(oldCount);

        layoutManager.setStickyDataSource((StickyManager) null);
    }

    /**
     * Base holder: the IndexedCallback's accept casts the data to AdapterItem and forwards it to
     * bindItem, which subclasses override; the default does nothing.
     */
    public class BaseVH extends RecyclerView.ViewHolder implements IndexedCallback {
        public BaseVH(View itemView) {
            super(itemView);
        }

        @Override
        public void accept(final Object data, final int index) {
            bindItem((MidSearchAdapterV2.AdapterItem) data, index);
        }

        public void bindItem(final MidSearchAdapterV2.AdapterItem item, final int position) {
        }
    }
}
