/*
 * Displays one service rating inside a host view. It inflates either the editable or the
 * already-rated layout from a ViewStub and wraps the result in an ItemRatingView, and most
 * view-contract calls are forwarded to that ItemRatingView unchanged. A previously submitted
 * rating can be stored with setOldRating. The expander it shows, when clicked, inflates a second
 * stub and fills a read-only ItemRatingView from the stored rating. Modify clicks go back to the
 * presenter, and two optional views are toggled only when the layout provides them.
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

import me.ele.order.R;
import me.ele.order.biz.model.rating.MerchantReply;
import me.ele.order.biz.model.rating.RatingDetail;
import me.ele.order.ui.rate.mvp.contracts.ServiceRatingContract.ServiceRatingPresenterContract;
import me.ele.order.ui.rate.mvp.contracts.ServiceRatingContract.ServiceRatingViewContract;

public class ServiceRatingView implements ServiceRatingViewContract {
    @BindView(R.id.easy_edit_text_clear)
    protected ViewStub oldRatingStub;
    @BindView(R.id.easy_edit_text)
    protected View expandOldRatingView;

    /**
     * Wraps the stub inflated in the constructor; it receives the presenter for user interaction
     * and is the target of the forwarding setters below.
     */
    protected ItemRatingView itemRatingView;
    /**
     * Null when the bound layout has no such view; both setModifyRatingVisible and the binding
     * check for that.
     */
    @Nullable
    @BindView(R.id.tip_icon_view)
    protected View modifyRatingView;
    @Nullable
    @BindView(R.id.tags)
    protected View newShopRatingHint;
    ServiceRatingPresenterContract presenter;
    private View rootView;

    /**
     * Last value passed to setOldRating; read by the expander click handler to fill the read-only
     * copy.
     */
    private RatingDetail rating;

    public ServiceRatingView(View v, ServiceRatingPresenterContract presenter, boolean editable) {
        // editable picks which stub is inflated; the other one stays uninflated.
        ViewStub viewStub = (ViewStub) v.findViewById(editable ? R.id.rating_stub : R.id.rated_stub);
        View root = viewStub.inflate();
        // Binding runs after inflation and against the outer view v, so views from the chosen
        // layout are already in the tree the binding searches.
        ButterKnife.bind(this, v);
        rootView = v;

        itemRatingView = new ItemRatingView(root, presenter);
        this.presenter = presenter;
    }

    @Override
    public void setTags(@Nullable List tags) {
        itemRatingView.setTags(tags);
    }

    @Override
    public void setComment(@Nullable String comment) {
        itemRatingView.setComment(comment);
    }

    @Override
    public void setReply(@Nullable MerchantReply reply) {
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
    public void setLikeSelected(boolean selected) {
        itemRatingView.setLikeSelected(selected);
    }

    @Override
    public void setUpVoteSelected(boolean selected) {
        itemRatingView.setUpVoteSelected(selected);
    }

    @Override
    public void setDividerVisible(boolean visible) {
        itemRatingView.setDividerVisible(visible);
    }

    @Override
    public void setDownVoteSelected(boolean selected) {
        itemRatingView.setDownVoteSelected(selected);
    }

    @Override
    public void setInteractive(boolean interactive) {
        itemRatingView.setInteractive(interactive);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public Context getContext() {
        return rootView.getContext();
    }

    @OnClick(R.id.show_old_rating)
    public void onShowOldRatingClicked() {
        // The expander is hidden first; a ViewStub can be inflated only once, so hiding it keeps a
        // second click from reaching inflate again.
        expandOldRatingView.setVisibility(View.GONE);
        View root = oldRatingStub.inflate();
        TextView createdAt = (TextView) root.findViewById(R.id.time_created_at);

        // Read-only view of the previous rating
        ItemRatingView itemRatingView = new ItemRatingView(root, null);
        // A null presenter plus setInteractive(false) keeps this local copy display-only, separate
        // from the field of the same name.
        itemRatingView.setInteractive(false);
        // The score maps to one of three choices: 5 selects up vote, 4 selects like, and any other
        // value, e.g. 3 or 1, selects down vote.
        if (rating.getScore() == 5) {
            itemRatingView.setUpVoteSelected(true);
        } else if (rating.getScore() == 4) {
            itemRatingView.setLikeSelected(true);
        } else {
            itemRatingView.setDownVoteSelected(true);
        }
        // The merchant reply is rebuilt from the stored reply text and time through the
        // presenter's static helper.
        itemRatingView.setReply(ItemRatingPresenter.createReply(rating.getReplyContent(), rating.getReplyTime()));
        itemRatingView.setComment(rating.getComment());
        // The time label is the stored rated-at value followed by a fixed suffix.
        createdAt.setText(rating.getRatedAt() + " 评价过：");
    }

    @Override
    public void setOldRating(RatingDetail rating) {
        this.rating = rating;
        // Visibility follows the argument: null hides the expander, non-null shows it.
        expandOldRatingView.setVisibility(rating != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNewShopRatingHintVisible(boolean visible) {
        // Does nothing when the layout lacks the hint view.
        if (newShopRatingHint != null) {
            newShopRatingHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Optional
    @OnClick(R.id.modify_rating)
    public void onModifyRatingClicked() {
        // Reached only when the modify view exists, because the binding attaches this listener
        // only in that case.
        presenter.modifyRating();
    }

    @Override
    public void setModifyRatingVisible(boolean modifyOnly) {
        // modifyOnly true shows the modify view and false hides it; nothing happens without that
        // view.
        if (modifyRatingView != null) {
            modifyRatingView.setVisibility(modifyOnly ? View.VISIBLE : View.GONE);
        }
    }
}
