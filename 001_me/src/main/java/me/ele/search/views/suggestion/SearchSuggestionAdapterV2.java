/*
 * Backs the search-suggestion list: each card code picks a native view holder from a fixed table,
 * and codes starting with wx_ that carry a template type become web-template cards whose view
 * types are registered while the list is being built. The constructor builds the native table
 * once. updateSuggestions then preloads the card templates and hands a task to the base class. In
 * that task, onKeysLoaded drops cards whose template was not loaded and run publishes the list.
 * keyword, suggestionResult and trackInfo are written by that run and read later by the view
 * holders while they bind, so they describe the most recent update.
 */
package me.ele.search.views.suggestion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.muise.template.TemplateInfo;
import me.ele.search.newsearch.utils.ListDataCallback;
import me.ele.search.newsearch.utils.TemplatePreloader;
import me.ele.search.newsearch.view.CustomAdapter;
import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.newsearch.view.IndexedCallback;
import me.ele.search.views.hotwords.container.FeedsEventListener;
import me.ele.search.views.hotwords.bdx.feeds.FeedsContainer;
import me.ele.search.views.suggestion.model.SuggestCardData;
import me.ele.search.views.suggestion.viewholder.BaseSuggestionViewHolder;
import me.ele.search.views.suggestion.viewholder.DefaultViewHolder;
import me.ele.search.views.suggestion.viewholder.FooterViewHolder;
import me.ele.search.views.suggestion.viewholder.GenSugViewHolder;
import me.ele.search.views.suggestion.viewholder.GuessViewHolder;
import me.ele.search.views.suggestion.viewholder.ShopViewHolder;
import me.ele.search.views.suggestion.viewholder.WordViewHolder;
import me.ele.search.views.suggestion.viewholder.WuZheTianViewHolder;

import org.jetbrains.annotations.NotNull;

public class SearchSuggestionAdapterV2 extends CustomAdapter {
    private static transient IpChange $ipChange;
    /**
     * Given to every native holder in HolderBinder.accept, so a new listener reaches holders on
     * their next bind.
     */
    private BaseSuggestionViewHolder.SuggestionClickListener itemListener;
    private String keyword;
    /**
     * The latest result passed to updateSuggestions; SuggestWeexCard.toModel reads its cards and
     * originalData to find the raw JSON for a card.
     */
    private SuggestCardData suggestionResult;
    private ListDataCallback trackCallback;
    /**
     * Replaced by the params map of each updateSuggestions call, holding that same object rather
     * than a copy. Native holders receive it through bindParams, and web-template cards receive it
     * under "trackInfo".
     */
    private HashMap<String, String> trackInfo = new HashMap<>();

    /**
     * One binder is created per native view holder and returned by that holder's getCallback, so
     * the base adapter binds through it without knowing the holder's type.
     */
    public class HolderBinder implements IndexedCallback {
        private static transient IpChange $ipChange;
        private RecyclerView.ViewHolder viewHolder;

        /**
         * Must be called once on a new holder before accept runs; accept casts the stored holder
         * to BaseSuggestionViewHolder and would fail on null.
         */
        public RecyclerView.ViewHolder attachViewHolder(RecyclerView.ViewHolder vh) {
            IpChange ipChange = $ipChange;
            // When a replacement is registered under this key, the call goes to ipc$dispatch and
            // the body below is skipped; every method in this class begins with the same guard.
            if (AndroidInstantRuntime.support(ipChange, "5883")) {
                return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("5883", new Object[]{this, vh});
            }
            this.viewHolder = vh;
            return this.viewHolder;
        }

        /**
         * The listener and tracking params are set before bind, so both are already in place when
         * the card data is bound. data must be a SuggestCardData.SuggestCard or the cast throws.
         */
        @Override
        public void accept(Object data, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5875")) {
                ipChange.ipc$dispatch("5875", new Object[]{this, data, index});
                return;
            }
            ((BaseSuggestionViewHolder) this.viewHolder).setListener(SearchSuggestionAdapterV2.this.itemListener);
            ((BaseSuggestionViewHolder) this.viewHolder).bindParams(SearchSuggestionAdapterV2.this.trackInfo);
            ((BaseSuggestionViewHolder) this.viewHolder).bind((SuggestCardData.SuggestCard) data);
        }
    }

    public SearchSuggestionAdapterV2(Context context, CustomLinearLayoutManger linearLayoutManger) {
        super(context, linearLayoutManger);
        // Each registerViewTypes call maps the listed card codes to one factory; a card whose code
        // is SUGGEST_CARD_REC_WORDS gets a GuessViewHolder.
        registerViewTypes(new String[]{"SUGGEST_CARD_REC_WORDS"}, new CustomAdapter.ViewHolderFactory() {
            private static transient IpChange $ipChange;

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5819")) {
                    return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("5819", new Object[]{this, parent});
                }
                // Captured as final so the anonymous holder's getCallback can return this same
                // binder, tying holder and binder one to one.
                final HolderBinder binder = new HolderBinder();
                return binder.attachViewHolder(new GuessViewHolder(parent) {
                    private static transient IpChange $ipChange;

                    @Override
                    public IndexedCallback getCallback() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "5712")) {
                            return (IndexedCallback) ipChange.ipc$dispatch("5712", new Object[]{this});
                        }
                        return binder;
                    }
                });
            }
        });
        // Word, ranking-list and chat-word cards share one factory and so one holder class.
        registerViewTypes(new String[]{"SUGGEST_CARD_WORD", "SUGGEST_CARD_RANKLIST", "SUGGEST_CARD_CHAT_WORD"}, new CustomAdapter.ViewHolderFactory() {
            private static transient IpChange $ipChange;

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5807")) {
                    return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("5807", new Object[]{this, parent});
                }
                final HolderBinder binder = new HolderBinder();
                return binder.attachViewHolder(new WordViewHolder(parent) {
                    private static transient IpChange $ipChange;

                    @Override
                    public IndexedCallback getCallback() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "5623")) {
                            return (IndexedCallback) ipChange.ipc$dispatch("5623", new Object[]{this});
                        }
                        return binder;
                    }
                });
            }
        });
        // All three shop card codes use ShopViewHolder.
        registerViewTypes(new String[]{"SUGGEST_CARD_AD_SHOP", "SUGGEST_CARD_BRAND_SHOP", "SUGGEST_CARD_SHOP"}, new CustomAdapter.ViewHolderFactory() {
            private static transient IpChange $ipChange;

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5787")) {
                    return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("5787", new Object[]{this, parent});
                }
                final HolderBinder binder = new HolderBinder();
                return binder.attachViewHolder(new ShopViewHolder(parent) {
                    private static transient IpChange $ipChange;

                    @Override
                    public IndexedCallback getCallback() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "5801")) {
                            return (IndexedCallback) ipChange.ipc$dispatch("5801", new Object[]{this});
                        }
                        return binder;
                    }
                });
            }
        });
        registerViewTypes(new String[]{"SUGGEST_CARD_FOOT"}, new CustomAdapter.ViewHolderFactory() {
            private static transient IpChange $ipChange;

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5645")) {
                    return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("5645", new Object[]{this, parent});
                }
                final HolderBinder binder = new HolderBinder();
                return binder.attachViewHolder(new FooterViewHolder(parent) {
                    private static transient IpChange $ipChange;

                    @Override
                    public IndexedCallback getCallback() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "5720")) {
                            return (IndexedCallback) ipChange.ipc$dispatch("5720", new Object[]{this});
                        }
                        return binder;
                    }
                });
            }
        });
        registerViewTypes(new String[]{"SUGGEST_CARD_FRIDAY_VENUE_ITEM"}, new CustomAdapter.ViewHolderFactory() {
            private static transient IpChange $ipChange;

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5856")) {
                    return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("5856", new Object[]{this, parent});
                }
                final HolderBinder binder = new HolderBinder();
                return binder.attachViewHolder(new WuZheTianViewHolder(parent) {
                    private static transient IpChange $ipChange;

                    @Override
                    public IndexedCallback getCallback() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "5771")) {
                            return (IndexedCallback) ipChange.ipc$dispatch("5771", new Object[]{this});
                        }
                        return binder;
                    }
                });
            }
        });
        registerViewTypes(new String[]{"SUGGEST_CARD_GEN_WORD"}, new CustomAdapter.ViewHolderFactory() {
            private static transient IpChange $ipChange;

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5842")) {
                    return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("5842", new Object[]{this, parent});
                }
                final HolderBinder binder = new HolderBinder();
                return binder.attachViewHolder(new GenSugViewHolder(parent) {
                    private static transient IpChange $ipChange;

                    @Override
                    public IndexedCallback getCallback() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "5732")) {
                            return (IndexedCallback) ipChange.ipc$dispatch("5732", new Object[]{this});
                        }
                        return binder;
                    }
                });
            }
        });
        // Registered through registerDefaultFactory rather than under a code, giving a
        // DefaultViewHolder built the same way as the native holders above.
        registerDefaultFactory(new CustomAdapter.ViewHolderFactory() {
            private static transient IpChange $ipChange;

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5635")) {
                    return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("5635", new Object[]{this, parent});
                }
                final HolderBinder binder = new HolderBinder();
                return binder.attachViewHolder(new DefaultViewHolder(parent) {
                    private static transient IpChange $ipChange;

                    @Override
                    public IndexedCallback getCallback() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "5701")) {
                            return (IndexedCallback) ipChange.ipc$dispatch("5701", new Object[]{this});
                        }
                        return binder;
                    }
                });
            }
        });
        // Created with this adapter and passed to setHeadAlign.
        this.trackCallback = new ListDataCallback(this) {
            private static transient IpChange $ipChange;

            @Override
            public void onEvent(final String exposeBtn, final String bizType) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "5894")) {
                    ipChange.ipc$dispatch("5894", new Object[]{this, exposeBtn, bizType});
                }
            }
        };
        setHeadAlign(this.trackCallback);
    }

    /**
     * Stored only; holders created earlier pick it up on their next bind.
     */
    public void setItemListener(BaseSuggestionViewHolder.SuggestionClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5947")) {
            ipChange.ipc$dispatch("5947", new Object[]{this, listener});
            return;
        }
        this.itemListener = listener;
    }

    /**
     * Shows an empty list but leaves keyword, suggestionResult and trackInfo as they were.
     */
    public void clearSuggestions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5911")) {
            ipChange.ipc$dispatch("5911", new Object[]{this});
            return;
        }
        List<SuggestCardData.SuggestCard> list = new ArrayList<>();
        setItems(list);
    }

    /**
     * Reads result.meta.templates and result.cards; params must hold "keyword", and a null result
     * or null params throws once the task reads them.
     */
    public void updateSuggestions(final SuggestCardData result, final HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        // The guard is inverted here, so the real work sits inside the if and the dispatch follows
        // it.
        if (!AndroidInstantRuntime.support(ipChange, "5955")) {
            TemplatePreloader.TemplatePreloadTask task = new TemplatePreloader.TemplatePreloadTask() {
                private static transient IpChange $ipChange;

                @Override
                public void onKeysLoaded(Set<String> keys) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "5738")) {
                        ipChange.ipc$dispatch("5738", new Object[]{this, keys});
                        return;
                    }
                    // The base class's onKeysLoaded runs first; after that, cards are filtered
                    // against keys.
                    super.onKeysLoaded(keys);
                    List<TemplateInfo> meta = new ArrayList<>();
                    // A missing or empty template list leaves meta empty. The JSON round trip
                    // converts result.meta.templates into TemplateInfo objects.
                    if (!(result.meta == null || result.meta.templates == null || result.meta.templates.size() <= 0)) {
                        meta = JSON.parseArray(JSON.toJSONString(result.meta.templates), TemplateInfo.class);
                    }
                    HashMap<String, String> bizTypeUrlMap = new HashMap<>();
                    // Maps template type to url. If two templates share a bizType, the later one
                    // wins.
                    for (TemplateInfo info : meta) {
                        bizTypeUrlMap.put(info.bizType, info.url);
                    }
                    // Drop template cards whose template url was not among the loaded keys
                    if (result.cards != null) {
                        Iterator<SuggestCardData.SuggestCard> iter = result.cards.iterator();
                        while (iter.hasNext()) {
                            SuggestCardData.SuggestCard card = iter.next();
                            // Cards with an empty tItemType are always kept. For the rest, for
                            // example with templates {a → u1} and keys {u1}, a card of type a is
                            // kept. A card of type b looks up null and is removed unless keys
                            // contains null. Removal edits result.cards in place, so the caller's
                            // object changes too.
                            if (!TextUtils.isEmpty(card.tItemType) && !keys.contains(bizTypeUrlMap.get(card.tItemType))) {
                                iter.remove();
                            }
                        }
                    }
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "5759")) {
                        ipChange.ipc$dispatch("5759", new Object[]{this});
                        return;
                    }
                    // The three fields are published together before the list changes, so holders
                    // bound for this list read the matching keyword, result and tracking params.
                    SearchSuggestionAdapterV2.this.keyword = (String) params.get("keyword");
                    SearchSuggestionAdapterV2.this.suggestionResult = result;
                    SearchSuggestionAdapterV2.this.trackInfo = params;
                    // A copy of the cards, so the list the adapter shows is a separate list from
                    // result.cards; null cards gives an empty list.
                    List<SuggestCardData.SuggestCard> list = new ArrayList<>();
                    if (result.cards != null) {
                        list.addAll(result.cards);
                    }
                    // Register a weex card view type for each dynamic card type not yet known
                    if (result.cards != null) {
                        Iterator<SuggestCardData.SuggestCard> it = result.cards.iterator();
                        while (it.hasNext()) {
                            SuggestCardData.SuggestCard card2 = it.next();
                            // Only cards whose code starts with wx_ in any case and that carry a
                            // tItemType get a factory, keyed by their code. A key the base class
                            // reports as a sticky view type is not registered. Several cards
                            // sharing a code call registerViewType once each.
                            if (SearchSuggestionAdapterV2.this.needsDynamicType(card2)) {
                                final String itemViewType = SearchSuggestionAdapterV2.this.getItemTypeKey(card2);
                                if (!SearchSuggestionAdapterV2.this.isStickyViewType(itemViewType)) {
                                    SearchSuggestionAdapterV2.this.registerViewType(itemViewType, new CustomAdapter.ViewHolderFactory() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                                            IpChange ipChange = $ipChange;
                                            if (AndroidInstantRuntime.support(ipChange, "5830")) {
                                                return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("5830", new Object[]{this, parent});
                                            }
                                            // The card layout is inflated into a background
                                            // wrapper without attaching, then added as its only
                                            // child. The wrapper's padding is zeroed first.
                                            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                                            FrameLayout bgWrap = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_hotword_feeds_bg_wrap, parent, false);
                                            bgWrap.setPadding(0, 0, 0, 0);
                                            bgWrap.addView((ViewGroup) inflater.inflate(R.layout.sc_hotword_feeds_weex_card, bgWrap, false));
                                            // Shares the adapter's weex instance list, template
                                            // map and loader with every web-template card.
                                            return new SuggestWeexCard(bgWrap, SearchSuggestionAdapterV2.this.weexInstances, SearchSuggestionAdapterV2.this.templateMap, SearchSuggestionAdapterV2.this.templateLoader);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Cleared before the new items are set, so web-template cards do not bind with
                    // data cached for the previous list.
                    SearchSuggestionAdapterV2.this.cardDataCache.clear();
                    SearchSuggestionAdapterV2.this.setItems(list);
                }
            };
            // Built the same way as in onKeysLoaded: the JSON round trip gives TemplateInfo
            // objects, and a missing or empty template list gives an empty list.
            List<TemplateInfo> templateInfos = new ArrayList<>();
            if (!(result.meta == null || result.meta.templates == null || result.meta.templates.size() <= 0)) {
                templateInfos = JSON.parseArray(JSON.toJSONString(result.meta.templates), TemplateInfo.class);
            }
            // Control then passes to the base class, which is given the task, so the adapter's
            // list does not change within this call.
            super.preloadTemplates(templateInfos, task);
            return;
        }
        ipChange.ipc$dispatch("5955", new Object[]{this, result, params});
    }

    @Override
    protected String getItemTypeKey(Object item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5915")) {
            return (String) ipChange.ipc$dispatch("5915", new Object[]{this, item});
        }
        // The card's code is its view-type key; it picks the factory registered in the constructor
        // or in run.
        return ((SuggestCardData.SuggestCard) item).code;
    }

    @Override
    protected boolean needsDynamicType(Object item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5928")) {
            return (Boolean) ipChange.ipc$dispatch("5928", new Object[]{this, item});
        }
        SuggestCardData.SuggestCard card = (SuggestCardData.SuggestCard) item;
        // For example, code "WX_hot" with tItemType "x" returns true. Code "word", or code
        // "wx_hot" with an empty tItemType, returns false.
        if (TextUtils.isEmpty(card.code) || !card.code.toLowerCase().startsWith("wx_") || TextUtils.isEmpty(card.tItemType)) {
            return false;
        }
        return true;
    }

    @Override
    protected String getTemplateName(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5921")) {
            return (String) ipChange.ipc$dispatch("5921", new Object[]{this, data});
        }
        SuggestCardData.SuggestCard card = (SuggestCardData.SuggestCard) data;
        // Falls back to the base class's name when the card has no template type.
        if (!TextUtils.isEmpty(card.tItemType)) {
            return card.tItemType;
        }
        return super.getTemplateName(data);
    }

    @Override
    protected boolean isSticky(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5939")) {
            return (Boolean) ipChange.ipc$dispatch("5939", new Object[]{this, data});
        }
        // Returns false for every item.
        return false;
    }

    /**
     * Holder for wx_ cards; the base holder class does the rendering, and these overrides supply
     * the model, template type and extra params from the adapter's current state.
     */
    public class SuggestWeexCard extends FeedsContainer.WeexCardVHolder implements IndexedCallback {
        private static transient IpChange $ipChange;

        public SuggestWeexCard(@NonNull @NotNull View itemView, List<WeakReference<MUSInstance>> weakInstances, Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> list, FeedsEventListener eventListener) {
            super(itemView, weakInstances, list, eventListener);
        }

        @Override
        protected Object toModel(Object data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5668")) {
                return ipChange.ipc$dispatch("5668", new Object[]{this, data});
            }
            JSONObject model = new JSONObject();
            try {
                // The card's position in suggestionResult.cards is used to read the object at the
                // same position in originalData's "cards" array. If the card is not found, index
                // is -1 and getJSONObject throws. That exception, like a null originalData, is
                // caught, and an empty JSONObject is returned.
                int index = SearchSuggestionAdapterV2.this.suggestionResult.cards.indexOf(data);
                model = SearchSuggestionAdapterV2.this.suggestionResult.originalData.getJSONArray("cards").getJSONObject(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;
        }

        @Override
        protected String getTemplateType(Object data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5674")) {
                return (String) ipChange.ipc$dispatch("5674", new Object[]{this, data});
            }
            // Resolves to the card's tItemType, the same key used when templates are matched.
            return SearchSuggestionAdapterV2.this.getTemplateName(data);
        }

        @Override
        public void accept(Object data, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5679")) {
                ipChange.ipc$dispatch("5679", new Object[]{this, data, index});
                return;
            }
            // Binds with the adapter's cardDataCache, which run clears on each update.
            bind(data, index, false, SearchSuggestionAdapterV2.this.cardDataCache, 0);
        }

        @Override
        protected void fillExtra(Object data, int index, JSONObject params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5683")) {
                ipChange.ipc$dispatch("5683", new Object[]{this, data, index, params});
                return;
            }
            // Put before super.fillExtra, so the base class sees these keys and any value it
            // writes under the same key replaces them.
            params.put("keyword", SearchSuggestionAdapterV2.this.keyword);
            params.put("trackInfo", SearchSuggestionAdapterV2.this.trackInfo);
            super.fillExtra(data, index, params);
        }

        @Override
        protected boolean isInFirstScreen(Object item) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5662")) {
                return (Boolean) ipChange.ipc$dispatch("5662", new Object[]{this, item});
            }
            // Returns false for every item.
            return false;
        }
    }
}
