/*
 * Holds the user's in-progress choices for a batch order in one mutable DataHolder, marked
 * @Singleton and bound as the OrderCacheService. Getters and setters read and write the holder's
 * fields directly. saveToBundle and restoreFromBundle move the whole holder through a Bundle using
 * the generated Parcelable, logging failures rather than throwing them. Three address ids
 * interact: setting a new or last-selected id also overwrites buildAddressId, and
 * getBuildAddressId falls back through them in order. resetAll clears most fields but leaves
 * deliverAddress, reservePhone, useEatChant and buildAddressId as they are.
 */
package me.ele.echeckout.biz.batchorder.cache;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import javax.inject.Singleton;

import me.ele.echeckout.log.Logger2;
import me.ele.inject.annotation.ServiceBinding;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.Invoice;
import me.ele.service.order.OrderCacheService;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Singleton
@ServiceBinding(service = OrderCacheService.class)
public class BatchOrderCache implements OrderCacheService {

    private static final String LOG_TAG = "BatchOrderCache";

    private static final String CACHE_KEY = "batch_order_cache";

    private static final String EMPTY_TEXT = "";

    /**
     * The single piece of state behind every accessor; restoreFromBundle replaces the whole object
     * rather than copying values into it.
     */
    private DataHolder dataHolder = new DataHolder();

    public void saveToBundle(Bundle bundle) {
        try {
            // Any exception from wrapping or putting is sent to Crashlytics and swallowed, so the
            // bundle may simply lack CACHE_KEY afterwards.
            bundle.putParcelable(CACHE_KEY, Parcels.wrap(dataHolder));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void restoreFromBundle(Bundle bundle) {
        try {
            // If unwrapping throws, the previous holder stays in place; only exceptions are
            // caught, so whatever unwraps without error replaces dataHolder as it is.
            dataHolder = Parcels.unwrap(bundle.getParcelable(CACHE_KEY));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void setReservePhone(String reservePhoneNumber) {
        dataHolder.reservePhone = reservePhoneNumber;
    }

    public String getReservePhone() {
        return dataHolder.reservePhone;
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

    @Override
    public void setDeliverAddress(DeliverAddress deliverAddress) {
        Logger2.d(LOG_TAG, "setDeliverAddress deliverAddress=" + deliverAddress);
        dataHolder.deliverAddress = deliverAddress;
        // A null address resets newAddressId and buildAddressId to 0 through setNewAddressId, so
        // getBuildAddressId then falls back to the last selected id.
        if(null!=deliverAddress)
        {
            setNewAddressId(deliverAddress.getId());
        }
        else
        {
            setNewAddressId(0L);
        }
    }

    public DeliverAddress getDeliverAddress() {
        return dataHolder.deliverAddress;
    }

    public long getDeliverAddressId() {
        // Returns 0 when no address is set, the same value the other address ids use for unset.
        return dataHolder.deliverAddress != null ? dataHolder.deliverAddress.getId() : 0;
    }

    public boolean isAddressSelectedByUser() {
        return dataHolder.isAddressSelectedByUser;
    }

    @Override
    public void markAddressSelectedByUser() {
        dataHolder.isAddressSelectedByUser = true;
    }

    @Override
    public void clearDeliverAddressSelection() {
        // Clears the address and the user flag together and zeroes newAddressId and
        // buildAddressId, so isAddressSelectionNeeded returns true afterwards.
        dataHolder.deliverAddress = null;
        dataHolder.isAddressSelectedByUser = false;
        setNewAddressId(0L);
    }

    public void setShopId(String shopId) {
        dataHolder.shopId = shopId;
    }

    public String getShopId() {
        return dataHolder.shopId;
    }

    public void clearRemarks(){
        dataHolder.remarks = null;
    }

    public void setRemarkData(String[][] remarkData){
        dataHolder.remarkData = remarkData;
    }

    public String[][] getRemarkData(){
        return dataHolder.remarkData;
    }

    public void clearRemarkData(){
        dataHolder.remarkData = null;
    }

    public Invoice getInvoice() {
        return dataHolder.invoice;
    }

    public void setInvoice(Invoice invoice) {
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

    public String getRemarks() {
        // Callers get EMPTY_TEXT instead of null; getRawRemarks returns the stored value
        // unchanged.
        return dataHolder.remarks == null ? EMPTY_TEXT : dataHolder.remarks;
    }
    public void setJoinGreenPlan(boolean joinGreenPlan) {
        dataHolder.isJoinGreenPlan = joinGreenPlan;
    }

    public boolean isJoinGreenPlan() {
        return dataHolder.isJoinGreenPlan;
    }

    public boolean resetJoinGreenPlan() {
        // The assignment expression is what gets returned, so this always returns false.
        return dataHolder.isJoinGreenPlan = false;
    }

    public String getRawRemarks() {
        return dataHolder.remarks;
    }

    public void clearBuyerPhone() {
        dataHolder.buyerPhone = null;
    }

    public void setBuyerPhone(String buyerPhone) {
        dataHolder.buyerPhone = buyerPhone;
    }

    public String getBuyerPhone() {
        return dataHolder.buyerPhone;
    }

    public boolean isUseEatChant() {
        return dataHolder.useEatChant;
    }

    public void setUseEatChant(boolean eatChant) {
        dataHolder.useEatChant = eatChant;
    }

    public boolean isNeedRefresh() {
        return dataHolder.needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        dataHolder.needRefresh = needRefresh;
    }

    public void resetAll() {
        dataHolder.invoice = null;
        dataHolder.remarks = null;
        dataHolder.tableware = null;
        dataHolder.remarkData = null;
        dataHolder.isAnonymous = false;
        dataHolder.isJoinGreenPlan = false;
        // shopId goes back to its initial EMPTY_TEXT rather than to null.
        dataHolder.shopId = EMPTY_TEXT;
        dataHolder.isDeliveryByHummingBird = false;
        dataHolder.isAddressSelectedByUser = false;
        dataHolder.needRefresh = false;
        dataHolder.buyerPhone = null;
        // Zeroes newAddressId and lastSelectAddressId but not buildAddressId, so getBuildAddressId
        // can still return the id that was set last.
        dataHolder.newAddressId = 0L;
        dataHolder.lastSelectAddressId = 0L;
        dataHolder.businessType = -1;
    }

    @Parcel
    public static class DataHolder {
        public String tableware;
        public long buildAddressId;
        public long lastSelectAddressId = 0L;
        public boolean isAddressSelectedByUser;
        public long newAddressId;
        public boolean isDeliveryByHummingBird;
        public DeliverAddress deliverAddress;
        public boolean isAnonymous;
        public boolean useEatChant = true;
        public String buyerPhone;
        public String[][] remarkData;
        public String reservePhone;
        public String shopId = EMPTY_TEXT;
        public Invoice invoice;
        public boolean needRefresh = false;
        public Integer businessType;
        public String remarks;
        public boolean isJoinGreenPlan;
    }


    /**
     * Also writes buildAddressId, so whichever of setNewAddressId and setLastSelectAddressId ran
     * most recently wins in getBuildAddressId.
     */
    public void setNewAddressId(long addressId) {
        dataHolder.newAddressId = addressId;
        dataHolder.buildAddressId = addressId;
    }

    public long getNewAddressId() {
        return dataHolder.newAddressId;
    }

    public long getLastSelectAddressId() {
        return dataHolder.lastSelectAddressId;
    }

    public void setLastSelectAddressId(long lastSelectAddressId) {
        this.dataHolder.lastSelectAddressId = lastSelectAddressId;
        this.dataHolder.buildAddressId = lastSelectAddressId;
    }

    // Prefers the build address id, then the new address id, then the last selected one.
    public long getBuildAddressId() {
        // Worked case: with buildAddressId 0, newAddressId 0 and lastSelectAddressId 42 this
        // returns 42; with newAddressId 7 instead it returns 7.
        return 0 != dataHolder.buildAddressId ?
                dataHolder.buildAddressId : (0 != dataHolder.newAddressId ? getNewAddressId() : getLastSelectAddressId());
    }

    public boolean isAddressSelectionNeeded() {
        // With newAddressId 0 this is true whatever the flag says; with newAddressId 7 and
        // isAddressSelectedByUser false it returns false.
        return 0 != dataHolder.newAddressId ? isAddressSelectedByUser() : true;
    }

    public Integer getBusinessType() {
        return dataHolder.businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.dataHolder.businessType = businessType;
    }

}
