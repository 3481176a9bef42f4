/*
 * Feeds a RecyclerView with one row per cart group. setGroups replaces the list, and
 * onBindViewHolder hands each group to a CartViewHolder, which fills the header views, the avatar,
 * the add button text and a nested list of food rows. A group is either a NamedGroup holding only
 * a name or an OwnerGroup wrapping an owner, its server food items and an integer type that
 * decides which controls and labels show. Food rows are not RecyclerView items: they are
 * FoodViewHolders drawn from a process-wide pool and added to each row's container by hand, then
 * returned to the pool when the row is rebound. Button clicks are tracked and forwarded to the
 * presenter with the group's full name.
 */
package me.ele.booking.ui.pindan;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.ImageUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.booking.R;
import me.ele.component.widget.RoundButton;
import me.ele.service.shopping.model.CartPindan;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class PindanCartAdapter extends RecyclerView.Adapter<PindanCartAdapter.CartViewHolder> {

    /**
     * When this holds an IpChange, each method in this class hands its call to ipc$dispatch with a
     * signature string and its arguments and skips its own body; a null value fails the instanceof
     * test, so the body runs. Nested classes each have their own field of this kind.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-38136067);
    }

    /**
     * Static accessor for the private presenter; the inner CartViewHolder reaches it through here,
     * passing PindanCartAdapter.this.
     */
    public static PindanContract.CartPresenter getPresenter(PindanCartAdapter pindanCartAdapter) {
        return pindanCartAdapter.presenter;
    }


    @Inject
    public PindanCart cart;

    private PindanContract.CartPresenter presenter;

    /**
     * The adapter's own copy of the groups; adapter positions index straight into it.
     */
    private List<CartGroup> items = new ArrayList<>();

    public PindanCartAdapter(PindanContract.CartPresenter presenter) {
        this.presenter = presenter;
        ViewInjector.inject(this);
    }

    /**
     * Copies the given groups into items instead of keeping the caller's list, so later edits to
     * that list do not reach the adapter; null just empties it. notifyDataSetChanged rebinds every
     * visible row because no finer change set is computed.
     */
    public void setGroups(List<CartGroup> groups) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, groups});
        } else {
            items.clear();
            if (groups != null) {
                items.addAll(groups);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A Group represents a part of the Cart
     */
    public abstract static class CartGroup {

        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1840009274);
        }

        /**
         * The full name serves as the group's identity: it keys the color cache, decides initiator
         * status and is what the presenter receives on every click.
         */
        public abstract String getName();

        public abstract String getShortName();

        public abstract boolean hasFoods();

        /**
         * Removes the prefix that isInitiator tests for, cutting exactly the literal's length, so
         * an initiator named prefix plus X displays as X; any other name is returned unchanged.
         */
        public final String getDisplayName() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (String) change.ipc$dispatch("d.()Ljava/lang/String;", new Object[]{this});
            } else {
                String full = getName();
                if (isInitiator()) {
                    return full.substring("\u53d1\u8d77\u4eba".length());
                } else {
                    return full;
                }
            }
        }

        /**
         * Tests the same literal that getDisplayName cuts off; the two have to stay identical or
         * the substring would remove the wrong characters.
         */
        public final boolean isInitiator() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (boolean) change.ipc$dispatch("e.()Z", new Object[]{this});
            } else {
                return getName().startsWith("\u53d1\u8d77\u4eba");
            }
        }

        @ColorInt
        public static final int[] colors = ResourceUtils.getColorArray(2130903046);
        private static int colorIndex = 0;
        /**
         * Static, so one index and one cache serve every group of every adapter; the cache is
         * never cleared, so a name keeps its color across setGroups calls and rebinds.
         */
        private static Map<String, Integer> colorCache = new ArrayMap<>();

        // Each name keeps the palette color it was given first; new names take the next one in turn.
        @ColorInt
        public final int getColor() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return ((Number) change.ipc$dispatch("f.()I", new Object[]{this})).intValue();
            } else {
                String name = getName();
                if (colorCache.containsKey(name)) {
                    return colorCache.get(name);
                } else {
                    // With a palette of 3 colors, names A, B, C and D seen in that order get
                    // colors[0], [1], [2] and then [0] again, because 3 % 3 is 0; a later call for
                    // B returns the cached colors[1] without moving the index.
                    int color = colors[colorIndex++ % colors.length];
                    colorCache.put(name, color);
                    return color;
                }
            }
        }
    }

    /**
     * A NamedGroup only has a name
     */
    public static class NamedGroup extends CartGroup {

        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1230133929);
        }

        private String name;

        /**
         * The name is stored as given; the display name and the short name are both derived from
         * it on each call.
         */
        public NamedGroup(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (String) change.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
            } else {
                return name;
            }
        }

        @Override
        public String getShortName() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (String) change.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
            } else {
                // Takes the first character of the display name, so for an initiator it is the
                // character after the stripped prefix; an empty display name makes substring throw
                // StringIndexOutOfBoundsException.
                return getDisplayName().substring(0, 1);
            }
        }

        @Override
        public boolean hasFoods() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (boolean) change.ipc$dispatch("c.()Z", new Object[]{this});
            } else {
                // A named group has no food list, so its row always shows the empty-food view.
                return false;
            }
        }
    }

    /**
     * A OwnerGroup represents a owner of a Cart
     */
    public static class OwnerGroup extends CartGroup {

        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(2129045341);
        }

        /**
         * CartViewHolder reads this value. Type 0 shows the rename and add buttons and skips
         * avatar loading. Every nonzero value hides both buttons and loads the avatar. Types 1 and
         * 2 also show the third-party label, each with its own background color and text.
         */
        private int type;
        private CartPindan.Owner owner;
        private List<CartFoodItem> foods;

        /**
         * Each server item is wrapped in a CartFoodItem; a null or empty list leaves foods empty
         * rather than null, so getFoods never returns null and bindFoods can loop over it
         * directly.
         */
        public OwnerGroup(CartPindan.Owner owner, @Nullable List<ServerCartFoodItem> foods, int type) {
            this.owner = owner;
            this.type = type;
            this.foods = new ArrayList<>();
            if (ListUtils.isNotEmpty(foods)) {
                for (ServerCartFoodItem item : foods) {
                    this.foods.add(new CartFoodItem(item));
                }
            }
        }

        @Override
        public String getName() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (String) change.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
            } else {
                return owner.getName();
            }
        }

        @Override
        public String getShortName() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (String) change.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
            } else {
                return owner.getShortName();
            }
        }

        @Override
        public boolean hasFoods() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (boolean) change.ipc$dispatch("c.()Z", new Object[]{this});
            } else {
                return ListUtils.isNotEmpty(foods);
            }
        }

        public String getAvatar() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (String) change.ipc$dispatch("g.()Ljava/lang/String;", new Object[]{this});
            } else {
                return owner.getAvatar();
            }
        }

        public List<CartFoodItem> getFoods() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (List<CartFoodItem>) change.ipc$dispatch("h.()Ljava/util/List;", new Object[]{this});
            } else {
                return foods;
            }
        }

        public int getType() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return ((Number) change.ipc$dispatch("i.()I", new Object[]{this})).intValue();
            } else {
                return type;
            }
        }
    }

    /**
     * A thin view over one ServerCartFoodItem; every getter reads the wrapped item at call time,
     * so it reflects that object's current values.
     */
    public static class CartFoodItem {

        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-2082008456);
        }

        private ServerCartFoodItem item;

        public CartFoodItem(ServerCartFoodItem item) {
            this.item = item;
        }

        public List<CharSequence> getDescriptions() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (List<CharSequence>) change.ipc$dispatch("a.()Ljava/util/List;", new Object[]{this});
            } else {
                // The description lines are built by FoodDescriptionUtils from the wrapped item;
                // bindDescriptions later skips the empty ones.
                return me.ele.booking.ui.checkout.utils.FoodDescriptionUtils.getDescriptions(item);
            }
        }

        public String getName() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (String) change.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
            } else {
                return item.getName();
            }
        }

        public int getQuantity() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return ((Number) change.ipc$dispatch("c.()I", new Object[]{this})).intValue();
            } else {
                return item.getQuantity();
            }
        }

        public boolean isInvalid() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (boolean) change.ipc$dispatch("d.()Z", new Object[]{this});
            } else {
                return item.isInvalid();
            }
        }

        public boolean isSoldOut() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (boolean) change.ipc$dispatch("e.()Z", new Object[]{this});
            } else {
                return item.isSoldOut();
            }
        }

        public double getTotalPrice() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return ((Number) change.ipc$dispatch("f.()D", new Object[]{this})).doubleValue();
            } else {
                // Reads the item's total original price, which the food row formats with
                // StringIndexOutOfBoundsException-free StringUtils2.formatPrice for valid items.
                return item.getTotalOriginalPrice();
            }
        }
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (CartViewHolder) change.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lme/ele/booking/ui/pindan/PindanCartAdapter$CartViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        } else {
            // Every row uses the same holder type, so viewType is not consulted.
            return new CartViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("a.(Lme/ele/booking/ui/pindan/PindanCartAdapter$CartViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
        } else {
            // The holder keeps this group, so its click handlers act on whatever group was bound
            // last.
            holder.bind(getGroup(position));
        }
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        } else {
            return items.size();
        }
    }

    public CartGroup getGroup(int position) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (CartGroup) change.ipc$dispatch("a.(I)Lme/ele/booking/ui/pindan/PindanCartAdapter$a;", new Object[]{this, new Integer(position)});
        } else {
            // A position outside items throws IndexOutOfBoundsException from the list.
            return items.get(position);
        }
    }

    /**
     * An inner class, so it reaches the adapter's presenter and injected cart; one holder shows
     * one group's header, controls and food rows. Holders are reused, so each bind has to reset
     * what an earlier group changed.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {

        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(105758872);
        }

        @BindView(R.id.label_short_name)
        public TextView mShortNameView;
        @BindView(R.id.avatar)
        public ImageView mAvatarView;
        @BindView(R.id.name)
        public TextView mNameText;
        @BindView(R.id.rename_button)
        public View mRenameButton;
        @BindView(R.id.display_label)
        public RoundButton mThirdPartyLabelView;
        @BindView(R.id.add_food_button)
        public TextView mAddGoodsButton;
        @BindView(R.id.food_container)
        public ViewGroup mFoodContainer;
        @BindView(R.id.food_empty)
        public View mNoFoodView;

        /**
         * Replaced on every bind and read by the bind helpers and the click handlers.
         */
        private CartGroup group;

        public CartViewHolder(ViewGroup parent) {
            // The row is inflated without attaching, because RecyclerView adds it to the list
            // itself.
            super(LayoutInflater.from(parent.getContext()).inflate(2131493171, parent, false));

            ViewInjector.bind(this, itemView);
            ViewInjector.inject(this);

            ViewUtils2.expandTouchArea(mRenameButton, 20);
        }

        /**
         * bindLabels runs first because it resets every visibility the later steps rely on, since
         * a reused holder may still show the previous group's avatar, label or food rows.
         * bindAvatar may then switch to the image, and bindFoods shows the container only if it
         * adds a row.
         */
        public void bind(CartGroup group) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("a.(Lme/ele/booking/ui/pindan/PindanCartAdapter$a;)V", new Object[]{this, group});
            } else {
                this.group = group;

                bindLabels();
                bindShortName();
                bindAvatar();
                bindName();
                bindAddButton();
                bindFoods();
            }
        }

        private void bindLabels() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("a.()V", new Object[]{this});
            } else {
                // A NamedGroup keeps type 0, so it gets the same buttons and no label, just like
                // an owner of type 0.
                int type = 0;
                if (group instanceof OwnerGroup) {
                    type = ((OwnerGroup) group).getType();
                }
                // Resets to the short-name circle; bindAvatar swaps to the image only after a
                // successful load.
                mShortNameView.setVisibility(View.VISIBLE);
                mAvatarView.setVisibility(View.GONE);
                mRenameButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
                if (type == 2) {
                    mThirdPartyLabelView.setVisibility(View.VISIBLE);
                    mThirdPartyLabelView.setBackgroundColor(ResourceUtils.getColor(2131099926));
                    mThirdPartyLabelView.setText(2131755577);
                } else if (type == 1) {
                    mThirdPartyLabelView.setVisibility(View.VISIBLE);
                    mThirdPartyLabelView.setBackgroundColor(ResourceUtils.getColor(2131099934));
                    mThirdPartyLabelView.setText(2131755598);
                } else {
                    mThirdPartyLabelView.setVisibility(View.GONE);
                }

                mAddGoodsButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
                // Hidden here and shown again by bindFoods once it adds a food row.
                mFoodContainer.setVisibility(View.GONE);
                // This depends on hasFoods, not on how many rows bindFoods adds.
                mNoFoodView.setVisibility(group.hasFoods() ? View.GONE : View.VISIBLE);
            }
        }

        private void bindShortName() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("b.()V", new Object[]{this});
            } else {
                mShortNameView.setText(group.getShortName());
                // The circle color comes from getColor, so a given name gets the same color on
                // every bind.
                ViewUtils.setBackground(mShortNameView, ImageUtils.createOvalDrawable(group.getColor()));
            }
        }

        private void bindAvatar() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("c.()V", new Object[]{this});
            } else if (group instanceof OwnerGroup) {
                final OwnerGroup owner = (OwnerGroup) group;
                int type = owner.getType();
                // Type 0 keeps the short-name circle and makes no image request at all.
                if (type == 0) {
                    return;
                }
                // The avatar replaces the short name once it has loaded.
                ImageLoader.load(owner.getAvatar())
                        .listener(new ImageLoadCallback() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(@NonNull BitmapDrawable drawable) {
                                IpChange change = $ipChange;
                                if (change instanceof IpChange) {
                                    change.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, drawable});
                                } else {
                                    mShortNameView.setVisibility(View.GONE);
                                    mAvatarView.setVisibility(View.VISIBLE);
                                    mAvatarView.setImageDrawable(drawable);
                                }
                            }

                            @Override
                            public void onFailure() {
                            }
                        }).fetch();
            }
        }

        private void bindName() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("d.()V", new Object[]{this});
            } else {
                // Shows the name with any initiator prefix removed.
                mNameText.setText(group.getDisplayName());
            }
        }

        private void bindAddButton() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("e.()V", new Object[]{this});
            } else {
                // The default text is set on every bind so a reused holder loses the alternate
                // text from an earlier group.
                mAddGoodsButton.setText(2131755569);
                if (group instanceof OwnerGroup) {
                    OwnerGroup owner = (OwnerGroup) group;
                    // The alternate text applies only to an initiator owner group that already has
                    // foods.
                    if (owner.isInitiator()
                            && ListUtils.isNotEmpty(owner.getFoods())) {
                        mAddGoodsButton.setText(2131755587);
                    }
                }
            }
        }

        private void bindFoods() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("f.()V", new Object[]{this});
            } else {
                // The pool is shared by all cart rows, so food rows freed here can be reused by
                // any row.
                FoodViewHolder.FoodViewHolderPool pool = FoodViewHolder.getPool();

                // This row's previous food holders go back to the pool and the container is
                // emptied first. That way obtain returns views with no parent, which addView
                // requires, and the same holders can be reused in this very row.
                pool.recycle(mFoodContainer);

                if (group instanceof OwnerGroup) {
                    // If the previous group had 3 foods and this one has 2, recycle frees 3
                    // holders, two are taken again here, and one stays pooled.
                    for (CartFoodItem foodItem : ((OwnerGroup) group).getFoods()) {
                        FoodViewHolder holder = pool.obtain(mFoodContainer);
                        holder.bind(foodItem);
                        mFoodContainer.setVisibility(View.VISIBLE);
                        mFoodContainer.addView(holder.itemView);
                    }
                }
            }
        }

        @OnClick(R.id.rename_button)
        public void onRenameClick() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("onRenameClick.()V", new Object[]{this});
            } else {
                // The click is tracked before the presenter call, using the activity taken from
                // the presenter.
                TrackUtils2.trackEvent(getPresenter(PindanCartAdapter.this).getActivity(), 1668);

                // Passes the full name, including any initiator prefix, not the displayed one.
                getPresenter(PindanCartAdapter.this).onRename(group.getName());
            }
        }

        @OnClick(R.id.add_food_button)
        public void onAddGoodsClick(View v) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("onAddGoodsClick.(Landroid/view/View;)V", new Object[]{this, v});
            } else {
                TrackUtils2.trackEvent(getPresenter(PindanCartAdapter.this).getActivity(), 1669);

                // Needs the injected cart with its server cart available to read the restaurant
                // scheme.
                getPresenter(PindanCartAdapter.this).onAddGoods(group.getName(), cart.getServerCart().getRestaurantScheme());

                // Extra click properties: the shop ID from the cart and a fixed is_shop value.
                Map<String, String> kv = new HashMap<>();
                kv.put("restaurant_id", cart.getShopId());
                kv.put("is_shop", "1");

                // The anonymous provider supplies fixed spm c and d segments for this click.
                UTTrackerUtil.trackClick(v, "Button-GoChangeItem", kv, new UTTrackerUtil.SpmProvider() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (change instanceof IpChange) {
                            return (String) change.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                        } else {
                            return "change-item";
                        }
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (change instanceof IpChange) {
                            return (String) change.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                        } else {
                            return "1";
                        }
                    }
                });
            }
        }

        @OnClick(R.id.remove_button)
        public void onRemoveCartClick() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("onRemoveCartClick.()V", new Object[]{this});
            } else {
                // Tracked as 0 for the initiator, 1 for everyone else.
                int type = group.isInitiator() ? 0 : 1;

                TrackUtils2.trackEventWithParam(getPresenter(PindanCartAdapter.this).getActivity(), 1670, "type", type);

                // Again passes the full name, matching what onRename and onAddGoods receive.
                getPresenter(PindanCartAdapter.this).onRemoveCart(group.getName());
            }
        }
    }

    /**
     * 一人的点单项
     */
    public static class FoodViewHolder extends RecyclerView.ViewHolder {

        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1370578006);
        }

        /**
         * Inflates against the parent for layout params but leaves attaching to the caller;
         * bindFoods adds the view itself.
         */
        public static FoodViewHolder create(ViewGroup parent) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (FoodViewHolder) change.ipc$dispatch("a.(Landroid/view/ViewGroup;)Lme/ele/booking/ui/pindan/PindanCartAdapter$FoodViewHolder;", new Object[]{parent});
            } else {
                return new FoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493170, parent, false));
            }
        }

        @BindView(R.id.food_name)
        public TextView mFoodName;
        @BindView(R.id.quantity)
        public TextView mQuantity;
        @BindView(R.id.price)
        public TextView mTotalPrice;
        @BindView(R.id.descriptions)
        public LinearLayout mDescriptions;

        private FoodViewHolder(View itemView) {
            super(itemView);

            ViewInjector.bind(this, itemView);
            // The tag links the row view back to its holder; FoodViewHolderPool.recycle finds
            // holders only through this tag.
            itemView.setTag(this);
        }

        public void bind(CartFoodItem foodItem) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("a.(Lme/ele/booking/ui/pindan/PindanCartAdapter$b;)V", new Object[]{this, foodItem});
            } else {
                mFoodName.setText(foodItem.getName());
                // The quantity is formatted through a string resource that takes the count as its
                // argument.
                mQuantity.setText(ResourceUtils.getString(2131755581, foodItem.getQuantity()));
                // Invalid is tested before sold out, so an item that is both shows the invalid
                // text; both states replace the price and share one color.
                if (foodItem.isInvalid()) {
                    mTotalPrice.setText("\u5df2\u4e0b\u67b6");
                    mTotalPrice.setTextColor(ResourceUtils.getColor(2131100055));
                } else if (foodItem.isSoldOut()) {
                    mTotalPrice.setText("\u5df2\u552e\u5b8c");
                    mTotalPrice.setTextColor(ResourceUtils.getColor(2131100055));
                } else {
                    mTotalPrice.setText(StringUtils2.formatPrice(foodItem.getTotalPrice()));
                    mTotalPrice.setTextColor(ResourceUtils.getColor(2131100059));
                }
                bindDescriptions(foodItem);
            }
        }

        private void bindDescriptions(CartFoodItem foodItem) {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("b.(Lme/ele/booking/ui/pindan/PindanCartAdapter$b;)V", new Object[]{this, foodItem});
            } else {
                // Cleared first so a reused holder does not keep the previous item's lines.
                mDescriptions.removeAllViews();

                List<CharSequence> descriptions = foodItem.getDescriptions();
                if (ListUtils.isNotEmpty(descriptions)) {
                    for (CharSequence description : descriptions) {
                        if (!StringUtils2.isEmpty(description)) {
                            TextView favorTextView = new TextView(mFoodName.getContext());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            // setMargins takes pixels, so this is an 8 px gap above each line,
                            // while setTextSize(10) is measured in sp.
                            layoutParams.setMargins(0, 8, 0, 0);
                            favorTextView.setLayoutParams(layoutParams);
                            favorTextView.setText(description);
                            favorTextView.setTextSize(10);
                            favorTextView.setLineSpacing(0.f, 1.1f);
                            favorTextView.setIncludeFontPadding(true);
                            favorTextView.setTextColor(ResourceUtils.getColor(2131100061));
                            mDescriptions.addView(favorTextView);
                        }
                    }
                    // The list is shown only when at least one non-empty line was added.
                    if (mDescriptions.getChildCount() > 0) {
                        mDescriptions.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        public static FoodViewHolderPool getPool() {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                return (FoodViewHolderPool) change.ipc$dispatch("a.()Lme/ele/booking/ui/pindan/PindanCartAdapter$FoodViewHolder$a;", new Object[0]);
            } else {
                return FoodViewHolderPool.getInstance();
            }
        }

        public static class FoodViewHolderPool {

            public static transient volatile IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1289779604);
            }

            /**
             * A lazily created singleton shared by every CartViewHolder.
             */
            private static FoodViewHolderPool instance;

            /**
             * Free holders waiting for reuse; with a LinkedList, remove(0) in obtain takes
             * constant time.
             */
            private List<FoodViewHolder> recycled = new LinkedList<>();

            public static FoodViewHolderPool getInstance() {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    return (FoodViewHolderPool) change.ipc$dispatch("a.()Lme/ele/booking/ui/pindan/PindanCartAdapter$FoodViewHolder$a;", new Object[0]);
                } else {
                    if (instance == null) {
                        instance = new FoodViewHolderPool();
                    }
                    return instance;
                }
            }

            private FoodViewHolderPool() {

            }

            public FoodViewHolder obtain(ViewGroup parent) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    return (FoodViewHolder) change.ipc$dispatch("a.(Landroid/view/ViewGroup;)Lme/ele/booking/ui/pindan/PindanCartAdapter$FoodViewHolder;", new Object[]{this, parent});
                } else {
                    // Reuses the oldest freed holder when one exists; otherwise it inflates a new
                    // row against parent.
                    return recycled.size() > 0 ? recycled.remove(0) : FoodViewHolder.create(parent);
                }
            }

            /**
             * Collects every child tagged with a FoodViewHolder and then removes all children, so
             * untagged children are dropped without being pooled. A null parent does nothing.
             * Reading the count once before the loop is sound because nothing is removed until the
             * loop ends.
             */
            public void recycle(ViewGroup parent) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    change.ipc$dispatch("b.(Landroid/view/ViewGroup;)V", new Object[]{this, parent});
                } else {
                    if (parent != null) {
                        int count = parent.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View view = parent.getChildAt(i);

                            Object tag = view.getTag();
                            if (tag instanceof FoodViewHolder) {
                                FoodViewHolder holder = (FoodViewHolder) tag;
                                recycled.add(holder);
                            }
                        }
                        parent.removeAllViews();
                    }
                }
            }
        }
    }

}
