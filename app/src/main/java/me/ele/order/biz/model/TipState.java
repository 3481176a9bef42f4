/*
 * Holds up to three ranked tip choices, each with its own show flag. The flags and the items'
 * enabled state are independent. hasAnyFlag looks only at the flags, while getValidItem ignores
 * them and returns the first enabled item in primary, secondary, tertiary order. A TipItem may
 * carry a CheckoutResult, from which it exposes the next URL and the place-order response.
 */
package me.ele.order.biz.model;

import me.ele.base.utils.StringUtils2;
import me.ele.service.booking.model.OrderRequest;

public class TipState {

    TipItem primary;
    boolean showPrimary = false;
    TipItem secondary;
    boolean showSecondary = false;
    TipItem tertiary;
    boolean showTertiary = false;

    public boolean hasAnyFlag() {
        return showPrimary || showSecondary || showTertiary;
    }

    /**
     * Example: primary disabled, secondary null and tertiary enabled gives tertiary. When no item
     * is enabled, or all are null, it returns null.
     */
    public TipItem getValidItem() {
        if (this.primary != null && this.primary.isEnabled()) {
            return this.primary;
        } else if (this.secondary != null && this.secondary.isEnabled()) {
            return this.secondary;
        } else if (this.tertiary != null && this.tertiary.isEnabled()) {
            return this.tertiary;
        }
        return null;
    }

    /**
     * Returns the field as is, null included, whether or not the item is enabled.
     */
    public TipItem getPrimary() {
        if (this.primary != null) {
            return this.primary;
        }
        return null;
    }


    public static class TipItem {

        boolean enabled;

        String text;

        CheckoutResult result;

        /**
         * With no checkout result, hasDisplayContent is false and both result getters return null.
         */
        public TipItem(boolean enabled, String text) {
            this.enabled = enabled;
            this.text = text;
            this.result = null;
        }

        public TipItem(boolean enabled, String text, CheckoutResult result) {
            this.enabled = enabled;
            this.text = text;
            this.result = result;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getText() {
            return text;
        }

        /**
         * True when the result gives a non-empty next URL or any place-order response. A missing
         * result makes both checks fail and returns false.
         */
        public boolean hasDisplayContent() {
            return StringUtils2.isNotEmpty(getNextUrl())
                    || getPlaceOrderResponse() != null;
        }

        public String getNextUrl() {
            if (this.result != null) {
                return this.result.getNextUrl();
            }
            return null;
        }

        public OrderRequest getPlaceOrderResponse() {
            if (this.result != null) {
                return this.result.getPlaceOrderResponse();
            }
            return null;
        }
    }


    public void setShowPrimary(boolean showPrimary) {
        this.showPrimary = showPrimary;
    }

    public void setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
    }

    public void setShowTertiary(boolean showTertiary) {
        this.showTertiary = showTertiary;
    }


    public void setPrimary(TipItem primary) {
        this.primary = primary;
    }

    public void setSecondary(TipItem secondary) {
        this.secondary = secondary;
    }

    public void setTertiary(TipItem tertiary) {
        this.tertiary = tertiary;
    }

}
