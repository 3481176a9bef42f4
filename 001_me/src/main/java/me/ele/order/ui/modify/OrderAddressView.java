/*
 * Supplies the delivery-address row to OrderInfoBaseView: the title, the address and detail text,
 * the pay note, and whether the row is visible and shows an arrow. Text comes from
 * modifyOrderCacheInfo when it holds a non-blank address, and otherwise from modifyOrderInfo. The
 * click handler sends tracking events and then either shows the address alert text when changes
 * aren't supported, or opens the address list for orderId, passing isCommit on.
 */
package me.ele.order.ui.modify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.utils.OrderActivityLauncher;
import me.ele.service.account.AccountService;

public class OrderAddressView extends OrderInfoBaseView {

    /**
     * Supplies the user id for the correctnumber and addresscorrect tracking maps.
     */
    @Inject
    protected AccountService userService;

    public OrderAddressView(Context context) {
        super(context);
    }

    public OrderAddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getTitle() {
        return "收餐地址";
    }

    @Override
    public String getMsg() {
        // The cached address wins only when it is non-blank, so a partly filled cache falls back
        // to the order's own address.
        if (modifyOrderCacheInfo != null && StringUtils.isNotBlank(modifyOrderCacheInfo.getAddress())) {
            return modifyOrderCacheInfo.getAddress();
        }
        return modifyOrderInfo.getAddress();
    }

    @Override
    public String getSubMsg() {
        // Gated on the cached address, not the detail, so address and detail always come from the
        // same source, even if the cached detail is blank.
        if (modifyOrderCacheInfo != null && StringUtils.isNotBlank(modifyOrderCacheInfo.getAddress())) {
            return modifyOrderCacheInfo.getAddressDetail();
        }
        return modifyOrderInfo.getAddressDetail();
    }

    @Override
    public String getPayText() {
        // Returns null unless the cache holds pay info with non-blank text; nothing is read from
        // modifyOrderInfo here.
        if (modifyOrderCacheInfo != null && modifyOrderCacheInfo.getPayInfo() != null && StringUtils.isNotBlank(modifyOrderCacheInfo.getPayInfo().getPayText())) {
            return modifyOrderCacheInfo.getPayInfo().getPayText();
        }
        return null;
    }

    @Override
    public int getMsgColor() {
        return ResourceUtils.getColor(R.color.color_6);
    }

    @Override
    public boolean isArrowVisible() {
        return modifyOrderInfo.isAddressSupportModify();
    }

    @Override
    public boolean isSingleLine() {
        return false;
    }

    @Override
    public boolean isItemVisible() {
        // Hidden when the order says not to display the address, or when isHiddle() holds and the
        // address supports that mode.
        return modifyOrderInfo.shouldDisplayAddress() && !(isHiddle() && modifyOrderInfo.isAddressSupportHiddle());
    }

    @Override
    public boolean isItemEnabled() {
        return true;
    }

    @Override
    public OnClickListener getOnClickListener() {
        return new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Map<String, String> args = new HashMap<>();
                args.put("order_id", orderId);

                // The spm entry is added to args only for a modified address; the same args map is
                // reused by the later button-change_order.address click event.
                if (modifyOrderInfo.isAddressModified()) {
                    args.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "change_order";
                        }

                        @Override
                        public String getSpmd() {
                            return "onlyonce_point";
                        }
                    }));
                    UTTrackerUtil.trackEvent("Page_Change_Order_Exposure-change_order.point", args);
                }

                // When changes are not allowed, the alert text (if any) is shown and the method
                // returns before any navigation or click tracking.
                if (!modifyOrderInfo.isAddressSupportModify()) {
                    if (StringUtils.isNotBlank(modifyOrderInfo.getAddressAlertText())) {
                        NaiveToast.makeText(modifyOrderInfo.getAddressAlertText(), 1500).show();
                        // The exposure event carries the alert text as its title and is sent only
                        // in commit mode.
                        if (isCommit) {
                            Map<String, String> trackerMap = new HashMap<>();
                            trackerMap.put("order_id", orderId);
                            trackerMap.put("user_id", userService.getUserId());
                            trackerMap.put("title", modifyOrderInfo.getAddressAlertText());
                            UTTrackerUtil.trackExpo("correctnumber", trackerMap, new UTTrackerUtil.SpmProvider() {
                                @Override
                                public String getSpmc() {
                                    return "correctnumber";
                                }

                                @Override
                                public String getSpmd() {
                                    return "1";
                                }

                            });
                        }
                    }
                    return;
                }

                // Navigation happens before the click events are sent, and both run only on the
                // modifiable path.
                OrderActivityLauncher.startAddressList(v.getContext(), orderId, isCommit);

                UTTrackerUtil.trackClick("button-change_order.address", args, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "change_order";
                    }

                    @Override
                    public String getSpmd() {
                        return "address";
                    }
                });

                // Uses a separate map, so the addresscorrect event never carries the spm entry
                // that args may hold.
                Map<String, String> trackerMap = new HashMap<>();
                trackerMap.put("order_id", orderId);
                trackerMap.put("user_id", userService.getUserId());
                UTTrackerUtil.trackClick("addresscorrect", trackerMap, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "addresscorrect";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }

                });
            }
        };
    }

}
