/*
 * Loads one order's rating from the rating service and shows the shop's name and logo with an
 * editor for the shop-service rating. The editor works on a copy, and the loaded rating is kept as
 * originalRating to compare against it. Back and up navigation go through hasUnsavedChanges, which
 * asks the user to confirm leaving only when the level, comment or tag set differs. Submitting
 * validates, asks for confirmation and posts the edited copy. The response either closes the
 * screen and posts a RatingSubmittedEvent, or sends blocked words to the comment field over the
 * event bus.
 */
package me.ele.order.ui.rate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import me.ele.Extra;
import me.ele.OrderRatingService;
import me.ele.RequestCallback;
import me.ele.RatingViewListener;
import me.ele.ServiceRatingListener;
import me.ele.base.EventBus2;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.ConfirmDialogBuilder;
import me.ele.component.ContentLoadingActivity;
import me.ele.ServiceException;
import me.ele.CollectionUtils;
import me.ele.StringUtils;
import me.ele.EventTracker;
import me.ele.naivetoast.ToastBuilder;
import me.ele.order.R;
import me.ele.order.biz.api.PostOrderRatingsApi;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.biz.model.rating.ShopRating;
import me.ele.order.ui.rate.mvp.ItemRatingView;
import me.ele.order.ui.rate.mvp.RatingEditor;
import me.ele.order.ui.rate.mvp.ServiceRatingView;
import me.ele.order.ui.rate.view.CommentInputField;

public class ModifyRatingActivity extends ContentLoadingActivity {

    @BindView(R.id.shop_logo)
    AppDraweeView logoView;
    @BindView(R.id.shop_name)
    TextView nameView;

    @Inject
    protected OrderRatingService orderRatingService;

    @Inject
    @Extra("order_id")
    protected String orderId;

    /**
     * Rating as loaded from the server, or null until the fetch succeeds; while it is null
     * hasUnsavedChanges reports no changes.
     */
    private ShopRating originalRating;
    /**
     * Created in bindRating after a successful fetch; it holds the working copy that is compared
     * and submitted.
     */
    RatingEditor ratingEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_activity_modify_rating);
        fetchRating();
    }

    private void fetchRating() {
        showLoading();
        // On success the shop header and rating are bound, and onFinish hides the loading state.
        orderRatingService.getOrderRating(orderId, new RequestCallback<OrderRating>(this) {
            @Override
            protected void onFinish() {
                hideLoading();
            }

            @Override
            protected void onSuccess(OrderRating data) {
                bindShop(data.getShop());
                bindRating(data);
            }

            @Override
            protected void onFailure(boolean networkError, ServiceException error) {
                super.onFailure(networkError, error);
                // A failed fetch closes the screen, because there is no rating to edit.
                finish();
            }
        });
    }

    private void bindRating(OrderRating data) {
        ratingEditor = new RatingPresenter();
        // The editing flag is set on the loaded rating before copy() is called.
        data.getShopRating().setEditing(true);
        // The editor is passed as the view's listener, so user input goes back to it.
        ModifyServiceRatingView serviceRatingView = new ModifyServiceRatingView(findViewById(R.id.activity_modify_rating), ratingEditor, true);
        originalRating = data.getShopRating();
        // The view must be attached before bindRating, because RatingPresenter.bindRating calls
        // this.view throughout.
        ratingEditor.setView(serviceRatingView);
        // the editor works on a copy so the original stays available for comparison
        ratingEditor.bindRating(originalRating.copy(), null, false, false);
    }

    protected void bindShop(Shop shop) {
        nameView.setText(shop.getName());
        // Loads the logo at size 35, showing the default circle drawable until it arrives.
        ImageLoader.getInstance().load(shop.getImageHash())
                .size(35)
                .placeholder(R.drawable.od_logo_default_circle)
                .into(logoView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // A true result consumes the navigation, so the screen then closes only through the
        // dialog's positive button.
        return handleUnsavedChanges() || super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when handleUnsavedChanges did not show the dialog.
        if (!handleUnsavedChanges()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when it showed the leave-confirmation dialog; the caller must then not navigate
     * itself.
     */
    private boolean handleUnsavedChanges() {
        if (!hasUnsavedChanges()) {
            return false;
        }

        new ConfirmDialogBuilder(this)
                .title("尚未完成修改，确认要离开吗？")
                .positiveText("离开").negativeTextRes(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                }).show();
        return true;
    }

    /**
     * Changed means a different level, a different comment, or a different tag set. Tags are
     * compared as sets, so order and repeats are ignored: ["a","b"] against ["b","a"] is
     * unchanged, while ["a"] against ["a","b"] is changed.
     */
    private boolean hasUnsavedChanges() {
        if (originalRating == null) {
            return false;
        }
        ShopRating rating = ratingEditor.getRating();
        if (rating.getLevel() != originalRating.getLevel()) {
            return true;
        }

        if (StringUtils.notEquals(rating.getComment(), originalRating.getComment())) {
            return true;
        }

        // selected tags count as changed unless both sets contain each other
        List<String> tags1 = rating.getSelectedTags();
        List<String> tags2 = originalRating.getSelectedTags();
        // A null tag list counts as empty, so a null list and an empty list match.
        tags1 = tags1 == null ? Collections.<String>emptyList() : tags1;
        tags2 = tags2 == null ? Collections.<String>emptyList() : tags2;

        return !tags1.containsAll(tags2) || !tags2.containsAll(tags1);
    }

    @OnClick(R.id.commit_btn)
    public void onCommitClicked() {
        int level = ratingEditor.getRating().getLevel();
        // Buckets the level for tracking: up to 3 gives 0, 4 gives 1, and anything else gives 2
        // (level 2 gives 0, level 5 gives 2). This runs before validation, so rejected attempts
        // are tracked too.
        EventTracker.trackEventWithParam(this, 3780, "status", level <= 3 ? 0 : (level == 4 ? 1 : 2));
        if (!ratingEditor.isValid()) {
            // An invalid rating shows a 2000 ms toast and no confirmation dialog.
            ToastBuilder.makeText(getContext(), R.string.od_order_rate_error_text_less, 2000).show();
            return;
        }

        // submitRating runs only from this dialog's positive button.
        new ConfirmDialogBuilder(this)
                .title("是否提交修改")
                .content("商家服务评价只可修改一次")
                .positiveText("提交").negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        submitRating();
                    }
                })
                .show();
    }

    private void submitRating() {
        PostOrderRatingsApi.Request request = new PostOrderRatingsApi.Request();
        // Sends the editor's working copy, not originalRating.
        request.setShopRating(ratingEditor.getRating());
        RequestCallback<PostOrderRatingsApi.Response> callback = new RequestCallback<PostOrderRatingsApi.Response>(this) {
            @Override
            protected void onSuccess(PostOrderRatingsApi.Response data) {
                onSubmitResult(data);
            }
        };
        // Shows the callback's progress indicator before the request is sent.
        callback.showProgress();
        orderRatingService.postOrderRating(orderId, request, callback);
    }

    private void onSubmitResult(PostOrderRatingsApi.Response data) {
        // A null response or an empty blocked-word list counts as success: the screen closes and
        // the event is posted. Otherwise the screen stays open and the blocked words are posted
        // for CommentInputField.
        if (data == null || CollectionUtils.isEmpty(data.getBlockedWords())) {
            finish();
            EventBus2.getDefault().post(new RatingSubmittedEvent());
        } else {
            EventTracker.trackEvent(this, 2820);
            EventBus2.getDefault().post(new CommentInputField.BlockedWordsEvent(data.getBlockedWords()));
        }
    }

    /**
     * Marker event with no fields, posted on EventBus2 after a successful submit.
     */
    public static class RatingSubmittedEvent {
    }

    /**
     * Editor variant for modifying a rating; bindRating ignores packageRating and editable and
     * always enables interaction.
     */
    private static class RatingPresenter extends RatingEditor {

        @Override
        public void bindRating(ShopRating rating,
                               ShopRating packageRating,
                               boolean readOnly,
                               boolean editable) {
            this.rating = rating;
            this.view.setRating(null);
            this.view.setLogo(rating.getLogo());

            int level = rating.getLevel();
            this.view.setInteractionEnabled(true);
            this.view.setTitle("评价商家服务");

            List<String> tags;
            // Chooses the tag set by level: 5 uses level-5 tags, 4 uses level-4 tags, and every
            // other level, for example 3, uses level-2 tags and hides the two-star element.
            if (level == 5) {
                this.view.setFiveStarVisible(false);
                tags = rating.getTagsForLevel(5);
            } else if (level == 4) {
                this.view.setFourStarVisible(false);
                tags = rating.getTagsForLevel(4);
            } else {
                this.view.setTwoStarVisible(false);
                tags = rating.getTagsForLevel(2);
            }
            ((ModifyServiceRatingView) this.view).setTags(tags, rating.getSelectedTags());
            this.view.setComment(rating.getComment());
            this.view.hideReply();
            this.view.setReadOnly(readOnly);
            this.view.setCommentVisible(false);
        }

    }

    private static class ModifyServiceRatingView extends ServiceRatingView {

        /**
         * After the superclass constructor, itemRatingView is replaced with a
         * ModifyItemRatingView, so the cast in setTags holds.
         */
        public ModifyServiceRatingView(View rootView, ServiceRatingListener.Callback listener, boolean enableSingleLine) {
            super(rootView, listener, enableSingleLine);
            itemRatingView = new ModifyItemRatingView(rootView, listener);
        }

        public void setTags(List<String> tags, @Nullable List<String> selection) {
            ((ModifyItemRatingView) itemRatingView).bindTagSelection(tags, selection);
        }
    }

    private static class ModifyItemRatingView extends ItemRatingView {

        public ModifyItemRatingView(View rootView, RatingViewListener.Callback listener) {
            super(rootView, listener);
        }

        /**
         * Shows the comment in the CommentInputField input with the flag set to true.
         */
        @Override
        public void showComment(String comment) {
            ((CommentInputField) commentArea).setInput(comment, true);
        }

        /**
         * Null or empty tags hide the tag area. Otherwise the tags are rebuilt from scratch, and
         * each one is marked selected when it appears in selection; a null selection leaves every
         * tag unselected.
         */
        public void bindTagSelection(List<String> tags, @Nullable List<String> selection) {
            if (CollectionUtils.isEmpty(tags)) {
                tagsView.setVisibility(View.GONE);
            } else {
                tagsView.setVisibility(View.VISIBLE);
                tagsView.removeAllViews();
                for (String tagName : tags) {
                    TextView tagView = createTagView(tagName);
                    tagView.setSelected(selection != null && selection.contains(tagName));
                    bindTagListener(tagName, tagView);
                }
            }
        }
    }

}
