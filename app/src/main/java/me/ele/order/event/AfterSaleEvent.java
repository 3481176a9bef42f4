package me.ele.order.event;

/**
 * Posted when the user asks to contact the shop (shop = true) or the rider about an order. The
 * order detail page takes the IM path when useIm is set, and otherwise calls the chosen phone.
 */
public class AfterSaleEvent {

    private final boolean shop;
    private boolean useIm;
    private boolean afterSale;
    private boolean largeOrder;
    private boolean afterSaleOrder;
    private AfterSaleEventData data;

    public AfterSaleEvent(boolean shop) {
        this.shop = shop;
    }

    public boolean isShop() {
        return shop;
    }

    public boolean isUseIm() {
        return useIm;
    }

    public void setUseIm(boolean useIm) {
        this.useIm = useIm;
    }

    /** Chat allowed by the order means the contact goes through IM. */
    public void setChatAllowed(boolean chatAllowed) {
        setUseIm(chatAllowed);
    }

    public void setAfterSale(boolean afterSale) {
        this.afterSale = afterSale;
    }

    public void setLargeOrder(boolean largeOrder) {
        this.largeOrder = largeOrder;
    }

    public void setAfterSaleOrder(boolean afterSaleOrder) {
        this.afterSaleOrder = afterSaleOrder;
    }

    public void setData(AfterSaleEventData data) {
        this.data = data;
    }

    public AfterSaleEventData getData() {
        return data;
    }

    /** What an after-sale dialog hands on with the event it posts. */
    public static class AfterSaleEventData {
    }
}
