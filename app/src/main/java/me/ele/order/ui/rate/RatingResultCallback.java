/*
 * Handles a successful rating submission after the parent's own success handling has run. If the
 * result carries sensitive words, they are broadcast as a StringListEvent and the subclass is not
 * told of the result; otherwise the subclass gets it through onRatingResult.
 */
package me.ele.order.ui.rate;

import me.ele.ApiError2;
import me.ele.CollectionUtils;
import me.ele.base.EventBus2;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.event.StringListEvent;

public abstract class RatingResultCallback extends OrderBizErrorCallback<RatingApi.RatingResult> {

    @Override
    protected void onSuccess(RatingApi.RatingResult model) {
        super.onSuccess(model);

        // An empty word list counts the same as having no sensitive words.
        if (CollectionUtils.isNotEmpty(model.getSensitiveWords())) {
            EventBus2.getInstance().post(new StringListEvent(model.getSensitiveWords()));
        } else {
            onRatingResult(model);
        }
    }

    @Override
    protected void showErrorMessage(boolean shouldBeRetry, ApiError2 error) {
        // This override only defers to the parent's error display.
        super.showErrorMessage(shouldBeRetry, error);
    }

    protected abstract void onRatingResult(RatingApi.RatingResult model);
}
