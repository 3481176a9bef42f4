/*
 * Read-only view for the rating page: shop logo and name, anonymous tip, score hint and commit
 * bar, all bound by ButterKnife from the given root. NewRateOrderActivity creates it and calls it
 * as RatingContract.View. The commit button sends the user's action back through the presenter's
 * submit.
 */
package me.ele.order.ui.rate;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.ele.RatingContract;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.widget.ClickableMovement;

public class OrderRatingView implements RatingContract.View {

    private ViewGroup rootView;

    @BindView(R.id.logo)
    AppDraweeView logoView;

    @BindView(R.id.name)
    TextView nameView;

    @BindView(R.id.commit_bar)
    View commitBar;

    @BindView(R.id.anonymous_tip)
    TextView anonymousView;

    @BindView(R.id.order_rating)
    protected TextView scoreTextView;

    private RatingContract.Presenter listener;

    public OrderRatingView(ViewGroup rootView, RatingContract.Presenter presenter) {
        this.rootView = rootView;
        listener = presenter;
        ButterKnife.bind(this, rootView);

        // ClickableMovement is what lets clicks reach the clickable image spans inside the score
        // hint text.
        scoreTextView.setMovementMethod(ClickableMovement.getInstance());
    }

    @Override
    public void bindShop(Shop shop) {
        nameView.setText(shop.getName());
        ImageLoader.getInstance().load(shop.getImageHash()).size(35)
            .placeholder(R.drawable.od_logo_default_circle).into(logoView);
    }

    @Override
    public void setScore(CharSequence cs) {
        scoreTextView.setText(cs);
    }

    @Override
    public void hideCommitBar() {
        commitBar.setVisibility(View.GONE);
    }

    @Override
    public void setAnonymousText(String text) {
        anonymousView.setText(text);
        // An empty or null text hides the tip entirely instead of leaving an empty row.
        anonymousView.setVisibility(TextUtils.isEmpty(text) ? View.GONE
            : View.VISIBLE);
    }

    /**
     * Only forwards the click. Building and posting the ratings happen in the presenter's submit.
     */
    @OnClick(R.id.commit_btn)
    public void onCommitBtnClicked() {
        listener.submit();
    }

}
