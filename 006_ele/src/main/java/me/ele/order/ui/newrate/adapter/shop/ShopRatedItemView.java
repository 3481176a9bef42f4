/*
 * Inflates and fills one card for an order that has already been rated. The card shows the shop
 * name and logo, the overall, packaging and taste scores, the user's remark with highlighted
 * words, and the merchant's reply. The constructor inflates the layout and injects its views.
 * bindRatingInfo then runs bindShopInfo, bindRateState and bindMerchantReply in that order, and
 * keeps the order for the click handler. The bottom action text has four states chosen by
 * bindRateState. Clicking it either expands an inline record of the original rating from a
 * ViewStub, or swaps the host screen's fragment for an editable rating form.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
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

import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ActivityUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.model.rating.MerchantReply;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.biz.model.rating.RatingDetail;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.ui.newrate.OrderRateActivity;
import me.ele.order.ui.newrate.OrderRatingFragment;

public class ShopRatedItemView {

    @BindView(R.id.push_big_notification_date)
    protected ImageView logo;
    @BindView(R.id.food_desc_tv)
    protected TextView name;
    @BindView(R.id.image_view)
    protected TextView anonymousHint;

    @BindView(R.id.push_pure_bigview_expanded)
    protected TextView orderDescription;

    @BindView(R.id.push_pure_bigview_banner)
    protected ShopRatingBar shopRateScore;
    @BindView(R.id.search_view)
    protected ShopRatingBar packageRate;
    @BindView(R.id.recyclerView)
    protected ShopRatingBar foodTasteRate;
    @BindView(R.id.activity_init)
    protected TextView rateLevelText;

    @BindView(R.id.search_empty_view)
    protected TextView userRateText;

    @BindView(R.id.load)
    protected LinearLayout merchantReplyContainer;
    @BindView(R.id.coordinatorLayout)
    protected TextView merchantReplyText;
    @BindView(R.id.header_layout)
    protected TextView merchantReplyTimestamp;

    @BindView(R.id.address_prompt)
    protected View dotDashDivider;
    @BindView(R.id.modify_rate)
    protected TextView rateStateTextView;

    /**
     * Set by bindRatingInfo and read by onModifyRateClicked and bindRecordView, which both
     * dereference it without a check, so a bind must happen before any click.
     */
    private RateableOrder ratingInfo;
    /**
     * Inflated with attachToRoot false, so the caller must add it to a parent itself through
     * getRootView.
     */
    private View rootView;

    public ShopRatedItemView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_item_shop_rated_card_layout, parent, false);
        // Injection runs against rootView after inflation, so the bound fields resolve inside this
        // card's own layout.
        ViewInjector.inject(this, rootView);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The order is stored for later clicks before the three sections are bound from it.
     */
    public void bindRatingInfo(RateableOrder info) {
        this.ratingInfo = info;
        bindShopInfo(info);
        bindRateState(info);
        bindMerchantReply(info);
    }

    private void bindShopInfo(RateableOrder info) {
        Shop shop = info.getShop();
        name.setText(shop.getName());
        ImageLoader.getInstance().load(shop.getImageHash()).into(logo);
        // Only the non-anonymous case touches the hint; an anonymous rating leaves it as the
        // layout declares it.
        if (!info.getRating().isAnonymous()) {
            anonymousHint.setVisibility(View.GONE);
        }
    }

    private void bindRateState(RateableOrder info) {
        // Retail orders get a different section heading; other orders keep the layout's text.
        if (info.isRetailOrder()) {
            orderDescription.setText("购物体验满意度");
        }

        RatingDetail rateInfo = info.getRating();
        // 整体评分
        ShopRatingBar.RatingLevel ratingLevel = shopRateScore.findRatingByPoint(rateInfo.getShopScore());
        // false keeps all five stars visible, unlike the record view, which trims the row to the
        // score.
        shopRateScore.setRating(ratingLevel, false);
        rateLevelText.setTextColor(ratingLevel.getColor());
        rateLevelText.setText(ratingLevel.getText());

        // 包装
        if (rateInfo.getPackageScore() == 0) {
            packageRate.setVisibility(View.GONE);
        } else {
            packageRate.setVisibility(View.VISIBLE);
            packageRate.setRating(shopRateScore.findRatingByPoint(rateInfo.getPackageScore()), false);
            packageRate.setProperty("包装");
        }

        // 味道
        if (rateInfo.getTasteScore() == 0) {
            foodTasteRate.setVisibility(View.GONE);
        } else {
            foodTasteRate.setVisibility(View.VISIBLE);
            foodTasteRate.setRating(shopRateScore.findRatingByPoint(rateInfo.getTasteScore()), false);
            // The same bar is labelled for quality on retail orders and for taste otherwise.
            foodTasteRate.setProperty(info.isRetailOrder() ? "质量" : "味道");
        }

        // 评价状态入口：查看原评价 / 已过期 / 修改评价 / 隐藏
        if (info.getOriginalRating() != null) {
            SpannableString text = new SpannableString("查看原评价 #");
            Drawable modifyIcon = ContextCompat.getDrawable(rootView.getContext(), R.drawable.od_gray_down_triangle);
            // An ImageSpan draws the drawable at its bounds, so the bounds are set to the
            // intrinsic size first.
            modifyIcon.setBounds(0, 0, modifyIcon.getIntrinsicWidth(), modifyIcon.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(modifyIcon, ImageSpan.ALIGN_BASELINE);
            // '#' is a placeholder character; in this 7-character label it sits at index 6, so the
            // span covers [6,7) and the triangle icon is drawn in its place.
            int position = text.length() - 1;
            text.setSpan(imageSpan, position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rateStateTextView.setText(text);
        } else if (info.isRateExpired()) {
            rateStateTextView.setText("超过7天，无法修改评价");
            rateStateTextView.setBackgroundColor(ColorUtils.parseColor("#fafafa"));
            rateStateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // A disabled view receives no clicks, so onModifyRateClicked cannot run for an expired
            // rating.
            rateStateTextView.setEnabled(false);
            rateStateTextView.setBackgroundColor(ColorUtils.parseColor("#fafafa"));
        } else if (info.isRateModifiable()) {
            SpannableString text = new SpannableString("# 修改评价");
            Drawable modifyIcon = ContextCompat.getDrawable(rootView.getContext(), R.drawable.od_modify_rate_icon);
            modifyIcon.setBounds(0, 0, modifyIcon.getIntrinsicWidth(), modifyIcon.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(modifyIcon, ImageSpan.ALIGN_BOTTOM);
            // Here the placeholder is the first character, so the span [0,1) replaces it with the
            // modify icon.
            text.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rateStateTextView.setText(text);
        } else {
            LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.rate_content);
            // With the action row hidden, the content gets 16dp of bottom padding in its place.
            ll.setPadding(ll.getPaddingLeft(), ll.getPaddingTop(), ll.getPaddingRight(), DisplayUtils.dp2px(16.0F));
            rateStateTextView.setVisibility(View.GONE);
            rateStateTextView.setEnabled(false);
            dotDashDivider.setVisibility(View.GONE);
        }
    }

    private void bindMerchantReply(RateableOrder info) {
        // This runs on every bind after bindRateState, so the divider ends up hidden whichever
        // branch bindRateState took.
        dotDashDivider.setVisibility(View.GONE);
        RatingDetail rateInfo = info.getRating();
        // 留言
        String remark = rateInfo.getContent();
        // An empty remark hides the text view; otherwise it is made visible again, which matters
        // if bindRatingInfo runs again on the same card.
        if (StringUtils.isEmpty(remark)) {
            userRateText.setVisibility(View.GONE);
        } else {
            userRateText.setVisibility(View.VISIBLE);
            bindUserRateText(remark, rateInfo.getHighlightWords());
        }

        // 回复
        MerchantReply reply = rateInfo.getMerchantReply();
        // A missing reply hides the whole reply block; the label prefix is added here in code.
        if (reply == null) {
            merchantReplyContainer.setVisibility(View.GONE);
        } else {
            merchantReplyContainer.setVisibility(View.VISIBLE);
            merchantReplyText.setText("商家回复：" + reply.getContent());
            merchantReplyTimestamp.setText(reply.getReplyTime());
        }
    }

    /**
     * With an original rating present, the click expands that rating inline; otherwise it opens
     * the editable form in place of the current fragment.
     */
    @OnClick(R.id.modify_rate)
    protected void onModifyRateClicked() {
        if (ratingInfo.getOriginalRating() != null) {
            // The stub can be inflated only once; bindRecordView then removes this button from the
            // layout, so this branch is not reached a second time.
            View view = ((ViewStub) rootView.findViewById(R.id.rate_record)).inflate();
            bindRecordView(view);
        } else {
            // 修改评价
            OrderRateActivity activity = (OrderRateActivity) ActivityUtils.getActivity(rootView);
            Toolbar toolbar = activity.getToolbar();
            // Removes the toolbar's last child before the form replaces the current fragment.
            toolbar.removeViewAt(toolbar.getChildCount() - 1);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container, OrderRatingFragment.newInstance(ratingInfo, true));
            // commitNow applies the replacement synchronously instead of queuing it.
            ft.commitNow();
        }
    }

    /**
     * Colors every occurrence of each key in the remark; only the map's keys are used, and its
     * values are ignored.
     */
    private void bindUserRateText(String remark, Map<String, Long> indexes) {
        if (CollectionUtils.isEmpty(indexes)) {
            userRateText.setText(remark);
        } else {
            int color = ColorUtils.parseColor("#2396ff");
            Set<String> strings = indexes.keySet();
            Spannable text = new SpannableString(remark);
            for (String key : strings) {
                // Each search resumes just past the previous match, so matches never overlap:
                // remark "abab" with key "ab" gets spans [0,2) and [2,4).
                int start = remark.indexOf(key);
                while (start >= 0) {
                    // A new span object is needed per match, because setting the same span
                    // instance again on a Spannable only moves it.
                    text.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = remark.indexOf(key, start + key.length());
                }
            }
            userRateText.setText(text);
        }
    }

    /**
     * Fills the inflated record view from the original rating, mirroring the card's own rows but
     * with the star rows trimmed to each score.
     */
    private void bindRecordView(final View view) {
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.rate_content);
        // Bottom padding here is 18dp, against 16dp when the action row is only hidden.
        ll.setPadding(ll.getPaddingLeft(), ll.getPaddingTop(), ll.getPaddingRight(), DisplayUtils.dp2px(18.0F));
        ll.removeView(rateStateTextView);
        RatingDetail rateInfo = ratingInfo.getOriginalRating();
        ShopRatingBar bar1 = (ShopRatingBar) view.findViewById(R.id.shop_rate_bar);
        ShopRatingBar bar2 = (ShopRatingBar) view.findViewById(R.id.package_rate_bar);
        ShopRatingBar bar3 = (ShopRatingBar) view.findViewById(R.id.food_taste_rate_bar);
        ShopRatingBar.RatingLevel ratingLevel = bar1.findRatingByPoint(rateInfo.getShopScore());
        // true trims the bar to as many stars as the score: a score of 3 leaves three visible
        // stars, all selected.
        bar1.setRating(ratingLevel, true);
        bar1.setProperty("整体   " + ratingLevel.getText());
        bar1.setPropertyColor(ResourceUtils.getColor(R.color.color_9));
        ratingLevel = bar2.findRatingByPoint(rateInfo.getPackageScore());
        // Unlike the card, the record hides a sub-bar whenever the score maps to NONE, which
        // covers 0 and any value outside 1 to 5.
        if (ratingLevel != ShopRatingBar.RatingLevel.NONE) {
            bar2.setRating(ratingLevel, true);
            bar2.setProperty("包装   " + ratingLevel.getText());
            bar2.setPropertyColor(ResourceUtils.getColor(R.color.color_9));
        } else {
            bar2.setVisibility(View.GONE);
        }
        ratingLevel = bar3.findRatingByPoint(rateInfo.getTasteScore());
        if (ratingLevel != ShopRatingBar.RatingLevel.NONE) {
            bar3.setRating(ratingLevel, true);
            bar3.setProperty((ratingInfo.isRetailOrder() ? "质量   " : "味道   ") + ratingLevel.getText());
            bar3.setPropertyColor(ResourceUtils.getColor(R.color.color_9));
        } else {
            bar3.setVisibility(View.GONE);
        }

        final TextView recordTime = (TextView) view.findViewById(R.id.record_time);
        TextView remarkText = (TextView) view.findViewById(R.id.user_rate_text_record);
        TextView replyText = (TextView) view.findViewById(R.id.merchant_reply_text_record);
        TextView replyTime = (TextView) view.findViewById(R.id.merchant_reply_text_timestamp_record);

        recordTime.setText(rateInfo.getRatedTime() + "评价过:");
        if (StringUtils.isNotEmpty(rateInfo.getContent())) {
            remarkText.setText(rateInfo.getContent());
        } else {
            remarkText.setVisibility(View.GONE);
        }
        // Posted so it runs after layout, when getHeight and getBottom hold real sizes.
        view.post(new Runnable() {
            @Override
            public void run() {
                // 这种高度设置方法，请注意padding
                View line = view.findViewById(R.id.anchor_gray_line);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
                // The line spans from below the timestamp down to the view's inner bottom: with
                // height 300, timestamp bottom 40, top margin 8 and bottom padding 12, it becomes
                // 240px.
                params.height = view.getHeight() - recordTime.getBottom() - params.topMargin - view.getPaddingBottom();
                line.setLayoutParams(params);
            }
        });

        MerchantReply reply = rateInfo.getMerchantReply();

        if (reply == null) {
            // Without a reply in the original rating, its whole reply container is hidden.
            view.findViewById(R.id.merchant_reply_container_record).setVisibility(View.GONE);
        } else {
            replyText.setText("商家回复：" + reply.getContent());
            replyTime.setText(reply.getReplyTime());
        }

    }
}
