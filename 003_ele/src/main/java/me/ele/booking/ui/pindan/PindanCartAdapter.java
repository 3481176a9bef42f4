/*
 * Shows the shared cart as a list of per-person groups. setItems copies CartGroup entries into the
 * adapter, and each list row is a CartViewHolder. The holder fills a header (badge or avatar,
 * name, label and buttons) from its group, then lays out one food row per FoodItem inside a
 * container. Food rows are plain views taken from and returned to one static pool that all cart
 * rows share, not a nested list. Row clicks go, with a tracking event, to the presenter given to
 * the constructor, while the injected PindanManager supplies the restaurant scheme for adding
 * goods.
 */
package me.ele.booking.ui.pindan;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.BadgeProvider;
import me.ele.CollectionUtils;
import me.ele.DrawableHelper;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.booking.R;
import me.ele.component.widget.RoundButton;
import me.ele.service.shopping.model.CartPindan;
import me.ele.service.shopping.model.ServerCartFoodItem;

/**
 * 购物车适配器
 */
public class PindanCartAdapter extends RecyclerView.Adapter<PindanCartAdapter.CartViewHolder> {

    @Inject
    protected PindanManager cartManager;

    private List<CartGroup> groups = new ArrayList<>();

    private PindanContract.PindanPresenter listener;

    public PindanCartAdapter(PindanContract.PindanPresenter listener) {
        this.listener = listener;
        // Injection fills cartManager, which onAddGoodsClick later reads.
        ViewInjector.inject(this);
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list appear
     * only after another setItems call; null just empties the list. The full notifyDataSetChanged
     * rebinds every visible row.
     */
    public void setItems(List<CartGroup> items) {
        groups.clear();
        if (items != null) {
            groups.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new CartViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public int getItemCount() {
        return groups.size();
    }

    public CartGroup getItem(int position) {
        return groups.get(position);
    }

    public static class FoodViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.food_name)
        protected TextView mFoodName;

        @BindView(R.id.rate)
        protected TextView mQuantity;

        @BindView(R.id.captcha)
        protected TextView mTotalPrice;

        public static FoodViewHolder create(ViewGroup parent) {
            // The food row is inflated without attaching it, because bindFoods adds it to a
            // container itself.
            return new FoodViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.bk_pindan_cart_food_item, parent, false));
        }

        private FoodViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
            // The tag lets the pool find this holder again from a bare child view when a container
            // is recycled.
            itemView.setTag(this);
        }

        public void bind(FoodItem item) {
            mFoodName.setText(item.getName());
            mQuantity.setText(ResourceUtils.getFormattedString(R.string.bk_pindan_food_quantity,
                new Object[]{item.getQuantity()}));
            // The price cell has three cases checked in order: invalid, then sold out (both shown
            // as fixed text in color_6), otherwise the formatted total original price in color_8.
            // An item that is both invalid and sold out shows the invalid text.
            if (item.isInvalid()) {
                mTotalPrice.setText("已下架");
                mTotalPrice.setTextColor(ResourceUtils.getColor(R.color.color_6));
            } else if (item.isSoldOut()) {
                mTotalPrice.setText("已售完");
                mTotalPrice.setTextColor(ResourceUtils.getColor(R.color.color_6));
            } else {
                mTotalPrice.setText(StringUtils2.formatPrice(item.getTotalOriginalPrice()));
                mTotalPrice.setTextColor(ResourceUtils.getColor(R.color.color_8));
            }
        }

        public static FoodViewHolderPool getPool() {
            return FoodViewHolderPool.getInstance();
        }

        /**
         * A single pool, created on first use, serves every cart row, so holders freed by one row
         * can be reused by another.
         */
        private static class FoodViewHolderPool {
            private static FoodViewHolderPool instance;

            public static FoodViewHolderPool getInstance() {
                if (instance == null) {
                    instance = new FoodViewHolderPool();
                }
                return instance;
            }

            private List<FoodViewHolder> recycledHolders = new LinkedList<>();

            public FoodViewHolder obtain(ViewGroup parent) {
                // Reuses the oldest freed holder when there is one, and otherwise inflates a new
                // one against the given parent.
                return recycledHolders.size() > 0 ? recycledHolders.remove(0) : create(parent);
            }

            /**
             * Moves each tagged food holder under the parent into the pool, then detaches all
             * children. Children without a FoodViewHolder tag are removed but not pooled.
             */
            public void recycle(ViewGroup itemParent) {
                if (itemParent == null) {
                    return;
                }

                final int itemCount = itemParent.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    final View itemView = itemParent.getChildAt(i);
                    final Object tag = itemView.getTag();
                    if (tag instanceof FoodViewHolder) {
                        recycledHolders.add((FoodViewHolder) tag);
                    }
                }
                // Detaching is required because a view that still has a parent cannot be added to
                // another ViewGroup.
                itemParent.removeAllViews();
            }
        }

    }

    /**
     * Each getter forwards to the server item held here.
     */
    public static class FoodItem {
        private ServerCartFoodItem item;

        public FoodItem(ServerCartFoodItem item) {
            this.item = item;
        }

        public String getName() {
            return item.getName();
        }

        public int getQuantity() {
            return item.getQuantity();
        }

        public boolean isInvalid() {
            return item.isInvalid();
        }

        public boolean isSoldOut() {
            return item.isSoldOut();
        }

        public double getTotalOriginalPrice() {
            return item.getTotalOriginalPrice();
        }
    }

    /**
     * The holder is an inner class, not static, so its click handlers can reach the adapter's
     * presenter and cartManager.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {

        /**
         * The group is set in bind and read by the click handlers, so they always act on the group
         * last bound to this row.
         */
        private CartGroup group;

        @BindView(R.id.short_name)
        protected TextView mShortNameView;

        @BindView(R.id.avatar)
        protected ImageView mAvatarView;

        @BindView(R.id.name)
        protected TextView mNameText;

        @BindView(R.id.rename)
        protected View mRenameButton;

        @BindView(R.id.third_party_label)
        protected RoundButton mThirdPartyLabelView;

        @BindView(R.id.add_goods)
        protected TextView mAddGoodsButton;

        @BindView(R.id.food_container)
        protected ViewGroup mFoodContainer;

        @BindView(R.id.no_food)
        protected View mNoFoodView;

        public CartViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.bk_pindan_cart_item, parent, false));
            ViewInjector.bind(this, itemView);
            // ViewInjector.bind fills the view fields and ViewInjector.inject fills dependencies;
            // expandTouchArea then relies on mRenameButton already being bound.
            ViewInjector.inject(this);

            ViewUtils.expandTouchArea(mRenameButton, 20);
        }

        @OnClick(R.id.rename)
        public void onRenameClick() {
            TrackUtils.track(listener.getActivity(), 1668);
            listener.onRename(group.getName());
        }

        @OnClick(R.id.add_goods)
        public void onAddGoodsClick() {
            TrackUtils.track(listener.getActivity(), 1669);
            // The scheme comes from the manager's current cart, which must be non-null when the
            // button is clicked.
            listener.onAddGoods(group.getName(), cartManager.getCart().getRestaurantScheme());
        }

        @OnClick(R.id.remove_cart)
        public void onRemoveCartClick() {
            // The tracking type is 0 for the initiator's group and 1 for any other group.
            final int type = group.isInitiator() ? 0 : 1;
            TrackUtils.trackWithParam(listener.getActivity(), 1670, "type", type);
            listener.onRemoveCart(group.getName());
        }

        public void bind(CartGroup group) {
            // Order matters: updateHeader first resets visibilities left over from the previous
            // group. The later steps then fill text, may swap in an avatar and show the food
            // container again.
            this.group = group;
            updateHeader();
            bindShortName();
            bindAvatar();
            bindName();
            bindAddGoodsButton();
            bindFoods();
        }

        private void updateHeader() {
            // NamedGroup rows keep type 0, so they get the same rename and add-goods buttons as a
            // type-0 PindanGroup.
            int type = 0;
            if (group instanceof PindanGroup) {
                type = ((PindanGroup) group).getType();
            }

            // The badge shows and the avatar hides on every bind; bindAvatar swaps them only after
            // an image loads.
            mShortNameView.setVisibility(View.VISIBLE);
            mAvatarView.setVisibility(View.GONE);
            mRenameButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);

            // Types 2 and 1 show the label, each with its own color and text; any other type hides
            // it.
            if (type == 2) {
                mThirdPartyLabelView.setVisibility(View.VISIBLE);
                mThirdPartyLabelView.setBackgroundColor(ResourceUtils.getColor(R.color.bk_color_ddtalk_blue));
                mThirdPartyLabelView.setText(R.string.bk_pindan_ddtalk);
            } else if (type == 1) {
                mThirdPartyLabelView.setVisibility(View.VISIBLE);
                mThirdPartyLabelView.setBackgroundColor(ResourceUtils.getColor(R.color.bk_color_wechat_green));
                mThirdPartyLabelView.setText(R.string.bk_pindan_wechat);
            } else {
                mThirdPartyLabelView.setVisibility(View.GONE);
            }

            mAddGoodsButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);

            // The food container is hidden here and shown again by bindFoods only when at least
            // one food row is added. The empty-food view shows whenever the group reports no
            // foods.
            mFoodContainer.setVisibility(View.GONE);
            mNoFoodView.setVisibility(group.hasFoods() ? View.GONE : View.VISIBLE);
        }

        private void bindShortName() {
            mShortNameView.setText(group.getShortName());
            // The badge color comes from getAvatarColor, so the same name gets the same color on
            // every row.
            DrawableHelper.setBackground(mShortNameView, BadgeProvider.createBadge(group.getAvatarColor()));
        }

        private void bindAvatar() {
            if (group instanceof PindanGroup) {
                PindanGroup pindanGroup = (PindanGroup) group;
                // Type 0 keeps the letter badge, and no image is requested.
                if (pindanGroup.getType() == 0) {
                    return;
                }
                ImageLoader.getInstance().load(pindanGroup.getAvatarUrl()).setListener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, View view, Drawable drawable) {
                        // The image replaces the badge only on success; on failure the badge left
                        // visible by updateHeader stays.
                        mShortNameView.setVisibility(View.GONE);
                        mAvatarView.setVisibility(View.VISIBLE);
                        mAvatarView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onFailure(String imageUrl, View view, ImageInfo2 imageInfo) {
                        super.onFailure(imageUrl, view, imageInfo);
                    }
                }).fetch();
            }
        }

        private void bindName() {
            mNameText.setText(group.getDisplayName());
        }

        private void bindAddGoodsButton() {
            mAddGoodsButton.setText(R.string.bk_pindan_add_goods);
            if (group instanceof PindanGroup) {
                PindanGroup pindanGroup = (PindanGroup) group;
                // The text switches to the modify label only for an initiator group that already
                // has food items; every other case keeps the add label set above.
                if (pindanGroup.isInitiator() && CollectionUtils.isNotEmpty(pindanGroup.getFoodItems())) {
                    mAddGoodsButton.setText(R.string.bk_pindan_modify_goods);
                }
            }
        }

        private void bindFoods() {
            FoodViewHolder.FoodViewHolderPool pool = FoodViewHolder.getPool();
            // Recycling first empties the container and returns its rows to the pool, so rows from
            // the previous group are reused instead of being inflated again.
            pool.recycle(mFoodContainer);
            if (group instanceof PindanGroup) {
                // NamedGroup rows get no food rows, so their container stays empty and hidden.
                for (FoodItem item : ((PindanGroup) group).getFoodItems()) {
                    FoodViewHolder viewHolder = pool.obtain(mFoodContainer);
                    viewHolder.bind(item);
                    mFoodContainer.setVisibility(View.VISIBLE);
                    mFoodContainer.addView(viewHolder.itemView);
                }
            }
        }
    }


    public static class PindanGroup extends CartGroup {

        private CartPindan.Owner owner;
        private List<FoodItem> foodItems;
        private int type;

        public PindanGroup(CartPindan.Owner owner, @Nullable List<ServerCartFoodItem> foods, int type) {
            this.owner = owner;
            this.type = type;
            // Null or empty foods give an empty list, never null, so getFoodItems can always be
            // iterated.
            this.foodItems = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(foods)) {
                for (ServerCartFoodItem item : foods) {
                    foodItems.add(new FoodItem(item));
                }
            }
        }

        @Override
        public String getName() {
            return owner.getName();
        }

        @Override
        public String getShortName() {
            return owner.getShortName();
        }

        @Override
        public boolean hasFoods() {
            return CollectionUtils.isNotEmpty(foodItems);
        }

        public String getAvatarUrl() {
            return owner.getAvatar();
        }

        public List<FoodItem> getFoodItems() {
            return foodItems;
        }

        public int getType() {
            return type;
        }
    }

    public static class NamedGroup extends CartGroup {

        private String name;

        public NamedGroup(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getShortName() {
            // This needs a display name of at least one character; the result is its first
            // character.
            return getDisplayName().substring(0, 1);
        }

        @Override
        public boolean hasFoods() {
            // Named groups never carry foods, so their rows always show the empty-food view.
            return false;
        }
    }


    public abstract static class CartGroup {
        @ColorInt
        public static final int[] AVATAR_COLORS = ResourceUtils.getIntArray(R.array.pindan_avatar_colors);

        /**
         * colorIndex and colorCache are static, so colors are handed out across all groups and
         * adapters for the life of the process.
         */
        private static int colorIndex = 0;
        private static Map<String, Integer> colorCache = new ArrayMap<>();

        public abstract boolean hasFoods();

        public abstract String getName();

        public abstract String getShortName();

        public final String getDisplayName() {
            final String name = getName();
            // For an initiator the fixed prefix is cut off, so "发起人A" becomes "A"; other names are
            // returned unchanged.
            return isInitiator() ? name.substring("发起人".length()) : name;
        }

        public final boolean isInitiator() {
            // A group counts as the initiator purely by this prefix on its name, which must not be
            // null.
            return getName().startsWith("发起人");
        }

        @ColorInt
        public final int getAvatarColor() {
            final String name = getName();
            // A name seen before gets its cached color, and a new name takes the next color in
            // turn. For example, with four colors the first five new names get indices 0, 1, 2, 3
            // and 0, so the fifth name shares the first one's color.
            if (colorCache.containsKey(name)) {
                return colorCache.get(name);
            }
            final int color = AVATAR_COLORS[colorIndex++ % AVATAR_COLORS.length];
            colorCache.put(name, color);
            return color;
        }
    }

}
