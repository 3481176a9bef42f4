/*
 * Feeds a RecyclerView for the search middle page with a list of AdapterItem rows, each tagged
 * with a view type that picks its view holder. applyResponse turns a HotKeywordResponse into rows:
 * fixed blocks such as history, hot words, hot boards, channels, restaurants and guesses, template
 * cards keyed by tItemType, and in feeds mode a waterfall of BDXFeeds cards closed by a load-more
 * or end footer. Most fixed-block holders move one shared view, passed into the constructor, into
 * their own container instead of inflating one. In feeds mode, binding a row near the end calls
 * loadNextPage, whose response goes through appendFeeds into the same items list and FeedsState.
 * Template files, MUSInstance weak references and the per-index JSON cache are shared with the
 * FeedsContainer holders created here.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.nx3.util.WeexSizeUtil;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UrlOpener;
import me.ele.muise.template.MuiseTemplate;
import me.ele.router.UrlRouter;
import me.ele.search.SearchConfig;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.api.HotKeywordApi;
import me.ele.search.biz.model.BDXFeeds;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.main.NewSearchDiscoveryShopAdapter;
import me.ele.search.newsearch.view.CustomRecyclerView;
import me.ele.search.newsearch.view.WeexViewTypeMap;
import me.ele.search.utils.SearchUrlUtils;
import me.ele.search.utils.history.HistoryItemHelper;
import me.ele.search.views.hotwords.bdx.HotWordsActions;
import me.ele.search.views.hotwords.bdx.feeds.FeedsContainer;
import me.ele.search.views.hotwords.bdx.tab.TabContainer;
import me.ele.search.views.hotwords.hotBoard.HotBoardAdapter;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.track.SearchTrackInfo;
import me.ele.service.provider.ServiceProvider;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;

/**
 * Also serves as the HotWordsActions callback that the FeedsContainer holders receive from
 * onCreateViewHolder.
 */
public class MidSearchAdapter extends RecyclerView.Adapter implements HotWordsActions {

    /**
     * Built-in block view types; applyResponse assigns them from block codes and
     * onCreateViewHolder maps each to a holder class. VIEW_TYPE_NONE has no holder case and falls
     * through to the placeholder TextView.
     */
    private static final int VIEW_TYPE_NONE = 0;
    private static final int VIEW_TYPE_HISTORY = 1;
    private static final int VIEW_TYPE_FAXIAN = 2;
    private static final int VIEW_TYPE_HOT_BOARD = 3;
    private static final int VIEW_TYPE_BAOZANG = 4;
    private static final int VIEW_TYPE_GAP = 5;
    private static final int VIEW_TYPE_RESTAURANTS = 6;
    private static final int VIEW_TYPE_BDX_TAB = 7;
    private static final int VIEW_TYPE_GUESS = 8;
    /**
     * Feed card types are offsets from 1000. onCreateViewHolder sends every type from 1000 through
     * VIEW_TYPE_COMPACT_CARD (1007) to FeedsContainer.BaseFeedViewHolder, so the load-more and end
     * footers (1004, 1005) get feed holders too.
     */
    public static final int VIEW_TYPE_BASE_FEED = 1000;
    public static int VIEW_TYPE_VERTICAL_CARD = VIEW_TYPE_BASE_FEED + 2;
    public static int VIEW_TYPE_WORD_VERTICAL_CARD = VIEW_TYPE_BASE_FEED + 3;
    public static int VIEW_TYPE_FEEDS_LOAD_MORE = VIEW_TYPE_BASE_FEED + 4;
    public static int VIEW_TYPE_FEEDS_END = VIEW_TYPE_BASE_FEED + 5;
    public static int VIEW_TYPE_HORIZONTAL_CARD = VIEW_TYPE_BASE_FEED + 6;
    public static int VIEW_TYPE_COMPACT_CARD = VIEW_TYPE_BASE_FEED + 7;
    /**
     * Template card types start here; WeexViewTypeMap hands them out, and onCreateViewHolder
     * accepts any type from 2000 up to its maxViewType.
     */
    private static final int VIEW_TYPE_WEEX_CARD_BASE = 2000;
    private final CustomRecyclerView listView;
    private Context context;
    /**
     * Rows in adapter order, so a RecyclerView position is an index into this list.
     */
    private List<AdapterItem> items;
    /**
     * Weak references to the MUSInstance objects registered by the template holders;
     * destroyMusInstances destroys the live ones and empties the list.
     */
    private List<WeakReference<MUSInstance>> musInstances = new ArrayList<>();
    /**
     * Template files keyed by tItemType, merged from every response and every next page and never
     * cleared here. feedViewType accepts horizontal and compact cards only when their tItemType is
     * present.
     */
    private Map<String, Pair<MuiseTemplate, IMUSTemplateManager.TemplateFile>> templates = new HashMap<>();
    private SearchHistoryView historyView;
    private MostSearchWordsView mostSearchWordsView;
    private SearchChannelView channelView;
    private RecyclerView hotBoardView;
    private LinearLayout restaurantsView;
    /**
     * JSON objects stored by index through cacheJson and passed to every feed bind. The cache is
     * cleared when a new feeds response is applied.
     */
    public SparseArray<JSONObject> jsonCache;
    private NewSearchDiscoveryShopAdapter shopAdapter;
    private HotBoardAdapter hotBoardAdapter;
    private SearchGuessView guessView;
    private SearchPageCallback callbacks;
    /**
     * Last applied response. Holders write their blocks into it, and loadNextPage reads its
     * rankId.
     */
    private HotKeywordResponse hotWordsResponse;
    /**
     * Incremented by refreshExposure and passed to every feed bind.
     */
    public int refreshCount = 0;
    private boolean feedsMode; //feeds模式布局
    private WeexViewTypeMap weexViewTypes; //weex模板类型对应viewType

    /**
     * Keeps the shared block views and adapters that the holders later reparent. Seeds the list
     * with a history row so history shows before any response arrives. Registers the searchMidPage
     * module with MUSEngine once per process, guarded by the static FeedsContainer.REGISTERED
     * flag.
     */
    public MidSearchAdapter(CustomRecyclerView listView, Context context, SearchPageCallback callbacks,
                            SearchHistoryView historyView, MostSearchWordsView mostSearchWordsView,
                            RecyclerView hotBoardView, HotBoardAdapter hotBoardAdapter, SearchChannelView channelView,
                            LinearLayout restaurantsView, NewSearchDiscoveryShopAdapter shopAdapter, SearchGuessView guessView) {

        this.listView = listView;
        this.context = context;
        this.callbacks = callbacks;
        this.historyView = historyView;
        this.mostSearchWordsView = mostSearchWordsView;
        this.hotBoardView = hotBoardView;
        this.hotBoardAdapter = hotBoardAdapter;
        this.channelView = channelView;
        this.restaurantsView = restaurantsView;
        this.shopAdapter = shopAdapter;
        this.guessView = guessView;
        items = new ArrayList<>();

        AdapterItem history = new AdapterItem();
        history.blockCode = "HISTORY";
        // Null data makes HistoryVH call the no-argument historyView.update().
        history.data = null;
        history.viewType = VIEW_TYPE_HISTORY;
        items.add(history);

        jsonCache = new SparseArray<>();
        weexViewTypes = new WeexViewTypeMap(VIEW_TYPE_WEEX_CARD_BASE);
        if (!FeedsContainer.REGISTERED) {
            FeedsContainer.REGISTERED = true;
            MUSEngine.registerModule("searchMidPage", FeedsContainer.FeedsModule.class);
        }
    }

    /**
     * Paging state for feeds mode, created on the first feeds response and reset by each later
     * one. feeds mirrors the loaded BDXFeeds in order and totalFeeds is its size. maxBoundIndex is
     * the highest feed index bound so far, currentPage is the page number sent with the next
     * request, and loading and hasMore gate loadNextPage.
     */
    private class FeedsState {

        boolean isRefresh = true;
        List<BDXFeeds> feeds;
        int maxBoundIndex = 0;
        int totalFeeds = 0;
        int currentPage = 1;
        boolean loading = false;
        boolean hasMore = false;
    }

    @Override
    public void onWordSelected(String url, String word) {
        // Opens the URL through UrlOpener; the flag keyed by word is set only while the feeds came
        // from a refresh. feedsState is null until a feeds response is applied, so before that the
        // dereference throws after the page has opened, and the catch swallows it.
        final Context ctx = context;
        try {
            UrlOpener.open(ctx, SearchUrlUtils.toUrl(url));
            if (feedsState.isRefresh) {
                SearchConfig.get(ctx).setFlag(word, true);
            }
        } catch (Exception ignored) {

        }
    }

    private FeedsState feedsState;

    @Override
    public void cacheJson(int index, JSONObject jsonObject) {
        // Overwrites any object already cached under the same index.
        jsonCache.put(index, jsonObject);
    }

    @Override
    public void onWordSelectedWithTrack(String word, boolean isSelf, String space) {
        // Here word is the target passed to SearchUrlUtils.toUrl and space is the flag key, set
        // only when isSelf is true. Any exception from opening is swallowed.
        final Context ctx = context;

        try {
            UrlOpener.open(ctx, SearchUrlUtils.toUrl(word));
            if (isSelf) {
                SearchConfig.get(ctx).setFlag(space, true);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Marks the rendered feeds as shown a second time and asks the list to rebind them. In feeds
     * mode the range assumes feed rows sit just before the single footer: with 14 rows and 10
     * feeds it rebinds 10 rows from position 3. Otherwise it rebinds every template card and, if a
     * BDX tab row exists, marks that row's response feeds and rebinds it; when several tab rows
     * exist, the last one found wins.
     */
    public void refreshExposure() {
        ++refreshCount;
        if (feedsMode) {
            // An empty list means the waterfall has not rendered; the early return also skips the
            // layout hint at the end.
            if (feedsState.feeds.size() == 0) { //瀑布流未渲染
                return;
            }
            for (BDXFeeds feeds : feedsState.feeds) {
                feeds.localFlagIsSecondShow = true;
            }
            notifyItemRangeChanged(items.size() - 1 - feedsState.feeds.size(), feedsState.feeds.size());
        } else {
            int blockIndex = -1;
            for (int i = 0; i < items.size(); ++i) {
                if (getItemViewType(i) == VIEW_TYPE_BDX_TAB) {
                    blockIndex = i;
                } else if (getItemViewType(i) >= VIEW_TYPE_WEEX_CARD_BASE) {
                    notifyItemChanged(i);
                }
            }

            if (blockIndex >= 0) {
                HotKeywordResponse hotWordsResponse = (HotKeywordResponse) items.get(blockIndex).data;
                // The early return here also skips the layout hint at the end.
                if (hotWordsResponse == null || hotWordsResponse.feeds == null || hotWordsResponse.feeds.size() == 0) {
                    return;
                }
                for (BDXFeeds feeds : hotWordsResponse.feeds) {
                    feeds.localFlagIsSecondShow = true;
                }
                notifyItemChanged(blockIndex);
            }
        }
        // Called last, after the change notifications, so the custom list view ignores its
        // pre-layout stretch on the layout those notifications trigger.
        listView.ignorePreLayoutStretchInNextLayout();
    }

    public void destroyMusInstances() {
        if (musInstances.size() > 0) {

            for (WeakReference<MUSInstance> i : musInstances) {
                MUSInstance instance = i.get();
                if (instance != null && !instance.isDestroyed()) {
                    instance.destroy();
                }
            }
            musInstances.clear();
        }
    }

    /**
     * Drops the SEARCH_HOT_WORDS, REC_WORDS, CHANNEL_ITEMS and HOT_BOARDS rows and keeps history,
     * gaps, restaurants, tabs and feed rows, then rebinds everything. The block data already
     * stored in hotWordsResponse is left as it is.
     */
    public void removeDynamicBlocks() {
        if (items == null || items.size() == 0) {
            return;
        }
        Iterator<AdapterItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            AdapterItem item = iterator.next();
            if (item.viewType == VIEW_TYPE_FAXIAN
                    || item.viewType == VIEW_TYPE_GUESS
                    || item.viewType == VIEW_TYPE_BAOZANG
                    || item.viewType == VIEW_TYPE_HOT_BOARD) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {

        // Checks run in order, so the feed range test comes before the guess and template tests. A
        // type that matches none, including VIEW_TYPE_NONE, gets a placeholder TextView that shows
        // the block code and position.
        if (viewType == VIEW_TYPE_HISTORY) {
            return new HistoryVH();
        } else if (viewType == VIEW_TYPE_FAXIAN) {
            return new FaXianVH();
        } else if (viewType == VIEW_TYPE_HOT_BOARD) {
            return new HotBoardVH();
        } else if (viewType == VIEW_TYPE_BAOZANG) {
            return new BaoZangVH();
        } else if (viewType == VIEW_TYPE_GAP) {
            return new GapVH();
        } else if (viewType == VIEW_TYPE_RESTAURANTS) {
            return new RestaurantsVH();
        } else if (viewType == VIEW_TYPE_BDX_TAB) {
            return new BDXTabVH();
        } else if (viewType >= VIEW_TYPE_BASE_FEED
                && viewType <= VIEW_TYPE_COMPACT_CARD) {
            // Feed holders share the MUSInstance list and template map, and use this adapter as
            // their action callback.
            return FeedsContainer.BaseFeedViewHolder.create(parent, viewType, musInstances, templates, this);
        } else if (viewType == VIEW_TYPE_GUESS) {
            return new GuessVH();
        } else if (viewType >= VIEW_TYPE_WEEX_CARD_BASE && viewType <= weexViewTypes.maxViewType()) {
            return FeedsContainer.WeexCardVHolder.create(parent, musInstances, templates, this);
        } else {
            // unimplement view type
            TextView textView = new TextView(context);
            textView.setText("unimplement viewType: " + viewType);
            return new BaseVH(textView) {
                @Override
                public void bind(AdapterItem item, int pos) {
                    textView.setText(String.format("unimplment code %s @ pos %d", item.blockCode, pos));
                }
            };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // BaseVH rows bind their own AdapterItem. Feed holders take one of two paths. A Block,
        // which is a template card from applyResponse, binds with the compact layout off, and
        // other non-feed data is not bound at all. BDXFeeds rows and the footers with null data
        // bind using their feed index and may then start paging.
        Logger.e("MidSearchAdapter", "onBindViewHolder with pos:" + position);
        if (holder instanceof BaseVH) {
            ((BaseVH) holder).bind(items.get(position), position);
        } else if (holder instanceof FeedsContainer.BaseFeedViewHolder) {
            if (items.get(position).data != null && !(items.get(position).data instanceof BDXFeeds)) {
                if (items.get(position).data instanceof HotKeywordResponse.Block) {
                    ((FeedsContainer.BaseFeedViewHolder) holder).bind(items.get(position).data, position, false, jsonCache, refreshCount);
                }
            } else {
                // Footers have null data and use the adapter position. Feed rows use their place
                // in feedsState.feeds, which differs from the adapter position by the number of
                // rows above the waterfall.
                int realIndex = items.get(position).data == null ? position : feedsState.feeds.indexOf(items.get(position).data);
                ((FeedsContainer.BaseFeedViewHolder) holder).bind((BDXFeeds) items.get(position).data, realIndex, isCompactFeedLayout(), jsonCache, refreshCount);

                feedsState.maxBoundIndex = Math.max(realIndex, feedsState.maxBoundIndex);

                Logger.e("MidSearchAdapter", "onItemBind with: " + realIndex);
                // Loads the next page once the bound index reaches totalFeeds - 1. With 20 feeds,
                // binding index 19 calls loadNextPage, which returns early when no more pages
                // exist or a load is still running. Footer positions count as well: with 20 feeds
                // and 3 rows above, the footer at position 23 also passes.
                if (feedsState.maxBoundIndex >= feedsState.totalFeeds + 1 - 2) {
                    loadNextPage();
                }
            }
        }
    }

    /**
     * True when the first loaded feed is a horizontal or compact card. Only feed 0 decides this,
     * and the result applies to every feed bind. Returns false before any feeds response arrives
     * or when that response had no feeds.
     */
    private boolean isCompactFeedLayout() {
        if (feedsState == null || feedsState.totalFeeds <= 0) {
            return false;
        } else {
            int pos = 0;
            int tp = getItemViewType(pos);
            String code = feedsState.feeds.get(0).code;
            return TextUtils.equals(code, "FEED_HORIZONTAL_CARD") || TextUtils.equals(code, "FEED_COMPACT_CARD");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds the whole row list from a response, replaces items in one step and notifies a full
     * change. Each block becomes a row chosen by its code and keeps the extras of an existing row
     * of the same type; a 40 dp gap follows. In BDX style only history and hot words stay, and
     * either a tab row or feed rows plus a footer are added. The feed branch also resets
     * FeedsState and the JSON cache.
     */
    public void applyResponse(final HotKeywordResponse hotWordsResponse) {

        List<AdapterItem> blockItems = new ArrayList<>();
        boolean scrollToTop = false;

        boolean hasFaXianBlock = false;
        if (hotWordsResponse.blocks != null) {
            for (HotKeywordResponse.Block block : hotWordsResponse.blocks) {
                int blockIndex = hotWordsResponse.blocks.indexOf(block);
                AdapterItem adapterItem = new AdapterItem();
                adapterItem.blockCode = block.code;
                adapterItem.data = block;

                if (TextUtils.equals(block.code, "HISTORY")) {
                    adapterItem.viewType = VIEW_TYPE_HISTORY;
                } else if (TextUtils.equals(block.code, "SEARCH_HOT_WORDS")) {
                    adapterItem.viewType = VIEW_TYPE_FAXIAN;
                    hasFaXianBlock = true;
                } else if (TextUtils.equals(block.code, "HOT_BOARDS")) {
                    adapterItem.viewType = VIEW_TYPE_HOT_BOARD;
                } else if (TextUtils.equals(block.code, "CHANNEL_ITEMS")) {
                    adapterItem.viewType = VIEW_TYPE_BAOZANG;
                } else if (TextUtils.equals(block.code, "RESTAURANTS")) {
                    adapterItem.viewType = VIEW_TYPE_RESTAURANTS;
                } else if (TextUtils.equals(block.code, "REC_WORDS")) {
                    adapterItem.viewType = VIEW_TYPE_GUESS;
                } else if (!TextUtils.isEmpty(block.tItemType)) {
                    adapterItem.viewType = weexViewTypes.viewTypeOf(block.tItemType);
                } else {
                    // unknown blockCode
                    adapterItem.viewType = VIEW_TYPE_NONE;
                }

                // The loop has no break, so the last matching row in the current list supplies the
                // extras. Copying them lets per-row state kept in extras survive a re-apply of the
                // same block type.
                AdapterItem sameTypeItem = null;
                for (int i = 0; i < items.size(); ++i) {
                    if (items.get(i).viewType == adapterItem.viewType) {
                        sameTypeItem = items.get(i);
                    }
                }
                if (sameTypeItem != null && sameTypeItem.extras != null && sameTypeItem.extras.size() > 0) {
                    adapterItem.extras.putAll(sameTypeItem.extras);
                }
                blockItems.add(adapterItem);
            }

        } else {
            // Without blocks the list falls back to a single history row with null data, as in the
            // constructor.
            AdapterItem history = new AdapterItem();
            history.blockCode = "HISTORY";
            history.data = null;
            history.viewType = VIEW_TYPE_HISTORY;
            blockItems.add(history);
        }

        AdapterItem gap = new AdapterItem();
        gap.viewType = VIEW_TYPE_GAP;
        // GapVH reads data as a height in dp, so this row is 40 dp tall.
        gap.data = 40;
        blockItems.add(gap);

        //handle template
        if (hotWordsResponse.templateFiles != null) {
            // Merged before feedViewType runs below, so horizontal and compact cards in this
            // response can match their own templates.
            templates.putAll(hotWordsResponse.templateFiles);
        }

        // Reset on every apply; only the feeds branch sets it back to true.
        feedsMode = false;
        if (hotWordsResponse.inBDXStyle()) {
            // 只保留 历史搜索和搜索词
            Iterator<AdapterItem> iterator = blockItems.iterator();
            // The gap row is removed here too, because its type is neither of the two kept types.
            while (iterator.hasNext()) {
                AdapterItem item = iterator.next();
                if (item.viewType != VIEW_TYPE_HISTORY && item.viewType != VIEW_TYPE_FAXIAN) {
                    iterator.remove();
                }
            }

            if (hotWordsResponse.inBDXStyleTabs()) {// 渲染分类tabs
                AdapterItem tabs = new AdapterItem();
                tabs.viewType = VIEW_TYPE_BDX_TAB;
                tabs.data = hotWordsResponse;
                blockItems.add(tabs);
                // The same gap object is appended again after the tab row, leaving one gap row.
                blockItems.add(gap);
            } else if (hotWordsResponse.inBDXStyleFeeds()) {

                // 1. 筛选渲染 瀑布流第一屏序列
                // 2. 标识为首屏 并且第一屏占比超过40%的
                int screenHeight = DisplayUtils.getScreenHeight();
                // Pixel budget for first-screen feeds: the screen height minus 156 dp, and 130 dp
                // more when the response included a hot words block.
                int maxItemTotalHeight = screenHeight - DisplayUtils.dp2px((float) (156 + (hasFaXianBlock ? 130 : 0)));

                // Feeds that feedViewType rejects with -1 get no row, but they still go into
                // feedsState.feeds below.
                for (int i = 0; i < hotWordsResponse.feeds.size(); ++i) {
                    BDXFeeds bdxFeeds = hotWordsResponse.feeds.get(i);
                    AdapterItem feedItem = new AdapterItem();
                    int type = feedViewType(bdxFeeds);
                    if (type != -1) {
                        feedItem.viewType = type;
                        feedItem.data = bdxFeeds;
                        blockItems.add(feedItem);
                    }
                }

                // Walks the feeds in order and spends the budget on each card's estimated height;
                // once the budget drops below zero, the remaining feeds are left unmarked.
                // Example: with 300 px left and a 600 px card, 300 / 600 = 0.5 reaches 0.4, so the
                // card is marked, the budget falls to -300 and the loop stops at the next feed.
                for (BDXFeeds feeds : hotWordsResponse.feeds) {

                    if (maxItemTotalHeight < 0) {
                        break;
                    }
                    int feedLayoutHeight = 0;

                    switch (feeds.code) {
                        case "FEED_COMPACT_CARD": //176h
                            feedLayoutHeight = DisplayUtils.dp2px(176.0f);
                            if (!TextUtils.isEmpty(feeds.tItemType)) {
                                // A template's listHeight replaces the fixed height when it
                                // parses. Any failure, such as a missing template, keeps the fixed
                                // value.
                                try {
                                    feedLayoutHeight = WeexSizeUtil.parseSize(hotWordsResponse.templateFiles.get(feeds.tItemType).first.listHeight);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "FEED_HORIZONTAL_CARD": //197h
                            feedLayoutHeight = DisplayUtils.dp2px(197.0f);
                            if (!TextUtils.isEmpty(feeds.tItemType)) {
                                try {
                                    feedLayoutHeight = WeexSizeUtil.parseSize(hotWordsResponse.templateFiles.get(feeds.tItemType).first.listHeight);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "FEED_VERTICAL_CARD": //48+60*size
                            // Height grows with the entity count: 3 entities give 48 + 180 = 228
                            // dp.
                            feedLayoutHeight = DisplayUtils.dp2px((float) (48 + 60 * feeds.entities.size()));
                            break;
                        case "FEED_WORD_VERTICAL_CARD": //48+40*size
                            // 3 entities give 48 + 120 = 168 dp.
                            feedLayoutHeight = DisplayUtils.dp2px((float) (48 + 40 * feeds.entities.size()));
                            break;
                    }
                    // A code not matched above leaves the height at 0. With a budget above 0, the
                    // float division gives Infinity and marks the feed; with a budget of exactly 0
                    // it gives NaN and does not.
                    if (maxItemTotalHeight * 1.0f / feedLayoutHeight >= 0.4) {
                        feeds.localFlagIsFirstScreen = true; //首屏标记
                    }
                    maxItemTotalHeight -= feedLayoutHeight;
                }

                AdapterItem feedEnd = new AdapterItem();
                // The footer type follows the response's feedsHasMore; meta must be non-null here.
                feedEnd.viewType = hotWordsResponse.meta.feedsHasMore ? VIEW_TYPE_FEEDS_LOAD_MORE : VIEW_TYPE_FEEDS_END;
                blockItems.add(feedEnd);

                feedsMode = true;
                // FeedsState is created once and reused. scrollToTop is read before totalFeeds is
                // overwritten, so only a later feeds response, after one that had feeds, scrolls
                // to the top.
                if (feedsState == null) {
                    feedsState = new FeedsState();
                    feedsState.feeds = new ArrayList<>();
                }

                scrollToTop = feedsState.totalFeeds > 0;

                feedsState.totalFeeds = hotWordsResponse.feeds.size();
                // Resets paging for the new waterfall: index tracking starts over, the next
                // request is for page 1 and any pending load flag is cleared.
                feedsState.maxBoundIndex = 0;
                feedsState.currentPage = 1;
                feedsState.isRefresh = hotWordsResponse.meta.isFeedsRefresh;
                feedsState.loading = false;
                feedsState.feeds.clear();
                feedsState.feeds.addAll(hotWordsResponse.feeds);
                feedsState.hasMore = hotWordsResponse.meta.feedsHasMore;

                FeedsContainer.prepareFeeds(hotWordsResponse.feeds, hotWordsResponse.meta.isFeedsRefresh);

                // Cached JSON is keyed by feed index, and those indexes now refer to the new list.
                jsonCache.clear();
            }

        }

        // Contents are replaced in place, so the same list object stays in use by the other
        // methods.
        items.clear();
        items.addAll(blockItems);
        this.hotWordsResponse = hotWordsResponse;

        notifyDataSetChanged();

        // Runs after the notify call, so the list scrolls over the new rows.
        if (scrollToTop) {
            callbacks.scrollToTop();
        }
    }

    /**
     * Horizontal and compact cards need a non-empty tItemType that is already in templates. Word
     * vertical and vertical cards always get a row. Any other code returns -1, and the callers
     * skip that feed.
     */
    private int feedViewType(BDXFeeds bdxFeeds) {
        if (TextUtils.equals(bdxFeeds.code, "FEED_HORIZONTAL_CARD")) {
            return !TextUtils.isEmpty(bdxFeeds.tItemType) && templates.containsKey(bdxFeeds.tItemType) ?
                    VIEW_TYPE_HORIZONTAL_CARD : -1;
        } else if (TextUtils.equals(bdxFeeds.code, "FEED_COMPACT_CARD")) {
            return !TextUtils.isEmpty(bdxFeeds.tItemType) && templates.containsKey(bdxFeeds.tItemType) ?
                    VIEW_TYPE_COMPACT_CARD : -1;
        } else if (TextUtils.equals(bdxFeeds.code, "FEED_WORD_VERTICAL_CARD")) {
            return VIEW_TYPE_WORD_VERTICAL_CARD;
        } else if (TextUtils.equals(bdxFeeds.code, "FEED_VERTICAL_CARD")) {
            return VIEW_TYPE_VERTICAL_CARD;
        } else {
            return -1;
        }
    }

    /**
     * Requests the next feeds page, with at most one request running at a time: hasMore and
     * loading gate the call, loading is set before subscribing and cleared in onCompleted. The
     * request carries the current page, the rankId of the last applied response, the search
     * history and the keyword from XSearchConfig. context must be an XSearchActivity for the cast
     * to pass.
     */
    private void loadNextPage() {

        if (!feedsState.hasMore) {
            return;
        }

        if (feedsState.loading) {
            return;
        }

        feedsState.loading = true;

        final Context ctx = context;
        HashMap<String, String> params = new HashMap<>();
        params.put("isFetchNext", "true");
        params.put("currentPage", String.valueOf(feedsState.currentPage));
        params.put("rankId", hotWordsResponse.getRankId());
        Observable.create(new HotKeywordApi(BaseApplication.getInstance(ServiceProvider.class), HistoryItemHelper.getHistory(ctx),
                "", StringUtils.nullToEmpty(XSearchConfig.get(ctx).getKeyword()),
                params, (XSearchActivity) context))
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        feedsState.loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The response goes through HotKeywordApi.handleResponse before its feeds
                        // are read.
                        HotKeywordResponse response = (HotKeywordResponse) o;

                        HotKeywordApi.handleResponse(response);

                        // Defaults for a response without feeds: an empty list and no more pages,
                        // so appendFeeds only swaps the footer for the end marker.
                        List<BDXFeeds> feeds = Arrays.asList();
                        boolean hasMore = false;
                        if (response.feeds != null && response.feeds.size() >= 0) {
                            try {
                                // A missing meta leaves hasMore false, and the exception is
                                // swallowed.
                                hasMore = response.meta.feedsHasMore;
                            } catch (Exception ignored) {

                            }
                            feeds = response.feeds;
                        }
                        appendFeeds(feeds, hasMore, response.templateFiles);
                        // The page number advances only after a page has been appended, so the
                        // next request asks for the following page.
                        feedsState.currentPage++;
                    }
                });
    }

    /**
     * Appends one page of feeds after the existing rows and replaces the old footer with a new
     * one. Example: 14 rows with the footer at 13 give baseIndex 14; the footer is removed,
     * baseIndex becomes 13, and 5 feed rows plus a footer are added and notified as 6 changes from
     * position 13.
     */
    private void appendFeeds(List<BDXFeeds> feeds, boolean hasMore, Map<String, Pair<MuiseTemplate, IMUSTemplateManager.TemplateFile>> templates1) {

        int baseIndex = getItemCount();

        FeedsContainer.prepareFeeds(feeds, feedsState.isRefresh);

        List<AdapterItem> adapterItems = new ArrayList<>();
        for (int i = 0; i < feeds.size(); ++i) {
            BDXFeeds bdxFeeds = feeds.get(i);
            int type = feedViewType(bdxFeeds);
            if (type != -1) {
                AdapterItem item = new AdapterItem();
                item.data = bdxFeeds;
                item.viewType = type;
                adapterItems.add(item);
            }
        }

        AdapterItem moreItem = new AdapterItem();
        moreItem.viewType = hasMore ? VIEW_TYPE_FEEDS_LOAD_MORE : VIEW_TYPE_FEEDS_END;
        adapterItems.add(moreItem);

        // items must be non-empty here; in feeds mode the last row is the footer that
        // applyResponse or the previous page added.
        AdapterItem origin1 = items.get(baseIndex - 1);
        if (origin1.viewType == VIEW_TYPE_FEEDS_LOAD_MORE || origin1.viewType == VIEW_TYPE_FEEDS_END) {
            items.remove(baseIndex - 1);
            --baseIndex;
        }
        items.addAll(adapterItems);

        // templates1 must be non-null, because HashMap.putAll throws on null.
        templates.putAll(templates1);
        feedsState.hasMore = hasMore;
        // Every feed of the page is kept, including those without a row, so totalFeeds counts
        // rejected cards too.
        feedsState.feeds.addAll(feeds);
        feedsState.totalFeeds = feedsState.feeds.size();
        notifyItemRangeChanged(baseIndex, adapterItems.size());
    }

    /**
     * One row. viewType picks the holder. Depending on the type, data holds a Block, a BDXFeeds,
     * the whole response, a gap height or null. extras carries per-row strings that applyResponse
     * copies to the next row of the same type.
     */
    public static class AdapterItem {
        public String blockCode;
        public int viewType;
        public String title;
        public Object data;
        public Map<String, String> extras = new HashMap<>();
    }

    /**
     * Holders built here extend this class so onBindViewHolder can pass them the row; the default
     * bind does nothing.
     */
    public class BaseVH extends RecyclerView.ViewHolder {
        public BaseVH(@NonNull @NotNull View itemView) {
            super(itemView);
        }

        public void bind(AdapterItem item, int position) {

        }
    }

    /**
     * Wraps the shared historyView in a full-width LinearLayout. Each new holder asks callbacks to
     * initialise the history view in its constructor.
     */
    public class HistoryVH extends BaseVH {
        public static final String HISTORY_CHANGE_KEY = "history_change";

        private LinearLayout container;

        public HistoryVH() {
            this(new LinearLayout(context));
        }

        public HistoryVH(@NonNull @NotNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            callbacks.initHistoryView();
        }

        @Override
        public void bind(AdapterItem item, int position) {
            // A view can have only one parent, so the shared view is detached from any earlier
            // holder before it is added. This runs only while the holder's container is still
            // empty.
            if (container.getChildCount() == 0) {
                if (historyView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) historyView.getParent();
                    parent.removeView(historyView);
                }
                container.addView(historyView);
            }

            // Null data, as in the default history row, refreshes without arguments. A block
            // applies its fold flag and title, and a block with no meta updates nothing.
            if (item.data == null) {
                historyView.update();
            } else {
                HotKeywordResponse.Block block = (HotKeywordResponse.Block) item.data;
                if (block.meta != null) {
                    historyView.update(block.meta.fold, block.meta.title);
                }
            }
        }
    }

    /**
     * Shows the shared hot words view, filled from the block's entities along with the response's
     * guide track and rankId.
     */
    public class FaXianVH extends BaseVH {
        private LinearLayout container;

        public FaXianVH() {
            this(new LinearLayout(context));
        }

        public FaXianVH(@NonNull @NotNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(AdapterItem item, int position) {
            if (container.getChildCount() == 0) {
                if (mostSearchWordsView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) mostSearchWordsView.getParent();
                    parent.removeView(mostSearchWordsView);
                }
                container.addView(mostSearchWordsView);
            }

            HotKeywordResponse.Block block = (HotKeywordResponse.Block) item.data;

            if (CollectionUtils.isNotEmpty(block.entities)) {
                List<HotKeywordResponse.Entity> entities = new ArrayList<>(block.entities);

                // 首个词包含@时 去掉首个词
                if (entities.get(0).getWord().contains("@")) {
                    // subList is a view over the copy made above, so the block's own entity list
                    // is left unchanged.
                    entities = entities.subList(1, entities.size());
                }

                mostSearchWordsView.update(entities, block.meta, hotWordsResponse.getGuideTrack(),
                        hotWordsResponse.getRankId());
            } else {
                mostSearchWordsView.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind. Entities with a URL are routed directly and
            // set the SEARCH_HOT_WORDS flag; other entities go to callbacks.onWordClick with their
            // track info. Exposure events are ignored.
            mostSearchWordsView.setOnItemClickListener(new MostSearchWordsView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, HotKeywordResponse.Entity entity, SearchTrackInfo trackInfo) {
                    if (entity.hasUrl()) {
                        UrlRouter.from(view.getContext(), entity.getUrl());
                        SearchConfig.get(view.getContext()).setFlag("SEARCH_HOT_WORDS", true);
                    } else {
                        callbacks.onWordClick(entity, trackInfo);
                    }
                }

                @Override
                public void onItemExpose(View view, HotKeywordResponse.Entity entity, @NonNull SearchTrackInfo trackInfo) {

                }
            });

        }
    }

    /**
     * Rows with null data bind nothing. The block is stored on the shared response as hotShopBlock
     * before the whole response is handed to hotBoardAdapter.
     */
    public class HotBoardVH extends BaseVH {
        private LinearLayout container;

        public HotBoardVH() {
            this(new LinearLayout(context));
        }

        public HotBoardVH(@NonNull @NotNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(AdapterItem item, int position) {

            if (item.data == null) {
                return;
            }

            if (container.getChildCount() == 0) {
                if (hotBoardView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) hotBoardView.getParent();
                    parent.removeView(hotBoardView);
                }
                container.addView(hotBoardView);
            }

            HotKeywordResponse.Block block = (HotKeywordResponse.Block) item.data;
            hotWordsResponse.hotShopBlock = block;
            hotBoardAdapter.update(hotWordsResponse);
        }
    }

    /**
     * Rows with null data bind nothing. The block is stored on the shared response as channelBlock
     * before channelView updates from the whole response.
     */
    public class BaoZangVH extends BaseVH {
        private LinearLayout container;

        public BaoZangVH() {
            this(new LinearLayout(context));
        }

        public BaoZangVH(@NonNull @NotNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(AdapterItem item, int position) {

            if (item.data == null) {
                return;
            }

            if (container.getChildCount() == 0) {
                if (channelView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) channelView.getParent();
                    parent.removeView(channelView);
                }
                container.addView(channelView);
            }

            HotKeywordResponse.Block block = (HotKeywordResponse.Block) item.data;
            hotWordsResponse.channelBlock = block;
            channelView.update(hotWordsResponse);
        }
    }

    /**
     * The height comes from the row's data in dp, so the data must be an Integer for the unboxing
     * cast.
     */
    public class GapVH extends BaseVH {
        private LinearLayout container;

        public GapVH() {
            this(new LinearLayout(context));
        }

        public GapVH(@NonNull @NotNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(AdapterItem item, int position) {
            if (item.data == null) {
                return;
            }
            container.getLayoutParams().height = DisplayUtils.dp2px((float) (int) item.data);
        }
    }

    /**
     * Stores the block as recommendBlock. When the block has entities, it updates shopAdapter and
     * shows the restaurants view with the block's title; otherwise it hides the view.
     */
    public class RestaurantsVH extends BaseVH {
        private LinearLayout container;

        public RestaurantsVH() {
            this(new LinearLayout(context));
        }

        public RestaurantsVH(@NonNull @NotNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(AdapterItem item, int position) {

            if (item.data == null) {
                return;
            }

            if (container.getChildCount() == 0) {
                if (restaurantsView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) restaurantsView.getParent();
                    parent.removeView(restaurantsView);
                }
                container.addView(restaurantsView);
            }

            TextView titleTv = restaurantsView.findViewById(R.id.sc_discover_titile);
            HotKeywordResponse.Block block = (HotKeywordResponse.Block) item.data;
            hotWordsResponse.recommendBlock = block;
            if (CollectionUtils.isNotEmpty(block.entities)) {
                shopAdapter.update(hotWordsResponse);
                // block.meta must be non-null here; a blank title leaves the previous text in
                // place.
                if (block != null && StringUtils.isNotBlank(block.meta.title)) {
                    titleTv.setText(block.meta.title);
                }
                restaurantsView.setVisibility(View.VISIBLE);
            } else {
                restaurantsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a TabContainer on its own container. bind uses the row's data only for the null check
     * and renders the feeds, refresh flag and rankId of the current response.
     */
    public class BDXTabVH extends BaseVH {
        private LinearLayout container;
        private TabContainer tabContainer;

        public BDXTabVH() {
            this(new LinearLayout(context));
        }

        public BDXTabVH(@NonNull @NotNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabContainer = new TabContainer(container);
        }

        @Override
        public void bind(AdapterItem item, int position) {

            if (item.data == null) {
                return;
            }

            tabContainer.bind(hotWordsResponse.feeds, false, hotWordsResponse.meta.isFeedsRefresh,
                    hotWordsResponse.getRankId(), null);
        }
    }

    /**
     * Rows with null data bind nothing. The block is stored as recWordsBlock, and callbacks
     * updates the shared guess view from the response.
     */
    public class GuessVH extends BaseVH {
        private LinearLayout container;

        public GuessVH() {
            this(new LinearLayout(context));
        }

        public GuessVH(@NonNull @NotNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(AdapterItem item, int position) {
            if (item.data == null) {
                return;
            }

            if (container.getChildCount() == 0) {
                if (guessView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) guessView.getParent();
                    parent.removeView(guessView);
                }
                container.addView(guessView);
            }

            HotKeywordResponse.Block block = (HotKeywordResponse.Block) item.data;
            hotWordsResponse.recWordsBlock = block;
            callbacks.updateGuessView(hotWordsResponse);
        }
    }

}
