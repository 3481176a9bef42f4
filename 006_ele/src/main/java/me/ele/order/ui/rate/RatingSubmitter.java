/*
 * Requests rating details through the injected OrderBizApi and routes the outcome back to
 * OrderRateActivity: a loading indicator on start and finish, the rating fragment on success, and
 * a server or network error view on failure. The constructor injects orderBiz through ViewInjector
 * before storing the activity, so submitRating can be used as soon as construction returns.
 */
package me.ele.order.ui.rate;

import javax.inject.Inject;

import me.ele.ApiError2;
import me.ele.base.ViewInjector;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.model.rating.OrderRatingDetail;

public class RatingSubmitter {
    @Inject
    OrderBizApi orderBiz;

    private OrderRateActivity activity;

    public RatingSubmitter(OrderRateActivity activity) {
        ViewInjector.inject(this);
        this.activity = activity;
    }

    void submitRating(final String extraText) {
        OrderBizErrorCallback<OrderRatingDetail> callback = new OrderBizErrorCallback<OrderRatingDetail>() {
            protected void onStart() {
                activity.showLoading();
            }

            @Override
            protected void onSuccess(OrderRatingDetail ratingDetail) {
                // The extra text given to submitRating is copied onto the returned detail before
                // the fragment shows it.
                ratingDetail.setExtraText(extraText);
                activity.showRatingFragment(ratingDetail);
            }

            @Override
            protected void showErrorMessage(boolean shouldUpgrade, ApiError2 error) {
                // shouldUpgrade selects the server-error view; every other failure is shown as a
                // network error.
                if (shouldUpgrade) {
                    activity.showServerError();
                } else {
                    activity.showNetworkError();
                }
            }

            @Override
            protected void onFinish() {
                activity.hideLoading();
            }
        };
        // The callback is tied to the activity before the request is issued.
        callback.attach(activity);
        orderBiz.loadRatingDetail(extraText, callback);
    }
}
