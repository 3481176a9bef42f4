/*
 * Fills the view for one already submitted shop rating on the order rating screen. The constructor
 * inflates the layout, binds the annotated fields and click handlers, and fetches the order
 * service. bindRating then fills the shop header, the score bars, the action row and the comment
 * with any merchant reply, all from one FoodRating. Clicking the action row either expands a view
 * stub showing the original rating, or swaps a modify fragment into the activity's root. Clicking
 * delete asks for confirmation, sends a delete request, hides the item on success and logs a click
 * event. bindRating must run before either click handler, since both read the stored rating.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.order.R;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.RateCallback;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.MerchantReply;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.biz.model.rating.ShopRating;
import me.ele.order.ui.rate.ModifyRateFragment;
import me.ele.order.ui.rate.OrderRateActivity;
import me.ele.service.account.AccountService;

public class ShopRatedItemView {
    /**
     * Holds the network request returned by the most recent delete call made from the confirm
     * dialog.
     */
    private me.ele.android.enet.NetRequest request;
    /**
     * Set by bindRating and read by the click handlers and the delete callback; it stays null
     * until a rating is bound.
     */
    private FoodRating rating;
    /**
     * Injected from outside; the delete tracking checks it for null before use.
     */
    @Inject
    public AccountService accountService;
    /**
     * Taken from the application in the constructor and used only to send the delete request.
     */
    private OrderService orderService;
    private View itemView;
    @BindView(R.id.merchant_name)
    public TextView name;
    @BindView(R.id.restaurant_logo)
    public ImageView logo;

    @BindView(R.id.shop_rating_bar)
    public ShopRatingBar shopRateScore;
    @BindView(R.id.shop_rate_level)
    public TextView rateLevelText;

    @BindView(R.id.package_rate)
    public ShopRatingBar packageRate;
    @BindView(R.id.food_taste_rate)
    public ShopRatingBar foodTasteRate;
    @BindView(R.id.user_rate_text)
    public TextView userRateText;
    @BindView(R.id.shop_rating_selected)
    public TUrlImageView shopRatingSelected;
    @BindView(R.id.shop_rate_dot_dash_divider)
    public View dotDashDivider;
    @BindView(R.id.shop_rate_dash_divider)
    public View shopRateDashDivider;

    @BindView(R.id.order_description)
    public TextView orderDescription;
    @BindView(R.id.merchant_reply_container)
    public LinearLayout merchantReplyContainer;
    @BindView(R.id.merchant_reply_text)
    public TextView merchantReplyText;
    @BindView(R.id.merchant_reply_timestamp)
    public TextView merchantReplyTimestamp;
    @BindView(R.id.rate_state)
    public TextView rateStateTextView;
    @BindView(R.id.bottom_dot_dash_divider)
    public View bottomDotDashDivider;
    @BindView(R.id.anonymous_hint)
    public TextView anonymousHint;
    @BindView(R.id.delete_rate)
    public TextView deleteRateTextView;

    /**
     * The view is inflated with attachToRoot false, so the caller must add getItemView() to a
     * parent itself. Injection must follow inflation, because the bound fields and click handlers
     * are looked up by id inside itemView.
     */
    public ShopRatedItemView(ViewGroup parent) {
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_rated, parent, false);
        ViewInjector.inject(this, this.itemView);
        this.orderService = BaseApplication.getInstance(OrderService.class);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * None of the bind steps checks for null, so the rating, its shop and its shop rating must all
     * be present.
     */
    public void bindRating(FoodRating rating) {
        this.rating = rating;
        this.bindShop(rating);
        this.bindRateState(rating);
        this.bindUserComment(rating);
    }

    private void bindShop(FoodRating rating) {
        Shop shop = rating.getShop();
        this.name.setText(shop.getName());
        ImageLoader.load(shop.getImageHash()).into(this.logo);

        // The hint is only ever hidden here; an anonymous rating keeps whatever visibility the
        // layout gives it.
        if (!rating.getShopRating().isAnonymous()) {
            this.anonymousHint.setVisibility(View.GONE);
        }
    }

    private void bindRateState(FoodRating rating) {
        // Only retail orders change this label; other orders keep the text from the layout.
        if (rating.isRetail()) {
            this.orderDescription.setText("购物体验满意度");
        }

        ShopRating shopRating = rating.getShopRating();
        // The overall bar's score-to-state mapping is reused for the package and taste bars below,
        // so all three bars show one scale.
        ShopRatingBar.RatingState shopScoreRatingState = this.shopRateScore.getRatingStateWithScore(shopRating.getScore());
        this.shopRateScore.setRateLevel(shopScoreRatingState, false);
        this.rateLevelText.setTextColor(shopScoreRatingState.getColor());
        this.rateLevelText.setText(shopScoreRatingState.getText());

        // A score of 0 is read as not rated and hides the bar, while the expanded view tests for
        // RatingState.NONE instead.
        if (shopRating.getPackageScore() == 0) {
            this.packageRate.setVisibility(View.GONE);
        } else {
            this.packageRate.setVisibility(View.VISIBLE);
            this.packageRate.setRateLevel(this.shopRateScore.getRatingStateWithScore(shopRating.getPackageScore()), false);
            this.packageRate.setProperty("包装");
        }
        if (shopRating.getTasteScore() == 0) {
            this.foodTasteRate.setVisibility(View.GONE);
        } else {
            this.foodTasteRate.setVisibility(View.VISIBLE);
            this.foodTasteRate.setRateLevel(this.shopRateScore.getRatingStateWithScore(shopRating.getTasteScore()), false);
            // The same taste bar is labelled as quality for retail orders and as taste for food
            // orders.
            this.foodTasteRate.setProperty(rating.isRetail() ? "质量" : "味道");
        }

        // The selected-image view is checked for null, so a layout without this id still binds.
        if (this.shopRatingSelected != null) {
            if (TextUtils.isEmpty(rating.getSelectedImageUrl())) {
                this.shopRatingSelected.setVisibility(View.GONE);
            } else {
                this.shopRatingSelected.setImageUrl(rating.getSelectedImageUrl());
                this.shopRatingSelected.setVisibility(View.VISIBLE);
            }
        }

        if (rating.isDeletable()) {
            // 添加删除按钮的图标
            SpannableString spannableString = new SpannableString("# 删除评价");
            // Bounds must be set before the drawable goes into an ImageSpan, or the span has no
            // size to draw. The leading "#" at index 0 is only a placeholder that the span over
            // [0,1) replaces with the icon.
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.od_ic_order_rate_delete);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            deleteRateTextView.setVisibility(View.VISIBLE);
            deleteRateTextView.setText(spannableString);
        }

        // The branches are checked in order: an original rating wins over an expired edit window,
        // which wins over modifiable; otherwise the row and its divider are hidden. Only the first
        // branch leads the click handler to expand the stub.
        if (rating.getOriginalShopRating() != null) {
            this.bottomDotDashDivider.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("查看原评价 #");
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.order_core_ic_order_rate_expand);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Here the placeholder is the last character, so the span covers [length-1, length)
            // and the expand icon follows the text.
            spannableString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.rateStateTextView.setText(spannableString);
        } else if (rating.isModifyExpired()) {
            this.bottomDotDashDivider.setVisibility(View.VISIBLE);
            this.rateStateTextView.setText("超过7天，无法修改评价");
            // Removing the compound drawables and disabling the view leaves a plain notice, and a
            // disabled view does not deliver clicks to onModifyRateClicked.
            this.rateStateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            this.rateStateTextView.setEnabled(false);
        } else if (rating.isModifiable()) {
            this.bottomDotDashDivider.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("# 修改评价");
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.od_order_rate_modify);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.rateStateTextView.setText(spannableString);
        } else {
            this.rateStateTextView.setVisibility(View.GONE);
            this.rateStateTextView.setEnabled(false);
            this.bottomDotDashDivider.setVisibility(View.GONE);
        }
    }

    private void bindUserComment(FoodRating rating) {
        ShopRating shopRating = rating.getShopRating();
        String userComment = shopRating.getComment();
        // A blank comment hides the text view; otherwise the comment is shown with its keywords
        // coloured.
        if (StringUtils.isBlank(userComment)) {
            this.userRateText.setVisibility(View.GONE);
        } else {
            this.userRateText.setVisibility(View.VISIBLE);
            this.highlightKeywords(userComment, shopRating.getKeywords());
        }

        MerchantReply reply = shopRating.getMerchantReply();
        // The dash divider is hidden only when there is neither a comment nor a merchant reply.
        if (reply == null) {
            if (StringUtils.isBlank(userComment)) {
                this.shopRateDashDivider.setVisibility(View.GONE);
            }
            this.merchantReplyContainer.setVisibility(View.GONE);
        } else {
            this.merchantReplyContainer.setVisibility(View.VISIBLE);
            this.merchantReplyText.setText("商家回复：" + reply.getContent());
            this.merchantReplyTimestamp.setText(reply.getTimestamp());
        }
    }

    @OnClick(R.id.rate_state)
    public void onModifyRateClicked() {
        // bindExpandedRate removes rateStateTextView from its container, so this branch can run
        // once per bound item, which matches the rule that a ViewStub can be inflated only one
        // time.
        if (rating.getOriginalShopRating() != null) {
            ViewStub viewStub = (ViewStub) this.itemView.findViewById(R.id.expanded_rate);
            bindExpandedRate(viewStub.inflate());
        } else {
            // The cast requires the host activity to be an OrderRateActivity. commitNow applies
            // the replacement at once, before this method returns.
            FragmentTransaction trans = ((OrderRateActivity) ContextUtils.getActivity(itemView)).getSupportFragmentManager().beginTransaction();
            ModifyRateFragment modifyFragment = ModifyRateFragment.newInstance(rating);
            trans.replace(R.id.root, modifyFragment);
            trans.commitNow();

        }
    }

    @OnClick(R.id.delete_rate)
    public void onDeleteRateClicked() {
        new StableAlertDialogBuilder(itemView.getContext())
                .title("是否删除评价").content("评价删除后不可恢复")
                .positiveText("删除").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The request is sent only when the order id and shop id are both non-empty;
                // otherwise confirming just closes the dialog.
                if (rating != null && !TextUtils.isEmpty(rating.getOrderId()) && rating.getShop() != null && !TextUtils.isEmpty(rating.getShop().getId())) {
                    // The handle is stored in request, and the callback decides what happens on
                    // success.
                    request = orderService.deleteRate(rating.getOrderId(), rating.getShop().getId(), createDeleteCallback());
                }
            }
        }).show();
        // The click is logged when the dialog is shown, whether or not the user goes on to confirm
        // the delete.
        if (accountService != null && rating != null) {
            final Map<String, String> utParams = new HashMap<String, String>();
            utParams.put("user_id", accountService.getUserId());
            utParams.put("order_id", rating.getOrderId());
            UTTrackerUtil.trackClick("click_deletecomments", utParams, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "deletecomments";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }

    /**
     * On success the whole item view is set to GONE rather than being rebound. withLoading shows
     * the delete-waiting string from resources while the request runs.
     */
    private RateCallback<me.ele.order.biz.model.DeleteRateResult> createDeleteCallback() {
        RateCallback<me.ele.order.biz.model.DeleteRateResult> deleteCallback = new RateCallback<me.ele.order.biz.model.DeleteRateResult>() {
            @Override
            public void success(me.ele.order.biz.model.DeleteRateResult result) {
                itemView.setVisibility(View.GONE);
            }
        };
        deleteCallback.withLoading(ResourceUtils.getString(R.string.ord_tip_delete_rating_waiting), false);
        return deleteCallback;
    }

    /**
     * Only the map's keys are used; the Long values are ignored. Every keyword is coloured at each
     * place it occurs. The search for the next match starts after the end of the last one, so the
     * matches for one keyword never overlap. For example, content "好吃好吃" with the keyword "好吃"
     * gets spans [0,2) and [2,4). Spans from different keywords may overlap.
     */
    private void highlightKeywords(String content, Map<String, Long> keywordsMap) {
        if (CollectionUtils2.isEmpty(keywordsMap)) {
            this.userRateText.setText(content);
        } else {
            String normalColor = "#2396ff";
            int normalColorInt = ColorUtils.parseColor(normalColor);
            Set<String> keywords = keywordsMap.keySet();
            Spannable spannableString = new SpannableString(content);
            for (String keyword : keywords) {
                int keywordCursor = content.indexOf(keyword);
                while (keywordCursor >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(normalColorInt), keywordCursor, keywordCursor + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    keywordCursor = content.indexOf(keyword, keywordCursor + keyword.length());
                }
            }

            this.userRateText.setText(spannableString);
        }
    }

    /**
     * Fills the inflated stub with the original rating, which the user changed afterwards.
     */
    private void bindExpandedRate(final View expandedView) {
        LinearLayout container = (LinearLayout) itemView.findViewById(R.id.shop_rate_container);
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
        // Removing the action row takes the expand link away, so the stub cannot be inflated a
        // second time.
        container.removeView(rateStateTextView);

        ShopRating shopRating = rating.getOriginalShopRating();
        ShopRatingBar overallRatingBar = (ShopRatingBar) expandedView.findViewById(R.id.overall_rating_bar);
        TextView overallRatingText = (TextView) expandedView.findViewById(R.id.overall_rate_text);
        View packageRatingLayout = expandedView.findViewById(R.id.expanded_package_rate_layout);
        ShopRatingBar packageRatingBar = (ShopRatingBar) expandedView.findViewById(R.id.expanded_package_rating_bar);
        TextView packageRatingText = (TextView) expandedView.findViewById(R.id.expanded_package_rate_text);
        View tasteRatingLayout = expandedView.findViewById(R.id.expanded_taste_rate_layout);
        ShopRatingBar tasteRatingBar = (ShopRatingBar) expandedView.findViewById(R.id.expanded_taste_rating_bar);
        TextView tasteRatingText = (TextView) expandedView.findViewById(R.id.expanded_taste_rate_text);

        // Passing true to setRateLevel here, against false in bindRateState, is the only
        // difference from how the current rating's bars are set.
        ShopRatingBar.RatingState rateState = overallRatingBar.getRatingStateWithScore(shopRating.getScore());
        overallRatingBar.setRateLevel(rateState, true);
        overallRatingText.setText(String.format("整体   %s", rateState.getText()));

        rateState = packageRatingBar.getRatingStateWithScore(shopRating.getPackageScore());
        // A package score that maps to NONE hides the whole package row, including its label.
        if (rateState != ShopRatingBar.RatingState.NONE) {
            packageRatingBar.setRateLevel(rateState, true);
            packageRatingText.setText(String.format("包装   %s", rateState.getText()));
        } else {
            packageRatingLayout.setVisibility(View.GONE);
        }

        rateState = tasteRatingBar.getRatingStateWithScore(shopRating.getTasteScore());
        if (rateState != ShopRatingBar.RatingState.NONE) {
            tasteRatingBar.setRateLevel(rateState, true);
            // The label and its spacing come first and the state text follows, matching the
            // package and overall rows.
            tasteRatingText.setText(String.format("%s%s", rating.isRetail() ? "质量   " : "味道   ", rateState.getText()));
        } else {
            tasteRatingLayout.setVisibility(View.GONE);
        }

        final TextView ratingCount = (TextView) expandedView.findViewById(R.id.expanded_rating_count);
        TextView userComment = (TextView) expandedView.findViewById(R.id.expanded_user_comment);
        TextView merchantReplyTextView = (TextView) expandedView.findViewById(R.id.expanded_merchant_rating_text);
        TextView merchantRatingTimestamp = (TextView) expandedView.findViewById(R.id.expanded_merchant_rating_timestamp);

        // The rated time is placed in front of the fixed "评价过:" suffix.
        ratingCount.setText(String.format("%s评价过:", shopRating.getRatedTime()));
        if (StringUtils.isNotBlank(shopRating.getComment())) {
            userComment.setText(shopRating.getComment());
        } else {
            userComment.setVisibility(View.GONE);
        }

        expandedView.post(new Runnable() {
            @Override
            public void run() {
                // stretch the line from below the rating count down to the bottom padding
                View lineView = expandedView.findViewById(R.id.expanded_rate_line);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                layoutParams.height = expandedView.getHeight() - ratingCount.getBottom() - layoutParams.topMargin - expandedView.getPaddingBottom();
                lineView.setLayoutParams(layoutParams);
            }
        });

        // A missing reply hides the whole merchant reply block, not only its text.
        MerchantReply reply = shopRating.getMerchantReply();
        if (reply == null) {
            expandedView.findViewById(R.id.expanded_merchant_rating).setVisibility(View.GONE);
        } else {
            merchantReplyTextView.setText(String.format("商家回复：%s", reply.getContent()));
            merchantRatingTimestamp.setText(reply.getTimestamp());
        }
    }
}
