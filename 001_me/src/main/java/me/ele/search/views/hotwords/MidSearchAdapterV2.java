/*
 * Builds the search middle page as one RecyclerView list of blocks: the top recommended words,
 * search history, hot words, hot boards, channel items, a survey entrance, guessed words,
 * server-driven card blocks and a bottom gap. Most of these rows have no views of their own; each
 * holder wraps one view passed into the constructor and moves it into its container on first bind,
 * and several write their block back into the shared HotKeywordResponse before refreshing that
 * view. loadTemplates drops blocks whose templates did not load and attaches the template files
 * before the caller's runnable runs, and updateItems turns the response's blocks into typed items
 * and swaps the list. refreshDynamicBlocks and removeTransientItems later redraw or trim that list
 * in place.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSEngine;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.muise.template.TemplateInfo;
import me.ele.router.Router;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.newsearch.utils.ListDataCallback;
import me.ele.search.newsearch.utils.TemplatePreloader;
import me.ele.search.newsearch.view.CustomAdapter;
import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.newsearch.view.CustomRecyclerView;
import me.ele.search.newsearch.view.IndexedCallback;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.hotwords.bdx.feeds.FeedsContainer;
import me.ele.search.views.hotwords.hotBoard.HotBoardAdapter;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter whose row type comes from each AdapterItem's type string; view types are registered by
 * name, and unknown names fall back to a default factory.
 */
public class MidSearchAdapterV2 extends CustomAdapter {
    /**
     * Each method here first asks AndroidInstantRuntime whether this dispatcher supports the
     * method's key, and if so hands the call and its arguments to ipc$dispatch instead of running
     * the body below.
     */
    private static transient IpChange $ipChange;
    /**
     * Prefix added to block codes that the adapter does not know but that carry a tItemType; those
     * items are rendered as template cards and redrawn by refreshDynamicBlocks.
     */
    public static final String BLOCK_DYNAMIC_PREFIX = "block_dynamic_";
    /**
     * Type key of the trailing spacer item whose data is its height as an Integer.
     */
    public static final String GAP_TYPE = "_gap_type";
    private Context context;
    private HotWordsCallback callback;
    private SearchHistoryView historyView;
    private MostSearchWordsView mostSearchWordsView;
    private SearchChannelView channelView;
    private final SearchHotWordsViewV2 hotWordsView;
    private RecyclerView hotBoardView;
    private HotBoardAdapter hotBoardAdapter;
    private ViewGroup recWordsView;
    private CustomRecyclerView recyclerView;
    private SearchGuessView guessView;
    private List<AdapterItem> items;
    private HotKeywordResponse keywordResponse;
    /**
     * Bumped by each refreshDynamicBlocks call and read by the card holders through
     * feedsCallback.getRefreshCount, so cards can tell that a refresh round has started.
     */
    public int refreshCount = 0;
    /**
     * Data source handed to every template card holder: it exposes refreshCount, the inherited
     * card data cache and the data of an AdapterItem.
     */
    private FeedsContainer.FeedsDataSource feedsCallback = new FeedsContainer.FeedsDataSource() {
        private static transient IpChange $ipChange;

        @Override
        public int getRefreshCount() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "6429") ? ((Integer) ipChange.ipc$dispatch("6429", new Object[]{this})).intValue() : MidSearchAdapterV2.this.refreshCount;
        }

        @Override
        public SparseArray<JSONObject> getCardDataCache() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "6435") ? (SparseArray) ipChange.ipc$dispatch("6435", new Object[]{this}) : MidSearchAdapterV2.this.cardDataCache;
        }

        @Override
        public Object getItemData(Object obj) {
            IpChange ipChange = $ipChange;
            // The item passed in must be an AdapterItem; its data is the HotKeywordResponse.Block
            // the card was built from.
            return AndroidInstantRuntime.support(ipChange, "6438") ? (Object) ipChange.ipc$dispatch("6438", new Object[]{this, obj}) : ((AdapterItem) obj).data;
        }

        @Override
        public void onBindFeed(Object obj, int i, FeedsContainer.BaseFeedViewHolder baseFeedViewHolder) {
            // Does nothing unless the dispatcher supports this key.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6423")) {
                ipChange.ipc$dispatch("6423", new Object[]{this, obj, Integer.valueOf(i), baseFeedViewHolder});
            }
        }
    };

    /**
     * The views passed in are shared single instances that the matching holders adopt into their
     * own containers when they bind.
     */
    public MidSearchAdapterV2(CustomLinearLayoutManger customLinearLayoutManger, CustomRecyclerView customRecyclerView, Context context, HotWordsCallback hotWordsCallback, SearchHistoryView searchHistoryView, MostSearchWordsView mostSearchWordsView, RecyclerView recyclerView, HotBoardAdapter hotBoardAdapter, SearchChannelView searchChannelView, SearchGuessView searchGuessView, SearchHotWordsViewV2 searchHotWordsViewV2, ViewGroup viewGroup) {
        super(context, customLinearLayoutManger);
        this.recyclerView = customRecyclerView;
        this.context = context;
        this.callback = hotWordsCallback;
        this.historyView = searchHistoryView;
        this.mostSearchWordsView = mostSearchWordsView;
        this.hotBoardView = recyclerView;
        this.hotBoardAdapter = hotBoardAdapter;
        this.channelView = searchChannelView;
        this.recWordsView = viewGroup;
        this.guessView = searchGuessView;
        this.hotWordsView = searchHotWordsViewV2;
        // Until updateItems runs, the list holds just the top recommended words and a history row
        // with null data, which HistoryVH renders through the no-argument historyView.update().
        this.items = new ArrayList();
        AdapterItem adapterItem = new AdapterItem();
        adapterItem.type = "TOP_REC_WORDS";
        adapterItem.data = null;
        this.items.add(adapterItem);
        AdapterItem adapterItem2 = new AdapterItem();
        adapterItem2.type = "HISTORY";
        adapterItem2.data = null;
        this.items.add(adapterItem2);
        setItems(this.items);
        // The static flag makes later constructions skip registering the card module with
        // MUSEngine while it stays true.
        if (!FeedsContainer.enabled) {
            FeedsContainer.enabled = true;
            MUSEngine.registerModule("searchMidPage", FeedsContainer.WeexBdxModule.class);
        }
        registerViewTypes();
        // Handles URL clicks coming from the card content.
        setListDataCallback(new ListDataCallback(this) {
            private static transient IpChange $ipChange;

            @Override
            public void onItemEvent(String str, String str2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6646")) {
                    ipChange.ipc$dispatch("6646", new Object[]{this, str, str2});
                }
            }

            @Override
            public void onUrlClick(String str, boolean z, String str2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6648")) {
                    ipChange.ipc$dispatch("6648", new Object[]{this, str, Boolean.valueOf(z), str2});
                    return;
                }
                // Any exception thrown while dispatching the URL or flagging the page is
                // swallowed, so a bad link just does nothing.
                Context pageContext = MidSearchAdapterV2.this.context;
                try {
                    // The URL gets the skip-mid parameter added by SearchViewUtils before
                    // SchemeDispatcher opens it.
                    SchemeDispatcher.dispatchUrl(pageContext, SearchViewUtils.appendSkipMidParam(str));
                    // When the flag is set, the current page is marked with the given name through
                    // SearchGlobal.
                    if (z) {
                        SearchGlobal.getInstance(pageContext).setCurrentPageWithFlag(str2, true);
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * The type string is the key the base adapter uses to find the factory registered in
     * registerViewTypes or updateItems.
     */
    @Override
    protected String getItemTypeKey(Object obj) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6304") ? (String) ipChange.ipc$dispatch("6304", new Object[]{this, obj}) : ((AdapterItem) obj).type;
    }

    /**
     * Maps each fixed block code to its holder class; the gap type has its own holder, and any
     * type left unregistered gets a plain TextView row.
     */
    private void registerViewTypes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6321")) {
            ipChange.ipc$dispatch("6321", new Object[]{this});
            return;
        }
        registerHolderClass("HISTORY", HistoryVH.class);
        registerHolderClass("TOP_REC_WORDS", RecWordsVH.class);
        registerHolderClass("SEARCH_HOT_WORDS", FaXianVH.class);
        registerHolderClass("HOT_BOARDS", HotBoardVH.class);
        registerHolderClass("CHANNEL_ITEMS", BaoZangVH.class);
        registerHolderClass("FEEDBACK_COMPONENT", WenJuanVH.class);
        registerHolderClass("REC_WORDS", GuessVH.class);
        registerHolderClass(GAP_TYPE, GapVH.class);
        registerDefaultFactory(new CustomAdapter.ViewHolderFactory() {
            private static transient IpChange $ipChange;

            @Override
            public RecyclerView.ViewHolder create(ViewGroup viewGroup) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "6495")) {
                    return (RecyclerView.ViewHolder) ipChange2.ipc$dispatch("6495", new Object[]{this, viewGroup});
                }
                // Fallback row: shows the item's type and position as text, so an unhandled block
                // code stays visible in the list instead of failing.
                final TextView textView = new TextView(MidSearchAdapterV2.this.context);
                return new BaseVH(textView) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void bindItem(AdapterItem adapterItem, int i) {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "6484")) {
                            ipChange3.ipc$dispatch("6484", new Object[]{this, adapterItem, Integer.valueOf(i)});
                        } else {
                            textView.setText(String.format("unimplment code %s @ pos %d", adapterItem.type, Integer.valueOf(i)));
                        }
                    }
                };
            }
        });
    }

    /** Registers a view holder type whose first declared constructor takes this adapter. */
    private void registerHolderClass(String str, final Class cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6300")) {
            ipChange.ipc$dispatch("6300", new Object[]{this, str, cls});
        } else {
            // The factory builds a new holder by reflection each time the RecyclerView needs one,
            // passing this adapter as the only argument, which matches the hidden outer-instance
            // parameter of an inner class's no-argument constructor.
            registerViewType(str, new CustomAdapter.ViewHolderFactory() {
                private static transient IpChange $ipChange;

                @Override
                public RecyclerView.ViewHolder create(ViewGroup viewGroup) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "6514")) {
                        return (RecyclerView.ViewHolder) ipChange2.ipc$dispatch("6514", new Object[]{this, viewGroup});
                    }
                    try {
                        return (RecyclerView.ViewHolder) cls.getDeclaredConstructors()[0].newInstance(MidSearchAdapterV2.this);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return null;
                    } catch (InstantiationException e2) {
                        e2.printStackTrace();
                        return null;
                    } catch (InvocationTargetException e3) {
                        e3.printStackTrace();
                        return null;
                    }
                }
            });
        }
    }

    /**
     * Redraws only the template card rows, leaving the fixed blocks untouched.
     */
    public void refreshDynamicBlocks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6309")) {
            ipChange.ipc$dispatch("6309", new Object[]{this});
            return;
        }
        // Incremented before the notifications so each card sees the new count when it binds
        // again.
        this.refreshCount++;
        for (int i = 0; i < this.items.size(); i++) {
            // Matches types built in updateItems, for example a block code promo with a tItemType
            // becomes block_dynamic_promo.
            if (this.items.get(i).type.startsWith(BLOCK_DYNAMIC_PREFIX)) {
                notifyItemChangedAt(i);
            }
        }
        // Asks the list view to skip its pre-layout stretch in the next layout pass that these
        // change notifications trigger.
        this.recyclerView.ignorePreLayoutStretchInNextLayout();
    }

    /**
     * Strips the hot words, guessed words, channel and hot board rows from the current list,
     * keeping the history, top words, survey, cards and gap.
     */
    public void removeTransientItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6323")) {
            ipChange.ipc$dispatch("6323", new Object[]{this});
            return;
        }
        List<AdapterItem> items = this.items;
        // A null or empty list is left alone and no change is reported.
        if (items != null && items.size() != 0) {
            AdapterItem gapItem = null;
            // The iterator's own remove is used so items can be dropped while walking the list
            // without a ConcurrentModificationException.
            Iterator<AdapterItem> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                AdapterItem adapterItem = iterator.next();
                HashSet hashSet = new HashSet();
                hashSet.add("SEARCH_HOT_WORDS");
                hashSet.add("REC_WORDS");
                hashSet.add("CHANNEL_ITEMS");
                hashSet.add("HOT_BOARDS");
                if (hashSet.contains(adapterItem.type)) {
                    iterator.remove();
                    continue;
                }
                // Remembers the gap item so its height can be raised once the list has shrunk.
                if (TextUtils.equals(adapterItem.type, GAP_TYPE)) {
                    gapItem = adapterItem;
                }
            }
            CustomLinearLayoutManger.AlignState headAlignInfo = getHeadAlign();
            // For example [TOP_REC_WORDS, HISTORY, SEARCH_HOT_WORDS, HOT_BOARDS, _gap_type]
            // shrinks to three items; if the head alignment's current offset still differs from
            // its target, the gap takes the screen-height value so the page stays tall enough to
            // scroll into place.
            if (gapItem != null && this.items.size() < 4 && headAlignInfo != null && headAlignInfo.currentOffset != headAlignInfo.targetOffset) {
                gapItem.data = ScreenUtil2.getScreenHeight();
            }
            // One full-data change is reported, since items may have left anywhere in the list.
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the whole list from the response: the top recommended words first, then one item
     * per block in server order, or a single history row when blocks is null, then the gap.
     */
    public void updateItems(HotKeywordResponse hotKeywordResponse, CustomLinearLayoutManger.AlignState headAlignInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6328")) {
            ipChange.ipc$dispatch("6328", new Object[]{this, hotKeywordResponse, headAlignInfo});
            return;
        }
        ArrayList arrayList = new ArrayList();
        AdapterItem adapterItem = new AdapterItem();
        adapterItem.type = "TOP_REC_WORDS";
        adapterItem.data = null;
        arrayList.add(adapterItem);
        if (hotKeywordResponse.blocks != null) {
            for (HotKeywordResponse.Block block : hotKeywordResponse.blocks) {
                hotKeywordResponse.blocks.indexOf(block);
                AdapterItem adapterItem2 = new AdapterItem();
                // The block code becomes the item type by default, so a known code such as
                // HOT_BOARDS maps straight to its holder.
                adapterItem2.type = block.code;
                adapterItem2.data = block;
                HashSet hashSet = new HashSet();
                hashSet.add("TOP_REC_WORDS");
                hashSet.add("HISTORY");
                hashSet.add("SEARCH_HOT_WORDS");
                hashSet.add("HOT_BOARDS");
                hashSet.add("CHANNEL_ITEMS");
                hashSet.add("REC_WORDS");
                hashSet.add("FEEDBACK_COMPONENT");
                // Codes in this set keep their own type; any other code is turned into a card type
                // only when it has a tItemType.
                if (hashSet.contains(block.code)) {
                    TextUtils.equals(block.code, "SEARCH_HOT_WORDS");
                    // Each hot board sub-block has style20 cleared; any exception, such as a null
                    // sub-block list or meta, is swallowed and leaves the remaining sub-blocks as
                    // they were.
                    if (TextUtils.equals(block.code, "HOT_BOARDS")) {
                        try {
                            for (HotKeywordResponse.Block block2 : block.blocks) {
                                block2.meta.style20 = false;
                            }
                        } catch (Exception unused) {
                        }
                    }
                } else if (!TextUtils.isEmpty(block.tItemType)) {
                    // For example code promo becomes block_dynamic_promo, which
                    // refreshDynamicBlocks later finds by prefix.
                    adapterItem2.type = BLOCK_DYNAMIC_PREFIX + block.code;
                    // Sticky view types are not re-registered here; otherwise the type gets a
                    // factory that builds a template card holder from the inherited card
                    // instances, template map and loader plus feedsCallback.
                    if (!isStickyViewType(adapterItem2.type)) {
                        registerViewType(adapterItem2.type, new CustomAdapter.ViewHolderFactory() {
                            private static transient IpChange $ipChange;

                            @Override
                            public RecyclerView.ViewHolder create(ViewGroup viewGroup) {
                                IpChange ipChange2 = $ipChange;
                                return AndroidInstantRuntime.support(ipChange2, "6479") ? (RecyclerView.ViewHolder) ipChange2.ipc$dispatch("6479", new Object[]{this, viewGroup}) : FeedsContainer.WeexCardVHolder.create(viewGroup, MidSearchAdapterV2.this.weexInstances, MidSearchAdapterV2.this.templateMap, MidSearchAdapterV2.this.templateLoader, MidSearchAdapterV2.this.feedsCallback);
                            }
                        });
                    }
                }
                // Finds the item of the same type in the current list, the last one if several
                // match, so its string extras carry over to the new item; extraObjects are not
                // copied.
                AdapterItem adapterItem3 = null;
                for (int i = 0; i < this.items.size(); i++) {
                    if (TextUtils.equals(this.items.get(i).type, adapterItem2.type)) {
                        adapterItem3 = this.items.get(i);
                    }
                }
                // Copies only when the old item exists and has at least one extra.
                if (!(adapterItem3 == null || adapterItem3.extras == null || adapterItem3.extras.size() <= 0)) {
                    adapterItem2.extras.putAll(adapterItem3.extras);
                }
                arrayList.add(adapterItem2);
            }
        } else {
            // With no blocks at all, the page still shows search history.
            AdapterItem adapterItem4 = new AdapterItem();
            adapterItem4.type = "HISTORY";
            adapterItem4.data = null;
            arrayList.add(adapterItem4);
        }
        // The gap defaults to 12, which GapVH turns into a height through dpToPxRounded.
        AdapterItem adapterItem5 = new AdapterItem();
        adapterItem5.type = GAP_TYPE;
        adapterItem5.data = 12;
        arrayList.add(adapterItem5);
        // For example with blocks null the list is TOP_REC_WORDS, HISTORY and the gap, three
        // items; if the head alignment is still moving toward its target, the gap grows to 625 so
        // there is room to scroll.
        if (arrayList.size() < 4 && headAlignInfo != null && headAlignInfo.currentOffset != headAlignInfo.targetOffset) {
            adapterItem5.data = 625;
        }
        // The card data cache is cleared before the items are replaced, so cards bound from the
        // new list cannot pick up data cached for the old one.
        this.cardDataCache.clear();
        this.items.clear();
        this.items.addAll(arrayList);
        // Stored before setItems because the holders write their block into this response and read
        // it again while binding.
        this.keywordResponse = hotKeywordResponse;
        setItems(this.items);
    }

    /**
     * Preloads the card templates the response lists, then edits the response in place before
     * running the caller's runnable.
     */
    public void loadTemplates(HotKeywordResponse hotKeywordResponse, final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6313")) {
            ipChange.ipc$dispatch("6313", new Object[]{this, hotKeywordResponse, runnable});
            return;
        }
        // A response without meta passes null as the template list.
        final List<TemplateInfo> list = hotKeywordResponse.meta == null ? null : hotKeywordResponse.meta.templates;
        // The task gets two calls here: onTemplatesLoaded with the set of loaded template URLs,
        // and run when loading is finished.
        preloadTemplates(list, new TemplatePreloader.TemplatePreloadTask() {
            private static transient IpChange $ipChange;

            @Override
            public void onTemplatesLoaded(Set<String> set) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "6504")) {
                    ipChange2.ipc$dispatch("6504", new Object[]{this, set});
                    return;
                }
                // Maps each template's bizType to its URL so a block's tItemType can be turned
                // into the URL to look up.
                HashMap hashMap = new HashMap();
                for (TemplateInfo templateInfo : list) {
                    hashMap.put(templateInfo.bizType, templateInfo.url);
                }
                if (hotKeywordResponse.blocks != null) {
                    Iterator<HotKeywordResponse.Block> it = hotKeywordResponse.blocks.iterator();
                    while (it.hasNext()) {
                        HotKeywordResponse.Block next = it.next();
                        // Blocks with an empty tItemType are always kept. For example a block with
                        // tItemType shopCard is removed when shopCard has no template entry, since
                        // the lookup returns null, or when its URL is absent from the loaded set.
                        if (!TextUtils.isEmpty(next.tItemType) && !set.contains(hashMap.get(next.tItemType))) {
                            it.remove();
                        }
                    }
                }
            }

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "6507")) {
                    ipChange2.ipc$dispatch("6507", new Object[]{this});
                    return;
                }
                // The task's template files are attached to the response before the caller's
                // runnable runs, so code run after loading can read them from the response.
                hotKeywordResponse.templateFiles = this.templateFiles;
                runnable.run();
            }
        });
    }

    /**
     * Hosts the shared guess view and pushes the REC_WORDS block to the callback.
     */
    public class GuessVH extends BaseVH {
        private static transient IpChange $ipChange;
        private LinearLayout container;

        public GuessVH() {
            this(new LinearLayout(MidSearchAdapterV2.this.context));
        }

        public GuessVH(@NonNull @NotNull View view) {
            super(view);
            this.container = (LinearLayout) view;
            this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }

        @Override
        public void bindItem(AdapterItem adapterItem, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6455")) {
                ipChange.ipc$dispatch("6455", new Object[]{this, adapterItem, Integer.valueOf(i)});
            } else if (adapterItem.data != null) {
                // A View can have only one parent, so the shared view is detached from wherever it
                // was before this holder's container adopts it; this happens only while the
                // container is empty.
                if (this.container.getChildCount() == 0) {
                    if (MidSearchAdapterV2.this.guessView.getParent() != null) {
                        ((ViewGroup) MidSearchAdapterV2.this.guessView.getParent()).removeView(MidSearchAdapterV2.this.guessView);
                    }
                    this.container.addView(MidSearchAdapterV2.this.guessView);
                }
                HotKeywordResponse.Block block = (HotKeywordResponse.Block) adapterItem.data;
                // The block is written into the shared response so updateGuessView sees the block
                // that belongs to this row.
                MidSearchAdapterV2.this.keywordResponse.recWordsBlock = block;
                MidSearchAdapterV2.this.callback.updateGuessView(MidSearchAdapterV2.this.keywordResponse);
            }
        }
    }

    /**
     * Shows the survey entrance from the FEEDBACK_COMPONENT block and opens its link when clicked.
     */
    public class WenJuanVH extends BaseVH {
        private static transient IpChange $ipChange;
        private LinearLayout container;
        private View surveyView;

        public WenJuanVH() {
            this(new LinearLayout(MidSearchAdapterV2.this.context));
        }

        public WenJuanVH(@NonNull @NotNull View view) {
            super(view);
            this.container = (LinearLayout) view;
            this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            // Vertical orientation, so the inflated survey view stacks inside the full-width
            // container.
            this.container.setOrientation(1);
            // The survey view is inflated once per holder and kept, not attached yet; bindItem
            // adds it to the container.
            this.surveyView = LayoutInflater.from(view.getContext()).inflate(R.layout.sc_wenjuan_view, this.container, false);
            // Centres the entrance horizontally with a 6 dp top margin, but only when it was given
            // LinearLayout parameters.
            if (this.surveyView.getLayoutParams() != null && (this.surveyView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                ((LinearLayout.LayoutParams) this.surveyView.getLayoutParams()).gravity = 1;
                ((LinearLayout.LayoutParams) this.surveyView.getLayoutParams()).topMargin = ScreenUtil2.dpToPx(6.0f);
            }
            EleImageLoader.load("").placeholder(R.drawable.sc_promotion_default_icon).into((ImageView) this.surveyView.findViewById(R.id.icon));
        }

        @Override
        public void bindItem(AdapterItem adapterItem, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6619")) {
                ipChange.ipc$dispatch("6619", new Object[]{this, adapterItem, Integer.valueOf(i)});
                return;
            }
            // Added on the first bind only; later binds reuse the attached view.
            if (this.container.getChildCount() == 0) {
                if (this.surveyView.getParent() != null) {
                    ((ViewGroup) this.surveyView.getParent()).removeView(this.surveyView);
                }
                this.container.addView(this.surveyView);
            }
            // The data is cast without a null check, and the link is null when the block has no
            // meta.
            HotKeywordResponse.Block block = (HotKeywordResponse.Block) adapterItem.data;
            String str = block.meta != null ? block.meta.link : null;
            // Sets the exposure tag on every bind, so it follows the row each time it is shown
            // again.
            trackSurveyExpose();
            final String str2 = str;
            // A fresh listener per bind captures this row's link.
            this.surveyView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "6290")) {
                        ipChange2.ipc$dispatch("6290", new Object[]{this, view});
                    } else if (!TextUtils.isEmpty(str2)) {
                        WenJuanVH.this.trackSurveyClick();
                        // Stored survey data is reset to null through SurveyEntranceProvider
                        // before the link is opened.
                        SurveyEntranceProvider.saveWenjuanData(view.getContext(), null);
                        SchemeDispatcher.dispatchUrl(view.getContext(), str2);
                    }
                }
            });
        }

        /**
         * Builds the exposure parameters and tags the survey view for exposure tracking with spm c
         * SurveyEntrance and d 0.
         */
        private void trackSurveyExpose() {
            boolean z = false;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6624")) {
                ipChange.ipc$dispatch("6624", new Object[]{this});
                return;
            }
            // guideTrack holds the page refer from SearchGlobal.
            Map<String, String> hashMap = new HashMap<>(8);
            hashMap.put("guideTrack", SearchGlobal.getInstance(this.surveyView.getContext()).getPageRefer());
            // request_timing is 1 only when the page is an XSearchActivity whose request info
            // reports request timing, and 0 otherwise; if an exception is thrown inside the try it
            // is swallowed and the key is left out.
            try {
                if (this.surveyView.getContext() instanceof XSearchActivity) {
                    z = ((XSearchActivity) this.surveyView.getContext()).getSearchController().getRequestInfo().isRequestTiming();
                }
                hashMap.put("request_timing", z ? "1" : "0");
            } catch (Exception unused) {
            }
            // Position 2 is sent with every exposure.
            hashMap.put("show_pos", "2");
            UTTrackerUtil.setExpoTag(this.surveyView, "Exposure-Show_SurveyEntrance", hashMap, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange2 = $ipChange;
                    return AndroidInstantRuntime.support(ipChange2, "6368") ? (String) ipChange2.ipc$dispatch("6368", new Object[]{this}) : "SurveyEntrance";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange2 = $ipChange;
                    return AndroidInstantRuntime.support(ipChange2, "6376") ? (String) ipChange2.ipc$dispatch("6376", new Object[]{this}) : "0";
                }
            });
        }

        /**
         * Same parameters as the exposure, but sent as a click on Page_Search with clickpos set to
         * 2.
         */
        private void trackSurveyClick() {
            boolean z = false;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6631")) {
                ipChange.ipc$dispatch("6631", new Object[]{this});
                return;
            }
            Map<String, String> hashMap = new HashMap<>(8);
            hashMap.put("guideTrack", SearchGlobal.getInstance(this.surveyView.getContext()).getPageRefer());
            try {
                if (this.surveyView.getContext() instanceof XSearchActivity) {
                    z = ((XSearchActivity) this.surveyView.getContext()).getSearchController().getRequestInfo().isRequestTiming();
                }
                hashMap.put("request_timing", z ? "1" : "0");
            } catch (Exception unused) {
            }
            hashMap.put("clickpos", "2");
            UTTrackerUtil.trackClick(this.surveyView, "Page_Search", "Button-Click_SurveyEntrance", hashMap, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange2 = $ipChange;
                    return AndroidInstantRuntime.support(ipChange2, "6405") ? (String) ipChange2.ipc$dispatch("6405", new Object[]{this}) : "SurveyEntrance";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange2 = $ipChange;
                    return AndroidInstantRuntime.support(ipChange2, "6410") ? (String) ipChange2.ipc$dispatch("6410", new Object[]{this}) : "0";
                }
            });
        }
    }

    /**
     * Hosts the shared channel view for the CHANNEL_ITEMS block.
     */
    public class BaoZangVH extends BaseVH {
        private static transient IpChange $ipChange;
        private LinearLayout container;

        public BaoZangVH() {
            this(new LinearLayout(MidSearchAdapterV2.this.context));
        }

        public BaoZangVH(@NonNull @NotNull View view) {
            super(view);
            this.container = (LinearLayout) view;
            this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }

        @Override
        public void bindItem(AdapterItem adapterItem, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6444")) {
                ipChange.ipc$dispatch("6444", new Object[]{this, adapterItem, Integer.valueOf(i)});
            } else if (adapterItem.data != null) {
                if (this.container.getChildCount() == 0) {
                    if (MidSearchAdapterV2.this.channelView.getParent() != null) {
                        ((ViewGroup) MidSearchAdapterV2.this.channelView.getParent()).removeView(MidSearchAdapterV2.this.channelView);
                    }
                    this.container.addView(MidSearchAdapterV2.this.channelView);
                }
                // The block is stored as the response's channelBlock so channelView.update reads
                // it from the whole response.
                HotKeywordResponse.Block block = (HotKeywordResponse.Block) adapterItem.data;
                MidSearchAdapterV2.this.keywordResponse.channelBlock = block;
                MidSearchAdapterV2.this.channelView.update(MidSearchAdapterV2.this.keywordResponse);
            }
        }
    }

    /**
     * Hosts the shared hot board list for the HOT_BOARDS block.
     */
    public class HotBoardVH extends BaseVH {
        private static transient IpChange $ipChange;
        private LinearLayout container;

        public HotBoardVH() {
            this(new LinearLayout(MidSearchAdapterV2.this.context));
        }

        public HotBoardVH(@NonNull @NotNull View view) {
            super(view);
            this.container = (LinearLayout) view;
            this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }

        @Override
        public void bindItem(AdapterItem adapterItem, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6466")) {
                ipChange.ipc$dispatch("6466", new Object[]{this, adapterItem, Integer.valueOf(i)});
            } else if (adapterItem.data != null) {
                if (this.container.getChildCount() == 0) {
                    if (MidSearchAdapterV2.this.hotBoardView.getParent() != null) {
                        ((ViewGroup) MidSearchAdapterV2.this.hotBoardView.getParent()).removeView(MidSearchAdapterV2.this.hotBoardView);
                    }
                    this.container.addView(MidSearchAdapterV2.this.hotBoardView);
                }
                // The block is stored as the response's hotShopBlock before the hot board adapter
                // rebinds to the whole response.
                HotKeywordResponse.Block block = (HotKeywordResponse.Block) adapterItem.data;
                MidSearchAdapterV2.this.keywordResponse.hotShopBlock = block;
                MidSearchAdapterV2.this.hotBoardAdapter.bindResponse(MidSearchAdapterV2.this.keywordResponse);
            }
        }
    }

    /**
     * Hosts the shared most-searched words view for the SEARCH_HOT_WORDS block and routes its
     * clicks.
     */
    public class FaXianVH extends BaseVH {
        private static transient IpChange $ipChange;
        private LinearLayout container;

        public FaXianVH() {
            this(new LinearLayout(MidSearchAdapterV2.this.context));
        }

        public FaXianVH(@NonNull @NotNull View view) {
            super(view);
            this.container = (LinearLayout) view;
            this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }

        @Override
        public void bindItem(AdapterItem adapterItem, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6349")) {
                ipChange.ipc$dispatch("6349", new Object[]{this, adapterItem, Integer.valueOf(i)});
                return;
            }
            if (this.container.getChildCount() == 0) {
                if (MidSearchAdapterV2.this.mostSearchWordsView.getParent() != null) {
                    ((ViewGroup) MidSearchAdapterV2.this.mostSearchWordsView.getParent()).removeView(MidSearchAdapterV2.this.mostSearchWordsView);
                }
                this.container.addView(MidSearchAdapterV2.this.mostSearchWordsView);
            }
            HotKeywordResponse.Block block = (HotKeywordResponse.Block) adapterItem.data;
            // The data is cast without a null check; these items are only built from response
            // blocks in updateItems.
            if (CollectionUtils2.isCollectionNotEmpty(block.entities)) {
                // A copy is taken so cutting the first word never changes the block's own entity
                // list.
                List arrayList = new ArrayList(block.entities);
                // A leading word containing "@" is not shown
                if (((HotKeywordResponse.Entity) arrayList.get(0)).getWord().contains("@")) {
                    arrayList = arrayList.subList(1, arrayList.size());
                }
                // The words go out with the block meta and the response's guide track and rank id.
                MidSearchAdapterV2.this.mostSearchWordsView.update(arrayList, block.meta, MidSearchAdapterV2.this.keywordResponse.getGuideTrack(), MidSearchAdapterV2.this.keywordResponse.getRankId());
            } else {
                // An empty or missing entity list hides the view (GONE) instead of updating it.
                MidSearchAdapterV2.this.mostSearchWordsView.setVisibility(8);
            }
            // The listener is set again on every bind.
            MidSearchAdapterV2.this.mostSearchWordsView.setOnItemClickListener(new MostSearchWordsView.OnItemClickListener2() {
                private static transient IpChange $ipChange;

                @Override
                public void onItemClick(View view, HotKeywordResponse.Entity entity, SrpPredictClickHelper srpPredictClickHelper) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "6520")) {
                        ipChange2.ipc$dispatch("6520", new Object[]{this, view, entity, srpPredictClickHelper});
                    } else if (entity.hasUrl()) {
                        Router.open(view.getContext(), entity.getUrl());
                        SearchGlobal.getInstance(view.getContext()).setCurrentPageWithFlag("SEARCH_HOT_WORDS", true);
                    } else {
                        MidSearchAdapterV2.this.callback.onWordClick(entity, srpPredictClickHelper);
                    }
                }

                @Override
                public void onPredictItemClick(View view, HotKeywordResponse.Entity entity, @NonNull SrpPredictClickHelper srpPredictClickHelper) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "6524")) {
                        ipChange2.ipc$dispatch("6524", new Object[]{this, view, entity, srpPredictClickHelper});
                    } else if (!entity.hasUrl()) {
                        MidSearchAdapterV2.this.callback.onPredictWordClick(entity, srpPredictClickHelper);
                    }
                }
            });
        }
    }

    /**
     * Hosts the shared search history view.
     */
    public class HistoryVH extends BaseVH {
        private static transient IpChange $ipChange;
        public static final String HISTORY_CHANGE = "history_change";
        private LinearLayout container;

        public HistoryVH() {
            this(new LinearLayout(MidSearchAdapterV2.this.context));
        }

        public HistoryVH(@NonNull @NotNull View view) {
            super(view);
            this.container = (LinearLayout) view;
            this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            // Each new holder asks the callback to set up the history view when it is constructed,
            // before the view is attached here.
            MidSearchAdapterV2.this.callback.initHistoryView();
        }

        @Override
        public void bindItem(AdapterItem adapterItem, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6488")) {
                ipChange.ipc$dispatch("6488", new Object[]{this, adapterItem, Integer.valueOf(i)});
                return;
            }
            if (this.container.getChildCount() == 0) {
                if (MidSearchAdapterV2.this.historyView.getParent() != null) {
                    ((ViewGroup) MidSearchAdapterV2.this.historyView.getParent()).removeView(MidSearchAdapterV2.this.historyView);
                }
                this.container.addView(MidSearchAdapterV2.this.historyView);
            }
            // Null data comes from the default history rows built in the constructor and
            // updateItems.
            if (adapterItem.data == null) {
                MidSearchAdapterV2.this.historyView.update();
            } else {
                HotKeywordResponse.Block block = (HotKeywordResponse.Block) adapterItem.data;
                // A block with no meta leaves the history view unchanged.
                if (block.meta != null) {
                    MidSearchAdapterV2.this.historyView.update(block.meta.fold, block.meta.title);
                }
            }
        }
    }

    /**
     * Spacer row at the end of the list.
     */
    public class GapVH extends BaseVH {
        private static transient IpChange $ipChange;
        private LinearLayout container;

        public GapVH() {
            this(new LinearLayout(MidSearchAdapterV2.this.context));
        }

        public GapVH(@NonNull @NotNull View view) {
            super(view);
            this.container = (LinearLayout) view;
            this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }

        @Override
        public void bindItem(AdapterItem adapterItem, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6392")) {
                ipChange.ipc$dispatch("6392", new Object[]{this, adapterItem, Integer.valueOf(i)});
            } else if (adapterItem.data != null) {
                // Height comes from the Integer data through dpToPxRounded; null data keeps the
                // last height, and the width stays match-parent.
                this.container.getLayoutParams().height = ScreenUtil2.dpToPxRounded((float) ((Integer) adapterItem.data).intValue());
            }
        }
    }

    /**
     * Hosts the shared top recommended words view; it reads no item data.
     */
    public class RecWordsVH extends BaseVH {
        private static transient IpChange $ipChange;
        private LinearLayout container;

        public RecWordsVH() {
            this(new LinearLayout(MidSearchAdapterV2.this.context));
        }

        public RecWordsVH(@NonNull @NotNull View view) {
            super(view);
            this.container = (LinearLayout) view;
            // Children may draw outside the container's bounds.
            this.container.setClipChildren(false);
            this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }

        @Override
        public void bindItem(AdapterItem adapterItem, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6664")) {
                ipChange.ipc$dispatch("6664", new Object[]{this, adapterItem, Integer.valueOf(i)});
            } else if (this.container.getChildCount() == 0) {
                if (MidSearchAdapterV2.this.recWordsView.getParent() != null) {
                    ((ViewGroup) MidSearchAdapterV2.this.recWordsView.getParent()).removeView(MidSearchAdapterV2.this.recWordsView);
                }
                this.container.addView(MidSearchAdapterV2.this.recWordsView);
            }
        }
    }

    /**
     * Common holder type: the base adapter binds through accept, which forwards to bindItem.
     */
    public class BaseVH extends RecyclerView.ViewHolder implements IndexedCallback {
        private static transient IpChange $ipChange;

        public BaseVH(@NonNull @NotNull View view) {
            super(view);
        }

        public void bindItem(AdapterItem adapterItem, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6247")) {
                ipChange.ipc$dispatch("6247", new Object[]{this, adapterItem, Integer.valueOf(i)});
            }
        }

        @Override
        public void accept(Object obj, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6252")) {
                ipChange.ipc$dispatch("6252", new Object[]{this, obj, Integer.valueOf(i)});
            } else {
                bindItem((AdapterItem) obj, i);
            }
        }
    }

    /**
     * One row of the list.
     */
    public static class AdapterItem {
        private static transient IpChange $ipChange;
        /**
         * A HotKeywordResponse.Block for block rows, an Integer height for the gap, or null for
         * the default rows.
         */
        public Object data;
        /**
         * Free-form objects attached through putExtra; updateItems does not carry them over to the
         * new list.
         */
        public Map<String, Object> extraObjects = new HashMap();
        /**
         * String extras that updateItems copies onto the new item of the same type when the list
         * is rebuilt.
         */
        public Map<String, String> extras = new HashMap();
        public String title;
        public String type;

        public AdapterItem() {
        }

        public AdapterItem(String str, String str2, Object obj) {
            this.type = str;
            this.title = str2;
            this.data = obj;
        }

        /**
         * Returns this item so several calls can be chained.
         */
        public AdapterItem putExtra(String str, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6283")) {
                return (AdapterItem) ipChange.ipc$dispatch("6283", new Object[]{this, str, obj});
            }
            this.extraObjects.put(str, obj);
            return this;
        }
    }
}
