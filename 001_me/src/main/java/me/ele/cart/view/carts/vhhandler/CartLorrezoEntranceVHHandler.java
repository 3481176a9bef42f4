/*
 * Supplies the cart list row that shows a Lorrezo entrance. It accepts any CartModel item, creates
 * a LorrezoEntranceViewHolder through ViewHolderFactory, and binds the model by calling the
 * holder's bind. bind either hides the row, or fills in the icon, title and formatted content,
 * wires a click to the entrance URL, and posts a task that later adds thumbnails sized to the
 * container's measured width. Every method first checks its class's static $ipChange field and,
 * when it is set, forwards the call there instead of running its own body.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.DensityUtils;
import me.ele.cart.biz.model.PromotionTextFormatter;
import me.ele.cart.model.CartModel;
import me.ele.cart.model.GroupBuyInfo;
import me.ele.cart.view.carts.ViewHolderFactory;
import me.ele.component.widget.NumTextView;
import me.ele.UrlRouter;

/**
 * Adapter delegate for the Lorrezo entrance row. It creates LorrezoEntranceViewHolder instances and
 * binds a CartModel to them.
 */
public class CartLorrezoEntranceVHHandler extends CartViewHandler {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1235476137);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj, Object obj2) {
        // Casts without checks, relying on isForViewType having matched a CartModel and on
        // createViewHolder having produced this holder type. obj2 only matters when bindEntrance
        // forwards to $ipChange.
        bindEntrance((LorrezoEntranceViewHolder) viewHolder, (CartModel) obj, obj2);
    }

    @Override
    public boolean isForViewType(Object obj) {
        IpChange ipChange = $ipChange;
        // Any CartModel is claimed here, so whether the row actually shows anything is decided
        // later in bind.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? obj instanceof CartModel : ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/Object;)Z", new Object[]{this, obj})).booleanValue();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return newViewHolder(viewGroup);
    }

    public void bindEntrance(LorrezoEntranceViewHolder lorrezoEntranceViewHolder, CartModel cartModel, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            lorrezoEntranceViewHolder.bind(cartModel);
        } else {
            ipChange.ipc$dispatch("a.(Lme/ele/cart/view/carts/vhhandler/CartLorrezoEntranceVHHandler$LorrezoEntranceViewHolder;Lme/ele/cart/model/d;Ljava/lang/Object;)V", new Object[]{this, lorrezoEntranceViewHolder, cartModel, obj});
        }
    }

    public LorrezoEntranceViewHolder newViewHolder(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        // The factory receives the holder class, the parent and a fixed resource id, and returns
        // the typed holder.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? ViewHolderFactory.create(LorrezoEntranceViewHolder.class, viewGroup, 2131493202) : (LorrezoEntranceViewHolder) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;)Lme/ele/cart/view/carts/vhhandler/CartLorrezoEntranceVHHandler$LorrezoEntranceViewHolder;", new Object[]{this, viewGroup});
    }

    public static class LorrezoEntranceViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        private static final int IMAGE_LOAD_SIZE = 25;
        private static final int IMAGE_MARGIN = 4;
        private static final int IMAGE_SIZE = 25;
        @BindView(2131493840)
        public NumTextView content;
        @BindView(2131493841)
        public EleImageView icon;
        @BindView(2131493842)
        public LinearLayout imagesContainer;
        @BindView(2131493843)
        public LinearLayout rootLayout;
        @BindView(2131493844)
        public NumTextView title;

        static {
            ReportUtil.addClassCallTime(-872042743);
        }

        /**
         * Used by the Runnable posted in bind to reach the private addImages.
         */
        public static void addImagesFor(LorrezoEntranceViewHolder lorrezoEntranceViewHolder, GroupBuyInfo groupBuyInfo, LinearLayout linearLayout) {
            lorrezoEntranceViewHolder.addImages(groupBuyInfo, linearLayout);
        }

        public LorrezoEntranceViewHolder(View view) {
            super(view);
            // bind dereferences rootLayout, icon, title, content and imagesContainer, so these
            // must be populated here before any bind call.
            ViewInjector.inject(this, view);
        }

        /**
         * Shows the model's Lorrezo entrance, or collapses the row when there is none. A recycled
         * holder gets every field rewritten, so nothing from a previous item stays visible.
         */
        public void bind(CartModel cartModel) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                LorrezoEntranceViewHolder lorrezoEntranceViewHolder = this;
                GroupBuyInfo lorrezoEntrance = cartModel.getLorrezoEntrance();
                if (lorrezoEntrance == null) {
                    // 8 is View.GONE, so the row takes no space instead of leaving a blank gap,
                    // and the early return leaves every other field untouched.
                    this.itemView.setVisibility(8);
                    return;
                }
                // Visibility must be reset to View.VISIBLE because a recycled holder may have been
                // hidden by an earlier model that had no entrance.
                this.itemView.setVisibility(0);
                // A new listener replaces the previous one on each bind, so a recycled row opens
                // the URL of the entrance it currently shows.
                lorrezoEntranceViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            UrlRouter.build(view.getContext(), lorrezoEntrance.getUrl()).navigate();
                        } else {
                            ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        }
                    }
                });
                lorrezoEntranceViewHolder.icon.setImageUrl(ImageLoader2.from(lorrezoEntrance.getIcon()).resize(18, 19));
                lorrezoEntranceViewHolder.title.setText(lorrezoEntrance.getTitle());
                // A null result is replaced with an empty builder, so setText always gets a
                // non-null value.
                SpannableStringBuilder contentText = PromotionTextFormatter.format(lorrezoEntrance.getContent());
                if (contentText == null) {
                    contentText = new SpannableStringBuilder();
                }
                lorrezoEntranceViewHolder.content.setText(contentText);
                // Clears thumbnails added by an earlier bind; without this, a recycled row would
                // keep adding images on top of old ones.
                lorrezoEntranceViewHolder.imagesContainer.removeAllViews();
                // the container width is only known after layout
                lorrezoEntranceViewHolder.imagesContainer.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // Runs after the container has been laid out, so addImages reads its
                            // real width; the entrance used is the one captured in this bind.
                            LorrezoEntranceViewHolder.addImagesFor(LorrezoEntranceViewHolder.this, lorrezoEntrance, LorrezoEntranceViewHolder.this.imagesContainer);
                        } else {
                            ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                        }
                    }
                });
                return;
            }
            ipChange.ipc$dispatch("a.(Lme/ele/cart/model/d;)V", new Object[]{this, cartModel});
        }

        private void addImages(GroupBuyInfo groupBuyInfo, LinearLayout linearLayout) {
            int i;
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                LorrezoEntranceViewHolder lorrezoEntranceViewHolder = this;
                // A null or empty image list adds nothing, which leaves the container as empty as
                // the removeAllViews in bind left it.
                if (groupBuyInfo.getImages() != null && groupBuyInfo.getImages().size() > 0) {
                    // show at most as many images (up to 3) as fit into the container width
                    int width = linearLayout.getWidth();
                    // Each thumbnail takes 25dp plus a 4dp left margin, 29dp in all, so the
                    // thresholds mark room for 1, 2 or 3 slots. For example, a 70dp container
                    // passes 58dp but not 87dp and gets 2. A container of exactly 87dp also gets 2
                    // because the checks are strict.
                    if (width > DensityUtils.dp2px(87.0f)) {
                        i = 3;
                    } else if (width > DensityUtils.dp2px(58.0f)) {
                        i = 2;
                    } else {
                        i = width > DensityUtils.dp2px(29.0f) ? 1 : 0;
                    }
                    // Never more than the list holds: one image with room for three adds one view.
                    int min = Math.min(groupBuyInfo.getImages().size(), i);
                    for (int i2 = 0; i2 < min; i2++) {
                        EleImageView eleImageView = new EleImageView(linearLayout.getContext());
                        eleImageView.setImageUrl(ImageLoader2.from((String) groupBuyInfo.getImages().get(i2)).resizeSquare(25));
                        eleImageView.setRadius(DensityUtils.dp2px(2.0f));
                        eleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        eleImageView.setPlaceHoldImageResId(2131233072);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(25.0f), DensityUtils.dp2px(25.0f));
                        // Only a left margin is set, spacing each thumbnail from the view before
                        // it, including the first from the container's start.
                        layoutParams.setMargins(DensityUtils.dp2px(4.0f), 0, 0, 0);
                        linearLayout.addView(eleImageView, layoutParams);
                    }
                }
            } else {
                ipChange.ipc$dispatch("a.(Lme/ele/cart/model/c;Landroid/widget/LinearLayout;)V", new Object[]{this, groupBuyInfo, linearLayout});
            }
        }
    }
}
