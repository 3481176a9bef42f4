/*
 * Holds the in-progress state of a batch order form in one DataHolder that every getter and setter
 * reads and writes: delivery address, address ids, remarks, invoice, phone numbers, tableware and
 * several flags. Because all state sits in that holder, saveToBundle and restoreFromBundle can
 * wrap it with Parceler and move it through a Bundle as a single Parcelable. Three address ids
 * interact: setNewAddressId and setLastSelectAddressId each also overwrite buildAddressId, and
 * getBuildAddressId falls back through them in order. The address methods fulfil
 * DeliverAddressCache, and @Singleton means one instance, and so one set of state, per injector.
 */
package me.ele.ebatchorder.cache;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Singleton;

import me.ele.inject.annotation.ServiceImpl;
import me.ele.service.address.DeliverAddressCache;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.Invoice;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Singleton
@ServiceImpl(value = DeliverAddressCache.class)
public class BatchOrderCache implements DeliverAddressCache {
    private static transient IpChange $ipChange;

    private static final String TAG = "BatchOrderCache";
    private static final String EMPTY = "";
    private static final String CACHE_KEY = "batch_order_cache";

    /**
     * Every accessor goes through this one field, so replacing it in restoreFromBundle changes
     * what all of them return at once.
     */
    private DataHolder dataHolder = new DataHolder();

    static {
        ReportUtil.addClassCallTime(1455523715);
        ReportUtil.addClassCallTime(2078066349);
    }

    /**
     * Writes the whole holder under a single key, so an earlier entry under that key in the same
     * bundle is replaced.
     */
    public void saveToBundle(Bundle savedInstanceState) {
        // When the runtime supplies a replacement for this method, the call is forwarded to it and
        // the body below is skipped; every method in this class begins with the same check.
        if (AndroidInstantRuntime.support($ipChange, "-1522591815")) {
            $ipChange.ipc$dispatch("-1522591815", this, savedInstanceState);
            return;
        }
        // Any failure, including a null bundle, is caught and sent to Crashlytics instead of
        // propagating, so the caller never learns that nothing was saved.
        try {
            savedInstanceState.putParcelable(CACHE_KEY, Parcels.wrap(dataHolder));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Expects a bundle filled by saveToBundle under the same key.
     */
    public void restoreFromBundle(final Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "-726072464")) {
            $ipChange.ipc$dispatch("-726072464", this, savedInstanceState);
            return;
        }
        try {
            // If the lookup or unwrapping throws, the assignment never runs and the current holder
            // stays in place; the exception is only logged.
            dataHolder = Parcels.unwrap(savedInstanceState.getParcelable(CACHE_KEY));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void setReservePhone(String reservePhone) {
        if (AndroidInstantRuntime.support($ipChange, "1430645096")) {
            $ipChange.ipc$dispatch("1430645096", this, reservePhone);
            return;
        }

        dataHolder.reservePhone = reservePhone;
    }

    public String getReservePhone() {
        if (AndroidInstantRuntime.support($ipChange, "1003146294")) {
            return (String) $ipChange.ipc$dispatch("1003146294", this);
        }

        return dataHolder.reservePhone;
    }

    public String getTableware() {
        if (AndroidInstantRuntime.support($ipChange, "1682324189")) {
            return (String) $ipChange.ipc$dispatch("1682324189", this);
        }
        return dataHolder.tableware;
    }


    public void setTableware(String tableware) {
        if (AndroidInstantRuntime.support($ipChange, "-1352762567")) {
            $ipChange.ipc$dispatch("-1352762567", this, tableware);
            return;
        }
        this.dataHolder.tableware = tableware;
    }

    public void clearTableware() {
        if (AndroidInstantRuntime.support($ipChange, "-1138544981")) {
            $ipChange.ipc$dispatch("-1138544981", this);
            return;
        }
        this.dataHolder.tableware = null;
    }


    @Override
    public void setDeliverAddress(DeliverAddress deliverAddress) {
        if (AndroidInstantRuntime.support($ipChange, "1054730547")) {
            $ipChange.ipc$dispatch("1054730547", this, deliverAddress);
            return;
        }
        // Storing an address also sets newAddressId to its id, or to 0 when null. Through
        // setNewAddressId this overwrites buildAddressId too.
        dataHolder.deliverAddress = deliverAddress;
        if (deliverAddress != null) {
            setNewAddressId(deliverAddress.getId());
        } else {
            setNewAddressId(0);
        }
    }

    /**
     * Returns the stored object itself, which is null after resetAddress or
     * setDeliverAddress(null).
     */
    public DeliverAddress getDeliverAddress() {
        if (AndroidInstantRuntime.support($ipChange, "-371875375")) {
            return (DeliverAddress) $ipChange.ipc$dispatch("-371875375", this);
        }
        return dataHolder.deliverAddress;
    }

    public long getDeliverAddressId() {
        if (AndroidInstantRuntime.support($ipChange, "578455731")) {
            return (Long) $ipChange.ipc$dispatch("578455731", this);
        }
        // Without a stored address this returns 0, the same value the id fields use for having no
        // id.
        if (dataHolder.deliverAddress != null) {
            return dataHolder.deliverAddress.getId();
        }
        return 0;
    }

    public boolean isAddressSelectedByUser() {
        if (AndroidInstantRuntime.support($ipChange, "-431027313")) {
            return (Boolean) $ipChange.ipc$dispatch("-431027313", this);
        }
        return dataHolder.isAddressSelectedByUser;
    }

    @Override
    public void markAddressSelectedByUser() {
        if (AndroidInstantRuntime.support($ipChange, "-1031033623")) {
            $ipChange.ipc$dispatch("-1031033623", this);
            return;
        }
        // The only place this flag becomes true; resetAddress and reset set it back to false.
        this.dataHolder.isAddressSelectedByUser = true;
    }

    @Override
    public void resetAddress() {
        if (AndroidInstantRuntime.support($ipChange, "994722210")) {
            $ipChange.ipc$dispatch("994722210", this);
            return;
        }
        // Unlike reset, this clears the address object itself but leaves lastSelectAddressId as it
        // is. setNewAddressId(0) also zeroes buildAddressId.
        dataHolder.deliverAddress = null;
        dataHolder.isAddressSelectedByUser = false;
        setNewAddressId(0);
    }

    public void setShopId(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "660583017")) {
            $ipChange.ipc$dispatch("660583017", this, shopId);
            return;
        }

        this.dataHolder.shopId = shopId;
    }

    public String getShopId() {
        if (AndroidInstantRuntime.support($ipChange, "-349329899")) {
            return (String) $ipChange.ipc$dispatch("-349329899", this);
        }

        return dataHolder.shopId;
    }

    public void clearRemarks() {
        if (AndroidInstantRuntime.support($ipChange, "1104026691")) {
            $ipChange.ipc$dispatch("1104026691", this);
            return;
        }
        this.dataHolder.remarks = null;
    }

    public void setRemarkData(String[][] data) {
        if (AndroidInstantRuntime.support($ipChange, "-1711532272")) {
            $ipChange.ipc$dispatch("-1711532272", this, data);
            return;
        }

        // The array reference is kept as given, so later changes the caller makes to it show
        // through getRemarkData.
        dataHolder.remarkData = data;

    }

    public String[][] getRemarkData() {
        if (AndroidInstantRuntime.support($ipChange, "-72651250")) {
            return (String[][]) $ipChange.ipc$dispatch("-72651250", this);
        }

        return dataHolder.remarkData;
    }

    public void clearRemarkData() {
        if (AndroidInstantRuntime.support($ipChange, "2138091946")) {
            $ipChange.ipc$dispatch("2138091946", this);
            return;
        }
        dataHolder.remarkData = null;
    }

    public Invoice getInvoice() {
        if (AndroidInstantRuntime.support($ipChange, "1749204629")) {
            return (Invoice) $ipChange.ipc$dispatch("1749204629", this);
        }

        return dataHolder.invoice;
    }

    public void setInvoice(final Invoice invoice) {
        if (AndroidInstantRuntime.support($ipChange, "269913069")) {
            $ipChange.ipc$dispatch("269913069", this, invoice);
            return;
        }

        this.dataHolder.invoice = invoice;
    }

    public boolean isAnonymous() {
        if (AndroidInstantRuntime.support($ipChange, "-74647437")) {
            return (Boolean) $ipChange.ipc$dispatch("-74647437", this);
        }

        return dataHolder.isAnonymous;
    }

    public void setDeliveryByHummingBird(boolean deliveryByHummingBird) {
        if (AndroidInstantRuntime.support($ipChange, "-645769987")) {
            $ipChange.ipc$dispatch("-645769987", this, deliveryByHummingBird);
            return;
        }

        this.dataHolder.isDeliveryByHummingBird = deliveryByHummingBird;
    }

    public boolean isDeliveryByHummingBird() {
        if (AndroidInstantRuntime.support($ipChange, "-1914678435")) {
            return (Boolean) $ipChange.ipc$dispatch("-1914678435", this);
        }

        return dataHolder.isDeliveryByHummingBird;
    }

    public void setAnonymous(final boolean anonymous) {
        if (AndroidInstantRuntime.support($ipChange, "1068324263")) {
            $ipChange.ipc$dispatch("1068324263", this, anonymous);
            return;
        }

        this.dataHolder.isAnonymous = anonymous;
    }

    public void setRemarks(final String remarks) {
        if (AndroidInstantRuntime.support($ipChange, "841630673")) {
            $ipChange.ipc$dispatch("841630673", this, remarks);
            return;
        }

        this.dataHolder.remarks = remarks;
    }

    public String getRemarksOrEmpty() {
        if (AndroidInstantRuntime.support($ipChange, "2041673846")) {
            return (String) $ipChange.ipc$dispatch("2041673846", this);
        }

        // Null remarks come back as an empty string, while getRemarks returns the raw value, null
        // included.
        return dataHolder.remarks == null ? EMPTY : dataHolder.remarks;
    }

    public void setJoinGreenPlan(boolean joinGreenPlan) {
        if (AndroidInstantRuntime.support($ipChange, "-554999812")) {
            $ipChange.ipc$dispatch("-554999812", this, joinGreenPlan);
            return;
        }

        this.dataHolder.isJoinGreenPlan = joinGreenPlan;
    }

    public boolean isJoinGreenPlan() {
        if (AndroidInstantRuntime.support($ipChange, "1200369278")) {
            return (Boolean) $ipChange.ipc$dispatch("1200369278", this);
        }

        return dataHolder.isJoinGreenPlan;
    }

    public boolean clearJoinGreenPlan() {
        if (AndroidInstantRuntime.support($ipChange, "85348038")) {
            return (Boolean) $ipChange.ipc$dispatch("85348038", this);
        }
        // Sets the flag to false and returns the assigned value, so the result is always false.
        return this.dataHolder.isJoinGreenPlan = false;
    }

    public String getRemarks() {
        if (AndroidInstantRuntime.support($ipChange, "356381253")) {
            return (String) $ipChange.ipc$dispatch("356381253", this);
        }

        return dataHolder.remarks;
    }

    public void clearBuyerPhone() {
        if (AndroidInstantRuntime.support($ipChange, "1902803929")) {
            $ipChange.ipc$dispatch("1902803929", this);
            return;
        }
        this.dataHolder.buyerPhone = null;
    }

    public void setBuyerPhone(String buyerPhone) {
        if (AndroidInstantRuntime.support($ipChange, "-435660193")) {
            $ipChange.ipc$dispatch("-435660193", this, buyerPhone);
            return;
        }

        this.dataHolder.buyerPhone = buyerPhone;
    }

    public String getBuyerPhone() {
        if (AndroidInstantRuntime.support($ipChange, "2132217183")) {
            return (String) $ipChange.ipc$dispatch("2132217183", this);
        }

        return dataHolder.buyerPhone;
    }

    public boolean isUseEatChant() {
        if (AndroidInstantRuntime.support($ipChange, "-1742769695")) {
            return (Boolean) $ipChange.ipc$dispatch("-1742769695", this);
        }

        return dataHolder.useEatChant;
    }

    public void setUseEatChant(boolean useEatChant) {
        if (AndroidInstantRuntime.support($ipChange, "-1566173685")) {
            $ipChange.ipc$dispatch("-1566173685", this, useEatChant);
            return;
        }

        this.dataHolder.useEatChant = useEatChant;
    }

    public boolean isNeedRefresh() {
        if (AndroidInstantRuntime.support($ipChange, "-1289622131")) {
            return (Boolean) $ipChange.ipc$dispatch("-1289622131", this);
        }

        return dataHolder.needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        if (AndroidInstantRuntime.support($ipChange, "-403501089")) {
            $ipChange.ipc$dispatch("-403501089", this, needRefresh);
            return;
        }

        this.dataHolder.needRefresh = needRefresh;
    }

    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "710191621")) {
            $ipChange.ipc$dispatch("710191621", this);
            return;
        }

        // Clears the order options but leaves deliverAddress, reservePhone, useEatChant and
        // buildAddressId unchanged. Because buildAddressId is kept, getBuildAddressId can still
        // return a nonzero id after this.
        this.dataHolder.invoice = null;
        this.dataHolder.remarks = null;
        this.dataHolder.tableware = null;
        this.dataHolder.remarkData = null;
        this.dataHolder.isAnonymous = false;
        this.dataHolder.isJoinGreenPlan = false;
        // shopId goes back to the empty string, not null, matching the holder's initial value.
        this.dataHolder.shopId = EMPTY;
        this.dataHolder.isDeliveryByHummingBird = false;
        this.dataHolder.isAddressSelectedByUser = false;
        this.dataHolder.needRefresh = false;
        this.dataHolder.buyerPhone = null;
        this.dataHolder.newAddressId = 0;
        this.dataHolder.lastSelectAddressId = 0;
        // After reset the business type is -1, whereas a fresh holder starts with null.
        this.dataHolder.businessType = -1;

    }

    public void setNewAddressId(long newAddressId) {
        if (AndroidInstantRuntime.support($ipChange, "-1169210045")) {
            $ipChange.ipc$dispatch("-1169210045", this, newAddressId);
            return;
        }
        // Writing both ids makes buildAddressId follow whichever of newAddressId or
        // lastSelectAddressId was set most recently, including a set to 0.
        this.dataHolder.newAddressId = newAddressId;
        this.dataHolder.buildAddressId = newAddressId;
    }


    /**
     * Returns the raw field with no fallback, unlike getBuildAddressId.
     */
    public long getNewAddressId() {
        if (AndroidInstantRuntime.support($ipChange, "2090290209")) {
            return (Long) $ipChange.ipc$dispatch("2090290209", this);
        }
        return dataHolder.newAddressId;
    }

    public long getLastSelectAddressId() {
        if (AndroidInstantRuntime.support($ipChange, "1775980997")) {
            return (Long) $ipChange.ipc$dispatch("1775980997", this);
        }
        return dataHolder.lastSelectAddressId;
    }

    public void setLastSelectAddressId(long lastSelectAddressId) {
        if (AndroidInstantRuntime.support($ipChange, "-406895481")) {
            $ipChange.ipc$dispatch("-406895481", this, lastSelectAddressId);
            return;
        }
        this.dataHolder.lastSelectAddressId = lastSelectAddressId;
        this.dataHolder.buildAddressId = lastSelectAddressId;
    }

    public long getBuildAddressId() {
        if (AndroidInstantRuntime.support($ipChange, "1811766831")) {
            return (Long) $ipChange.ipc$dispatch("1811766831", this);
        }
        // Falls back only when buildAddressId is 0. For example, setLastSelectAddressId(7) then
        // setNewAddressId(0) leaves build 0 and new 0, so 7 is returned. setNewAddressId(5) then
        // setLastSelectAddressId(0) leaves build 0 and new 5, so 5 is returned.
        if (0 != dataHolder.buildAddressId) {
            return dataHolder.buildAddressId;
        } else if (0 != dataHolder.newAddressId) {
            return getNewAddressId();
        } else {
            return getLastSelectAddressId();
        }
    }


    //存在新地址时，只有用户主动选择过才算有效
    public boolean isBuildAddressValid() {
        if (AndroidInstantRuntime.support($ipChange, "1367135343")) {
            return (Boolean) $ipChange.ipc$dispatch("1367135343", this);
        }
        // A newAddressId of 0, for example after setDeliverAddress(null), returns true whatever
        // the user-selection flag holds.
        return (0 != dataHolder.newAddressId) ? isAddressSelectedByUser() : true;
    }

    public Integer getBusinessType() {
        if (AndroidInstantRuntime.support($ipChange, "1970774601")) {
            return (Integer) $ipChange.ipc$dispatch("1970774601", this);
        }

        // A boxed Integer, so this is null on a fresh holder until setBusinessType is called.
        return dataHolder.businessType;
    }

    public void setBusinessType(Integer businessType) {
        if (AndroidInstantRuntime.support($ipChange, "-607918687")) {
            $ipChange.ipc$dispatch("-607918687", this, businessType);
            return;
        }

        this.dataHolder.businessType = businessType;
    }

    /**
     * Parceler serializes this holder for the Bundle. Its field initializers give a fresh cache
     * its starting state: shopId empty, useEatChant true, ids 0 and businessType null.
     */
    @Parcel
    protected static class DataHolder {

        protected boolean isAnonymous;
        protected boolean isJoinGreenPlan;
        protected boolean isDeliveryByHummingBird;
        protected boolean isAddressSelectedByUser; //标识地址是否被用户主动选择过
        protected String buyerPhone;
        protected String shopId = EMPTY;
        protected String remarks;
        protected String reservePhone;
        protected String tableware;
        protected String[][] remarkData;

        protected Invoice invoice;
        protected DeliverAddress deliverAddress;
        /**
         * Starts as true and is not touched by reset, so only setUseEatChant or a restore changes
         * it.
         */
        protected boolean useEatChant = true;
        protected boolean needRefresh = false;//标识是否需要刷新数据
        /**
         * A value of 0 means no new address, both in getBuildAddressId's fallback and in
         * isBuildAddressValid.
         */
        protected long newAddressId;
        protected long lastSelectAddressId = 0;
        /**
         * Written only by setNewAddressId and setLastSelectAddressId, so it always equals the
         * value most recently passed to either of them.
         */
        protected long buildAddressId = 0;
        protected Integer businessType; //业务类型

        static {
            ReportUtil.addClassCallTime(-725255721);
        }

    }
}
