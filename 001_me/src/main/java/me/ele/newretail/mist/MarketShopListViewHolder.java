/*
 * Wraps a Mist-rendered shop card in a FrameLayout list holder and keeps the card's "foodNum"
 * state in step with cart data. create builds the holder, keeps the list data and template, and
 * ties EventBus2 registration to the parent's attach state. bind takes the cached MistItem for the
 * position, or parses and caches a new one, renders it into the frame and then refreshes the count
 * from the cart. Cart update events for the bound storeId, and cart data lists, push a new count
 * into the item's controller state, skipping the update when the stored Integer already matches.
 * All methods but the constructor can instead forward their arguments to $ipChange.ipc$dispatch
 * when AndroidInstantRuntime.support returns true.
 */
package me.ele.newretail.mist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.cart.AttrSheetItem;
import me.ele.component.compresshelper.StringHelper;
import me.ele.component.mist.MistEngine;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.template.MistTemplate;
import me.ele.newretail.channel.event.CartDataEvent;
import me.ele.newretail.mist.model.CartItemData;
import me.ele.newretail.model.ItemSource;
import me.ele.newretail.utils.MistItemCache;
import me.ele.newretail.utils.MultiSpecsHelper;
import me.ele.newretail.widget.feedBack.BaseShopsAdapter;
import me.ele.newretail.widget.feedBack.FeedbackViewHolder;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.address.AddressService;
import me.ele.service.cart.event.CartUpdateEvent;

public class MarketShopListViewHolder extends FeedbackViewHolder {

    private transient static IpChange $ipChange;
    private final Context context;
    protected AddressService service;
    protected AttrSheetItem cartManager;
    /**
     * Store id from the last bind; cart lookups and incoming events are matched against it, so it
     * stays null until bind has run.
     */
    private String storeId;
    /**
     * List data passed to create, used only as the key object for MistItemCache.of lookups.
     */
    private Object sourceData;
    private MistTemplate mistTemplate;
    /**
     * Adapter position from the last bind; later cart changes use it to find the cached MistItem
     * again.
     */
    private int position;
    private BaseShopsAdapter.ItemCallback itemCallback;

    static {
        AppMethodBeat.i(21065);
        ReportUtil.addClassCallTime(2098780671);
        AppMethodBeat.o(21065);
    }

    public MarketShopListViewHolder(View itemView, ItemSource itemSource, String type) {
        super(itemView);
        AppMethodBeat.i(21058);
        // Both services are looked up once per holder; only cartManager is used below, through
        // getCart(storeId).
        service = BaseApplication.getInstance(AddressService.class);
        cartManager = BaseApplication.getInstance(AttrSheetItem.class);
        context = itemView.getContext();
        // Tagging the view with its holder lets code that has only the item view get back to this
        // holder.
        itemView.setTag(this);
        AppMethodBeat.o(21058);
    }

    public static MarketShopListViewHolder create(Object data, @NonNull ViewGroup parent, @NonNull ItemSource itemSource, @Nullable String type, MistTemplatePO template) {
        AppMethodBeat.i(21057);
        if (!AndroidInstantRuntime.support(MarketShopListViewHolder.$ipChange, "18069")) {
            final FrameLayout itemView = new FrameLayout(parent.getContext());
            final MarketShopListViewHolder holder = new MarketShopListViewHolder(itemView, itemSource, type);
            holder.sourceData = data;

            // The template is converted once per holder and reused by every bind, both for
            // fallback parsing and for rendering.
            holder.mistTemplate = template.toMistTemplate();

            // register the holder for cart events while the parent is attached
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private static transient IpChange $ipChange;
                static {
                    AppMethodBeat.i(21056);
                    ReportUtil.addClassCallTime(-1706403124);
                    ReportUtil.addClassCallTime(-1859085092);
                    AppMethodBeat.o(21056);
                }

                @Override
                public void onViewAttachedToWindow(View v) {
                    AppMethodBeat.i(21054);
                    if (AndroidInstantRuntime.support($ipChange, "18040")) {
                        $ipChange.ipc$dispatch("18040", new Object[] { this, v });
                    } else {
                        // Registration happens on every attach of the parent and is undone on
                        // every detach, so a parent attached and detached repeatedly registers and
                        // unregisters the holder each time.
                        EventBus2.getDefault().register(holder);
                    }
                    AppMethodBeat.o(21054);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    AppMethodBeat.i(21055);
                    if (AndroidInstantRuntime.support($ipChange, "18049")) {
                        $ipChange.ipc$dispatch("18049", new Object[] { this, v });
                    } else {
                        EventBus2.getDefault().unregister(holder);
                    }
                    AppMethodBeat.o(21055);
                }
            });
            AppMethodBeat.o(21057);
            return holder;
        }
        // On the dispatch path the holder is whatever the dispatch returns, cast without a check.
        MarketShopListViewHolder dispatched = (MarketShopListViewHolder) $ipChange.ipc$dispatch("18069", new Object[] { data, parent, itemSource, type, template });
        AppMethodBeat.o(21057);
        return dispatched;
    }

    public void bind(int position, JSONObject jo, int count, String storeId, @Nullable BaseShopsAdapter.ItemCallback itemCallback) {
        AppMethodBeat.i(21059);
        if (AndroidInstantRuntime.support(MarketShopListViewHolder.$ipChange, "18125")) {
            $ipChange.ipc$dispatch("18125", new Object[] { this, position, jo, count, storeId, itemCallback });
        } else {

            FrameLayout itemView = (FrameLayout)this.itemView;

            // A cached item is reused only when it is non-null and still valid; otherwise the
            // block below parses a new one.
            MistItem item = MistItemCache.of(sourceData).getItem(position);
            if (item == null || !item.getIsValid()) { // 保底策略,按旧流程现执行解析
                // If parsing yields no item, the frame is emptied and bind returns early, leaving
                // storeId, position and itemCallback at their previous values.
                item = me.ele.component.mist.MistEngine.getInstance().createItem(context, me.ele.component.mist.MistEngine.resolveTemplate(mistTemplate), jo);
                if (item == null) {
                    itemView.removeAllViews();
                    AppMethodBeat.o(21059);
                    return;
                }

                // The item is processed and its display node built before caching, so later binds
                // at this position reuse a ready item.
                MultiSpecsHelper.process(item);

                item.buildDisplayNode();

                // 更新到sourceData
                MistItemCache.of(sourceData).putItem(position, item);
            }

            // storeId and position must be set before refreshFoodNum below, which reads both to
            // find the cart and the cached item.
            this.storeId = storeId;
            this.position = position;

            // The frame's current first child, or null when empty, is handed to render so an
            // existing view can be reused.
            MistEngine.RenderResult result = me.ele.component.mist.MistEngine.getInstance().render(context, mistTemplate, jo, itemView.getChildAt(0), item);
            // The count refresh runs whether or not rendering succeeded.
            this.refreshFoodNum();
            // Children are replaced only on success; on failure the previous view stays in the
            // frame.
            if (result != null && result.isSuccess()) {
                itemView.removeAllViews();
                itemView.addView(result.view);
            }

            this.itemCallback = itemCallback;
        }
        AppMethodBeat.o(21059);
    }

    private void registerCartListener() {
        AppMethodBeat.i(21060);
        if (AndroidInstantRuntime.support(MarketShopListViewHolder.$ipChange, "18119")) {
            $ipChange.ipc$dispatch("18119", new Object[] { this });
        } else {
            itemCallback.register(this);
        }
        AppMethodBeat.o(21060);
    }

    public void onEvent(CartUpdateEvent event) {
        AppMethodBeat.i(21061);
        if (AndroidInstantRuntime.support(MarketShopListViewHolder.$ipChange, "18104")) {
            $ipChange.ipc$dispatch("18104", new Object[] { this, event });
        } else {

            if (StringHelper.isEqual((CharSequence)event.getStoreId(), (CharSequence)this.storeId)) {
                this.refreshFoodNum();
            }
        }
        AppMethodBeat.o(21061);
    }

    public void onEvent(CartDataEvent event) {
        AppMethodBeat.i(21062);
        if (AndroidInstantRuntime.support(MarketShopListViewHolder.$ipChange, "18114")) {
            $ipChange.ipc$dispatch("18114", new Object[] { this, event });
        } else {

            // Scans the cart list for the first entry whose store id matches this holder's; an
            // empty list or no match sets the count to 0, e.g. entries [A:3, B:5] with storeId B
            // give 5, with storeId C give 0.
            Iterator iterator = event.data.iterator();

            CartItemData item;
            do {
                if (!iterator.hasNext()) {
                    this.updateCartQuantity(0);
                    AppMethodBeat.o(21062);
                    return;
                }

                item = (CartItemData)iterator.next();
            } while(!StringHelper.isEqual((CharSequence)item.getStoreId(), (CharSequence)this.storeId));

            this.updateCartQuantity(item.getCartNum());
        }
        AppMethodBeat.o(21062);
    }

    private void updateCartQuantity(int cartQuantity) {
        AppMethodBeat.i(21063);
        if (AndroidInstantRuntime.support(MarketShopListViewHolder.$ipChange, "18156")) {
            $ipChange.ipc$dispatch("18156", new Object[] { this, cartQuantity });
        } else {
            // The cart's total quantity is overwritten with the event's count before the card
            // state is touched, even when the card has no valid cached item.
            this.cartManager.getCart(this.storeId).setTotalQuantity(cartQuantity);

            MistItem item = MistItemCache.of(sourceData).getItem(position);
            if (item != null && item.getController() != null && item.getIsValid()) {
                // The whole current state is copied into a new map so the controller receives
                // every key, with only foodNum changed.
                Map<String, Object> stateMap = new HashMap();
                stateMap.putAll(item.getState());

                // The update is skipped only when foodNum is already an Integer equal to the new
                // count; e.g. a stored Integer 3 with count 3 is skipped, but a stored non-Integer
                // 3 or a missing key triggers an update.
                if (!(stateMap.get("foodNum") != null && stateMap.get("foodNum") instanceof Integer && Integer.valueOf(stateMap.get("foodNum").toString()) == cartQuantity)) { // 如果两次相同，不更新界面
                    stateMap.put("foodNum", cartQuantity);
                    item.getController().updateState(stateMap);
                }
            }
        }
        AppMethodBeat.o(21063);
    }

    private void refreshFoodNum() {
        AppMethodBeat.i(21064);
        if (AndroidInstantRuntime.support(MarketShopListViewHolder.$ipChange, "18172")) {
            $ipChange.ipc$dispatch("18172", new Object[] { this });
        } else {
            // Unlike updateCartQuantity, the count here is read from the cart itself as the
            // quantity of all foods, and the cart is not modified.
            int foodQuantity = this.cartManager.getCart(this.storeId).quantityOfAllFoods();

            // Uses the position saved by bind, so the item updated is the one last rendered by
            // this holder.
            MistItem item = MistItemCache.of(sourceData).getItem(position);
            if (item != null && item.getController() != null && item.getIsValid()) {
                Map<String, Object> stateMap = new HashMap();
                stateMap.putAll(item.getState());

                if (!(stateMap.get("foodNum") != null && stateMap.get("foodNum") instanceof Integer && Integer.valueOf(stateMap.get("foodNum").toString()) == foodQuantity)) { // 如果两次相同，不更新界面
                    stateMap.put("foodNum", foodQuantity);
                    item.getController().updateState(stateMap);
                }
            }
        }
        AppMethodBeat.o(21064);
    }
}
