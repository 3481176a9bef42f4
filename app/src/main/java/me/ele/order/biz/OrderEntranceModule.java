/*
 * Adds a content check to ErrorToastCallback. A result that arrives without content falls back to
 * the detail stored through setModel. It then either shows an error toast or reaches onValidated,
 * which subclasses override. setModel must run before the result arrives for the fallback to
 * apply.
 */
package me.ele.order.biz;

import me.ele.android.network.error.ErrorType;
import me.ele.order.biz.exception.OrderBizException;
import me.ele.order.biz.model.BatchOrderInfo;
import me.ele.order.biz.model.OrderDetail;

public class OrderEntranceModule<T extends BatchOrderInfo> extends ErrorToastCallback<T> {

    private OrderDetail model;

    @Override
    protected final void onResult(T model) {
        super.onResult(model);
        // Fall back to the preset model when the result carries none
        if (model.getContent() == null) {
            model.setContent(this.model);
        }
        // This is still null only when the result and setModel both lacked content.
        if (model.getContent() == null) {
            showErrorToast(false, new OrderBizException("服务器未知异常", ErrorType.BUSINESS_ERROR));
        } else {
            onValidated(model);
        }
    }

    protected void onValidated(T model) {
    }

    void setModel(OrderDetail model) {
        this.model = model;
    }
}
