/*
 * Fills one fee row of the checkout fee breakdown. The holder binds the row's views, and a Builder
 * from newBuilder collects optional texts, colors, flags, a server icon, a gift line and an image
 * URL; build then writes them all onto the views in one pass. Later steps in build read what
 * earlier steps wrote: the quantity-in-name step appends to the name text already set, the
 * quantity margin depends on the visibility just chosen, and the question-mark drawable is added
 * after the name step has cleared the compound drawables. The static wideMargin flag is shared by
 * every row.
 */
package me.ele.booking.ui.checkout.fee;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.booking.R;
import me.ele.component.widget.HorizontalSpaceSpan;
import me.ele.service.booking.model.ServerCartIcon;

public class FeeSpecItemViewHolder {

    @BindView(R.id.name)
    protected TextView nameTV;

    @BindView(R.id.quantity)
    protected TextView quantityTV;

    @BindView(R.id.price)
    protected TextView priceTV;

    @BindView(R.id.origin_price)
    protected TextView originPriceView;

    @BindView(R.id.description)
    protected TextView descriptionTV;

    @BindView(R.id.prompt_container)
    protected ViewGroup promptContainer;

    @BindView(R.id.prompt)
    protected TextView promptView;

    @BindView(R.id.icon)
    protected TextView iconView;
    @BindView(R.id.food_img)
    protected ImageView foodImgView;

    @BindView(R.id.gift)
    protected TextView giftView;
    /**
     * Shared by all holders. build reads it only when the quantity view is visible, choosing a
     * right margin of 100dp when true and 50dp when false.
     */
    private static boolean wideMargin;

    /**
     * Looks up every annotated view under parent, so parent must be a row layout that contains all
     * ten ids.
     */
    public FeeSpecItemViewHolder(View parent) {
        ViewInjector.bind(this, parent);
    }


    /**
     * Takes effect only for rows whose build runs afterwards; margins already set on built rows
     * are not changed.
     */
    public static void setWideMargin(boolean wide) {
        wideMargin = wide;
    }

    /**
     * Collects display values for one row and applies them to the holder passed in when build is
     * called. Unset values stay null, false or 0, and each one makes build hide or skip its part.
     */
    public static class Builder {
        private CharSequence name;
        /**
         * Zero means "leave the TextView's current color", so a fully transparent color cannot be
         * applied through this field; the same holds for the price and description colors.
         */
        @ColorInt
        private int nameColor = 0;
        private CharSequence quantity;
        private CharSequence price;
        private CharSequence originPrice;
        @ColorInt
        private int priceColor = 0;
        private CharSequence description;
        @ColorInt
        private int descriptionColor = 0;
        @ColorInt
        private int reservedColor = 0;
        private boolean nameIcon;
        private NameIconListener nameIconListener;
        private boolean prompt;
        private View.OnClickListener promptClickListener;
        private ServerCartIcon icon;
        /**
         * When true, quantity is appended to the name text, and the separate quantity and price
         * views are both hidden.
         */
        private boolean quantityInName;
        private String foodImgUrl;
        private CharSequence gift;
        private FeeSpecItemViewHolder holder;

        public Builder(FeeSpecItemViewHolder holder) {
            this.holder = holder;
        }


        public Builder setName(CharSequence name) {
            this.name = name;
            return this;
        }

        public Builder setNameColor(@ColorInt int color) {
            this.nameColor = color;
            return this;
        }

        public Builder setQuantity(CharSequence quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder setPrice(CharSequence price) {
            this.price = price;
            return this;
        }

        public Builder setOriginPrice(CharSequence originPrice) {
            this.originPrice = originPrice;
            return this;
        }

        public Builder setPriceColor(@ColorInt int color) {
            this.priceColor = color;
            return this;
        }

        /**
         * listener may be null; the question mark is still shown and taps are still tracked, only
         * the callback is skipped.
         */
        public Builder setNameIcon(boolean nameIcon, NameIconListener listener) {
            this.nameIcon = nameIcon;
            this.nameIconListener = listener;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setDescriptionColor(@ColorInt int color) {
            this.descriptionColor = color;
            return this;
        }

        public Builder setPrompt(boolean prompt) {
            this.prompt = prompt;
            return this;
        }

        public Builder setPromptClickListener(View.OnClickListener listener) {
            this.promptClickListener = listener;
            return this;
        }

        public Builder setIcon(ServerCartIcon icon) {
            this.icon = icon;
            return this;
        }

        public Builder setQuantityInName(boolean quantityInName) {
            this.quantityInName = quantityInName;
            return this;
        }

        public Builder setFoodImgUrl(String url) {
            foodImgUrl = url;
            return this;
        }

        public Builder setGift(CharSequence gift) {
            this.gift = gift;
            return this;
        }

        /**
         * Must run on the UI thread because it changes views directly. The name, gift, quantity,
         * price and description views are only hidden here and are never set back to VISIBLE, so
         * on a reused holder a part hidden by an earlier build stays hidden.
         */
        public void build() {
            if (!TextUtils.isEmpty(name)) {
                // Removes any earlier compound drawable so that a question mark from a previous
                // build does not linger; the nameIcon step further down adds it back when
                // requested.
                holder.nameTV.setCompoundDrawables(null, null, null, null);
                holder.nameTV.setText(name);
                // setTextSize with no unit is in sp, so the name is drawn at 14sp.
                holder.nameTV.setTextSize(14);
                if (nameColor != 0) {
                    holder.nameTV.setTextColor(nameColor);
                }
            } else {
                holder.nameTV.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(gift)) {
                // A bracketed label, then a space, then the gift text. The color span covers only
                // the label's 4 characters, so the space and the gift keep the view's own color.
                SpannableString text = new SpannableString("[赠品] " + gift);
                text.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), 0, "[赠品]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.giftView.setText(text);
                holder.giftView.setTextSize(10);
            } else {
                holder.giftView.setVisibility(View.GONE);
            }

            // The quantity view is hidden in two cases: when there is no quantity, or when the
            // quantity is shown inside the name instead.
            if (TextUtils.isEmpty(quantity) || quantityInName) {
                holder.quantityTV.setVisibility(View.GONE);
            } else {
                holder.quantityTV.setText(quantity);
            }

            // Quantity is appended to the name instead of shown in its own view
            if (!TextUtils.isEmpty(quantity) && quantityInName) {
                // Builds on the text already put into nameTV above. For example, with name "Rice"
                // and quantity "x2", the result is "Ricex2", with a zero-length
                // HorizontalSpaceSpan of dp2px(2) at index 4, where the two parts meet.
                CharSequence nameText = holder.nameTV.getText();
                SpannableStringBuilder sb = new SpannableStringBuilder(nameText);
                sb.append(quantity);
                sb.setSpan(new HorizontalSpaceSpan(DisplayUtils.dp2px(2)), nameText.length(), nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameTV.setText(sb);
            }

            // Runs after the visibility decision above. The cast requires the quantity view's
            // parent to supply MarginLayoutParams.
            if (holder.quantityTV.getVisibility() == View.VISIBLE) {
                ((ViewGroup.MarginLayoutParams) holder.quantityTV.getLayoutParams()).rightMargin = wideMargin ? DisplayUtils.dp2px(100) : DisplayUtils.dp2px(50);
            }

            // The price is also hidden when the quantity goes into the name, so such a row shows
            // no price at all.
            if (TextUtils.isEmpty(price) || quantityInName) {
                holder.priceTV.setVisibility(View.GONE);
            } else {
                // The first character is drawn at 11dp and the rest at 14dp; e.g. "¥12.5" has "¥"
                // at 11 and "12.5" at 14.
                holder.priceTV.setText(styledPrice(price, 11, 14));
                if (priceColor != 0) {
                    holder.priceTV.setTextColor(priceColor);
                }
            }

            // Unlike the price, the original price is shown even when quantityInName is set, and
            // it is always styled and struck through.
            if (!TextUtils.isEmpty(originPrice)) {
                holder.originPriceView.setVisibility(View.VISIBLE);
                holder.originPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.originPriceView.setText(styledPrice(originPrice, 11, 14));
            } else {
                holder.originPriceView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(description)) {
                holder.descriptionTV.setText(description);
                if (descriptionColor != 0) {
                    holder.descriptionTV.setTextColor(descriptionColor);
                }
            } else {
                holder.descriptionTV.setVisibility(View.GONE);
            }

            // The prompt container is set explicitly both ways, so reused rows always match the
            // current flag.
            if (prompt) {
                holder.promptContainer.setVisibility(View.VISIBLE);
            } else {
                holder.promptContainer.setVisibility(View.GONE);
            }

            // With no listener, a listener from an earlier build stays attached to the prompt.
            if (promptClickListener != null) {
                holder.promptView.setOnClickListener(promptClickListener);
            }

            if (nameIcon) {
                // Puts the question mark at the end of the name and makes the whole name view
                // clickable, not just the icon.
                Drawable qmShow = ResourceUtils.getDrawable(R.drawable.bk_icon_question_mark_regular);
                holder.nameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, qmShow, null);
                holder.nameTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nameIconListener != null) {
                            nameIconListener.onNameIconClick();
                        }
                        // Tracking runs after the callback, and any exception it throws is caught
                        // so the tap is never interrupted.
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // The icon is shown only when it has a non-empty name; its text color comes from the
            // server string.
            if (icon != null && StringUtils2.isNotEmpty(icon.getIconName())) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setText(icon.getIconName());
                holder.iconView.setTextColor(ColorUtils.parseColor(icon.getTextColor()));

                // With no background colors, the icon's background is left as it was.
                if (icon.getBgColors() != null && icon.getBgColors().length > 0) {
                    int[] colors = new int[icon.getBgColors().length];
                    String[] s = icon.getBgColors();
                    for (int i = 0; i < s.length; i++) {
                        colors[i] = ColorUtils.parseColor(s[i]);
                    }

                    // Two or more colors give a left-to-right gradient, and a single color gives a
                    // solid fill. Both have a 1dp corner radius and a 1px border in the server's
                    // border color.
                    if (colors.length >= 2) {
                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setCornerRadius(DisplayUtils.dp2px(1));
                        gd.setStroke(1, ColorUtils.parseColor(icon.getBorderColor()));
                        ViewUtils2.setBackground(holder.iconView, gd);
                    } else {
                        GradientDrawable gd = new GradientDrawable();
                        gd.setColor(colors[0]);

                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setCornerRadius(DisplayUtils.dp2px(1));
                        gd.setStroke(1, ColorUtils.parseColor(icon.getBorderColor()));
                        ViewUtils2.setBackground(holder.iconView, gd);
                    }
                }
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(foodImgUrl)) {
                holder.foodImgView.setVisibility(View.VISIBLE);
                // Requests the image at size 36 (3 * 12). On a load failure the image view is
                // hidden again, so a broken image takes no space.
                ImageLoader.getInstance().load(foodImgUrl).size(3 * 12).listener(new ImageLoadListener() {
                    @Override
                    public void onFailure(String uri, View view, ImageInfo2 imageInfo) {
                        super.onFailure(uri, view, imageInfo);
                        holder.foodImgView.setVisibility(View.GONE);
                    }
                }).into(holder.foodImgView);
            } else {
                holder.foodImgView.setVisibility(View.GONE);
            }
        }

        /**
         * Splits priceText into two size spans, both in dp because of the true flag. The first
         * covers index 0 to 1 and the second covers 1 to the end, so priceText must have at least
         * one character; build only calls it with non-empty text.
         */
        private CharSequence styledPrice(CharSequence priceText, int former, int sucessor) {
            SpannableString text = new SpannableString(priceText);
            text.setSpan(new AbsoluteSizeSpan(former, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(sucessor, true), 1, priceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return text;
        }
    }



    /**
     * Called when the name is tapped, but only on rows built with nameIcon set to true.
     */
    public interface NameIconListener {
        void onNameIconClick();
    }

    /**
     * Each call returns a fresh Builder with every value at its default, so values from an earlier
     * row are not carried over.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }
}
