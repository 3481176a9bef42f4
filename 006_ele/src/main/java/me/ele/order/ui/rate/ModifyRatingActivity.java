/*
 * Lets the user change an existing shop-service rating for one order. On create it fetches the
 * order's rating, shows the shop, and hands a copy of the rating to a RatingBinder presenter that
 * drives a ServiceRatingSection view. The loaded rating is kept as a baseline, so leaving with
 * changes (back or up) asks for confirmation first. Committing checks the presenter's rating, asks
 * for confirmation, posts it, and then either closes and broadcasts RatingSubmittedEvent or hands
 * the returned blocked words to the comment field through the event bus.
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

import me.ele.ApiError;
import me.ele.CollectionUtils;
import me.ele.ExtraName;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.base.EventBusHolder;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.AlertDialogBuilder;
import me.ele.component.ContentLoadingActivity;
import me.ele.naivetoast.Toaster;
import me.ele.order.R;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.PostOrderRatingsApi;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.biz.model.rating.RatingDetail;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.ui.rate.mvp.ItemRatingView;
import me.ele.order.ui.rate.mvp.ServiceRatingPresenter;
import me.ele.order.ui.rate.mvp.ServiceRatingView;
import me.ele.order.ui.rate.mvp.contracts.ItemRatingContract;
import me.ele.order.ui.rate.mvp.contracts.ServiceRatingContract;
import me.ele.order.ui.rate.view.CommentInputField;

public class ModifyRatingActivity extends ContentLoadingActivity {

    @Inject
    protected OrderService orderService;
    @Inject
    @ExtraName(value = "order_id")
    protected String orderId;

    @BindView(R.id.navigation_button)
    AppDraweeView logoView;
    @BindView(R.id.navigation_subtitle)
    TextView nameView;

    ServiceRatingPresenter presenter;
    /**
     * Baseline for hasUnsavedChanges; stays null until the rating has loaded.
     */
    private RatingDetail originalRating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_activity_modify_rating);

        loadRating();
    }

    private void loadRating() {
        showLoading();
        // hideLoading sits in onFinish rather than in the success or failure branches.
        this.orderService.getOrderRating(this.orderId, new ApiCallback<RateableOrder>(this) {
            @Override
            protected void onSuccess(RateableOrder rateable) {
                showShop(rateable.getShop());
                bindRating(rateable);
            }

            @Override
            protected void onFailure(boolean isNetworkError, ApiError error) {
                super.onFailure(isNetworkError, error);

                // After the base failure handling the screen closes, since there is no rating to
                // edit.
                finish();
            }

            @Override
            protected void onFinish() {
                hideLoading();
            }
        });
    }

    private void bindRating(RateableOrder rateable) {
        presenter = new RatingBinder();
        RatingDetail rating = rateable.getRating();

        // The edit-mode flag is set on the same object that becomes originalRating, before it is
        // copied for the presenter.
        rating.setEditMode(true);

        ServiceRatingSection section = new ServiceRatingSection(findViewById(R.id.activity_modify_rating),
            presenter, true);

        originalRating = rateable.getRating();
        presenter.attachView(section);

        // The presenter edits the result of copy(), so originalRating keeps the loaded values for
        // comparison; buildScore and updateView are passed as false.
        presenter.bind(originalRating.copy(), null, false, false);
    }

    protected void showShop(Shop shop) {
        this.nameView.setText(shop.getName());

        // Loads the shop image at size 35 into the logo view, with a default circular logo as
        // placeholder.
        ImageLoader.getInstance().load(shop.getImageHash()).size(35).placeholder(me.ele.order.R.drawable.od_logo_default_circle).into(logoView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true consumes the up action while the confirmation dialog is open.
        if (showDiscardDialog()) {
            return true;
        }

        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        if (!showDiscardDialog()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when a dialog was shown; the activity then finishes only on the positive
     * button, and the negative button leaves it open.
     */
    private boolean showDiscardDialog() {
        if (!hasUnsavedChanges()) {
            return false;
        }

        new AlertDialogBuilder(this)
            .title("尚未完成修改，确认要离开吗？")
            .positiveText("离开").negativeText(me.ele.order.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finish();
            }
        }).show();

        return true;
    }

    private boolean hasUnsavedChanges() {
        // Before the rating has loaded there is nothing to lose, so back and up work normally.
        if (originalRating == null) {
            return false;
        }

        final RatingDetail current = presenter.getRating();

        if (current.getScore() != originalRating.getScore()) {
            return true;
        }

        if (StringUtils.notEquals(current.getComment(), originalRating.getComment())) {
            return true;
        }
        List<String> currents = current.getSelectedTags();
        List<String> originals = originalRating.getSelectedTags();
        if (currents == null) {
            currents = Collections.emptyList();
        }
        if (originals == null) {
            originals = Collections.emptyList();
        }

        // Tags compare as sets, ignoring order and duplicates: [a, b] against [b, a] counts as
        // unchanged, [a] against [a, b] as changed.
        return !currents.containsAll(originals) || !originals.containsAll(currents);
    }

    @OnClick(me.ele.order.R.id.commit_btn)
    public void onCommitClicked() {
        final int rating = presenter.getRating().getScore();

        // Maps the score to a tracking status: 3 or less gives 0, 4 gives 1, anything higher gives
        // 2; for example, a score of 5 goes to the else branch and sends status 2.
        int status = 1;

        if (rating <= 3) {
            status = 0;
        } else if (rating == 4) {
            status = 1;
        } else {
            status = 2;
        }
        // The event is sent before the validity check, so invalid commit attempts are tracked as
        // well.
        TrackUtils.onEvent(this, 3780, "status", status);

        if (!presenter.isValid()) {
            // An invalid rating shows a toast for 2000 ms and nothing is submitted.
            Toaster.make(getContext(), me.ele.order.R.string.od_order_rate_error_text_less, 2000).show();
            return;
        }

        // Submission happens only from the positive button of this confirmation dialog.
        new AlertDialogBuilder(this).title("是否提交修改").content("商家服务评价只可修改一次").positiveText("提交").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                submitRating();
            }
        }).show();

    }

    private void submitRating() {

        final PostOrderRatingsApi.Request request = new PostOrderRatingsApi.Request();
        request.setRating(presenter.getRating());

        ApiCallback<PostOrderRatingsApi.Response> callback = new ApiCallback<PostOrderRatingsApi.Response>(this) {
            @Override
            protected void onSuccess(PostOrderRatingsApi.Response data) {
                handleSubmitResult(data);
            }

        };
        // Progress is shown before the request is posted.
        callback.showProgress();

        this.orderService.postOrderRating(orderId, request, callback);
    }

    private void handleSubmitResult(PostOrderRatingsApi.Response data) {
        // A null response or an empty blocked-word list counts as success: the screen closes and
        // RatingSubmittedEvent is posted.
        if (data == null || CollectionUtils.isEmpty(data.getBlockedWords())) {
            finish();
            EventBusHolder.getInstance().post(new RatingSubmittedEvent());
        } else {
            // Otherwise the screen stays open and the blocked words go out in a BlockedWordsEvent
            // for the comment field.
            TrackUtils.onEvent(this, 2820);
            EventBusHolder.getInstance().post(new CommentInputField.BlockedWordsEvent(data.getBlockedWords()));
        }
    }

    public static class RatingSubmittedEvent {

    }

    private static class CommentItemRatingView extends ItemRatingView {

        public CommentItemRatingView(View entrance, ItemRatingContract.Presenter presenter) {
            super(entrance, presenter);
        }

        @Override
        public void setComment(String comment) {
            ((CommentInputField) commentArea).setInputText(comment, true);
        }

        /**
         * Rebuilds the tag views each time; an empty tag list hides the tag area, and a tag is
         * marked selected only if selectedTags is non-null and contains it.
         */
        public void bindTags(List tags, @Nullable List selectedTags) {
            if (CollectionUtils.isEmpty(tags)) {
                tagsView.setVisibility(View.GONE);
            } else {
                tagsView.setVisibility(View.VISIBLE);

                tagsView.removeAllViews();

                for (Object tag : tags) {
                    TextView tagInflated = createTagView(tag);
                    tagInflated.setSelected(selectedTags != null && selectedTags.contains(tag));
                    bindTagClick(tag, tagInflated);
                }
            }
        }

    }

    private static class ServiceRatingSection extends ServiceRatingView {

        public ServiceRatingSection(View view, ServiceRatingContract.Presenter presenter, boolean sendAllAtOnce) {
            super(view, presenter, sendAllAtOnce);
            // Replaces the item view set up by the super constructor, so that bindTags can cast it
            // to CommentItemRatingView.
            itemRatingView = new CommentItemRatingView(view, presenter);
        }

        public void bindTags(List tags, @Nullable List selectedTags) {
            ((CommentItemRatingView) itemRatingView).bindTags(tags, selectedTags);
        }

    }

    private static class RatingBinder extends ServiceRatingPresenter {

        @Override
        public void bind(RatingDetail detail, RatingDetail diff, boolean buildScore, boolean updateView) {
            // Ignores the diff and updateView arguments and always refreshes the section through
            // updateView below.
            rating = detail;
            section.setDiff((RatingDetail) null);
            section.setExpanded(rating.isExpanded());

            int rate = rating.getScore();

            section.setExpanded(true);
            section.setTitle("评价商家服务");
            List<String> tags = null;

            // Score 5 selects good with the 5-star tag options, 4 selects normal with the 4-star
            // options, and any other score selects bad with the options for 2; a score of 3 ends
            // up with the tags for 2.
            if (rate == 5) {
                section.selectGood(false);
                tags = rating.getTagOptions(5);
            } else if (rate == 4) {
                section.selectNormal(false);
                tags = rating.getTagOptions(4);
            } else {
                section.selectBad(false);
                tags = rating.getTagOptions(2);
            }

            ((ServiceRatingSection) section).bindTags(tags, rating.getSelectedTags());
            section.setComment(rating.getComment());

            section.updateView();
            section.buildScore(buildScore);
            // The section's own submit button is hidden; commit_btn on the activity triggers
            // submission.
            section.showSubmitButton(false);
        }
    }

}
