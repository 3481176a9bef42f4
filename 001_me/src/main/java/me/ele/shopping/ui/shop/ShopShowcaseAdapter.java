/*
 * Shows a category's food items as cards, and reports clicks and cart actions to tracking. Each
 * card's ViewHolder displays price, image, name, tags and a cart operation control. update stores
 * the foods, category name, shop and an ItemSpec, then notifies RecyclerView. onCreateViewHolder
 * and onBindViewHolder route to createHolder and bindHolder, which read that shared state, so
 * update must run before any binding. Each holder registers on EventBus2 when it is created and
 * rebinds its cart control when cart events arrive. ItemSpec supplies the image width and the name
 * line count.
 */
package me.ele.shopping.ui.shop;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.operation.custom.FoodOperationListener;
import me.ele.cart.util.CartUtils;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.service.cart.event.CartChangedEvent;
import me.ele.service.cart.model.CartActionResult;
import me.ele.service.cart.model.CartFood;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.event.FoodCartEvent;
import me.ele.shopping.event.FoodFilterEvent;
import me.ele.shopping.ui.food.FoodActivity;
import me.ele.shopping.ui.food.FoodSkuManager;
import me.ele.shopping.ui.food.FoodTagBinder;
import me.ele.shopping.ui.food.FoodViewHelper;
import me.ele.shopping.ui.shop.classic.view.FoodLogoImageView;
import me.ele.shopping.utils.PriceFormatter;

public class ShopShowcaseAdapter extends RecyclerView.Adapter {
    /**
     * When non-null, each method that checks it hands its arguments to ipc$dispatch and returns
     * that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Backing list from the last update, and null until update runs.
     */
    private List<FoodItem2> foods;
    private String categoryName;
    private Shop shop;
    /**
     * Shared by every holder bound after the last update, and decides image width and name line
     * count.
     */
    private ItemSpec itemSpec;

    static {
        ReportUtil.addClassCallTime(1012552879);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates
        // ShopShowcaseAdapter.ViewHolder instances.
        bindHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void update(Shop shop, Category category) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/cy;Lme/ele/shopping/biz/model/dn;)V", new Object[]{this, shop, category});
            return;
        }
        // Each non-null food in the category's list gets the same fixed tab name before it is
        // displayed, and null entries are skipped.
        this.foods = category.getItems();
        if (this.foods != null) {
            for (int i = 0; i < this.foods.size(); i++) {
                FoodItem2 food = this.foods.get(i);
                if (food != null) {
                    food.setTabName("顶部橱窗");
                }
            }
        }
        this.categoryName = category.getName();
        this.shop = shop;
        // The spec is rebuilt on each update, so holders bound afterwards pick up its width and
        // line count.
        this.itemSpec = createItemSpec(category);
        // A full refresh is issued because the list, shop and spec can all change in one call.
        notifyDataSetChanged();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        // viewType is ignored, so every row inflates the same layout.
        return ipChange instanceof IpChange ? (ViewHolder) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lme/ele/shopping/ui/shop/ShopShowcaseAdapter$ViewHolder;", new Object[]{this, parent, Integer.valueOf(viewType)}) : ViewHolder.create(parent);
    }

    public void bindHolder(ViewHolder viewHolder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/shopping/ui/shop/ShopShowcaseAdapter$ViewHolder;I)V", new Object[]{this, viewHolder, Integer.valueOf(position)});
        } else {
            // position indexes straight into foods, and is also passed on so the holder can report
            // a one-based index.
            viewHolder.bind(this.shop, this.foods.get(position), this.itemSpec, this.categoryName, position);
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        // The count follows foods, so rows appear only after update has set the list.
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue() : CollectionUtils2.size(this.foods);
    }

    private ItemSpec createItemSpec(Category category) {
        IpChange ipChange = $ipChange;
        // category is not read here, and the non-dispatched path always returns a new
        // ListItemSpec: a 144dp image and one-line names.
        return ipChange instanceof IpChange ? (ItemSpec) ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/dn;)Lme/ele/shopping/ui/shop/ShopShowcaseAdapter$c;", new Object[]{this, category}) : new ListItemSpec();
    }

    /**
     * Holds one food card and the state of its last bind. It listens on EventBus2 for cart and
     * filter events, so the operation control and selection stay current without the adapter
     * rebinding the row.
     */
    public static class ViewHolder extends BaseViewHolder {
        public static transient volatile IpChange $ipChange;
        @BindView(2131494542)
        public TextView vFoodInfo;
        @BindView(2131494552)
        public TextView vFoodName;
        @BindView(2131494559)
        public FoodLogoImageView vFoodPic;
        @BindView(2131494562)
        public NumTextView vFoodPrice;
        @BindView(2131495660)
        public RoundButton vMinPurchase;
        @BindView(2131496874)
        public ShopFoodOperationView foodOperationView;
        /**
         * Last background applied to foodOperationView. -1 means none yet, so the first
         * bindOperation always applies one.
         */
        private int backgroundRes;
        private String categoryName;
        private FoodItem2 food;
        private ItemSpec itemSpec;
        private Shop shop;

        static {
            ReportUtil.addClassCallTime(-653796378);
        }

        /**
         * Static bridge that lets the anonymous listeners reach the private trackExposure with an
         * event id.
         */
        public static void trackEvent(ViewHolder viewHolder, int i) {
            viewHolder.trackExposure(i);
        }

        private ViewHolder(View itemView) {
            super(itemView);
            this.backgroundRes = -1;
            // Attached once per holder. It reads ViewHolder.this when an event fires, so tracking
            // uses whichever food is bound at that moment.
            this.foodOperationView.setOnFoodOperationListener(new FoodOperationListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onFoodIncreased(CartFood cartFood) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("c.(Lme/ele/service/cart/model/k;)V", new Object[]{this, cartFood});
                    } else {
                        ViewHolder.trackEvent(ViewHolder.this, 102793);
                    }
                }

                @Override
                public void onFoodDecreased(CartFood cartFood) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("d.(Lme/ele/service/cart/model/k;)V", new Object[]{this, cartFood});
                    } else {
                        ViewHolder.trackEvent(ViewHolder.this, 102794);
                    }
                }

                @Override
                public void onActionResult(CartActionResult cartActionResult) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Lme/ele/service/cart/model/l;)V", new Object[]{this, cartActionResult});
                    } else {
                        ViewHolder.trackEvent(ViewHolder.this, 102793);
                    }
                }
            });
        }

        public static ViewHolder create(ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (ViewHolder) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;)Lme/ele/shopping/ui/shop/ShopShowcaseAdapter$ViewHolder;", new Object[]{parent});
            }
            // Inflated with parent for layout params but not attached, because RecyclerView
            // attaches item views itself.
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494575, parent, false));
            // Registered once per created holder, so the holder receives cart and filter events
            // even while it is recycled, until the parent detaches.
            EventBus2.getInstance().register(viewHolder);
            // The listener watches the parent RecyclerView, not the item, so unregistering happens
            // only when the whole list leaves the window. One such listener is added for every
            // holder created.
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onViewAttachedToWindow(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onViewAttachedToWindow.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onViewDetachedFromWindow.(Landroid/view/View;)V", new Object[]{this, v});
                    } else {
                        // Balances the register in create. onViewAttachedToWindow does nothing on
                        // this path, so reattaching the parent does not register the holder again.
                        EventBus2.getInstance().unregister(viewHolder);
                    }
                }
            });
            return viewHolder;
        }

        public void bind(Shop shop, FoodItem2 food, ItemSpec itemSpec, String categoryName, int position) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/cy;Lme/ele/shopping/biz/model/du;Lme/ele/shopping/ui/shop/ShopShowcaseAdapter$c;Ljava/lang/String;I)V", new Object[]{this, shop, food, itemSpec, categoryName, Integer.valueOf(position)});
                return;
            }
            // The fields are stored before the bind helpers run because bindName, bindImage and
            // bindOperation read shop and itemSpec from the fields, not from parameters.
            this.categoryName = categoryName;
            this.shop = shop;
            this.food = food;
            this.itemSpec = itemSpec;
            bindPrice(food);
            bindImage((FoodItem2) food);
            bindName((FoodItem2) food);
            bindOperation(food);
            this.foodOperationView.setExtraInfo(ShopFoodOperationView.ExtraInfoBuilder.create().setCategoryName(categoryName).setCategoryTitle(categoryName).setSourceType(1).setImageUrl(food.getImageUrl()).build());
            // The index is one-based: position 0 becomes 1.
            this.foodOperationView.setFoodIndex(position + 1);
            // A new click listener is set on every bind and captures that bind's food, shop,
            // itemSpec and position.
            this.itemView.setOnClickListener(new SingleClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSingleClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onSingleClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    FoodSkuManager.FoodTransitionInfo transitionInfo = new FoodSkuManager.FoodTransitionInfo.FoodTransitionInfoBuilder()
                            .setDecorView(ActivityUtils2.getActivity(ViewHolder.this.itemView.getContext()).getWindow().getDecorView()).build();
                    // The current time in milliseconds is the key under which the transition info
                    // is stored, and the same key is passed to FoodActivity so it can look the
                    // info up.
                    long tranId = System.currentTimeMillis();
                    FoodSkuManager.getInstance().putTransitionInfo(tranId, transitionInfo);
                    // Passes the spec width in pixels, for example 144dp converted for
                    // ListItemSpec.
                    FoodActivity.start(ViewHolder.this.itemView.getContext(), food, shop.getId(), null, tranId, itemSpec.getWidth());
                    FoodViewHelper.rememberSelection(ViewHolder.this.foodOperationView);
                    ViewHolder.trackEvent(ViewHolder.this, 102792);
                    Map<String, String> properties = new ArrayMap<>();
                    properties.put("item_id", food.getDishId());
                    properties.put("restaurant_id", food.getShopId());
                    UTTrackerUtil.trackClick(ViewHolder.this.itemView, "click_shopwindow", properties, new UTTrackerUtil.SpmProvider() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this}) : "shopwindow";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            // Reports the one-based position, so position 2 yields "3".
                            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this}) : String.valueOf(position + 1);
                        }
                    });
                }
            });
        }

        private void bindOperation(FoodItem2 food) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/du;)V", new Object[]{this, food});
                return;
            }
            // The cart control reflects whether the shop delivers to the area and is currently in
            // business.
            this.foodOperationView.update(food, this.shop.isInDeliveryArea(), this.shop.isInBusiness());
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.foodOperationView.getMinPurchaseView().setVisibility(food.isSoldOut() ? 0 : 8);
            int minPurchaseQty = food.getMinPurchaseQty();
            this.vMinPurchase.setText(ResourceUtils.getString(2131756768, Integer.valueOf(minPurchaseQty)));
            // The text is always set, but the badge shows only when the minimum is above one, so a
            // minimum of 1 hides it.
            this.vMinPurchase.setVisibility(minPurchaseQty > 1 ? 0 : 8);
            // The background depends on whether the cart already holds this food for its shop, and
            // any quantity above zero picks the first resource.
            int backgroundRes = CartUtils.getFoodQuantity(food, food.getShopId()) > 0 ? 2131233639 : 2131233710;
            // Skipping an unchanged background avoids setting the drawable again on every cart
            // event.
            if (this.backgroundRes != backgroundRes) {
                this.foodOperationView.setBackgroundResource(backgroundRes);
                this.backgroundRes = backgroundRes;
            }
        }

        private void bindPrice(FoodItem2 food) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.(Lme/ele/shopping/biz/model/du;)V", new Object[]{this, food});
            } else {
                // The price text is rebuilt from the food on every bind.
                this.vFoodPrice.setText(PriceFormatter.format(food, 11, 18));
            }
        }

        private void bindName(FoodItem2 food) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/ap;)V", new Object[]{this, food});
                return;
            }
            // The name line count equals the spec's span count: 1 line for ListItemSpec, 2 for
            // GridItemSpec.
            this.vFoodName.setLines(this.itemSpec.getSpanCount());
            this.vFoodName.setText(food.getName());
            // The last argument depends on whether the shop is brand-decorated: 8 if so, 4
            // otherwise.
            FoodTagBinder.bind(food, this.vFoodInfo, this.shop.isBrandDecoratedShop() ? 8 : 4);
        }

        private void bindImage(FoodItem2 food) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.(Lme/ele/shopping/biz/model/ap;)V", new Object[]{this, food});
                return;
            }
            // Only the width is written into the existing layout params, and requestLayout makes
            // the new width take effect on the next layout pass.
            this.vFoodPic.getLayoutParams().width = this.itemSpec.getWidth();
            this.vFoodPic.requestLayout();
            this.vFoodPic.update((FoodItem2) food, this.itemSpec.getWidth(), 2131233802);
        }

        public void onEvent(CartChangedEvent event) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onEvent.(Lme/ele/service/cart/a/b;)V", new Object[]{this, event});
                return;
            }
            // Re-runs bindOperation for the last bound food, so the quantity-dependent background
            // and the badges follow the cart.
            bindOperation(this.food);
        }

        public void onEvent(FoodCartEvent e) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onEvent.(Lme/ele/shopping/event/a;)V", new Object[]{this, e});
                return;
            }
            bindOperation(this.food);
        }

        public void onEvent(FoodFilterEvent e) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onEvent.(Lme/ele/shopping/event/q;)V", new Object[]{this, e});
                return;
            }
            // Selection is applied when the food's ids equal the event's ids and cleared
            // otherwise, so only the matching cards stay highlighted.
            FoodViewHelper.applySelection(this.foodOperationView, this.food.getFoodIds().equals(e.getFoodIds()));
        }

        private void trackExposure(int index) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(I)V", new Object[]{this, Integer.valueOf(index)});
                return;
            }
            // Capacity 3 matches the three properties put below.
            Map<String, Object> properties = new ArrayMap<>(3);
            properties.put("restaurant_id", this.shop.getId());
            properties.put("dish_id", this.food.getDishId());
            properties.put("title", this.categoryName);
            // index is the event id passed through trackEvent, not a list position.
            TrackUtils.trackEvent(this.itemView, index, properties);
        }
    }

    /**
     * Layout values shared by all holders: getWidth gives the image width in pixels and
     * getSpanCount the number of lines for the food name.
     */
    interface ItemSpec {
        int getSpanCount();

        int getWidth();
    }

    public static class ListItemSpec implements ItemSpec {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-338110820);
            ReportUtil.addClassCallTime(-1484393823);
        }

        @Override
        public int getWidth() {
            IpChange ipChange = $ipChange;
            // 144dp converted to pixels for the current screen density.
            return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue() : DensityUtils.dp2px(144.0f);
        }

        @Override
        public int getSpanCount() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("b.()I", new Object[]{this})).intValue() : 1;
        }
    }

    /**
     * Spec with 120dp images and two-line names. createItemSpec returns ListItemSpec.
     */
    public static class GridItemSpec implements ItemSpec {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-611154492);
            ReportUtil.addClassCallTime(-1484393823);
        }

        @Override
        public int getWidth() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue() : DensityUtils.dp2px(120.0f);
        }

        @Override
        public int getSpanCount() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("b.()I", new Object[]{this})).intValue() : 2;
        }
    }
}
