package me.ele.cart.util;

import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ViewHelper;
import me.ele.cart.CartManager;
import me.ele.design.dialog.DesignDialog;
import me.ele.router.UriRequest;

/**
 * @description: 拼单跳转工具类
 */
public class PindanNavigator {
    public static void openPindan(@NonNull final Context context, @NonNull final String shopId) {
        if (CollectionUtils2.isNotEmpty(CartManager.getInstance().getCartInfos(shopId))) {
            DesignDialog.builder(context)
                    .setMessage(ResourceUtil.getString(R.string.cart_pindan_conflict))
                    .setTitle((CharSequence) ResourceUtil.getString(R.string.cart_pindan_conflict_title))
                    .setNegativeText("取消")
                    .setPositiveText("确定拼单")
                    .setCancelable(false)
                    .setNegativeListener(new DesignDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            AnalyticsTracker.trackEvent(
                                    ViewHelper.getActivity(context),
                                    103222, "status", 0);
                            dialog.dismiss();
                        }
                    })
                    .setPositiveListener(new DesignDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            // The value returned by getOrigin is not kept; this uses the same
                            // route and shop_id key as the branch with no conflict below.
                            UriRequest.builder(context, "eleme://pindan")
                                    .putString("shop_id", shopId)
                                    .getOrigin();
                            // Here the dialog is dismissed before the event is tracked, the
                            // reverse of the cancel listener; the activity for tracking comes from
                            // context, not from the dialog.
                            dialog.dismiss();
                            AnalyticsTracker.trackEvent(
                                    ViewHelper.getActivity(context),
                                    103222, "status", 1);
                        }
                    })
                    .create()
                    .show();
        } else {
            UriRequest.builder(context, "eleme://pindan")
                    .putString("shop_id", shopId)
                    .getOrigin();
        }
    }
}
