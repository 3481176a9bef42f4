/*
 * Renders one already-submitted shop rating card. The constructor inflates the card layout and
 * injects the view fields. bind then stores an OrderRatingDetail and fills the shop header, the
 * score bars with the rate-state line, and the user text with any merchant reply, in that order. A
 * tap on the rate-state line reads the stored rating again. If an earlier rating record exists,
 * the tap inflates a stub that shows that record; otherwise it replaces the hosting activity's
 * fragment container with a ModifyRateFragment. ShopRatingBar turns each stored numeric point into
 * a rating level for every bar.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Map;
import java.util.Set;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.biz.model.rating.RatingReply;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.ui.rate.ModifyRateFragment;
import me.ele.order.ui.rate.OrderRateActivity;

public class ShopRatedItemView {

    @BindView(R.id.listView)
    protected View dotDashDivider;

    @BindView(2131821096)
    protected TextView anonymousHint;

    @BindView(R.id.grab_focus_view)
    protected TextView merchantReplyTimestamp;

    @BindView(R.id.message_area)
    protected TextView rateStateTextView;

    @BindView(R.id.guideline)
    protected TextView orderDescription;

    @BindView(R.id.error_notice_second_text)
    protected TextView name;

    @BindView(R.id.number)
    protected TextView merchantReplyText;

    @BindView(R.id.unread_dot)
    protected LinearLayout merchantReplyContainer;

    @BindView(R.id.read_indicator)
    protected TextView rateLevelText;

    @BindView(R.id.audio_indicator)
    protected TextView userRateText;

    @BindView(2131821109)
    protected ShopRatingBar shopRateScore;

    @BindView(R.id.progress_indicator)
    protected ShopRatingBar foodTasteRate;

    @BindView(R.id.send_indicator)
    protected ShopRatingBar packageRate;

    @BindView(R.id.phrases_list)
    protected ImageView logo;

    private View rootView;
    /**
     * Set by bind and read later by the click handler and bindRecord, so a tap that arrives before
     * bind finds it null.
     */
    private OrderRatingDetail rating;

    /**
     * Inflates with attachToRoot false, so the parent only supplies context and layout params; the
     * caller must add getRootView to a parent itself.
     */
    public ShopRatedItemView(ViewGroup parent) {
        this.rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_item_shop_rated_card_layout, parent, false);
        ViewInjector.inject(this, rootView);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The order matters for the divider: bindUserRate runs last and hides it, whatever
     * bindRateState chose.
     */
    public void bind(OrderRatingDetail rating) {
        this.rating = rating;
        bindShop(rating);
        bindRateState(rating);
        bindUserRate(rating);
    }

    private void bindShop(OrderRatingDetail rating) {
        Shop shop = rating.getRestaurant();

        this.name.setText(shop.getName());
        ImageLoader.getInstance().load(shop.getImageHash()).into(logo);

        if (!rating.getOrderRating().isAnonymous()) {
            anonymousHint.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the overall point to a level through shopRateScore and colors the level label with that
     * level. The package and quality bars reuse the same lookup, whose result depends only on the
     * point. Bars are set with readOnly false, so no stars are hidden. A sub-score of exactly 0
     * hides its bar, while a nonzero point outside 1–5 maps to NONE and shows only default stars.
     */
    private void bindRateState(OrderRatingDetail rating) {
        // New-retail orders relabel the description line as a shopping-experience score; other
        // orders keep the layout text.
        if (rating.isNewRetail()) {
            orderDescription.setText("购物体验满意度");
        }
        OrderRating orderRating = rating.getOrderRating();

        ShopRatingBar.RatingLevel shopRateLevel = shopRateScore.getRatingForPoint(orderRating.getRating());
        shopRateScore.setRating(shopRateLevel, false);
        rateLevelText.setTextColor(shopRateLevel.getColor());
        rateLevelText.setText(shopRateLevel.getText());

        if (orderRating.getPackageRating() == 0) {
            packageRate.setVisibility(View.GONE);
        } else {
            packageRate.setVisibility(View.VISIBLE);
            packageRate.setRating(shopRateScore.getRatingForPoint(orderRating.getPackageRating()), false);
            packageRate.setProperty("包装");
        }

        if (orderRating.getQualityRating() == 0) {
            foodTasteRate.setVisibility(View.GONE);
        } else {
            foodTasteRate.setVisibility(View.VISIBLE);
            foodTasteRate.setRating(shopRateScore.getRatingForPoint(orderRating.getQualityRating()), false);
            // The second sub-score is labelled quality for new-retail orders and taste otherwise.
            foodTasteRate.setProperty(rating.isNewRetail() ? "质量" : "味道");
        }

        // The state line takes one of four forms, by precedence: a prior record wins over expiry,
        // expiry wins over editability, and anything else collapses the line.
        if (rating.getOrderRatingRecord() != null) {
            // The trailing '#' is a placeholder that the down-triangle ImageSpan replaces. The
            // span covers exactly the last character, so any new label must keep a placeholder
            // character at the end.
            SpannableString spannableString = new SpannableString("查看原评价 #");
            Drawable drawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.od_gray_down_triangle);
            // ImageSpan draws the drawable within its bounds, and a freshly loaded drawable has
            // none, so the bounds are set to the intrinsic size first; without this the icon has
            // zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rateStateTextView.setText(spannableString);
        } else if (rating.isExpired()) {
            rateStateTextView.setText("超过7天，无法修改评价");
            rateStateTextView.setBackgroundColor(ColorUtils.parseColor("#fafafa"));
            rateStateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // A disabled view performs no click, so an expired card never reaches
            // onModifyRateClicked.
            rateStateTextView.setEnabled(false);
            rateStateTextView.setBackgroundColor(ColorUtils.parseColor("#fafafa"));
        } else if (rating.isOrderRatingEditable()) {
            // Here the placeholder is the first character, and the edit icon replaces it with
            // bottom alignment.
            SpannableString spannableString = new SpannableString("# 修改评价");
            Drawable drawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.od_modify_rate_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rateStateTextView.setText(spannableString);
        } else {
            // With no action line, the content container's bottom padding becomes 16dp, and the
            // line and divider are removed from layout and disabled.
            LinearLayout contentContainer = (LinearLayout) rootView.findViewById(R.id.rate_content);
            contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(), contentContainer.getPaddingRight(), DisplayUtils.dp2px(16.0F));
            rateStateTextView.setVisibility(View.GONE);
            rateStateTextView.setEnabled(false);
            dotDashDivider.setVisibility(View.GONE);
        }
    }

    private void bindUserRate(OrderRatingDetail rating) {
        dotDashDivider.setVisibility(View.GONE);

        OrderRating orderRating = rating.getOrderRating();

        String userRateText = orderRating.getRatingText();
        if (StringUtils2.isEmpty(userRateText)) {
            this.userRateText.setVisibility(View.GONE);
        } else {
            this.userRateText.setVisibility(View.VISIBLE);
            showRateText(userRateText, orderRating.getHighlights());
        }

        // A null reply hides the whole reply container; otherwise the content is shown after the
        // merchant-reply prefix.
        RatingReply reply = orderRating.getReply();
        if (reply == null) {
            merchantReplyContainer.setVisibility(View.GONE);
        } else {
            merchantReplyContainer.setVisibility(View.VISIBLE);
            merchantReplyText.setText("商家回复：" + reply.getContent());
            merchantReplyTimestamp.setText(reply.getCreatedAt());
        }
    }

    /**
     * Disabled in the expired and collapsed forms of the state line. With a prior record, the tap
     * inflates the rate_record stub, and bindRecord then removes the tapped view from
     * rate_content, so this branch cannot be reached a second time. Otherwise the current rating
     * is handed to a new ModifyRateFragment.
     */
    @OnClick(R.id.modify_rate)
    protected void onModifyRateClicked() {
        if (rating.getOrderRatingRecord() != null) {
            ViewStub rateRecordViewStub = (ViewStub) rootView.findViewById(R.id.rate_record);
            View rateRecord = rateRecordViewStub.inflate();
            bindRecord(rateRecord);
        } else {
            // The cast requires the card to live inside an OrderRateActivity. commitNow applies
            // the replacement synchronously, before this handler returns.
            OrderRateActivity activity = (OrderRateActivity) ActivityUtils.getActivity(rootView);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment_container, ModifyRateFragment.newInstance(rating));
            transaction.commitNow();
        }
    }

    /**
     * Highlights every non-overlapping occurrence of each map key in the same blue; the map's
     * values are not used. For example, with text "good, good" and key "good", index 0 gives span
     * 0–4, the search from 4 finds 6 and gives span 6–10, and the search from 10 returns -1, which
     * ends the loop.
     */
    private void showRateText(String text, Map<String, Long> highLights) {
        if (CollectionUtils.isEmpty(highLights)) {
            userRateText.setText(text);
        } else {
            int color = ColorUtils.parseColor("#2396ff");
            Set<String> keys = highLights.keySet();
            Spannable spannable = new SpannableString(text);
            for (String keyword : keys) {
                int index = text.indexOf(keyword);
                while (index >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index = text.indexOf(keyword, index + keyword.length());
                }
            }
            userRateText.setText(spannable);
        }
    }

    /**
     * Fills the just-inflated record view from getOrderRatingRecord, not from the current rating.
     * Its bars are set read-only, so stars above each level are hidden, and each label carries the
     * level text. A record rating of 4, for example, shows four stars with the satisfied label.
     */
    private void bindRecord(final View rateRecord) {
        LinearLayout contentContainer = (LinearLayout) rootView.findViewById(R.id.rate_content);
        contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(), contentContainer.getPaddingRight(), DisplayUtils.dp2px(18.0F));
        // Removing the state line takes the clickable view out of the card, and the bottom padding
        // grows to 18dp in its place.
        contentContainer.removeView(rateStateTextView);

        OrderRating orderRating = rating.getOrderRatingRecord();
        ShopRatingBar shopRatingBar = (ShopRatingBar) rateRecord.findViewById(R.id.shop_rate_bar);
        ShopRatingBar packageRatingBar = (ShopRatingBar) rateRecord.findViewById(R.id.package_rate_bar);
        ShopRatingBar foodTasteRatingBar = (ShopRatingBar) rateRecord.findViewById(R.id.food_taste_rate_bar);

        ShopRatingBar.RatingLevel shopRatingLevel = shopRatingBar.getRatingForPoint(orderRating.getRating());
        shopRatingBar.setRating(shopRatingLevel, true);
        shopRatingBar.setProperty("整体   " + shopRatingLevel.getText());
        shopRatingBar.setPropertyColor(ResourceUtils.getColor(R.color.color_9));

        // Unlike bindRateState, which tests the raw point for 0, this hides a sub-bar whenever its
        // point maps to NONE, so both 0 and an out-of-range value such as 7 hide it.
        ShopRatingBar.RatingLevel packageRatingLevel = packageRatingBar.getRatingForPoint(orderRating.getPackageRating());
        if (packageRatingLevel != ShopRatingBar.RatingLevel.NONE) {
            packageRatingBar.setRating(packageRatingLevel, true);
            packageRatingBar.setProperty("包装   " + packageRatingLevel.getText());
            packageRatingBar.setPropertyColor(ResourceUtils.getColor(R.color.color_9));
        } else {
            packageRatingBar.setVisibility(View.GONE);
        }

        ShopRatingBar.RatingLevel foodTasteRatingLevel = foodTasteRatingBar.getRatingForPoint(orderRating.getQualityRating());
        if (foodTasteRatingLevel != ShopRatingBar.RatingLevel.NONE) {
            foodTasteRatingBar.setRating(foodTasteRatingLevel, true);
            foodTasteRatingBar.setProperty((rating.isNewRetail() ? "质量   " : "味道   ") + foodTasteRatingLevel.getText());
            foodTasteRatingBar.setPropertyColor(ResourceUtils.getColor(R.color.color_9));
        } else {
            foodTasteRatingBar.setVisibility(View.GONE);
        }

        final TextView timestamp = (TextView) rateRecord.findViewById(R.id.record_time);
        TextView userText = (TextView) rateRecord.findViewById(R.id.user_rate_text_record);
        TextView merchantReplyText = (TextView) rateRecord.findViewById(R.id.merchant_reply_text_record);
        TextView merchantReplyTimeStamp = (TextView) rateRecord.findViewById(R.id.merchant_reply_text_timestamp_record);

        timestamp.setText(orderRating.getRatedAt() + "评价过:");

        if (StringUtils2.isNotEmpty(orderRating.getRatingText())) {
            userText.setText(orderRating.getRatingText());
        } else {
            userText.setVisibility(View.GONE);
        }

        // Stretch the gray anchor line from below the timestamp to the bottom of the record
        rateRecord.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers this until after layout, when the heights and bottoms have been
                // measured; run at once, they would read 0. With a record height of 300, a
                // timestamp bottom of 40, a top margin of 8 and a bottom padding of 12, the line
                // becomes 240 px tall.
                View anchor = rateRecord.findViewById(R.id.anchor_gray_line);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) anchor.getLayoutParams();
                lp.height = rateRecord.getHeight() - timestamp.getBottom() - lp.topMargin - rateRecord.getPaddingBottom();
                anchor.setLayoutParams(lp);
            }
        });

        RatingReply reply = orderRating.getReply();
        // A null reply hides the record's reply container; otherwise the content and time fill the
        // record's own reply views.
        if (reply == null) {
            rateRecord.findViewById(R.id.merchant_reply_container_record).setVisibility(View.GONE);
        } else {
            merchantReplyText.setText("商家回复：" + reply.getContent());
            merchantReplyTimeStamp.setText(reply.getCreatedAt());
        }

    }
}
