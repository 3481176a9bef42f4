/*
 * Callback that shows the string it receives on success as a toast over the enclosing activity.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import me.ele.base.http.SimpleCallback;
import me.ele.toast.Toasts;

public class ShopDetailActivity$29 extends SimpleCallback {
    public final ShopDetailActivity this$0;

    public ShopDetailActivity$29(ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Object t) {
        // The success payload is taken to be the message text itself.
        showToast((String) t);
    }

    public void showToast(String errorMessage) {
        Toasts.show(this.this$0, errorMessage);
    }
}
