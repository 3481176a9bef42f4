/*
 * Turns cart header models into RecyclerView rows that show one shop's title bar. The handler
 * claims items that are CartHeaderModel, builds the holder from a layout through the factory, and
 * hands binding to the holder's bindData. bindData reads the model's CartContext and stores its
 * validity in the holder's valid field. It then binds the shop name, delivery info and tags, and
 * the helpers that do this read valid, so it must be set first. It also wires the clear and
 * open-shop click handlers and attaches exposure and click tracking tags to the row.
 */
package me.ele.cart.view.carts.vhhandler;

import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.cart.R;
import me.ele.cart.R2;
import me.ele.cart.view.carts.CartContext;
import me.ele.cart.view.carts.ViewHolderFactory;
import me.ele.cart.view.carts.vhmodel.CartHeaderModel;
import me.ele.cart.view.tag.DjBusinessTagView;
import me.ele.cart.view.tag.DjTagGroup;
import me.ele.cart.view.utils.CenteredImageSpan;
import me.ele.router.UrlRouter;
import me.ele.service.shopping.model.ShopTagInfo;
import me.ele.service.shopping.model.TagCO;

public class CartHeader90VHHandler extends CartViewHandler {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, Object options) {
        // The casts hold only for holders made by createHolder and items that pass isForItem; any
        // other type throws ClassCastException here.
        bindHolder((CartTitleViewHolder) viewHolder, (CartHeaderModel) item, options);
    }

    @Override
    public boolean isForItem(Object item) {
        return item instanceof CartHeaderModel;
    }

    public void bindHolder(CartTitleViewHolder holder, CartHeaderModel item, Object options) {
        holder.bindData(item);
    }

    public CartTitleViewHolder createHolder(ViewGroup parent) {
        // The holder is built from the cart_title_item_90 layout, whose ids must match the bound
        // fields below.
        return ViewHolderFactory.create(CartTitleViewHolder.class, parent, R.layout.cart_title_item_90);
    }

    /**
     * Binding views whose state is fully rewritten on each bindData call, because a recycled
     * holder keeps the visibility, alpha and listeners set for the previous shop.
     */
    public static class CartTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.info_layout)
        public View infoLayout;

        @BindView(R2.id.shop_name_text_view)
        public TextView shopNameTextView;

        @BindView(R2.id.root_layout)
        public View rootLayout;

        @BindView(R2.id.clear_button)
        public View clearButton;

        @BindView(R2.id.invalid_text_view)
        public TextView invalidTipsTextView;

        @BindView(R2.id.sell_text_view)
        public TextView sellTextView;

        @BindView(R2.id.deliver_text_view)
        public TextView deliverTimeTextView;

        @BindView(R2.id.layout_tags)
        public LinearLayout tagsLayout;

        @BindView(R2.id.dj_tag_group)
        public DjTagGroup djTagGroup;

        @BindView(R2.id.tv_no_activity)
        public TextView noActivityView;

        @BindView(R2.id.dj_business_tag_view)
        public DjBusinessTagView djBusinessTagView;

        @BindView(R2.id.header_root_layout)
        public View headerRootLayout;

        /**
         * Set at the start of bindData and read by updateDeliverInfo and bindTags, so those
         * helpers are valid only after it has been assigned.
         */
        private boolean valid;

        public CartTitleViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }

        public void bindData(CartHeaderModel model) {
            CartContext cartContext = model.getCartContext();
            // Both branches set the tips visibility and both alphas, so a recycled row never keeps
            // the dimming from an earlier shop. An invalid shop is dimmed to 60% opacity and shows
            // its invalid tips.
            valid = cartContext.isValid();
            if (valid) {
                invalidTipsTextView.setVisibility(View.GONE);
                headerRootLayout.setAlpha(1.0f);
                rootLayout.setAlpha(1.0f);
            } else {
                invalidTipsTextView.setVisibility(View.VISIBLE);
                showInvalidTips(cartContext.getInvalidTips());
                headerRootLayout.setAlpha(0.6f);
                rootLayout.setAlpha(0.6f);
            }

            bindShop(cartContext.getShop().getShopName(), cartContext.getRestaurantId(), cartContext.getType(), cartContext.getUrl(), cartContext.getSortIndex(), cartContext.getShopType());
            updateDeliverInfo(cartContext.getDeliverTime(), cartContext.getSell());
            bindTags(cartContext.getTags(), cartContext.getShopTagInfo());
            // The listener reads the listener from the context at click time, so a null listener
            // simply makes the clear button do nothing.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cartContext.getListener() != null) {
                        cartContext.getListener().onClearShop(cartContext.getRestaurantId(), cartContext.getShopType());
                    }
                }
            });
            // Exposure arguments for the whole row, separate from the shop-cell exposure that
            // bindShop attaches to infoLayout.
            Map<String, String> args = new HashMap<>();
            args.put("restaurant_id", cartContext.getRestaurantId());
            args.put("sort_index", String.valueOf(cartContext.getSortIndex()));
            args.put("shoptype",String.valueOf(cartContext.getShopType()));
            UTTrackerUtil.setExpoTag(itemView, "Page_ShoppingCart_Exposure-Show_ShopCell", args, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "ShopList";
                }

                @Override
                public String getSpmd() {
                    // The position is one-based: a sortIndex of 0 is reported as "1".
                    return String.valueOf(cartContext.getSortIndex() + 1);
                }
            });
        }

        /**
         * Both views are first hidden or shown by validity. For a valid shop, each one is then
         * hidden if its text is empty. For example, an empty deliverTime with sell "x" shows only
         * the sell view. An invalid shop leaves both hidden and does not update their text.
         */
        private void updateDeliverInfo(CharSequence deliverTime, CharSequence sell) {
            deliverTimeTextView.setVisibility(valid ? View.VISIBLE : View.GONE);
            sellTextView.setVisibility(valid ? View.VISIBLE : View.GONE);

            if (valid) {
                if (StringUtils2.isEmpty(deliverTime)) {
                    deliverTimeTextView.setVisibility(View.GONE);
                } else {
                    deliverTimeTextView.setVisibility(View.VISIBLE);
                    deliverTimeTextView.setText(deliverTime);
                }

                if (StringUtils2.isEmpty(sell)) {
                    sellTextView.setVisibility(View.GONE);
                } else {
                    sellTextView.setVisibility(View.VISIBLE);
                    sellTextView.setText(sell);
                }
            }
        }

        /**
         * The parameters are final so the tracking provider and click listener can capture them;
         * type is used only for the router fallback.
         */
        private void bindShop(String shopName, final String restaurantId, final int type, final String url, final int sortIndex, final int shopType) {
            shopNameTextView.setText(shopName);

            Map<String, String> args = new ArrayMap<String, String>();
            args.put("restaurant_id", restaurantId);
            args.put("is_shop", "1");
            args.put("shoptype",String.valueOf(shopType));
            // Exposure is tagged on infoLayout, the same view that carries the click handler
            // below.
            UTTrackerUtil.setExpoTag(infoLayout, "Page_ShoppingCart_Exposure_ShoppingCart_ShopCell", args, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "shoppingCartShopList";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(sortIndex + 1);
                }
            });
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A non-empty shop url is opened directly. Otherwise the generic catering
                    // route is opened with the restaurant id and type.
                    if (StringUtils2.isNotEmpty(url)) {
                        UrlUtils.open(v.getContext(), url);
                    } else {
                        UrlRouter.from(v.getContext(), "eleme://catering")
                                .putParam("restaurant_id", restaurantId)
                                .putParam("type", type)
                                .open();
                    }
                    // The click is tracked after navigation has been started, with a fixed
                    // gandalf_id added to the arguments.
                    Map<String, String> ctrlArgs = new ArrayMap<String, String>();
                    ctrlArgs.put("restaurant_id", restaurantId);
                    ctrlArgs.put("shoptype",String.valueOf(shopType));
                    ctrlArgs.put("gandalf_id", "100087");
                    UTTrackerUtil.trackClick(v, "Button-Click_ShoppingCart_ShopCell", ctrlArgs, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shoppingCartShopList";
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(sortIndex + 1);
                        }
                    });
                }
            });
        }

        /**
         * Builds the tips text with a warning icon in front. The span covers only index 0 to 1,
         * the first space, so the icon replaces that space and the second space remains as a gap
         * before the text.
         */
        private void showInvalidTips(String tips) {
            // the two leading spaces leave room for the warning icon span
            SpannableString spannableString = new SpannableString("  " + tips);
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.cart_wm_ic_title_warning);
            // The image span draws the drawable at its bounds, so the bounds are set to the
            // intrinsic size; without them the icon would have no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            invalidTipsTextView.setText(spannableString);
        }

        /**
         * The defaults set first (business tag cleared, no-activity text shown, tag group hidden)
         * are what remain for an invalid shop, inside a tagsLayout that is then hidden as well.
         */
        private void bindTags(List<TagCO> tags, ShopTagInfo shopTagInfo) {
            tagsLayout.setVisibility(valid ? View.VISIBLE : View.GONE);

            djBusinessTagView.setTag(null);
            noActivityView.setVisibility(View.VISIBLE);
            djTagGroup.setVisibility(View.GONE);

            if (valid) {
                if (shopTagInfo != null) {
                    // The business tag uses the shop's background colour for both the border and
                    // the secondary text, with white primary text and a corner radius of 6.
                    DjBusinessTagView.TagData tagData = new DjBusinessTagView.TagData();
                    tagData.borderColor = shopTagInfo.background;
                    tagData.primaryText = shopTagInfo.status;
                    tagData.secondaryText = shopTagInfo.text;
                    tagData.primaryTextColor = "#FFFFFF";
                    tagData.secondaryTextColor = shopTagInfo.background;
                    tagData.cornerRadius = 6;
                    djBusinessTagView.setTag(tagData);
                } else {
                    djBusinessTagView.setTag(null);
                }
                if (tags != null && !tags.isEmpty()) {
                    noActivityView.setVisibility(View.GONE);
                    djTagGroup.setVisibility(View.VISIBLE);
                    // Clears any child views left by a previous binding of this recycled holder
                    // before the new items are set.
                    djTagGroup.removeAllViews();
                    List<DjTagGroup.TagItem> tagItems = new ArrayList<>();

                    LayoutInflater inflater = LayoutInflater.from(djTagGroup.getContext());

                    // a first tag with extensions is shown as an extension item, the rest as plain tag views
                    TagCO tag0 = tags.get(0);
                    // For example, tags [A with two extensions, B, C] give one extension item for
                    // A and plain items for B and C; if A has no extensions, all three become
                    // plain items.
                    if (tag0 != null && tag0.extensionList != null && !tag0.extensionList.isEmpty()) {
                        tagItems.add(new TagExtensionItem(djTagGroup.getContext(), tag0));
                        for (int i = 1; i < tags.size(); i++) {
                            TagCO tag = tags.get(i);
                            // Each view is inflated with the group as parent for layout parameters
                            // but is not attached here.
                            tagItems.add(new TagViewItem(inflater.inflate(
                                    R.layout.cart_tag_view,
                                    djTagGroup,
                                    false), tag));
                        }
                    } else {
                        for (TagCO tag : tags) {
                            tagItems.add(new TagViewItem(inflater.inflate(
                                    R.layout.cart_tag_view,
                                    djTagGroup,
                                    false), tag));
                        }
                    }

                    // The list passed to the group holds one item per tag, in the original tag
                    // order.
                    djTagGroup.setTags(tagItems);
                } else {
                    noActivityView.setVisibility(View.VISIBLE);
                    djTagGroup.setVisibility(View.GONE);
                }
            }
        }
    }
}
