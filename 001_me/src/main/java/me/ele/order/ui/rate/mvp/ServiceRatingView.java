/*
 * Adapts a rating screen's view to the presenter's RatingView interface. The constructor inflates
 * one of two stubs, binds the fixed controls, and wraps the inflated layout in an ItemRatingView.
 * Most interface setters forward to that ItemRatingView unchanged. The class also keeps the last
 * ShopRating given to setRating. That rating decides whether the expand control shows, and once
 * the control is tapped it fills a second, read-only ItemRatingView inflated from another stub.
 * Clicks on the modify control go straight back to the presenter.
 */
package me.ele.order.ui.rate.mvp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.List;

import me.ele.ServiceRatingListener;
import me.ele.order.R;
import me.ele.order.biz.model.rating.RatingReply;
import me.ele.order.biz.model.rating.ShopRating;

public class ServiceRatingView implements ServiceRatingListener.RatingView {
    /**
     * The rating item built from whichever stub the constructor inflated; every forwarding setter
     * below goes to it.
     */
    protected ItemRatingView itemRatingView;

    ServiceRatingListener.Presenter presenter;

    @BindView(R.id.show_old_rating)
    protected View expandOldRatingView;

    @BindView(R.id.old_rating_stub)
    protected ViewStub oldRatingStub;

    @Nullable
    @BindView(R.id.modify_rating)
    protected View modifyRatingView;

    private View rootView;

    /**
     * Last rating passed to setRating. onShowOldRatingClicked reads it, and that handler can only
     * fire while this is non-null, because setRating hides the expand control for a null rating.
     */
    private ShopRating rating;

    @Nullable
    @BindView(R.id.new_shop_rating_hint)
    protected View newShopRatingHint;

    public ServiceRatingView(View view, ServiceRatingListener.Presenter presenter, boolean isNewRating) {
        // isNewRating picks rating_stub for a new rating and rated_stub otherwise. Inflating
        // before binding means any views from the inflated layout are already in the tree when
        // binding searches it.
        View ratingView = ((ViewStub) view.findViewById(isNewRating ? R.id.rating_stub : R.id.rated_stub)).inflate();
        ButterKnife.bind(this, view);
        this.rootView = view;
        this.itemRatingView = new ItemRatingView(ratingView, presenter);
        this.presenter = presenter;
    }


    @Override
    public void setTags(@Nullable List tagSet) {
        itemRatingView.setTags(tagSet);
    }

    @Override
    public void setComment(@Nullable String comment) {
        itemRatingView.setComment(comment);
    }

    @Override
    public void setReply(@Nullable RatingReply reply) {
        itemRatingView.setReply(reply);
    }

    @Override
    public void hideReply() {
        itemRatingView.hideReply();
    }

    @Override
    public void hideComment() {
        itemRatingView.hideComment();
    }

    @Override
    public void showComment() {
        itemRatingView.showComment();
    }

    @Override
    public void activateComment() {
        itemRatingView.activateComment();
    }

    @Override
    public void setTitle(@NonNull CharSequence title) {
        itemRatingView.setTitle(title);
    }

    @Override
    public void setLikeChosen(boolean likeChosen) {
        itemRatingView.setLikeChosen(likeChosen);
    }

    @Override
    public void setUpVoteChosen(boolean upVoteChosen) {
        itemRatingView.setUpVoteChosen(upVoteChosen);
    }

    @Override
    public void setDividerVisible(boolean dividerVisible) {
        itemRatingView.setDividerVisible(dividerVisible);
    }

    @Override
    public void setDownVoteChosen(boolean downVoteChosen) {
        itemRatingView.setDownVoteChosen(downVoteChosen);
    }

    @Override
    public void setInteractionEnabled(boolean enabled) {
        itemRatingView.setInteractionEnabled(enabled);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Context getContext() {
        return rootView.getContext();
    }


    /**
     * The expand control is hidden first. A ViewStub can be inflated only once, and hiding the
     * control keeps a second tap from reaching inflate again. The old rating gets its own
     * ItemRatingView with a null presenter and interaction turned off, so it only displays.
     */
    @OnClick(R.id.show_old_rating)
    public void onShowOldRatingClicked() {
        expandOldRatingView.setVisibility(View.GONE);
        View ratedView = oldRatingStub.inflate();
        TextView timeCreatedAt = (TextView) ratedView.findViewById(R.id.time_created_at);
        ItemRatingView ratingView = new ItemRatingView(ratedView, null);
        ratingView.setInteractionEnabled(false);

        // score 5 is an up-vote, 4 a like, anything else a down-vote
        if (rating.getScore() == 5) {
            ratingView.setUpVoteChosen(true);
        } else if (rating.getScore() == 4) {
            ratingView.setLikeChosen(true);
        } else {
            ratingView.setDownVoteChosen(true);
        }
        ratingView.setTags(RatingTagUtils.toTags(rating.getTags(), rating.getTagContents()));
        ratingView.setComment(rating.getComment());
        // Shows the rating's creation time followed by a fixed label.
        timeCreatedAt.setText(rating.getCreatedAt() + " 评价过：");
    }

    @Override
    public void setRating(ShopRating rating) {
        this.rating = rating;
        // A null rating hides the expand control, so the old rating cannot be opened without data
        // to fill it.
        expandOldRatingView.setVisibility(rating != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNewShopRatingHintVisible(boolean visible) {
        // The hint is optional in the layout, so when it is absent this call does nothing.
        if (newShopRatingHint != null) {
            newShopRatingHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.modify_rating)
    @Optional
    public void onModifyRatingClicked() {
        presenter.modifyRating();
    }

    @Override
    public void setModifyRatingVisible(boolean need2Modify) {
        // The modify control is optional as well, so a missing view turns this into a no-op.
        if (modifyRatingView != null) {
            modifyRatingView.setVisibility(need2Modify ? View.VISIBLE : View.GONE);
        }
    }
}
