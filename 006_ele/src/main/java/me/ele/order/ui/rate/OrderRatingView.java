/*
 * Wraps the rating screen's header and commit bar: it shows the shop name and logo, the points
 * score text and the anonymous hint, and can hide the commit bar. The activity drives it through
 * RatingViewContract. The commit button calls back into the activity's submit through
 * RatingActivityContract.
 */
package me.ele.order.ui.rate;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.ui.rate.mvp.contracts.RatingContract.RatingActivityContract;
import me.ele.order.ui.rate.mvp.contracts.RatingContract.RatingViewContract;
import me.ele.order.widget.ClickableImageMovementMethod;

public class OrderRatingView implements RatingViewContract {

    @BindView(R.id.navigation_button)
    AppDraweeView logoView;

    @BindView(R.id.navigation_subtitle)
    TextView nameView;

    @BindView(2131821283)
    protected TextView scoreTextView;

    @BindView(R.id.close_order_desc)
    TextView anonymousView;

    @BindView(R.id.getui_notification_bg)
    View commitBar;

    private ViewGroup rootView;
    private RatingActivityContract activityContract;

    /**
     * Binds the annotated views from rootView immediately, so rootView must already contain them.
     */
    public OrderRatingView(ViewGroup rootView, RatingActivityContract contract) {
        this.rootView = rootView;
        this.activityContract = contract;
        ButterKnife.bind(this, rootView);
        // Without this movement method, clicks on the ClickableImageSpan in the score text would
        // not be delivered.
        scoreTextView.setMovementMethod(ClickableImageMovementMethod.getInstance());
    }

    @Override
    public void showShop(Shop shop) {
        this.nameView.setText(shop.getName());

        // Loads the shop image at size 35, with a default circle logo as placeholder.
        ImageLoader.instance().load(shop.getImageHash()).size(35).placeholder(R.drawable.od_logo_default_circle)
            .into(logoView);
    }

    @Override
    public void setScore(CharSequence score) {
        this.scoreTextView.setText(score);
    }

    @Override
    public void hideCommitBar() {
        this.commitBar.setVisibility(View.GONE);
    }

    @Override
    public void setAnonymousText(String text) {
        anonymousView.setText(text);
        // An empty or null text hides the hint instead of leaving an empty line.
        anonymousView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Delegates to the activity, which builds and posts the rating request.
     */
    @OnClick(2131820978)
    public void onCommitBtnClicked() {
        activityContract.submit();
    }
}
