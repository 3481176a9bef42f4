/*
 * Fills one checkout fee row from values gathered in a Builder. FeeSpecItemViewHolder holds the
 * row's views. newBuilder hands back a Builder tied to that holder, its setters only store values,
 * and bind() writes them all to the views in one pass. The pass covers title, gift, quantity,
 * prices, spec lines, prompt, arrow, tag icon and image. A static wide-margin flag is shared by
 * every holder and read during bind. When the static $ipChange field is set, each dispatching
 * method passes its arguments to it and returns that result instead of running its own body.
 */
package me.ele.booking.ui.checkout.fee;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.component.widget.SpaceSpan;
import me.ele.service.booking.model.ServerCartIcon;

public class FeeSpecItemViewHolder {
    /**
     * When non-null, the dispatching methods of this class hand their call to this object and skip
     * their own code.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Static, so one setting applies to every holder bound after it changes, not only to this
     * instance.
     */
    private static boolean useWideMargin = false;
    /**
     * The view fields below are assigned by FeeSpecItemViewHolder_ViewBinding's constructor, which
     * looks each one up as a required view, and set back to null by its unbind.
     */
    @BindView(2131495444)
    public TextView nameTV;
    @BindView(2131495937)
    public TextView quantityTV;
    @BindView(2131495860)
    public TextView priceTV;
    @BindView(2131495654)
    public TextView originPriceView;
    @BindView(2131496425)
    public LinearLayout specContainer;
    @BindView(2131495897)
    public ViewGroup promptContainer;
    @BindView(2131495896)
    public TextView promptView;
    @BindView(2131494701)
    public TextView iconView;
    @BindView(2131494370)
    public ImageView foodImgView;
    @BindView(2131494508)
    public TextView giftView;

    static {
        ReportUtil.addClassCallTime(-1927142096);
    }

    /**
     * Read by Builder.bind to choose the quantity view's right margin: 100dp when true, 50dp when
     * false.
     */
    public static boolean isUseWideMargin() {
        return useWideMargin;
    }

    public static void setUseWideMargin(boolean useWideMargin) {
        // Same dispatch pattern as every method below: if $ipChange is set, the call goes there
        // and this body is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Z)V", new Object[]{new Boolean(useWideMargin)});
            return;
        }
        FeeSpecItemViewHolder.useWideMargin = useWideMargin;
    }

    /**
     * Hands this holder and the row view to ViewInjector, which must fill the view fields before
     * any Builder.bind call.
     */
    public FeeSpecItemViewHolder(View itemView) {
        ViewInjector.inject(this, itemView);
    }

    /**
     * Each call gives a new Builder with empty state, so values set on one builder never carry
     * over to another.
     */
    public Builder newBuilder() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Builder) ipChange.ipc$dispatch("a.()Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                    new Object[]{this});
        }
        return new Builder(this);
    }

    /**
     * Run when the title view is clicked, but only if the builder was given showArrow = true.
     */
    public interface ArrowClickCallback {
        void onAction();
    }

    /**
     * Setters store values and return this for chaining; nothing touches a view until bind().
     * Unset text fields stay null, which bind treats the same as empty and responds by hiding the
     * matching view.
     */
    public static class Builder {
        public static transient volatile IpChange $ipChange;

        /**
         * A color of 0 means "not set": bind leaves the view's current text color alone instead of
         * applying it.
         */
        @ColorInt
        private int titleColor = 0;

        @ColorInt
        private int priceColor = 0;

        @ColorInt
        private int originPriceColor = 0;

        @ColorInt
        private int tagColor = 0;

        private CharSequence title;
        private CharSequence quantity;
        private CharSequence price;
        private CharSequence originPrice;

        /**
         * Each non-empty entry becomes its own small TextView under specContainer; null or empty
         * entries are skipped.
         */
        private List<CharSequence> specs;

        private ArrowClickCallback callback;
        /**
         * When true, bind adds a trailing drawable to the title and makes the title clickable to
         * run callback.
         */
        private boolean showArrow;

        private boolean showPrompt;
        private View.OnClickListener promptClickListener;

        private ServerCartIcon icon;
        /**
         * When true, quantity is appended to the title text instead of shown in quantityTV, and
         * priceTV is hidden.
         */
        private boolean inlineQuantity;

        private String imageUrl;
        private CharSequence gift;

        /**
         * The holder whose views bind() writes to; it must already have its views bound.
         */
        private FeeSpecItemViewHolder holder;

        static {
            ReportUtil.addClassCallTime(-1253180482);
        }

        public Builder(final FeeSpecItemViewHolder holder) {
            this.holder = holder;
        }

        public Builder setTitle(CharSequence title) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ljava/lang/CharSequence;)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, title});
            }
            this.title = title;
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(I)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, new Integer(color)});
            }
            this.titleColor = color;
            return this;
        }

        public Builder setQuantity(CharSequence quantity) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("b.(Ljava/lang/CharSequence;)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, quantity});
            }
            this.quantity = quantity;
            return this;
        }

        public Builder setPrice(CharSequence price) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("c.(Ljava/lang/CharSequence;)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, price});
            }
            this.price = price;
            return this;
        }

        public Builder setOriginPrice(CharSequence originPrice) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("d.(Ljava/lang/CharSequence;)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, originPrice});
            }
            this.originPrice = originPrice;
            return this;
        }

        public Builder setPriceColor(@ColorInt int color) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("b.(I)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, new Integer(color)});
            }
            this.priceColor = color;
            return this;
        }

        /**
         * Both values are kept together. A null callback still shows the arrow when showArrow is
         * true; the click then does nothing.
         */
        public Builder setArrowListener(final boolean showArrow, final ArrowClickCallback callback) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(ZLme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$b;)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, new Boolean(showArrow), callback});
            }
            this.showArrow = showArrow;
            this.callback = callback;
            return this;
        }

        public Builder setSpecs(List<CharSequence> specs) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ljava/util/List;)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, specs});
            }
            this.specs = specs;
            return this;
        }

        public Builder setOriginPriceColor(@ColorInt int color) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("c.(I)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, new Integer(color)});
            }
            this.originPriceColor = color;
            return this;
        }

        public Builder setShowPrompt(boolean showPrompt){
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Z)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, new Boolean(showPrompt)});
            }
            this.showPrompt = showPrompt;
            return this;
        }

        public Builder setPromptClickListener(View.OnClickListener promptClickListener){
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Landroid/view/View$OnClickListener;)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, promptClickListener});
            }
            this.promptClickListener = promptClickListener;
            return this;
        }

        public Builder setIcon(final ServerCartIcon icon) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Lme/ele/service/booking/model/ServerCartIcon;)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, icon});
            }
            this.icon = icon;
            return this;
        }

        public Builder setInlineQuantity(final boolean inlineQuantity) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("b.(Z)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, new Boolean(inlineQuantity)});
            }
            this.inlineQuantity = inlineQuantity;
            return this;
        }

        public Builder setImageUrl(final String imageUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, imageUrl});
            }
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setGift(CharSequence gift) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("e.(Ljava/lang/CharSequence;)Lme/ele/booking/ui/checkout/fee/FeeSpecItemViewHolder$a;",
                        new Object[]{this, gift});
            }
            this.gift = gift;
            return this;
        }

        /**
         * Writes every stored value to the holder's views. Order matters: the title must be set
         * before an inline quantity is appended to it, and the title's drawables are cleared
         * before the arrow may add one back.
         */
        public void bind() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                // Clears any compound drawable first, so only the arrow step below can put one
                // back on the title.
                holder.nameTV.setCompoundDrawables(null, null, null, null);
                holder.nameTV.setText(title);
                holder.nameTV.setTextSize(14);
                if (titleColor != 0) {
                    holder.nameTV.setTextColor(titleColor);
                }
            } else {
                // An empty or null title hides the name view, though later steps may still append
                // inline quantity text to it.
                holder.nameTV.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(gift)) {
                // The bracketed prefix and a space come before the gift text; only the prefix
                // characters get the color span below.
                SpannableString giftSpan = new SpannableString("[赠品] " + gift);
                giftSpan.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(2131100340)), 0,
                        "[赠品]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.giftView.setText(giftSpan);
                holder.giftView.setTextSize(10);
            } else {
                holder.giftView.setVisibility(View.GONE);
            }

            // quantityTV is hidden both when there is no quantity and when the quantity goes
            // inline into the title.
            if (TextUtils.isEmpty(quantity) || inlineQuantity) {
                holder.quantityTV.setVisibility(View.GONE);
            } else {
                holder.quantityTV.setText(quantity);
            }

            // Appends the quantity to whatever nameTV now shows, normally the title. For example,
            // title "Rice" and quantity "x2" give "Ricex2", with the space span placed at index 4.
            if (!TextUtils.isEmpty(quantity) && inlineQuantity) {
                final CharSequence originText = holder.nameTV.getText();
                SpannableStringBuilder builder = new SpannableStringBuilder(originText);
                builder.append(quantity);
                // A zero-length SpaceSpan at the join point inserts 2dp of space between the title
                // and the quantity without adding characters.
                builder.setSpan(new SpaceSpan(DensityUtils.dp2px(2)), originText.length(), originText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameTV.setText(builder);
            }
            // The margin is only adjusted while quantityTV is showing, so a hidden quantity keeps
            // its layout params as they were.
            if (holder.quantityTV.getVisibility() == View.VISIBLE) {
                ((ViewGroup.MarginLayoutParams) holder.quantityTV
                        .getLayoutParams()).rightMargin = FeeSpecItemViewHolder.isUseWideMargin() ?
                        DensityUtils.dp2px(100) : DensityUtils.dp2px(50);
            }
            // Price is hidden in inline mode even when a price was given.
            if (!TextUtils.isEmpty(price) && !inlineQuantity) {
                // For example, "¥12" gets 11dp on "¥" and 14dp on "12".
                holder.priceTV.setText(applyPriceSizes(price, 11, 14));
                if (priceColor != 0) {
                    holder.priceTV.setTextColor(priceColor);
                }
            } else {
                holder.priceTV.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(originPrice)) {
                holder.originPriceView.setVisibility(View.VISIBLE);
                // setPaintFlags replaces every paint flag with strike-through only, so other flags
                // on this view are dropped.
                holder.originPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.originPriceView.setText(applyPriceSizes(originPrice, 11, 14));
            } else {
                holder.originPriceView.setVisibility(View.GONE);
            }

            // A null or empty list hides the container; otherwise a view is built for each
            // non-empty spec.
            if (ListUtils.isEmpty(specs)) {
                holder.specContainer.setVisibility(View.GONE);
            } else {
                for (CharSequence s : specs) {
                    // skip empty spec
                    if (StringUtils.isEmpty(s)) {
                        continue;
                    }
                    // text view for every spec
                    final TextView textView = new TextView(holder.specContainer.getContext());
                    final LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The top margin is 8 raw pixels, not dp, so the gap shrinks on denser
                    // screens.
                    layoutParams.setMargins(0, 8, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(s);
                    textView.setTextSize(10);
                    textView.setLineSpacing(0, 1.1f);
                    textView.setIncludeFontPadding(true);
                    textView.setTextColor(ResourceUtils.getColor(2131100061));
                    // appending
                    holder.specContainer.addView(textView);
                }
                // If every spec was empty, no child is added and the container's visibility is
                // left unchanged.
                if (holder.specContainer.getChildCount() > 0) {
                    holder.specContainer.setVisibility(View.VISIBLE);
                }
            }
            if (showPrompt) {
                holder.promptContainer.setVisibility(View.VISIBLE);
            } else {
                holder.promptContainer.setVisibility(View.GONE);
            }
            // A null listener leaves any listener already on promptView in place.
            if (promptClickListener != null) {
                holder.promptView.setOnClickListener(promptClickListener);
            }
            if (showArrow) {
                // Runs after the title step, which cleared drawables, so the arrow ends up as the
                // only right-hand drawable.
                holder.nameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(2131231112), null);
                holder.nameTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // callback is read when the click happens, so a null callback makes the
                        // click a no-op.
                        if (callback != null) {
                            callback.onAction();
                        }
                    }
                });
            }
            // The icon is shown only when it exists and its name is not blank; otherwise the tag
            // view is hidden.
            if (icon == null || !StringUtils.isNotBlank(icon.getIconName())) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setText(icon.getIconName());
                holder.iconView.setTextColor(ColorUtils.parseColor(icon.getTextColor()));
                // A null or empty background color list leaves the tag's current background
                // untouched.
                if (icon.getBgColors() != null && icon.getBgColors().length > 0) {
                    int[] colors = new int[icon.getBgColors().length];
                    int index = 0;
                    for (String color : icon.getBgColors()) {
                        colors[index] = ColorUtils.parseColor(color);
                        index++;
                    }
                    // Two or more colors give a left-to-right gradient, for example ["#FF0000",
                    // "#0000FF"]. Exactly one color gives a solid fill.
                    if (colors.length >= 2) {
                        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setCornerRadius(DensityUtils.dp2px(1));
                        // The stroke width is 1 raw pixel, while the corner radius is 1dp
                        // converted to pixels.
                        drawable.setStroke(1, ColorUtils.parseColor(icon.getBorderColor()));
                        ViewUtils.setBackground(holder.iconView, drawable);
                    } else {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(colors[0]);
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setCornerRadius(DensityUtils.dp2px(1));
                        drawable.setStroke(1, ColorUtils.parseColor(icon.getBorderColor()));
                        ViewUtils.setBackground(holder.iconView, drawable);
                    }
                }
            }

            if (StringUtils.isNotBlank(imageUrl)) {
                holder.foodImgView.setVisibility(View.VISIBLE);
                // Requests the image at size 36 through ImageUrlBuilder. The view is shown before
                // loading starts and is hidden again only if the load fails.
                ImageLoader.load(ImageUrlBuilder.of(imageUrl).size(36))
                        .callback(new ImageLoadCallback() {
                            @Override
                            public void onFailure(final Throwable throwable) {
                                // On failure the image view is hidden so the row doesn't keep an
                                // empty image slot.
                                holder.foodImgView.setVisibility(View.GONE);
                            }
                        })
                        .into(holder.foodImgView).submit();

            } else {
                holder.foodImgView.setVisibility(View.GONE);
            }

        }

        /**
         * Gives the first character of the price one text size and the rest another.
         */
        private CharSequence applyPriceSizes(CharSequence s, int sizeFirst, int sizeOthers) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (CharSequence) ipChange.ipc$dispatch("a.(Ljava/lang/CharSequence;II)Ljava/lang/CharSequence;",
                        new Object[]{this, s, new Integer(sizeFirst), new Integer(sizeOthers)});
            }
            // s must be non-empty, because the first span covers index 0 to 1; bind only calls
            // this with non-empty text. Both sizes are in dp because the AbsoluteSizeSpan flag is
            // true. A one-character string gives an empty second span from 1 to 1.
            SpannableString spannableString = new SpannableString(s);
            // to set first char size
            AbsoluteSizeSpan absoluteSizeSpanFirstPrice = new AbsoluteSizeSpan(sizeFirst, true);
            spannableString.setSpan(absoluteSizeSpanFirstPrice, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // to set the other size
            AbsoluteSizeSpan absoluteSizeSpanOthers = new AbsoluteSizeSpan(sizeOthers, true);
            spannableString.setSpan(absoluteSizeSpanOthers, 1, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return spannableString;
        }
    }
}
