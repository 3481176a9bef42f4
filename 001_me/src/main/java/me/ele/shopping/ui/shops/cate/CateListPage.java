/*
 * Shows one category page of shops as a paged RecyclerView. CateListPage requests a shop list from
 * ShopRepository, and its nested CateListAdapter turns each result into a flat list of row
 * objects: a header, banners, promotion blocks, a sort/filter bar, shop cells, and end or empty
 * markers. View holders then render those rows. The first page replaces the whole list through
 * buildItems; later pages, asked for by the load-more listener after it advances mPagingParam,
 * only append the rows from buildProductItems. A filter change resets paging and requests again.
 * Shop exposures are collected in mExposureMap while cells bind and are flushed through
 * trackExpose when a response arrives, when another page is selected, or when the page is
 * destroyed.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.network.SimpleCallback;
import me.ele.base.paging.Paginator;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.OrangeUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.mist.MistHelper;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.HeaderViewRecyclerAdapter;
import me.ele.components.recyclerview.OnLoadMoreListener2;
import me.ele.components.recyclerview.ProductCountProvider;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.UserService;
import me.ele.service.config.OrangeNamespaces;
import me.ele.service.config.OrangeService;
import me.ele.service.shopping.model.ShopFilterModel;
import me.ele.shopping.UUIDManager;
import me.ele.shopping.biz.ShopRepository;
import me.ele.shopping.biz.api.ShopListApi;
import me.ele.shopping.biz.legomodel.LegoComponent;
import me.ele.shopping.biz.model.BannerData;
import me.ele.shopping.biz.model.BannerItemModel;
import me.ele.shopping.biz.model.ChannelSections;
import me.ele.shopping.biz.model.DiscountCard;
import me.ele.shopping.biz.model.DiscountItemModel;
import me.ele.shopping.biz.model.HomeBlock;
import me.ele.shopping.biz.model.HotSaleComboData;
import me.ele.shopping.biz.model.HotSaleComboItemModel;
import me.ele.shopping.biz.model.HotSaleComboModel;
import me.ele.shopping.biz.model.SiftFactor;
import me.ele.shopping.ui.holderfeedback.FeedbackAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackHelper;
import me.ele.shopping.ui.home.FooterViewHolderFactory;
import me.ele.shopping.ui.home.NoFilteredShopsView;
import me.ele.shopping.ui.home.ShopCellScene;
import me.ele.shopping.ui.home.ShopCellViewHolder;
import me.ele.shopping.ui.home.cell.entrance.FavorableView;
import me.ele.shopping.ui.shop.BannerEntranceView;
import me.ele.shopping.ui.shop.filter.ShopFilterRequest;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.utils.ScrapCache;
import me.ele.shopping.utils.UTExposureTracker;
import me.ele.shopping.vo.home.HomeShopVo;
import me.ele.shopping.vo.home.LogisticsInfo;
import me.ele.shopping.widget.HotSaleComboItemView;
import me.ele.shopping.widget.HotSaleComboLayout;
import me.ele.shopdetailv2.utils.LoadingDialogHelper;

/**
 * A loading/error container whose content is the shop list. It must be built through newInstance,
 * which assigns mFilterParameter, the entrance id and the business flag, and registers the page as
 * a filter listener before anything reads them. The first request is not made at construction; it
 * starts when onContentViewPresent runs. As a TabOffsetListener it follows the host's collapsing
 * header, and as a ShopPage it reacts to page switches.
 */
public class CateListPage extends ContentLoadingWithErrorLayout implements FilterParameter.OnFilterChangedListener, TabOffsetListener,
        ShopPage {

    public static transient volatile IpChange $ipChange;
    /**
     * Page size for Paginator and the end-of-data threshold. A response with fewer than 20 shops
     * disables load more, and for a logged-out user buildProductItems also appends an EndItem.
     */
    public static final int PAGING_SIZE = 20;

    static {
        ReportUtil.addClassCallTime(-1432279442);
        ReportUtil.addClassCallTime(-1669332674);
        ReportUtil.addClassCallTime(-1073799026);
        ReportUtil.addClassCallTime(533738049);
    }

    /**
     * Gives each page a list id. handleResponse generates a new one for every response, exposure
     * and click tracking read it, and onPageDestroy removes it.
     */
    @Inject
    public UUIDManager mUUIDManager;

    /**
     * Performs the shop list request in request().
     */
    @Inject
    public ShopRepository mShopBiz;

    /**
     * Read through getUserService; buildProductItems checks the login state to decide whether to
     * add an EndItem.
     */
    @Inject
    public UserService mUserService;

    /**
     * Returns the field, which is null until injected; buildProductItems checks for null before
     * using it.
     */
    public UserService getUserService() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (UserService) ipChange.ipc$dispatch("a5c3833f", new Object[]{this}) : this.mUserService;
    }

    /**
     * Receives the pinned sort/filter bar through PinnedViewHelper. onTabLayoutOffsetUpdate
     * translates it by the tab layout offset.
     */
    public FrameLayout vStickLayout;

    public EMRecyclerView vList;

    /**
     * Passed unchanged to getShopList on every request.
     */
    private String mEntranceId;

    /**
     * Sent with every request. It also picks the exposure type in trackExpose: 1 gives 7, and any
     * other value gives 2.
     */
    private int mBusinessFlag;

    /**
     * Category selection for this page. It supplies the title, the sift id and the category ids.
     * While it is null, the title and sift id are empty strings and request sends null for both.
     */
    private SiftFactor mSiftFactor;

    /**
     * Set only through setLoadingDialogHelper. hideLoading dismisses it without a null check, and
     * hideLoading runs on every request finish and on destroy, so it must be set before the first
     * request ends.
     */
    private LoadingDialogHelper mLoadingDialogHelper;

    /**
     * Filter state shared with the sort bar and the empty view. Its notifier calls
     * onOptionFilterChanged, and handleResponse replaces its filter model with the one from each
     * response.
     */
    @NonNull
    private FilterParameter mFilterParameter;

    /**
     * Filter model given to newInstance. request adds its extras to every request, and the
     * SortFilterItem passes it to the SortFilterView as the origin model.
     */
    private ShopFilterModel mShopFilterModel;

    /**
     * Assigned in onContentViewPresent. showLoading dereferences it directly, while hideLoading
     * checks it for null first.
     */
    private ContentLoadingLayout vLoading;

    /**
     * Moves the sort/filter row between the list and vStickLayout; built in the constructor from
     * the RecyclerView and the sticky layout.
     */
    private PinnedViewHelper mPinnedViewHelper;

    private CateListAdapter mListAdapter;

    /**
     * Page cursor. onMoreAsked advances it and onOptionFilterChanged resets it. handleResponse
     * checks isFirstPage to choose between replacing the list and appending to it.
     */
    Paginator mPagingParam = new Paginator(PAGING_SIZE);

    /**
     * Rank id from the latest response. It is sent back on the next request and attached to shop
     * cells and tracking.
     */
    private String mRankId;

    /**
     * Maps a shop key to that shop's index among the shop rows and is filled as cells bind.
     * Because it is a LinkedHashMap, a rebind of the same shop overwrites the index but keeps the
     * first insertion position. handleResponse and onPageSelected clear it right after flushing
     * it.
     */
    private Map<ExposureTracker.ItemKey, Integer> mExposureMap = new LinkedHashMap();

    /**
     * Last offset received by onTabLayoutOffsetUpdate; a repeated equal value is ignored.
     * onScrollToSortFilter also uses it as the top offset when jumping to the sort bar.
     */
    private int mTabLayoutOffset;

    /**
     * Tracks each shop cell's view as it binds in bindProductHolder.
     */
    private UTExposureTracker mUTExposureTracker = new UTExposureTracker();

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Flushes mExposureMap in trackExpose.
     */
    private ExposureTracker mExposureTracker = new ExposureTracker(getActivity());

    /**
     * Offset waiting to be applied on the next layout of the RecyclerView; 0 means nothing is
     * pending.
     */
    private int mRecyclerInitOffset;

    /**
     * Sent with each request. handleResponse forwards it to the adapter, which hands it to every
     * SortFilterView created after that.
     */
    private String mContentMarkInfo;

    private String mActivityTitle;

    /**
     * Created in onContentViewPresent and cleared in onPageDestroy.
     */
    private ScrapCache mCachedScraps;

    /**
     * Keeps the flat mItems list of row objects and maps each row class to a view type and a
     * holder. Rows are plain marker objects, and holders bind them by casting. The adapter reads
     * page fields such as mFilterParameter, mRankId, mUUIDManager and mExposureMap directly
     * through mPage, so it is only usable with a fully built page.
     */
    public static class CateListAdapter extends FeedbackAdapter implements ProductCountProvider {

        public static transient volatile IpChange $ipChange;
        private CateListPage mPage;
        /**
         * Set to the page title in setSiftFactor. It is passed to HotSaleComboLayout and read by
         * BannerItem.getExtraLabel at call time.
         */
        private String mExtraLabel;
        /**
         * Copied from the page in handleResponse and given to each SortFilterView when its holder
         * is created.
         */
        private String mContentMarkInfo;

        static {
            ReportUtil.addClassCallTime(-154134661);
            ReportUtil.addClassCallTime(-1320637239);
        }

        public void setExtraLabel(String extraLabel) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("f3a64c32", new Object[]{this, extraLabel});
            } else {
                this.mExtraLabel = extraLabel;
            }
        }

        public void setContentMarkInfo(String contentMarkInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("3dd7e573", new Object[]{this, contentMarkInfo});
            } else {
                this.mContentMarkInfo = contentMarkInfo;
            }
        }

        /**
         * Marker for every row model. The adapter tells rows apart only by instanceof checks.
         */
        private interface ListItem {
        }

        public CateListAdapter(CateListPage page) {
            this.mPage = page;
        }

        /**
         * Backing list of rows. replaceItems and appendItems both pass it through a LinkedHashSet,
         * so equal rows collapse to their first occurrence. Only ShopItem overrides equals, so
         * only repeated shops collapse; all other rows compare by identity.
         */
        private List<ListItem> mItems = new LinkedList();

        /**
         * Returned by getProductCount. replaceItems recounts it from ShopItem rows, and
         * appendItems adds the size of the appended list.
         */
        private int mProductCount;

        /**
         * Builds the full row list for a first-page response. On an empty filter result it keeps
         * the current non-shop rows and adds an empty view in place of the shops. Otherwise it
         * builds, in order: a header, super banners, rows from lego components, favorable blocks
         * with spacers, an optional sort/filter bar, and the shop rows.
         */
        private List<ListItem> buildItems(ShopListApi.ShopListResult result) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (List<ListItem>) ipChange.ipc$dispatch("b9b58a7c", new Object[]{this, result});
            }

            List<ListItem> items;
            // Keeping the current non-shop rows leaves the banners and the sort bar in place, so
            // the user can still change filters while the shop area shows the empty view.
            if (result.isFilterResultEmpty()) {
                List<ListItem> snapshot = new LinkedList(this.mItems);
                // When nothing has been shown yet, a lone HeaderItem keeps the empty view below
                // the header space.
                if (ListUtils.isEmpty(snapshot)) {
                    snapshot.add(new HeaderItem());
                }
                items = snapshot;

                // The iterator's remove is used so rows can be dropped during the walk without a
                // ConcurrentModificationException. Shop, empty and end rows are all dropped, so a
                // repeated empty result never stacks a second empty view.
                Iterator<ListItem> it = items.iterator();
                while (it.hasNext()) {
                    ListItem item = it.next();
                    if (item instanceof ShopItem) {
                        it.remove();
                    } else if (item instanceof NoFilteredShopsItem) {
                        it.remove();
                    } else if (item instanceof EndItem) {
                        it.remove();
                    }
                }

                // Gets the page's filter parameter so the empty view's clear button can reset the
                // filters.
                items.add(new NoFilteredShopsItem(this.mPage.mFilterParameter));
                return items;
            }

            items = new LinkedList();
            // Lego components are read only when a lego model is present. Null or code-less
            // components are skipped, and the switch has no default, so unknown codes add nothing.
            if (result.getLegoModel() != null) {
                List<LegoComponent> legoComponents = result.getLegoComponents();
                if (ListUtils.size(legoComponents) > 0) {
                    for (LegoComponent lc : legoComponents) {
                        if (lc == null || lc.code == null) {
                            continue;
                        }
                        switch (lc.code) {
                            case "channel_page_banner":
                                // Each banner's data object receives the url of its wrapper model
                                // before it is collected into a single BannerItem.
                                List<BannerItemModel> bannerItemModels = lc.transformItems(BannerItemModel.class);
                                List<BannerData> bannerDataList = new ArrayList<>();
                                int size = ListUtils.size(bannerItemModels);
                                for (int i = 0; i < size; i++) {
                                    BannerItemModel itemModel = bannerItemModels.get(i);
                                    BannerData data = itemModel.getData();
                                    data.setUrl(itemModel.getUrl());
                                    bannerDataList.add(data);
                                }
                                items.add(new BannerItem(bannerDataList));
                                break;
                            case "channel_page_discount":
                                // Cards come from the component items; the section title comes
                                // from the component content.
                                List<DiscountItemModel> discountItemModels = lc.transformItems(DiscountItemModel.class);
                                List<DiscountCard> discountCards = new ArrayList<>();
                                size = ListUtils.size(discountItemModels);
                                for (int i = 0; i < size; i++) {
                                    DiscountItemModel itemModel = discountItemModels.get(i);
                                    DiscountItemModel.DiscountItemInfo info = itemModel.getData();
                                    DiscountCard card = new DiscountCard();
                                    card.setImageUrl(info.getImageUrl());
                                    card.setTitle(info.getTitle());
                                    card.setDescription(info.getDescription());
                                    card.setUrl(itemModel.getUrl());
                                    discountCards.add(card);
                                }
                                HotSaleComboData data = lc.getContent(HotSaleComboData.class);
                                items.add(new HotSaleItem(data.getTitle(), discountCards));
                                break;
                            case "channel_page_hot_sale":
                                List<HotSaleComboItemModel> comboItems = lc.transformItems(HotSaleComboItemModel.class);

                                // the remote switch decides whether the combo is rendered by mist
                                if ("1".equals(BaseApplication.getInstance(OrangeService.class)
                                        .getConfig(OrangeNamespaces.SHOPPING, "open_mist_in_cate"))) {
                                    HotSaleComboData comboData = lc.getContent(HotSaleComboData.class);
                                    HotSaleComboModel comboModel = new HotSaleComboModel(lc, ActivityUtils.getActivity(mPage).getTitle().toString(), comboData, comboItems);
                                    items.add(new MistCaseItem(comboModel));
                                } else {
                                    // In this branch a combo needs at least three items. Example:
                                    // 5 items give a row of the first 3, while 2 items give no row
                                    // at all because break leaves the switch.
                                    if (ListUtils.size(comboItems) < 3) {
                                        break;
                                    }
                                    comboItems = comboItems.subList(0, 3);

                                    HotSaleComboModel comboModel = new HotSaleComboModel();
                                    HotSaleComboData hotSaleComboData = lc.getContent(HotSaleComboData.class);
                                    comboModel.setTitle(hotSaleComboData.getTitle());
                                    comboModel.setSubtitle(hotSaleComboData.getSubtitle());
                                    List<HotSaleComboItemView.ItemData> hotSaleComboItemBeans = new ArrayList<>();
                                    size = ListUtils.size(comboItems);
                                    for (int i = 0; i < size; i++) {
                                        HotSaleComboItemModel.HotSaleComboItemInfo hotSaleComboItemInfo = comboItems.get(i).getData();

                                        // The target url belongs to the component, not the item,
                                        // so every pass sets the same value.
                                        String url = lc.getTargetUrl();
                                        comboModel.setTargetUrl(url);

                                        HotSaleComboItemView.ItemData bean = new HotSaleComboItemView.ItemData();
                                        bean.setName(hotSaleComboItemInfo.getName());
                                        bean.setPrice(hotSaleComboItemInfo.getPrice());
                                        bean.setOriginalPrice(hotSaleComboItemInfo.getOriginalPrice());
                                        bean.setImageUrl(hotSaleComboItemInfo.getImageUrl());
                                        bean.setSales(hotSaleComboItemInfo.getSales());
                                        bean.setFoodId(hotSaleComboItemInfo.getFoodId());
                                        hotSaleComboItemBeans.add(bean);
                                    }
                                    comboModel.setItems(hotSaleComboItemBeans);
                                    // Wrapped in MistCaseItem even with the switch off.
                                    // onCreateViewHolder reads the same switch to choose
                                    // HotSaleComboViewHolder, which binds getMistModel.
                                    items.add(new MistCaseItem(comboModel));
                                }

                                break;
                        }
                    }
                }
            }
            // A SUPER_BANNER block is inserted at the front and a 10dp spacer goes at the current
            // end. A SUPER block becomes a favorable row plus a spacer only when
            // FavorableView.canShow accepts its entrances. Example with lego rows L1 and L2,
            // banner block A, then favorable block F: A, L1, L2, spacer, F, spacer. A second
            // banner block would land before A.
            List<HomeBlock> shopListBlocks = result.getHomeBlocks();
            for (HomeBlock block : shopListBlocks) {
                if (block.getTemplate() == HomeBlock.Template.SUPER_BANNER) {
                    items.add(0, new SuperBannerItem(block));
                    items.add(new SpacerItem(10));
                } else if (block.getTemplate() == HomeBlock.Template.SUPER && FavorableView.canShow(block.getEntrances())) {
                    items.add(new FavorableItem(block));
                    items.add(new SpacerItem(10));
                }
            }

            // The header is inserted last, at index 0, so it stays first even ahead of super
            // banners; the example above becomes header, A, L1, L2, spacer, F, spacer.
            items.add(0, new HeaderItem());
            // handleResponse has already put this response's filter model into the parameter, so a
            // response without a filter model shows no sort bar.
            if (this.mPage.mFilterParameter.getFilterModel() != null) {
                items.add(new SortFilterItem(this.mPage.mFilterParameter, this.mPage.mShopFilterModel));
            }
            List<ListItem> products = buildProductItems(result.getShops());
            for (int i = 0; i < ListUtils.size(products); i++) {
                items.add(products.get(i));
            }
            return items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("12368d2e", new Object[]{this, parent, Integer.valueOf(viewType)});
            }

            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case 1:
                    // The header's height comes from the sift factor, read when the holder is
                    // created.
                    holder = HeaderViewHolder.create(parent, this.mPage.getSiftFactor());
                    break;
                case 2:
                    holder = BannerViewHolder.create(parent);
                    break;
                case 3:
                    holder = FavorableViewHolder.create(parent);
                    break;
                case 5:
                    // The content mark info is fixed at creation, so a later value reaches only
                    // holders created after it.
                    holder = SortFilterViewHolder.create(mPage.mPinnedViewHelper, parent, mContentMarkInfo);
                    break;
                case 14:
                    // The rank id passed here is the one at creation; bindProductHolder sets the
                    // current rank id again on every bind.
                    holder = ShopCellViewHolder.create(parent, ShopCellScene.SHOP_LIST, this.mPage.mRankId);
                    break;
                case 238:
                    holder = FooterViewHolderFactory.create(parent);
                    break;
                case 8:
                    holder = NoFilteredShopsViewHolder.create(parent, this.mPage.getSiftFactor());
                    break;
                case 11:
                    holder = SpacerViewHolder.create(parent);
                    break;
                case 9:
                    // Reads the same remote switch as buildItems, so the holder matches how the
                    // MistCaseItem was built.
                    if ("1".equals(BaseApplication.getInstance(OrangeService.class)
                            .getConfig(OrangeNamespaces.SHOPPING, "open_mist_in_cate"))) {
                        holder = MistViewHolder.create(parent);
                    } else {
                        holder = HotSaleComboViewHolder.create(parent);
                    }
                    break;
                default:
                    holder = null;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("1071b8aa", new Object[]{this, holder, Integer.valueOf(position)});
            } else {
                super.onBindViewHolder(holder, position);

                if (holder instanceof BannerViewHolder) {
                    ((BannerViewHolder) holder).bind((SuperBannerItem) getItemAt(position));
                } else if (holder instanceof FavorableViewHolder) {
                    ((FavorableViewHolder) holder).bind((FavorableItem) getItemAt(position));
                } else if (holder instanceof SortFilterViewHolder) {
                    ((SortFilterViewHolder) holder).bind((SortFilterItem) getItemAt(position));
                } else if (holder instanceof ShopCellViewHolder) {
                    bindProductHolder(holder, position);
                } else if (holder instanceof NoFilteredShopsViewHolder) {
                    ((NoFilteredShopsViewHolder) holder).bind((NoFilteredShopsItem) getItemAt(position));
                } else if (holder instanceof MistViewHolder) {
                    // The combo model is serialized to JSON under the key vo and rendered as the
                    // case MIST@cate_case.
                    JSONObject jo = new JSONObject();
                    jo.put("vo", ((CateListAdapter.MistCaseItem) getItemAt(position)).toJsonObject());
                    ((MistViewHolder) holder).bindMist("MIST@cate_case", jo);
                } else if (holder instanceof HotSaleComboViewHolder) {
                    ((HotSaleComboViewHolder) holder).bind((MistCaseItem) getItemAt(position), mExtraLabel);
                } else if (holder instanceof SpacerViewHolder) {
                    ((SpacerViewHolder) holder).bind((SpacerItem) getItemAt(position));
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("c70be9f3", new Object[]{this, holder});
            } else {
                if (holder instanceof BannerViewHolder) {
                    ((BannerViewHolder) holder).registerListener();
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("487ffd16", new Object[]{this, holder});
            } else {
                if (holder instanceof BannerViewHolder) {
                    ((BannerViewHolder) holder).unregisterListener();
                }
            }
        }

        /**
         * Binds a shop cell and records its exposure. index is the shop's rank among ShopItem
         * rows, not its adapter position. Example: rows header, sort bar, shop A, shop B give shop
         * B position 3 and index 1. The same index goes to the UT tracker, to mExposureMap and to
         * the click properties.
         */
        private void bindProductHolder(RecyclerView.ViewHolder holder, int position) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("eb19487e", new Object[]{this, holder, Integer.valueOf(position)});
            } else {
                final ShopItem item = (ShopItem) getItemAt(position);
                final HomeShopVo shop = item.getShop();
                final int index = indexInType(item);

                // label_ids is added only when the shop has labels. The same set is captured for
                // use by the click listener.
                Map<String, String> trackMap = new ArrayMap<>();
                trackMap.put("page_title", mPage.getActivity().getTitle().toString());
                trackMap.put("title", mPage.getPageTitle());
                final HashSet labelIds = ExposureTracker.getLabelIds(shop);
                if (labelIds.size() > 0) {
                    trackMap.put("label_ids", labelIds.toString());
                }
                // Passes this page's list id and rank id. A new list id from the next response
                // therefore applies only to cells bound after it.
                mPage.mUTExposureTracker.track(holder.itemView, shop, mPage.mUUIDManager.get(mPage), mPage.mRankId, index, trackMap, true);

                // start exposure
                mPage.mExposureMap.put(ExposureTracker.createKey((Object) shop), index);

                final ShopCellViewHolder cellHolder = (ShopCellViewHolder) holder;
                // feedbackHelper comes from FeedbackAdapter.
                cellHolder.bind(shop, position, feedbackHelper);
                cellHolder.setRankId(mPage.mRankId);
                cellHolder.setShopId(shop.getId());
                // The listener looks the row up again by the holder's adapter position at click
                // time, so it stays correct after rows above it are removed. A holder that is not
                // bound gives position -1, and getItemAt then returns null, which ends the click.
                cellHolder.setOnCellClickListener(new View.OnClickListener() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("8dfcefe2", new Object[]{this, v});
                        } else {
                            int adapterPosition = cellHolder.getAdapterPosition();
                            ShopItem targetItem = (ShopItem) getItemAt(adapterPosition);
                            if (targetItem == null) {
                                return;
                            }

                            HomeShopVo targetShop = targetItem.getShop();
                            // Recomputed at click time; the same string is sent as both sort_index
                            // and index.
                            String index = String.valueOf(indexInType(targetItem));

                            Map<String, String> trackProps = new ArrayMap<>();
                            trackProps.put("restaurant_id", targetShop.getId());
                            trackProps.put("sort_index", index);
                            trackProps.put("index", index);
                            trackProps.put("page_title", mPage.getActivity().getTitle().toString());
                            trackProps.put("title", mPage.getPageTitle());
                            // type is 1 for special-type shops and 0 for all others.
                            trackProps.put("type", targetShop.isSpecialType() ? "1" : "0");
                            trackProps.put("list_id", mPage.mUUIDManager.get(mPage).toString());
                            trackProps.put("content", targetShop.getContent());
                            trackProps.put("rank_id", mPage.mRankId);
                            trackProps.put("is_shop", "1");
                            trackProps.put("gandalf_id", "527");
                            if (labelIds.size() > 0) {
                                trackProps.put("label_ids", labelIds.toString());
                            }
                            LogisticsInfo info = targetShop.getLogistics();
                            // logistics is added only when the shop has logistics info with text.
                            if (info != null && info.getText() != null) {
                                trackProps.put("logistics", info.getText());
                            }
                            UTTrackerUtil.trackClick(holder.itemView, "Button-Click_IconShopCell", trackProps, new UTTrackerUtil.SpmProvider() {

                                public static transient volatile IpChange $ipChange;

                                @Override
                                public String getSpmc() {
                                    IpChange ipChange = $ipChange;
                                    return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("c8075170", new Object[]{this}) : "shoplist";
                                }

                                @Override
                                public String getSpmd() {
                                    IpChange ipChange = $ipChange;
                                    // spmd is 1-based: the first shop row gives 1. It is
                                    // recomputed when the tracker asks for it.
                                    return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("4e8d0c0f", new Object[]{this}) : String.valueOf(1 + indexInType(targetItem));
                                }
                            });
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int pos) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("65c98627", new Object[]{this, Integer.valueOf(pos)})).intValue();
            }

            ListItem item = getItemAt(pos);
            if (item instanceof HeaderItem) {
                return 1;
            } else if (item instanceof SuperBannerItem) {
                return 2;
            } else if (item instanceof FavorableItem) {
                return 3;
            } else if (item instanceof SortFilterItem) {
                return 5;
            } else if (item instanceof ShopItem) {
                return 14;
            } else if (item instanceof EndItem) {
                return 238;
            } else if (item instanceof NoFilteredShopsItem) {
                return 8;
            } else if (item instanceof MistCaseItem) {
                return 9;
            } else if (item instanceof SpacerItem) {
                return 11;
            } else if (item instanceof HotSaleItem) {
                return 13;
            } else if (item instanceof BannerItem) {
                return 12;
            }

            throw new RuntimeException("Unknown item type.");
        }

        /**
         * Wraps each shop in a ShopItem; every element must be a HomeShopVo or the cast fails. A
         * null list gives an empty immutable list. An EndItem is added only when the user service
         * exists, the user is logged out, and fewer than PAGING_SIZE shops came back. Example: 12
         * shops give 12 rows plus an EndItem, 20 shops give 20 rows and no EndItem, and logged-in
         * users never get one.
         */
        public <T> List<ListItem> buildProductItems(List<T> shops) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (List<ListItem>) ipChange.ipc$dispatch("b71fabce", new Object[]{this, shops});
            }
            if (shops == null) {
                return Collections.emptyList();
            }
            List<ListItem> items = new LinkedList();
            for (T shop : shops) {
                items.add(new ShopItem((HomeShopVo) shop));
            }
            if (mPage.getUserService() != null && !mPage.getUserService().isLogin() && ListUtils.size(shops) < PAGING_SIZE) {
                items.add(new EndItem());
            }
            return items;
        }

        @Nullable
        private <T extends ListItem> T getItemAt(int pos) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (T) ipChange.ipc$dispatch("41b61715", new Object[]{this, Integer.valueOf(pos)});
            }

            if (pos < 0 || pos >= ListUtils.size(this.mItems)) {
                return null;
            }
            return (T) this.mItems.get(pos);
        }

        /**
         * n is 0-based. Example: with rows header, sort bar, shop, sort bar, n = 1 returns the
         * second sort bar. It returns null when there are fewer than n + 1 matches.
         */
        private <T extends ListItem> T findNthItemOfType(Class<? extends ListItem> itemType, int n) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (T) ipChange.ipc$dispatch("265dd301", new Object[]{this, itemType, Integer.valueOf(n)});
            }

            for (int index = 0, count = 0; index < getItemCount(); index++) {
                if (itemType.isInstance(getItemAt(index))) {
                    if (count == n) {
                        return getItemAt(index);
                    }
                    count++;
                }
            }
            return null;
        }

        private int indexOfItem(ListItem item) {
            IpChange ipChange = $ipChange;
            // Uses equals, so for a ShopItem it finds the first row with an equal shop; returns -1
            // when the row is absent.
            return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("82016794", new Object[]{this, item})).intValue() : this.mItems.indexOf(item);
        }

        /**
         * Walks the rows until it finds this exact instance, counting the earlier rows that are
         * instances of its runtime class. Example: rows header, shop A, spacer, shop B give 1 for
         * shop B. It returns -1 when the instance is not in the list.
         */
        private int indexInType(ListItem item) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("f3c1915", new Object[]{this, item})).intValue();
            }
            int count = 0;
            for (int i = 0; i < getItemCount(); i++) {
                if (item == getItemAt(i)) {
                    return count;
                } else if (item.getClass().isInstance(getItemAt(i))) {
                    count++;
                }
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("970ddc80", new Object[]{this})).intValue() : this.mItems.size();
        }

        /**
         * Returns a new ArrayList snapshot in list order, so changing it leaves mItems untouched.
         */
        public <T extends ListItem> List<T> getItemsOfType(Class<? extends ListItem> itemType) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (List<T>) ipChange.ipc$dispatch("ef3245d2", new Object[]{this, itemType});
            }

            List<T> items = new ArrayList<>();
            for (ListItem item : this.mItems) {
                if (itemType.isInstance(item)) {
                    items.add((T) item);
                }
            }
            return items;
        }

        public List<ListItem> getItems() {
            IpChange ipChange = $ipChange;
            // Returns the live backing list, not a copy; removeProductAt removes rows through it.
            return ipChange instanceof IpChange ? (List<ListItem>) ipChange.ipc$dispatch("31b9b59d", new Object[]{this}) : this.mItems;
        }

        /**
         * Counts ShopItem rows only. Header, spacer, end and empty rows are not counted.
         */
        private int countProducts() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("596b2de", new Object[]{this})).intValue();
            }
            int count = 0;
            for (ListItem item : this.mItems) {
                if (ShopItem.class.isInstance(item)) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getProductCount() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("5dd2863", new Object[]{this})).intValue() : this.mProductCount;
        }

        /**
         * Rebuilds the list from a deduplicated copy that keeps first occurrences in order.
         * Example: header, shop A, shop B, then a second row equal to A gives header, A, B. It
         * then recounts the shops and refreshes every row.
         */
        public void replaceItems(List<ListItem> items) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("d39e1eda", new Object[]{this, items});
            } else {
                LinkedHashSet<ListItem> uniqueItems = new LinkedHashSet<>(items);
                this.mItems.clear();
                this.mItems.addAll(uniqueItems);
                this.mProductCount = countProducts();
                notifyDataSetChanged();
            }
        }

        public void appendItems(List<ListItem> items) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("e037145b", new Object[]{this, items});
            } else {
                // Adds the size of the appended list before deduplication. replaceItems, by
                // contrast, counts ShopItem rows.
                this.mProductCount = this.mProductCount + ListUtils.size(items);
                this.mItems.addAll(items);
                // Deduplicates the whole list after appending, so a shop returned again on a later
                // page keeps its original position and the later copy is dropped.
                LinkedHashSet linkedHashSet = new LinkedHashSet(this.mItems);
                this.mItems.clear();
                this.mItems.addAll(linkedHashSet);
                notifyDataSetChanged();
            }
        }

        /**
         * Removes a row only if it is a ShopItem; any other row and any out-of-range position are
         * ignored. notifyItemRemoved updates just that one row.
         */
        public void removeProductAt(int pos) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a821939b", new Object[]{this, Integer.valueOf(pos)});
            } else {
                List<ListItem> items = getItems();
                if (pos < 0 || pos >= items.size() || !(items.get(pos) instanceof ShopItem)) {
                    return;
                }

                // getItems returns the backing list, so this removal changes mItems directly.
                items.remove(pos);
                notifyItemRemoved(pos);
            }
        }

        /**
         * Row for the blank space at the top, sized by HeaderViewHolder. Its private constructor
         * means only the adapter can create it.
         */
        public class HeaderItem implements ListItem {
            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-55510914);
                ReportUtil.addClassCallTime(-559375684);
            }

            private HeaderItem() {
            }
        }

        /**
         * Wraps a banner list in a BannerSection built once for this row.
         */
        public class BannerItem implements ListItem {
            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1723960565);
                ReportUtil.addClassCallTime(-559375684);
            }

            private ChannelSections.BannerSection mBannerSection = new ChannelSections.BannerSection();

            public BannerItem(List<BannerData> bannerDatas) {
                mBannerSection.setBanners(bannerDatas);
            }

            public ChannelSections.BannerSection getBannerSection() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (ChannelSections.BannerSection) ipChange.ipc$dispatch("50f9fd72", new Object[]{this});
                }
                return mBannerSection;
            }

            /**
             * Reads the adapter's current label when called, not the label at construction.
             */
            public String getExtraLabel() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("367c9fd7", new Object[]{this}) : mExtraLabel;
            }
        }

        /**
         * Holds a titled list of discount cards in a HotSaleSection built once for this row.
         */
        public class HotSaleItem implements ListItem {
            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1184983824);
                ReportUtil.addClassCallTime(-559375684);
            }

            private ChannelSections.HotSaleSection mHotSaleSection = new ChannelSections.HotSaleSection();

            public HotSaleItem(String title, List<DiscountCard> cards) {
                mHotSaleSection.setTitle(title);
                mHotSaleSection.setCards(cards);
            }

            public ChannelSections.HotSaleSection getHotSaleSection() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (ChannelSections.HotSaleSection) ipChange.ipc$dispatch("50f9fd91", new Object[]{this});
                }
                return mHotSaleSection;
            }
        }

        /**
         * Carries a home block whose entrances BannerViewHolder passes to BannerEntranceView.
         */
        public class SuperBannerItem implements ListItem {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2027812168);
                ReportUtil.addClassCallTime(-559375684);
            }

            private HomeBlock mSuperBannerModel;

            public SuperBannerItem(HomeBlock model) {
                mSuperBannerModel = model;
            }

            public HomeBlock getSuperBannerModel() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? (HomeBlock) ipChange.ipc$dispatch("a7c5e218", new Object[]{this}) : mSuperBannerModel;
            }

        }

        /**
         * Carries a combo model that is rendered either by MistViewHolder as JSON or by
         * HotSaleComboViewHolder directly, depending on the remote switch.
         */
        public class MistCaseItem implements ListItem {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1536093162);
                ReportUtil.addClassCallTime(-559375684);
            }

            private HotSaleComboModel mMistModel;

            public MistCaseItem(HotSaleComboModel model) {
                mMistModel = model;
            }

            /**
             * Serializes with Gson and parses the result back with fastjson, so the JSON keys
             * follow Gson's naming of HotSaleComboModel's fields. Each call builds a new object.
             */
            public JSONObject toJsonObject() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (JSONObject) ipChange.ipc$dispatch("709f7788", new Object[]{this});
                } else {
                    String input = GsonProvider.get().toJson(mMistModel);
                    return JSON.parseObject(input);
                }
            }

            public HotSaleComboModel getMistModel() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? (HotSaleComboModel) ipChange.ipc$dispatch("e4e5a884", new Object[]{this}) : mMistModel;
            }

        }

        /**
         * Carries a SUPER home block that FavorableViewHolder binds.
         */
        public class FavorableItem implements ListItem {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2125867454);
                ReportUtil.addClassCallTime(-559375684);
            }

            private HomeBlock mFavorableModel;

            public FavorableItem(HomeBlock model) {
                mFavorableModel = model;
            }

            public HomeBlock getFavorableModel() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? (HomeBlock) ipChange.ipc$dispatch("a7c5e218", new Object[]{this}) : mFavorableModel;
            }

        }

        /**
         * Spacer row whose height is in dp; SpacerViewHolder converts it to pixels. The background
         * is a fixed opaque light gray.
         */
        public class SpacerItem implements ListItem {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1060344317);
                ReportUtil.addClassCallTime(-559375684);
            }

            @ColorInt
            private int mBackgroundColor = 0xfff5f5f5;

            private int mHeight;

            public SpacerItem(int height) {
                mHeight = height;
            }

            public int getHeight() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("56c6c5b", new Object[]{this})).intValue() : mHeight;
            }

            @ColorInt
            public int getBackgroundColor() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("57a83dc", new Object[]{this})).intValue() : mBackgroundColor;
            }

        }

        /**
         * Row for the sort/filter bar. It also serves as the bar's scroll-to listener, so the bar
         * can ask the list to bring it to the top.
         */
        public class SortFilterItem implements SortFilterBar.OnScrollToSortFilterListener, ListItem {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1388282706);
                ReportUtil.addClassCallTime(-559375684);
                ReportUtil.addClassCallTime(2094441095);
            }

            private FilterParameter mFilterParameter;

            @Nullable
            private ShopFilterModel mShopFilterModel;

            public SortFilterItem(FilterParameter filterParameter, ShopFilterModel shopFilterModel) {
                this.mFilterParameter = filterParameter;
                this.mShopFilterModel = shopFilterModel;
            }

            public FilterParameter getFilterParameter() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? (FilterParameter) ipChange.ipc$dispatch("d23eb7ad", new Object[]{this}) : mFilterParameter;
            }

            /**
             * Returns the page title at call time; it is empty while the page has no sift factor.
             */
            public CharSequence getTitle() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? (CharSequence) ipChange.ipc$dispatch("c7864db1", new Object[]{this}) : mPage.getPageTitle();
            }

            @Override
            public void onScrollToSortFilter() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("89488944", new Object[]{this});
                } else {
                    mPage.vList.getRecyclerView().stopScroll();
                    LinearLayoutManager lm = (LinearLayoutManager) mPage.vList.getRecyclerView().getLayoutManager();
                    lm.scrollToPositionWithOffset(indexOfItem(findNthItemOfType(SortFilterItem.class, 0)),
                            mPage.mTabLayoutOffset);

                    MainHandler.INSTANCE.post(new Runnable() {

                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("5c510192", new Object[]{this});
                            } else {
                                mPage.vList.getRecyclerView().scrollBy(0, 1);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Marker row placed after the last shop of a short page for a logged-out user. Its private
         * constructor means only the adapter can create it.
         */
        public class EndItem implements ListItem {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-495660137);
                ReportUtil.addClassCallTime(-559375684);
            }

            private EndItem() {
            }
        }

        /**
         * Row for the empty filter result. It holds the filter parameter that
         * NoFilteredShopsViewHolder's clear button resets.
         */
        public class NoFilteredShopsItem implements ListItem {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1172260855);
                ReportUtil.addClassCallTime(-559375684);
            }

            private FilterParameter mFilterParameter;

            public NoFilteredShopsItem(FilterParameter filterParameter) {
                mFilterParameter = filterParameter;
            }

            public FilterParameter getFilterParameter() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? (FilterParameter) ipChange.ipc$dispatch("d23eb7ad", new Object[]{this}) : mFilterParameter;
            }

        }

        /**
         * Row for one shop. equals and hashCode follow the shop object, so the LinkedHashSet
         * passes in replaceItems and appendItems drop repeated shops.
         */
        public class ShopItem implements ListItem {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-837460848);
                ReportUtil.addClassCallTime(-559375684);
            }

            private HomeShopVo mShop;

            public ShopItem(HomeShopVo shop) {
                mShop = shop;
            }

            public HomeShopVo getShop() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? (HomeShopVo) ipChange.ipc$dispatch("cd2a95ae", new Object[]{this}) : mShop;
            }

            @Override
            public boolean equals(Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("6c2a9726", new Object[]{this, o})).booleanValue();
                } else if (this == o) {
                    return true;
                }
                if (o == null) {
                    return false;
                } else if (getClass() != o.getClass()) {
                    return false;
                }

                ShopItem shopItem = (ShopItem) o;
                // Two rows with null shops count as equal, and a row with a null shop equals no
                // row that has a shop.
                return mShop != null ? mShop.equals(shopItem.mShop) : shopItem.mShop == null;
            }

            @Override
            public int hashCode() {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("53a9ab15", new Object[]{this})).intValue() : mShop != null ? mShop.hashCode() : 0;
            }
        }

        /**
         * Holder whose view is an empty FrameLayout; each bind replaces its single child with a
         * freshly rendered view.
         */
        public static class MistViewHolder extends RecyclerView.ViewHolder {

            public static transient volatile IpChange $ipChange;
            private MistItem mMistItem;

            static {
                ReportUtil.addClassCallTime(1747181020);
            }

            public static MistViewHolder create(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (MistViewHolder) ipChange.ipc$dispatch("28e48f65", new Object[]{parent});
                }
                return new MistViewHolder(parent);
            }

            /**
             * The listener is added to the parent, the RecyclerView, so when the whole list is
             * detached from the window this holder releases its rendered item.
             */
            private MistViewHolder(ViewGroup parent) {
                super(new FrameLayout(parent.getContext()));

                parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onViewAttachedToWindow(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("3d337638", new Object[]{this, view});
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("7f64d55b", new Object[]{this, view});
                        } else {
                            clearMist();
                        }
                    }
                });
            }

            public void bindMist(String mistCaseName, JSONObject jo) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("6635bcfe", new Object[]{this, mistCaseName, jo});
                } else {
                    // Old views are removed and the old item released before rendering. If the
                    // render is null or fails, the container is left empty.
                    FrameLayout view = (FrameLayout) itemView;
                    view.removeAllViews();

                    // release the previously rendered mist item before rendering a new one
                    clearMist();

                    MistHelper.RenderResult mistResult = MistHelper.getInstance().render(itemView.getContext(), mistCaseName, jo);
                    if (mistResult != null && mistResult.isSuccess()) {
                        mMistItem = mistResult.mistItem;
                        view.addView(mistResult.view);
                    }
                }
            }

            private void clearMist() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("56c6c68", new Object[]{this});
                } else if (mMistItem != null) {
                    mMistItem.clear();
                }
            }
        }

        /**
         * Holder for the sort/filter row. Its item view is the wrapper returned by
         * PinnedViewHelper.wrap, and the constructor finds the SortFilterView among the wrapper's
         * direct children. If none is found, bind does nothing.
         */
        public static class SortFilterViewHolder extends RecyclerView.ViewHolder {

            public static transient volatile IpChange $ipChange;
            private SortFilterView mSortFilterView;
            private PinnedViewHelper mPinnedViewHelper;
            private ViewGroup mParent;

            static {
                ReportUtil.addClassCallTime(1686389168);
            }

            public SortFilterViewHolder(View itemView, ViewGroup parent, PinnedViewHelper pinnedViewHelper) {
                super(itemView);

                mParent = parent;
                mPinnedViewHelper = pinnedViewHelper;
                if (itemView instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) itemView;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        View v = vg.getChildAt(i);
                        if (v instanceof SortFilterView) {
                            mSortFilterView = (SortFilterView) v;
                            break;
                        }
                    }
                }
            }

            /**
             * Builds a full-width SortFilterView with the scene app:channel and the given content
             * mark info, then wraps it so the pinned helper can move it to the sticky layout.
             */
            public static SortFilterViewHolder create(PinnedViewHelper pinnedViewHelper, ViewGroup parent, String contentMarkInfo) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (SortFilterViewHolder) ipChange.ipc$dispatch("49246390", new Object[]{pinnedViewHelper, parent, contentMarkInfo});
                }
                SortFilterView sortFilterView = new SortFilterView(parent.getContext());
                sortFilterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                sortFilterView.setScene("app:channel");
                sortFilterView.setContentMarkInfo(contentMarkInfo);
                return new SortFilterViewHolder(pinnedViewHelper.wrap(sortFilterView), parent, pinnedViewHelper);
            }

            /**
             * Re-points the bar at this row's title, listener, filter parameter and origin model
             * on every bind. Rapid filters update only when a filter model exists. The animation
             * is applied only when that model asks for rapid filters; it casts mParent to
             * RecyclerView, which holds because onCreateViewHolder receives the list as parent.
             */
            public void bind(SortFilterItem item) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8203391d", new Object[]{this, item});
                } else {
                    if (mSortFilterView != null) {
                        mSortFilterView.setTitle(item.getTitle());
                        mSortFilterView.setOnScrollToSortFilterListener(item);
                        mSortFilterView.setFilterParameter(item.getFilterParameter());
                        if (item.getFilterParameter().getFilterModel() != null) {
                            mSortFilterView.updateRapidFilters(item.getFilterParameter().getFilterModel().getRapidFilters());
                        }
                        mSortFilterView.setOriginModel(item.mShopFilterModel);

                        if (item.mFilterParameter.getFilterModel() != null && item.mFilterParameter.getFilterModel().isShowRapidFilters()) {
                            mSortFilterView.applyAnimation((RecyclerView) mParent, new FilterViewAnimationHelper.PinnedStateProvider() {

                                public static transient volatile IpChange $ipChange;

                                @Override
                                public boolean isPinned() {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange instanceof IpChange) {
                                        return ((Boolean) ipChange.ipc$dispatch("56c6c6c", new Object[]{this})).booleanValue();
                                    }
                                    // The bar counts as pinned while it is a child of the pinned
                                    // container, meaning it currently sits in the sticky layout.
                                    if (mPinnedViewHelper.getPinnedContainer().indexOfChild(mSortFilterView) < 0) {
                                        return false;
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                }
            }
        }

        /**
         * Holder for spacer rows. bind sets layout params every time because recycled views can
         * serve spacers of different heights.
         */
        public static class SpacerViewHolder extends RecyclerView.ViewHolder {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(518562721);
            }

            public static SpacerViewHolder create(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? (SpacerViewHolder) ipChange.ipc$dispatch("28e48e10", new Object[]{parent}) : new SpacerViewHolder(new View(parent.getContext()));
            }

            public SpacerViewHolder(View itemView) {
                super(itemView);
            }

            public void bind(SpacerItem item) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("81fd504a", new Object[]{this, item});
                } else {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(item.getHeight())));
                    itemView.setBackgroundColor(item.getBackgroundColor());
                }
            }

        }

        /**
         * Holder for the empty filter result. Its height fills the screen below the status bar,
         * the tab layout and the sort bar. Example: screen 1920, status bar 60, tab layout 120 and
         * sort bar 132 give 1608 pixels.
         */
        public static class NoFilteredShopsViewHolder extends RecyclerView.ViewHolder {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1574619499);
            }

            private FilterParameter mFilterParameter;

            public static NoFilteredShopsViewHolder create(ViewGroup parent, SiftFactor siftFactor) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (NoFilteredShopsViewHolder) ipChange.ipc$dispatch("ce2aaa1d", new Object[]{parent, siftFactor});
                }
                NoFilteredShopsView view = new NoFilteredShopsView(parent.getContext());
                return new NoFilteredShopsViewHolder(view, siftFactor);
            }

            public NoFilteredShopsViewHolder(final View itemView, SiftFactor siftFactor) {
                super(itemView);

                int height = DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight(ActivityUtils.getActivity(itemView))
                        - CateLayoutHelper.getTabLayoutHeight(siftFactor) - SortFilterView.getSortFilterBarHeight();
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height));

                View clear = itemView.findViewById(R.id.vActionClear);

                // The click reads mFilterParameter when it happens, so it clears the filters of
                // whichever row was bound last.
                clear.setOnClickListener(new View.OnClickListener() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("8dfcefe2", new Object[]{this, view});
                        } else {
                            TrackUtils.onEvent(ActivityUtils.getActivity(itemView), 663);
                            mFilterParameter.clearFilters();
                        }
                    }
                });
            }

            public void bind(NoFilteredShopsItem item) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("81fead67", new Object[]{this, item});
                } else {
                    mFilterParameter = item.getFilterParameter();
                }
            }

        }

        /**
         * 热销组合
         */
        public static class HotSaleComboViewHolder extends RecyclerView.ViewHolder {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-284217484);
            }

            public HotSaleComboViewHolder(View itemView) {
                super(itemView);
            }

            public static HotSaleComboViewHolder create(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (HotSaleComboViewHolder) ipChange.ipc$dispatch("28e48ee9", new Object[]{parent});
                }
                HotSaleComboLayout hotSaleComboLayout = new HotSaleComboLayout(parent.getContext());
                hotSaleComboLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HotSaleComboViewHolder(hotSaleComboLayout);
            }

            /**
             * Passes the combo model, the adapter's extra label and the host activity's title to
             * HotSaleComboLayout.
             */
            public void bind(MistCaseItem item, String extraLabel) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("bef6d5ed", new Object[]{this, item, extraLabel});
                } else {
                    ((HotSaleComboLayout) itemView).update(item.getMistModel(), extraLabel, ActivityUtils.getActivity(itemView).getTitle().toString());
                }
            }
        }

        /**
         * Holder for favorable rows; it binds the row's home block to a FavorableView.
         */
        public static class FavorableViewHolder extends RecyclerView.ViewHolder {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1516282016);
            }

            public static FavorableViewHolder create(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                return ipChange instanceof IpChange ? (FavorableViewHolder) ipChange.ipc$dispatch("28e48eab", new Object[]{parent}) : new FavorableViewHolder(new FavorableView(parent.getContext()));
            }

            public FavorableViewHolder(View itemView) {
                super(itemView);
            }

            public void bind(FavorableItem item) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("81ff9625", new Object[]{this, item});
                } else {
                    ((FavorableView) itemView).bind(item.getFavorableModel());
                }
            }

        }

        /**
         * Holder for super banner rows. Each holder owns one listener that starts or stops the
         * banner's auto scroll when the host activity reports visibility. The adapter adds the
         * listener on attach and removes it on detach, and both steps cast the host activity to
         * CateActivity.
         */
        public static class BannerViewHolder extends RecyclerView.ViewHolder {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1904665382);
            }

            private CateActivity.AutoScrollListener mAutoScrollListener;

            public BannerViewHolder(final View itemView) {
                super(itemView);

                mAutoScrollListener = new CateActivity.AutoScrollListener() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onVisibleChanged(boolean visible) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("a821d36c", new Object[]{this, Boolean.valueOf(visible)});
                        } else {
                            if (visible) {
                                ((BannerEntranceView) itemView).startAutoScroll();
                            } else {
                                ((BannerEntranceView) itemView).stopAutoScroll();
                            }
                        }
                    }

                };
            }

            public static BannerViewHolder create(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (BannerViewHolder) ipChange.ipc$dispatch("28e48d94", new Object[]{parent});
                }
                BannerEntranceView bannerView = new BannerEntranceView(parent.getContext());
                bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BannerViewHolder(bannerView);
            }

            /**
             * Passes the home block's entrances to BannerEntranceView on every bind.
             */
            public void bind(SuperBannerItem item) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("81fb7ece", new Object[]{this, item});
                } else {
                    ((BannerEntranceView) itemView).update(item.getSuperBannerModel().getEntrances());
                }
            }

            public void unregisterListener() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("57a83e9", new Object[]{this});
                } else {
                    ((CateActivity) ActivityUtils.getActivity(itemView)).removeAutoScrollListener(mAutoScrollListener);
                }
            }

            public void registerListener() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("56c6c68", new Object[]{this});
                } else {
                    ((CateActivity) ActivityUtils.getActivity(itemView)).addAutoScrollListener(mAutoScrollListener);
                }
            }

        }

        /**
         * Holder for the header row, a blank View that reserves space. Its height is the action
         * bar height plus the tab layout height for the sift factor. Example: 144 plus 120 gives
         * 264 pixels.
         */
        public static class HeaderViewHolder extends RecyclerView.ViewHolder {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1717315036);
            }

            public static HeaderViewHolder create(ViewGroup parent, SiftFactor siftFactor) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (HeaderViewHolder) ipChange.ipc$dispatch("ce2aa982", new Object[]{parent, siftFactor});
                }
                View view = new View(parent.getContext());
                int actionBarHeight = CateLayoutHelper.getActionBarHeight(ActivityUtils.getActivity(parent), siftFactor);
                int tabLayoutHeight = CateLayoutHelper.getTabLayoutHeight(siftFactor);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        actionBarHeight + tabLayoutHeight));
                return new HeaderViewHolder(view);
            }

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }

        }
    }

    /**
     * Looks up the list and the sticky layout by id. It must run after setContentView, because
     * both lookups search the inflated layout.
     */
    public void initButterKnife_CateListPage(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c733bea5", new Object[]{this, view});
        } else {
            vList = view.findViewById(R.id.vList);
            vStickLayout = view.findViewById(R.id.vStickLayout);
        }
    }

    /**
     * Private; newInstance finishes setup. The order matters: views must be looked up before
     * PinnedViewHelper can be built from them, and the adapter must exist before it is set on the
     * list.
     */
    private CateListPage(Context context) {
        super(context);

        setContentView(R.layout.community_page_cate_list);
        initButterKnife_CateListPage(this);

        initListAdapter();

        mPinnedViewHelper = new PinnedViewHelper(vList.getRecyclerView(), vStickLayout);
        mLinearLayoutManager = new LinearLayoutManager(context);
        vList.setLayoutManager(mLinearLayoutManager);
        vList.setAdapter(mListAdapter);

        vList.getRecyclerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("899df952", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                } else {
                    // if the tab layout offset changed while this page was not yet presented,
                    // mRecyclerInitOffset holds that offset; apply it once the recycler view has been laid out.
                    if (mRecyclerInitOffset != 0) {
                        mLinearLayoutManager.scrollToPositionWithOffset(1, mRecyclerInitOffset);
                        mRecyclerInitOffset = 0;
                    }
                }
            }
        });
        vList.setOnMoreListener(new OnLoadMoreListener2() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onMoreAsked(int count) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("88f95278", new Object[]{this, Integer.valueOf(count)});
                } else {
                    // Advancing the page before requesting makes handleResponse append instead of
                    // replace. LoadType.NONE shows no loading indicator.
                    int currentPage = mPagingParam.getPage();
                    mPagingParam.setPage(currentPage + 1);
                    request(LoadType.NONE);
                }
            }
        });
        // Load more is asked for when two items remain before the end of the list.
        vList.setItemsLeftToLoadMore(2);

        FeedbackHelper.attach(vList.getRecyclerView());
    }

    /**
     * Setters run first so mFilterParameter exists before the page registers with its notifier and
     * before shopFilterModel becomes its filter model. After registration, any change made through
     * this shared parameter calls onOptionFilterChanged on this page.
     */
    public static CateListPage newInstance(Context context, FilterParameter filterBean,
                                           int businessFlag, String entranceId, ShopFilterModel shopFilterModel,
                                           String contentMarkInfo, String activityTitle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CateListPage) ipChange.ipc$dispatch("cb00eb45", new Object[]{context, filterBean, Integer.valueOf(businessFlag), entranceId, shopFilterModel, contentMarkInfo, activityTitle});
        }
        CateListPage page = new CateListPage(context);
        page.setEntranceId(entranceId);
        page.setFilterParameter(filterBean);
        page.setBusinessFlag(businessFlag);
        page.mShopFilterModel = shopFilterModel;
        page.mFilterParameter.getNotifier().register(page);
        page.mFilterParameter.setFilterModel(shopFilterModel);
        page.mContentMarkInfo = contentMarkInfo;
        page.mActivityTitle = activityTitle;
        return page;
    }

    /**
     * Flushes pending exposures, hides all loading UI, drops this page's list id and releases the
     * scrap cache if it was created. hideLoading needs the loading dialog helper to be set.
     */
    public void onPageDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("7ceb4d93", new Object[]{this});
        } else {
            trackExpose();
            hideLoading();
            mUUIDManager.remove(this);
            if (mCachedScraps != null) {
                mCachedScraps.clear();
            }
        }
    }

    @Override
    public void onPageSelected(ShopPage newPage) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f39305a", new Object[]{this, newPage});
        } else if (newPage != this && isPresented()) {
            trackExpose();
            mExposureMap.clear();

            SortFilterView filterView = getSortFilterView();
            if (filterView != null) {
                filterView.dismissPopupWindow(true);
            }
        }
    }

    @Override
    public void trackExpose() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("653801f6", new Object[]{this});
        } else {
            mExposureTracker.track(mExposureMap, mUUIDManager.get(this), mBusinessFlag == 1 ? 7 : 2,
                    String.valueOf(mFilterParameter.getFilterSummary()), this.getPageTitle(), mRankId);
        }
    }

    public SiftFactor getSiftFactor() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (SiftFactor) ipChange.ipc$dispatch("3dbcd256", new Object[]{this}) : mSiftFactor;
    }

    public void setEntranceId(String entranceId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("284fd6c4", new Object[]{this, entranceId});
        } else {
            mEntranceId = entranceId;
        }
    }

    public void setBusinessFlag(int businessFlag) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6971ef4e", new Object[]{this, Integer.valueOf(businessFlag)});
        } else {
            mBusinessFlag = businessFlag;
        }
    }

    /**
     * Copies the category ids into the filter parameter and sets the adapter's extra label to the
     * new title. A null factor is stored but changes neither.
     */
    public void setSiftFactor(SiftFactor siftFactor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dabeefac", new Object[]{this, siftFactor});
        } else {
            mSiftFactor = siftFactor;
            if (mSiftFactor != null) {
                mFilterParameter.setCategoryIds(mSiftFactor.getCategoryIds());
                mListAdapter.setExtraLabel(getPageTitle());
            }
        }
    }

    public void setLoadingDialogHelper(LoadingDialogHelper helper) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("365dde6c", new Object[]{this, helper});
        } else {
            mLoadingDialogHelper = helper;
        }
    }

    public void setFilterParameter(FilterParameter filterParameter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6cb470ff", new Object[]{this, filterParameter});
        } else {
            mFilterParameter = filterParameter;
        }
    }

    /**
     * Falls back to an empty string while no sift factor is set.
     */
    public String getPageTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("4f6f6e86", new Object[]{this});
        } else if (mSiftFactor != null) {
            return mSiftFactor.getName();
        }
        return "";
    }

    /**
     * Falls back to an empty string while no sift factor is set.
     */
    public String getSiftId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("4fc14544", new Object[]{this});
        } else if (mSiftFactor != null) {
            return mSiftFactor.getId();
        }
        return "";
    }

    @Override
    public void onContentViewPresent(View contentView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b6a3c90f", new Object[]{this, contentView});
        } else {
            vLoading = (ContentLoadingLayout) contentView;
            request(LoadType.CONTENT);
            createCachedScraps();
        }
    }

    /**
     * Depends on vLoading, which only onContentViewPresent assigns.
     */
    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("73936486", new Object[]{this});
        } else {
            vLoading.showLoading(false);
        }
    }

    /**
     * CONTENT shows the full loading view, DIALOG shows the loading dialog, and NONE, used by load
     * more, shows nothing.
     */
    private void showLoading(LoadType type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("822fc0d2", new Object[]{this, type});
        } else if (type == LoadType.CONTENT) {
            showLoading();
        } else if (type == LoadType.DIALOG) {
            mLoadingDialogHelper.show();
        }
    }

    private void initListAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("960781a8", new Object[]{this});
        } else {
            mListAdapter = new CateListAdapter(this);
            // Feedback positions include the list's header views, so the header count is
            // subtracted to reach an adapter position. Example: one header view and position 5
            // give row 4. A removal deletes that shop row; any other feedback refreshes the row
            // with the payload feedback.
            mListAdapter.setFeedbackListener(new FeedbackAdapter.FeedbackListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onFeedback(int position, boolean isRemove) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("5c119299", new Object[]{this, Integer.valueOf(position), Boolean.valueOf(isRemove)});
                    } else {
                        int offsetPos = position - vList.getHeaderViewsCount();
                        if (isRemove) {
                            mListAdapter.removeProductAt(offsetPos);
                        } else {
                            mListAdapter.notifyItemChanged(offsetPos, "feedback");
                        }
                    }
                }
            });
        }
    }

    /**
     * Collects the sift id, category ids, filter params, model extras and a behavior history
     * string, then fetches the current page. Fast filter params are used unless the remote switch
     * android_fast_map/on is set to something other than 1; it defaults to 1. Success goes to
     * handleResponse, and every finish hides the loading UI.
     */
    private void request(LoadType type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f5162fe2", new Object[]{this, type});
        } else {
            showLoading(type);

            String siftId = null;
            List<String> categoryIds = null;
            if (mSiftFactor != null) {
                siftId = mSiftFactor.getId();
                categoryIds = mSiftFactor.getCategoryIds();
            }

            ShopFilterRequest filters = new ShopFilterRequest();
            if ("1".equals(OrangeUtils.getConfig("android_fast_map", "on", "1"))) {
                filters.addParams(mFilterParameter.getFastFilterParams());
            } else {
                filters.addParams(mFilterParameter.getFilterParams());
            }
            if (mShopFilterModel != null) {
                filters.addParams(mShopFilterModel.getExtras());
            }
            String behavor = LBehavor.instance.getBehavorHistory("a2ogi.11834756.shopList");
            mShopBiz.getShopList(mRankId, filters, mPagingParam, mBusinessFlag,
                    mEntranceId, siftId, categoryIds, mContentMarkInfo, behavor, new SimpleCallback<ShopListApi.ShopListResult>() {
                        @Override
                        public void onSuccess(ShopListApi.ShopListResult result) {
                            handleResponse(result);
                        }

                        @Override
                        public void onFinish() {
                            hideLoading();
                        }
                    }.attachView(this).bind(ActivityUtils.getActivity(this)));
        }
    }

    private void createCachedScraps() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fa6a0e27", new Object[]{this});
        } else {
            final RecyclerView recyclerView = vList.getRecyclerView();
            final HeaderViewRecyclerAdapter adapter = vList.getAdapter();
            // Cache size is the wrapper adapter's header count plus 14. Example: one header view
            // gives 15.
            final int cacheCount = adapter.getHeaderCount() + 14;
            this.mCachedScraps = new ScrapCache.Builder().recyclerView(recyclerView).adapter(adapter).cacheSize(cacheCount).build();
        }
    }

    /**
     * Applies one response. The previous exposures are flushed with the old list id and rank id
     * before the new rank id and a new list id replace them. The filter model is updated before
     * buildItems, which reads it. Load more stays on only after a full page. Example: a
     * second-page response with 20 shops appends 20 rows and keeps load more, while 7 shops
     * disable it.
     */
    final void handleResponse(ShopListApi.ShopListResult result) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ffaeab43", new Object[]{this, result});
        } else {
            // The default tracker's shop cell exposure data is refreshed only while this page is
            // presented.
            if (isPresented()) {
                UTAnalytics.getInstance().getDefaultTracker().refreshExposureData("Exposure-Show_ShopCell");
            }
            mListAdapter.setContentMarkInfo(mContentMarkInfo);
            trackExpose();

            mRankId = result.getRankId();
            mUUIDManager.generate(this);
            mExposureMap.clear();
            mFilterParameter.setFilterModel(result.getFilterModel());
            List<HomeShopVo> shops = result.getShops();
            if (ListUtils.size(shops) < PAGING_SIZE) {
                vList.disableLoadMore();
            } else {
                vList.enableLoadMore();
            }
            // Only the first page rebuilds the header, banners and sort bar; later pages add shop
            // rows, plus an EndItem when one applies.
            if (!mPagingParam.isFirstPage()) {
                mListAdapter.appendItems(mListAdapter.buildProductItems(shops));
            } else {
                mListAdapter.replaceItems(mListAdapter.buildItems(result));
            }
        }
    }

    @Override
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aee4b521", new Object[]{this});
        } else {
            vList.hideProgress();
            vList.hideMoreProgress();
            if (vLoading != null) {
                vLoading.hideLoading();
            }
            mLoadingDialogHelper.dismiss();
        }
    }

    @Override
    public void onErrorViewButtonClicked(View errorView, int id) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("1594afff", new Object[]{this, errorView, Integer.valueOf(id)});
        } else {
            request(LoadType.CONTENT);
            clearErrorView();
        }
    }

    @Override
    public void hideFeedbackView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("927e3cb3", new Object[]{this});
        } else {
            mListAdapter.hideFeedback();
        }
    }

    @Override
    public void onOptionFilterChanged(FilterParameter params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("43832ee6", new Object[]{this, params});
        } else {
            mPagingParam.reset();
            mListAdapter.hideFeedback();
            SortFilterView sortFilterView = getSortFilterView();
            if (sortFilterView != null) {
                sortFilterView.setTranslationY(0);
            }
            request(LoadType.DIALOG);
        }
    }

    @Override
    public void onTabLayoutOffsetUpdate(ShopPage sender, int offset) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("811140f6", new Object[]{this, sender, Integer.valueOf(offset)});
        } else {
            if (mTabLayoutOffset == offset) {
                return;
            }
            mTabLayoutOffset = offset;
            mListAdapter.hideFeedback();
            vStickLayout.setTranslationY(offset);
            mPinnedViewHelper.setOffset(offset);
            offsetBounceProgress(SortFilterView.getSortFilterBarHeight() / 2 + offset / 2);
            if (isPresented()) {
                if (sender != this && offset < CateLayoutHelper.getActionBarHeight(getActivity(), getSiftFactor()) + CateLayoutHelper.getTabLayoutHeight(getSiftFactor())) {
                    RecyclerView recyclerView = vList.getRecyclerView();
                    int scrollY = recyclerView.computeVerticalScrollOffset();
                    int actionBarHeight = CateLayoutHelper.getActionBarHeight(getActivity(), getSiftFactor());
                    if (scrollY < actionBarHeight) {
                        mLinearLayoutManager.scrollToPositionWithOffset(1, offset);
                    }
                }
            } else {
                mRecyclerInitOffset = offset;
            }
        }
    }

    @Override
    public SortFilterView getSortFilterView() {
        IpChange ipChange = $ipChange;
        return (SortFilterView) (ipChange instanceof IpChange ? ipChange.ipc$dispatch("39cbe180", new Object[]{this}) : SortFilterView.getSortFilterView(this));
    }
}
