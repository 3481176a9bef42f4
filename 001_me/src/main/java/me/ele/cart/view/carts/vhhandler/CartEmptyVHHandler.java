/*
 * Shows the empty-cart row of the cart list: a no-cart view plus an optional group-buy card. The
 * list uses matchesModel to send CartEmptyModel items here, createViewHolder builds an
 * EmptyViewHolder from cart_layout_no_cart, and bindViewHolder passes the model on to bindModel.
 * bindModel updates the no-cart view, then fills or collapses the group-buy card, and finally
 * hides the whole row when both are gone. Thumbnails are added in a posted task so that the
 * container's width can be read.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.biz.model.PromotionTextFormatter;
import me.ele.cart.model.GroupBuyInfo;
import me.ele.cart.view.carts.NoCartView;
import me.ele.cart.view.carts.ViewHolderFactory;
import me.ele.cart.view.carts.vhmodel.CartEmptyModel;
import me.ele.component.widget.NumTextView;
import me.ele.router.UrlRouter;

public class CartEmptyVHHandler extends CartViewHandler {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, Object item, Object payLoad) {
        // The casts hold only for items accepted by matchesModel; payLoad is passed along but
        // bindEmptyHolder does not use it.
        bindEmptyHolder((EmptyViewHolder) vh, (CartEmptyModel) item, payLoad);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return newViewHolder(parent);
    }

    public void bindEmptyHolder(EmptyViewHolder vh, CartEmptyModel item, Object payLoad) {
        vh.bindModel(item);
    }

    public EmptyViewHolder newViewHolder(ViewGroup parent) {
        return ViewHolderFactory.create(EmptyViewHolder.class, parent, R.layout.cart_layout_no_cart);
    }

    @Override
    public boolean matchesModel(Object item) {
        return item instanceof CartEmptyModel;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sizes in dp, turned into pixels with DensityUtils.dp2px; IMAGE_SIZE is also passed
         * unconverted to toSquareUrl for the requested image size.
         */
        private static final int IMAGE_HEIGHT = 25;
        private static final int IMAGE_SIZE = 25;
        private static final int IMAGE_MARGIN = 4;
        @BindView(R.id.cart_icon)
        public EleImageView icon;
        @BindView(R.id.cart_title)
        public NumTextView title;
        @BindView(R.id.cart_images_Container)
        public LinearLayout imagesContainer;
        @BindView(R.id.cart_content)
        public NumTextView content;
        @BindView(R.id.cart_root)
        public LinearLayout rootLayout;
        @BindView(R.id.nocart)
        public NoCartView noCartView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }

        public void bindModel(CartEmptyModel item) {
            noCartView.update(item.getNoCartData());
            bindGroupBuy(item.getGroupBuyInfo());
            // This check runs after both updates so it sees their final state; rootLayout is GONE
            // only when the group-buy info was null. The row is shown again in the other branch
            // because a recycled holder may have been hidden by an earlier bind.
            if (View.GONE == rootLayout.getVisibility()
                    && View.GONE == noCartView.getVisibility()) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        }

        public void bindGroupBuy(final GroupBuyInfo groupBuyInfo) {
            // Zero-size params together with GONE collapse the card, so the later branch must
            // restore MATCH_PARENT/WRAP_CONTENT params when a non-null info is bound to the same
            // holder.
            if (groupBuyInfo == null) {
                rootLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                rootLayout.setVisibility(View.GONE);
                return;
            }
            // Exposure is reported on every bind with non-null info, including rebinds of the same
            // row.
            UTTrackerUtil.trackExpo("Page_ShoppingCart_Exposure_groupbuycell", new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "groupbuycell";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootLayout.setVisibility(View.VISIBLE);
            // The listener captures this call's groupBuyInfo, and each bind replaces it, so a
            // click opens the URL of the most recently bound info.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTTrackerUtil.trackClick("Button-Click-groupbuycell", new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "groupbuycell";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                    UrlRouter.from(v.getContext(), groupBuyInfo.getUrl()).open();
                }
            });

            icon.setImageUrl(ImageLoader2.of(groupBuyInfo.getIcon()).toSizedUrl(18, 19));
            title.setText(groupBuyInfo.getTitle());
            SpannableStringBuilder content = PromotionTextFormatter.format(groupBuyInfo.getContent());
            // A null format result becomes empty text, which also clears text left by an earlier
            // bind of a recycled holder.
            if (content == null) {
                content = new SpannableStringBuilder();
            }
            this.content.setText(content);
            // Old thumbnails are removed first so they don't pile up across binds. The add is
            // posted so it runs after layout, when getWidth returns the measured width rather than
            // zero.
            imagesContainer.removeAllViews();
            imagesContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadImages(groupBuyInfo, imagesContainer);
                }
            });
        }

        private void loadImages(GroupBuyInfo groupBuyInfo, LinearLayout imagesContainer) {
            // A null or empty list leaves the container empty.
            if (groupBuyInfo.getImages() == null || groupBuyInfo.getImages().size() <= 0) {
                return;
            }
            int width = imagesContainer.getWidth();
            // Show as many thumbnails (image plus left margin) as fit in the container, at most three
            int maxImageCount = 0;
            // Thresholds are multiples of 29dp, the 25dp image plus its 4dp margin. For example, a
            // 70dp width passes the 58dp check but not 87dp, giving 2; with 5 images size is
            // min(5, 2) = 2. A width of 29dp or less shows none.
            if (width > DensityUtils.dp2px(87)) {
                maxImageCount = 3;
            } else if (width > DensityUtils.dp2px(58)) {
                maxImageCount = 2;
            } else if (width > DensityUtils.dp2px(29)) {
                maxImageCount = 1;
            }
            int size = Math.min(groupBuyInfo.getImages().size(), maxImageCount);
            LinearLayout.LayoutParams params;
            for (int i = 0; i < size; i++) {
                EleImageView eleImageView = new EleImageView(imagesContainer.getContext());
                // Each list element is cast to String, so the list must hold only image URL
                // strings.
                eleImageView.setImageUrl(ImageLoader2.of((String) groupBuyInfo.getImages().get(i)).toSquareUrl(IMAGE_SIZE));
                eleImageView.setRadius(DensityUtils.dp2px(2f));
                eleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                eleImageView.setPlaceHoldImageResId(R.drawable.eleme_place_holder_shape);
                params = new LinearLayout.LayoutParams(DensityUtils.dp2px(IMAGE_SIZE), DensityUtils.dp2px(IMAGE_HEIGHT));
                // Only a left margin is set, so each thumbnail takes 29dp of width, which matches
                // the count thresholds above.
                params.setMargins(DensityUtils.dp2px(IMAGE_MARGIN), 0, 0, 0);
                imagesContainer.addView(eleImageView, params);
            }
        }
    }
}
