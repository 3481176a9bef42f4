/*
 * Holds the in-progress order form in one DataHolder: delivery address, shop id, remarks,
 * tableware, remark matrix, invoice and several flags. Getters, setters and clear methods all act
 * on that single holder. saveToBundle wraps it with Parceler under "order_cache", and
 * restoreFromBundle replaces it from the same key. Any exception in either is logged to
 * Crashlytics and otherwise ignored. The class is a singleton bound as a TabService.
 */
package me.ele.booking.biz;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import javax.inject.Singleton;

import me.ele.TabService;
import me.ele.BindsTo;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.InvoiceInfo;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Singleton
@BindsTo(TabService.class)
public class OrderCache implements TabService {

    private static final String EMPTY = "";
    /**
     * Replaced as a whole by restoreFromBundle, so references to the old holder taken before a
     * restore no longer see later changes.
     */
    private DataHolder dataHolder = new DataHolder();

    public void saveToBundle(Bundle outState) {
        try {
            outState.putParcelable("order_cache", Parcels.wrap(dataHolder));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void restoreFromBundle(Bundle savedInstanceState) {
        try {
            // If the bundle is null or the unwrap or cast throws, the exception is logged and the
            // current holder stays in use.
            dataHolder = (DataHolder) Parcels.unwrap(savedInstanceState.getParcelable("order_cache"));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public String getTableware() {
        return dataHolder.tableware;
    }

    public void setTableware(String tableware) {
        dataHolder.tableware = tableware;
    }

    public void clearTableware() {
        dataHolder.tableware = null;
    }

    public void setDeliverAddress(DeliverAddress deliverAddress) {
        dataHolder.deliverAddress = deliverAddress;
    }

    public DeliverAddress getDeliverAddress() {
        return dataHolder.deliverAddress;
    }

    public long getDeliverAddressId() {
        // Returns 0 when no address is set, otherwise the address id.
        return dataHolder.deliverAddress != null ? dataHolder.deliverAddress.getId() : 0;
    }

    public boolean isAddressSelectedByUser() {
        return dataHolder.isAddressSelectedByUser;
    }

    public void markAddressSelectedByUser() {
        dataHolder.isAddressSelectedByUser = true;
    }

    /**
     * Clears the user-selected flag together with the address, so isAddressSelectedByUser stays
     * false until markAddressSelectedByUser is called again.
     */
    public void clearDeliverAddress() {
        dataHolder.deliverAddress = null;
        dataHolder.isAddressSelectedByUser = false;
    }

    public void setShopId(String shopId) {
        dataHolder.shopId = shopId;
    }

    public String getShopId() {
        return dataHolder.shopId;
    }

    public void clearRemarks() {
        dataHolder.remarks = null;
    }

    public void setRemarkData(String[][] remarkData) {
        dataHolder.remarkData = remarkData;
    }

    public String[][] getRemarkData() {
        return dataHolder.remarkData;
    }

    public void clearRemarkData() {
        dataHolder.remarkData = null;
    }

    public InvoiceInfo getInvoice() {
        return dataHolder.invoice;
    }

    public void setInvoice(InvoiceInfo invoice) {
        dataHolder.invoice = invoice;
    }

    public boolean isAnonymous() {
        return dataHolder.isAnonymous;
    }

    public void setDeliveryByHummingBird(boolean deliveryByHummingBird) {
        dataHolder.isDeliveryByHummingBird = deliveryByHummingBird;
    }

    public boolean isDeliveryByHummingBird() {
        return dataHolder.isDeliveryByHummingBird;
    }

    public void setAnonymous(boolean anonymous) {
        dataHolder.isAnonymous = anonymous;
    }

    public void setRemarks(String remarks) {
        dataHolder.remarks = remarks;
    }

    public String getRemarksOrEmpty() {
        // Null remarks read as the empty string here, while getRemarks returns the raw value, null
        // included.
        return dataHolder.remarks == null ? EMPTY : dataHolder.remarks;
    }

    public void setJoinGreenPlan(boolean joinGreenPlan) {
        dataHolder.isJoinGreenPlan = joinGreenPlan;
    }

    public boolean isJoinGreenPlan() {
        return dataHolder.isJoinGreenPlan;
    }

    public boolean clearJoinGreenPlan() {
        // Returns the result of the assignment, which is always false.
        return dataHolder.isJoinGreenPlan = false;
    }

    public String getRemarks() {
        return dataHolder.remarks;
    }

    /**
     * Resets every field except deliverAddress, which stays as it is; clearDeliverAddress removes
     * that. shopId goes back to EMPTY, its default, rather than to null.
     */
    public void clearAll() {
        dataHolder.invoice = null;
        dataHolder.remarks = null;
        dataHolder.tableware = null;
        dataHolder.remarkData = null;
        dataHolder.isAnonymous = false;
        dataHolder.isJoinGreenPlan = false;
        dataHolder.shopId = EMPTY;
        dataHolder.isDeliveryByHummingBird = false;
        dataHolder.isAddressSelectedByUser = false;
    }

    /**
     * Parceler serializes this class through the OrderCache$DataHolder$$Parcelable wrapper, which
     * reads and writes these protected fields directly. A field added here must also be added to
     * that wrapper in the same order.
     */
    @Parcel
    protected static class DataHolder {

        protected DeliverAddress deliverAddress;

        protected String remarks;
        protected String tableware;
        protected boolean isAnonymous;
        protected String[][] remarkData;
        protected boolean isAddressSelectedByUser;
        /**
         * Starts as EMPTY rather than null and is reset to EMPTY by clearAll; it only becomes null
         * through setShopId(null).
         */
        protected String shopId = EMPTY;
        protected InvoiceInfo invoice;
        protected boolean isDeliveryByHummingBird;
        protected boolean isJoinGreenPlan;
    }
}
