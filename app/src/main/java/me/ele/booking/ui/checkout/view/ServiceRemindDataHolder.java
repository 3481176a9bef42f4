package me.ele.booking.ui.checkout.view;

import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.ServiceRemindItem;

/**
 * What ServiceRemindView shows, taken from the service remind item of the latest CheckoutInfo.
 * Each update replaces the previous item; a missing or unavailable item hides the view.
 */
public class ServiceRemindDataHolder {
    private ServiceRemindItem item;

    public void update(CheckoutInfo checkoutInfo) {
        item = checkoutInfo == null ? null : checkoutInfo.getServiceRemindItem();
    }

    public boolean shouldShow() {
        return item != null && item.isAvailable();
    }

    public String getTitle() {
        return item == null ? null : item.getTitle();
    }

    public String getTitleColor() {
        return item == null ? null : item.getTitleColor();
    }

    public String getContent() {
        return item == null ? null : item.getContent();
    }

    public String getButtonText() {
        return item == null ? null : item.getButtonText();
    }

    public String getLogoUrl() {
        return item == null ? null : item.getLogoUrl();
    }

    public String getActionUrl() {
        return item == null ? null : item.getActionUrl();
    }
}
