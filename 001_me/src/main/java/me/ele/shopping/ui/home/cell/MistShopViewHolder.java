/*
 * Renders one shop-list cell from a Mist template into a FrameLayout and keeps that cell's cart
 * quantity in step with cart changes. create builds the holder and converts the template once. It
 * ties event-bus and "dislike" callback registration to the parent's attach state. bindItem reuses
 * a cached MistItem when it still fits the position; otherwise it either shows a loading view and
 * hands the holder to updateListener, or loads and caches a new item. It then renders, wires
 * long-press feedback and reports timing. Cart events and dislike messages for the bound itemId
 * feed back into the item's state or the feedback callback.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.base.EventBusWrapper;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistPageView;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.homepage.provider.CartProvider;
import me.ele.homepage.cache.MistItemCache;
import me.ele.homepage.shoplist.EdgeRerankManager;
import me.ele.homepage.shoplist.HomeShopListSection;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.address.AddressService;
import me.ele.service.cart.item.CartLine;
import me.ele.shopping.ObjectIdTracker;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.holderfeedback.BaseShopsAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;
import me.ele.shopping.ui.home.PageType;
import me.ele.shopping.ui.home.cell.mist.MistItemUtils;
import me.ele.shopping.ui.home.optimize.ExposureOptimizer;
import me.ele.shopping.ui.home.optimize.ListOptimizeViews;

/**
 * The root view must be a FrameLayout, because bindItem casts itemView to one to swap rendered
 * content.
 */
public class MistShopViewHolder extends FeedbackViewHolder {

    private static final String TAG = "MistShopViewHolder";

    protected ShopBizService bizService;
    protected AddressService cartService;
    protected CartProvider homePageConfig;
    private String sourceTag;

    private PageType cellListener;
    protected ObjectIdTracker shopManager;

    // for update
    private int itemIndex;
    /**
     * Identification of the bound item. Dislike messages and cart events are matched against it,
     * and it is the key for the cart quantity lookup.
     */
    private String itemId;
    /**
     * Cache key of the rendered MistItem, set in bindItem before updateBuyNum reads it. Until the
     * first bind it is 0.
     */
    private int itemKey2;

    private BaseShopsAdapter.FeedbackHolderCallback feedbackListener;
    private final Context context;
    /**
     * Set only by create; bindItem uses it without a null check.
     */
    private MistTemplate mistTemplate;
    /**
     * Time spent in create, reported together with each completed bind's cost.
     */
    private long createCostMillis;

    private boolean optimizeEnabled;

    private HomeShopListSection updateListener;

    /**
     * Chooses which MistItemCache instance is used. It stays null until setCacheSource is called,
     * so set it before binding.
     */
    private BaseAgent cacheSource;

    public void setCacheSource(BaseAgent cacheSource) {
        this.cacheSource = cacheSource;
    }

    public MistShopViewHolder(HomeShopListSection updateListener, View root,
                              PageType cellListener, String sourceTag, boolean optimizeEnabled) {
        super(root);
        this.updateListener = updateListener;
        this.optimizeEnabled = optimizeEnabled;
        context = root.getContext();
        this.cellListener = cellListener;
        this.sourceTag = sourceTag;
        // Tagging the root with the holder lets code that has only the view find the holder again.
        root.setTag(this);
        initServices();
    }

    public static MistShopViewHolder create(HomeShopListSection updateListener, @NonNull ViewGroup parent,
                                            @NonNull PageType cellListener, @Nullable String sourceTag, MistTemplatePO po, DataCenter dataCenter, boolean optimizeEnabled) {

        long begin = SystemClock.uptimeMillis();
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        MistShopViewHolder holder = new MistShopViewHolder(updateListener, frameLayout, cellListener, sourceTag, optimizeEnabled);
        // The template is converted once per holder and reused for every bind and render.
        holder.mistTemplate = po.toMistTemplate();

        // Registration follows the parent's attachment, not this cell's view. The same
        // dislikeCallback instance is used on both sides, so unregister removes exactly what
        // register added.
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBusWrapper.getDefault().register(holder);
                dataCenter.registerCallback("dislike", holder.getDislikeCallback());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBusWrapper.getDefault().unregister(holder);
                dataCenter.unregisterCallback("dislike", holder.getDislikeCallback());
            }
        });
        holder.createCostMillis = SystemClock.uptimeMillis() - begin;
        return holder;
    }


    /**
     * Final so register and unregister see one instance. A JSONObject message whose "itemId"
     * equals the bound itemId opens the feedback UI. Other messages are ignored, read errors are
     * printed, and the result is always null.
     */
    final MessageCallback dislikeCallback = new MessageCallback() {
        @Override
        public Object onCalled(String key, Object value) {
            if (value instanceof JSONObject) {
                JSONObject data = (JSONObject) value;
                if (data == null) {
                    return null;
                }
                try {
                    if (TextUtils.equals((CharSequence) data.getString("itemId"), (CharSequence) itemId)) {
                        dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    };

    private MessageCallback getDislikeCallback() {
        return dislikeCallback;
    }

    /**
     * The first argument becomes the cache key and pageIndex becomes the position. Async loading
     * stays allowed.
     */
    public void bind(int index, JSONObject data, int pageIndex,
                     String identification, DataCenter dataCenter, @Nullable BaseShopsAdapter.FeedbackHolderCallback listener) {
        bindItem(index, data, pageIndex, identification, dataCenter, listener, false);
    }


    /**
     * Stores the binding so updateByCallback can repeat it. The cached item is reused only when it
     * exists, matches this sort index and is valid; a stale one is cleared first. With async
     * enabled and ignoreAsync false, a miss shows the loading view, passes the holder to
     * updateListener.onItemVisible and returns without rendering. Otherwise the item is loaded,
     * built and cached under itemKey at index.
     */
    public void bindItem(int itemKey, JSONObject data, int index,
                         String identification, DataCenter dataCenter, @Nullable BaseShopsAdapter.FeedbackHolderCallback listener, boolean ignoreAsync) {
        this.itemIndex = index;
        // Kept as a string so updateByCallback can compare keys with TextUtils.equals.
        this.itemKey = String.valueOf(itemKey);
        this.data = data;
        this.dataCenter = dataCenter;
        this.feedbackListener = listener;
        itemId = identification;
        long bindStart = SystemClock.uptimeMillis();
        if (ExposureOptimizer.isAsyncEnabled()) {
            // Hides any loading view left from an earlier async miss before deciding how to bind.
            ListOptimizeViews.updateLoadingView(itemView, false, optimizeEnabled);
        }
        FrameLayout fragView = (FrameLayout) itemView;
        MistItem fragItem = MistItemCache.getInstance(cacheSource).getItem(itemKey);
        if (fragItem == null || !MistItemUtils.matchesSortIndex(fragItem, index)
                || !fragItem.getIsValid()) {
            if (null != fragItem) {
                fragItem.clear();
            }
            if (ExposureOptimizer.isAsyncEnabled() && !ignoreAsync) {
                ListOptimizeViews.updateLoadingView(itemView, true, optimizeEnabled);
                updateListener.onItemVisible(index, this);
                return;
            }
            fragItem = MistManager.getInstance().loadMistItem(context, MistManager.createTemplateModel(mistTemplate), data);
            // A failed load empties the frame and returns before anything is cached or rendered.
            if (null == fragItem) {
                fragView.removeAllViews();
                return;
            }
            // The display node is built before caching so a later bind can render the cached item
            // directly.
            fragItem.buildDisplayNode();
            if (fragItem instanceof MistPageView) {
                ((MistPageView) fragItem).setDataCenter(dataCenter);
            }

            MistItemCache.getInstance(cacheSource).putItemAt(itemKey, index, fragItem);
        }

        MistItemCache.getInstance(cacheSource).onScroll(index);
        this.itemId = identification;
        itemKey2 = itemKey;
        itemIndex = index;

        ListOptimizeViews.markAsyncImage(fragItem);
        // The current content view is passed in so renderTemplate can reuse it.
        View oldView = ListOptimizeViews.findContentView(fragView);
        MistManager.RenderResult view = MistManager.getInstance()
                .renderTemplate(context, mistTemplate, data, oldView, fragItem);
        // Only a complete render replaces the frame's children and installs the long-press
        // handler. Otherwise the previous content stays and no timing is reported.
        if (null != view && view.isComplete()) {
            fragView.removeAllViews();
            ListOptimizeViews.tagContentView(view.view);
            fragView.addView(view.view);
            view.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dismiss();
                    return true;
                }
            });
            long bindCost = SystemClock.uptimeMillis() - bindStart;

            MistMonitor.reportSectionTime(mistTemplate, createCostMillis, bindCost);
        }
        // check is true here, so a rerank mark in data can also be applied.
        int qty = homePageConfig.getCartItem(itemId).getQty();
        updateBuyNum(qty, data, true);

        this.feedbackListener = listener;
    }

    @Override
    public void updateByCallback(int key) {
        // Rebinds with the stored data and ignoreAsync true, so a cache miss now loads
        // synchronously instead of deferring again. Keys that don't match are only logged.
        if(TextUtils.equals(String.valueOf(key), this.itemKey)) {
            bindItem(key, data, itemIndex, itemId, dataCenter, feedbackListener, true);
        } else {
            Log.i(TAG, "updateByCallback, item skip ," +key);
        }
    }

    private void dismiss() {
        if (feedbackListener != null) {
            feedbackListener.onShowFeedback(MistShopViewHolder.this);
        }
    }


    /**
     * Event-bus handler. A cart line with a null name applies to every registered holder;
     * otherwise only the holder whose itemId equals the name. The line's getType value is applied
     * as the quantity.
     */
    public void onEvent(CartLine lineRecord) {
        if (null == lineRecord.getName() ||
                TextUtils.equals((CharSequence) lineRecord.getName(), (CharSequence) itemId)) {
            updateBuyNum(lineRecord.getType(), null, false);
        }
    }

    /**
     * 更新添加数量
     *
     * @param quantity 数量
     * @param data     数据
     */
    private void updateBuyNum(int quantity, JSONObject data, boolean check) {
        try {
            MistItem item = MistItemCache.getInstance(cacheSource).getItem(itemKey2);
            // A missing, controller-less or invalid item is skipped, for example after an async
            // miss before the real bind.
            if (item == null || item.getController() == null || !item.getIsValid()) {
                return;
            }
            Map<String, Object> state = new HashMap<>();
            state.putAll(item.getState());
            boolean needUpdate = false;
            if ((state.get("foodNum") == null && quantity != 0) || (state.get("foodNum") != null && state.get("foodNum") instanceof Integer && ((Integer)state.get("foodNum") != quantity))) {
                state.put("foodNum", quantity);
                needUpdate = true;
            }

            if (null != data
                    && check) {
                if (EdgeRerankManager.isRerankMarked(data)) {
                    EdgeRerankManager.clearRerankMark(data);
                    EdgeRerankManager.toggleRerankChange(state);
                    needUpdate = true;
                }
            }

            if (needUpdate) {
                item.getController().updateState(state);
            }
        } catch (Throwable t) {
            Log.e(TAG, "updateBuyNum", t);
        }
    }

    /**
     * 初始化服务
     */
    private void initServices() {
        // Called from the constructor, so these fields are set before any bind or event.
        shopManager = ObjectIdTracker.getInstance();
        cartService = HomePageUtils.getCachedInstance(AddressService.class);
        homePageConfig = CartProvider.getInstance();
        bizService = HomePageUtils.getCachedInstance(ShopBizService.class);
    }
}
