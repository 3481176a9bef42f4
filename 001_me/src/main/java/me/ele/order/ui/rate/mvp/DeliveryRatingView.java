/*
 * Presents the delivery part of a rating screen to a DeliveryRatingContract presenter. The
 * constructor binds the time text and the rate-time area, then inflates one of two ViewStubs
 * depending on the order state. It wraps the inflated layout in an ItemRatingView that shares the
 * same presenter. The time setters act on the bound views, while the vote, tag, comment, reply,
 * title and divider calls are all forwarded to that item view, which holds the rating state.
 * setInteractionEnabled switches both parts together.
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

import java.util.List;

import me.ele.DeliveryRatingContract;
import me.ele.RatingViewListener;
import me.ele.order.R;
import me.ele.order.biz.model.rating.ShopReply;

public class DeliveryRatingView implements DeliveryRatingContract.View {

    DeliveryRatingContract.Presenter presenter;
    View rootView;
    @BindView(R.id.deliver_time_text)
    TextView timeSpentView;
    @BindView(R.id.rate_time_area)
    View rateTimeView;

    View inflatedView;
    private RatingViewListener.ItemView itemRating;

    public DeliveryRatingView(View view, DeliveryRatingContract.Presenter presenter,
            boolean orderComplete) {
        this.rootView = view;
        // Binding runs before the stub is inflated, so the bound ids must lie outside both stubs.
        // A missing required view makes bind throw.
        ButterKnife.bind(this, view);
        this.presenter = presenter;
        // A true orderComplete inflates rating_stub, and false inflates rated_stub. Inflating
        // replaces the stub in its parent, so a second instance built over the same view would not
        // find it.
        inflatedView = ((ViewStub) view.findViewById(orderComplete ? R.id.rating_stub : R.id.rated_stub)).inflate();
        this.itemRating = new ItemRatingView(inflatedView, presenter);
    }

    @OnClick(R.id.deliver_time_text)
    protected void onDeliveryTimeClicked() {
        // Clicks reach this method through the binding's debounced listener.
        presenter.onDeliveryTimeClicked();
    }

    @Override
    public void setTimeSpentText(CharSequence confirmTime) {
        timeSpentView.setText(confirmTime);
    }

    @Override
    public void setRateTimeVisible(boolean visible) {
        this.rateTimeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInflatedVisible(boolean visible) {
        this.inflatedView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTags(@Nullable List tags) {
        itemRating.setTags(tags);
    }

    @Override
    public void setComment(@Nullable String comment) {
        itemRating.setComment(comment);
    }

    @Override
    public void setReply(@Nullable ShopReply reply) {
        itemRating.setReply(reply);
    }

    @Override
    public void hideReply() {
        itemRating.hideReply();
    }

    @Override
    public void hideComment() {
        itemRating.hideComment();
    }

    @Override
    public void showComment() {
        itemRating.showComment();
    }

    @Override
    public void activateComment() {
        itemRating.activateComment();
    }

    @Override
    public void setTitle(@NonNull CharSequence text) {
        itemRating.setTitle(text);
    }

    @Override
    public void setLikeChosen(boolean like) {
        itemRating.setLikeChosen(like);
    }

    @Override
    public void setUpVoteChosen(boolean upVote) {
        itemRating.setUpVoteChosen(upVote);
    }

    @Override
    public void setDividerVisible(boolean visible) {
        itemRating.setDividerVisible(visible);
    }

    @Override
    public void setDownVoteChosen(boolean downVote) {
        this.itemRating.setDownVoteChosen(downVote);
    }

    @Override
    public void setInteractionEnabled(boolean enable) {
        // The time text gets one fixed color when enabled and another when disabled. The item
        // view, the root and the time text are then enabled or disabled together.
        timeSpentView.setTextColor(enable ? 0xFF3199E8 : 0xFF666666);
        this.itemRating.setInteractionEnabled(enable);
        this.rootView.setEnabled(enable);
        this.timeSpentView.setEnabled(enable);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Context getContext() {
        return rootView.getContext();
    }
}
