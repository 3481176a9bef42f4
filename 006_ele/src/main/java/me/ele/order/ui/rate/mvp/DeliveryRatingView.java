/*
 * Presents the delivery part of a rating screen to its presenter. The constructor binds views with
 * ButterKnife, inflates one of two view stubs chosen by showRatingView, and wraps the inflated
 * layout in an ItemRatingView that shares the same presenter. Most contract methods simply forward
 * to that inner view. Only the time text, the rate-time area, the inflated part's visibility and
 * the interactive state touch views held here. Clicks on the delivery time go straight to the
 * presenter.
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

import me.ele.order.R;
import me.ele.order.biz.model.rating.MerchantReply;
import me.ele.order.ui.rate.mvp.contracts.DeliveryRatingContract.DeliveryRatingPresenter;
import me.ele.order.ui.rate.mvp.contracts.DeliveryRatingContract.DeliveryRatingViewContract;
import me.ele.order.ui.rate.mvp.contracts.ItemRatingContract.ItemRatingViewContract;

public class DeliveryRatingView implements DeliveryRatingViewContract {

    @BindView(R.id.search_view_block_focus)
    TextView timeSpentView;
    @BindView(R.id.getui_notification_download_content)
    View rateTimeView;
    View rootView;
    View inflatedView;
    /**
     * Shared with the ItemRatingView, so vote, tag and comment events from the inflated part reach
     * the same presenter as delivery-time clicks.
     */
    DeliveryRatingPresenter presenter;
    private ItemRatingViewContract itemRatingView;

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so the chosen stub must still be inside
     * view when this constructor runs.
     */
    public DeliveryRatingView(View view, DeliveryRatingPresenter presenter, boolean showRatingView) {
        this.rootView = view;
        ButterKnife.bind(this, view);
        this.presenter = presenter;
        // True inflates the rating stub and false the rated stub. Either way, the result becomes
        // the root of itemRatingView and the view that setInflatedVisible shows or hides.
        inflatedView = ((ViewStub) view.findViewById(showRatingView ? R.id.rating_stub : R.id.rated_stub)).inflate();
        itemRatingView = new ItemRatingView(inflatedView, presenter);
    }

    @OnClick(R.id.deliver_time_text)
    protected void onDeliveryTimeClicked() {
        presenter.onDeliveryTimeClicked();
    }

    @Override
    public void setTimeSpent(CharSequence timeSpent) {
        timeSpentView.setText(timeSpent);
    }

    @Override
    public void setRateTimeVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden area also gives up its layout space.
        rateTimeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInflatedVisible(boolean visible) {
        inflatedView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTags(@Nullable List tags) {
        itemRatingView.setTags(tags);
    }

    @Override
    public void setComment(@Nullable String content) {
        itemRatingView.setComment(content);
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
        // Picks one of two fixed text colors, matching the enabled state set just below.
        timeSpentView.setTextColor(interactive ? 0xff3199e8 : 0xff666666);
        // Also enables or disables the votes, tags and comment area inside the inflated layout.
        itemRatingView.setInteractive(interactive);
        rootView.setEnabled(interactive);
        timeSpentView.setEnabled(interactive);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public Context getContext() {
        return rootView.getContext();
    }
}
