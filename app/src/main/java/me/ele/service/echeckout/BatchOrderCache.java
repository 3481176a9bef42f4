/*
 * Keeps the batch-checkout order address state in one DataHolder for the life of this singleton,
 * which is registered as the BatchOrderStore implementation. setNewAddressId and
 * setLastSelectAddressId also overwrite buildAddressId, so whichever ran last decides
 * getBuildAddressId. setDeliverAddress also resets addressType and uicAddressId. The getters treat
 * ids of 1 or less as unset and fall back to other fields.
 */
package me.ele.service.echeckout;

import android.text.TextUtils;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.service.booking.model.DeliverAddress;

import org.parceler.Parcel;

/**
 * 外卖下单-地址管理cache
 */
@Singleton
@ModuleRegistration(type = BatchOrderStore.class)
public class BatchOrderCache implements BatchOrderStore {

    private static final String TAG = "BatchOrderCache";
    private static final String EMPTY_STRING = "";
    private static final String CACHE_KEY = "batch_order_cache";

    private DataHolder dataHolder;

    public BatchOrderCache() {
        dataHolder = new DataHolder();
    }


    @Override
    public void setDeliverAddress(DeliverAddress deliverAddress) {
        dataHolder.deliverAddress = deliverAddress;
        // A non-null address supplies the new id and clears uicAddressId, so getUicAddressId falls
        // back to the address's own address id; null zeroes the new and build ids.
        if (deliverAddress != null) {
            setNewAddressId(deliverAddress.getId());
            setAddressType(EMPTY_STRING);
            setUicAddressId(0);
        } else {
            setNewAddressId(0);
        }
    }

    public boolean isAddressSelectedByUser() {
        return dataHolder.isAddressSelectedByUser;
    }

    @Override
    public void markAddressSelectedByUser() {
        dataHolder.isAddressSelectedByUser = true;
    }

    @Override
    public void clear() {
        dataHolder.deliverAddress = null;
        dataHolder.isAddressSelectedByUser = false;
        setNewAddressId(0);

    }

    /**
     * If setLastSelectAddressId(5) is followed by setNewAddressId(9), getBuildAddressId returns 9.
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

    @Override
    public void setLastSelectAddressId(long lastSelectAddressId) {
        dataHolder.lastSelectAddressId = lastSelectAddressId;
        dataHolder.buildAddressId = lastSelectAddressId;
    }

    /**
     * 获取建单地址id
     *
     * @return 建单地址id
     */
    @Override
    public long getBuildAddressId() {
        // After setNewAddressId(0), the build and new ids are both 0, so the call returns
        // lastSelectAddressId, for example 7.
        if (dataHolder.buildAddressId > 1) {
            return dataHolder.buildAddressId;
        } else if (dataHolder.newAddressId > 1) {
            return getNewAddressId();
        } else {
            return getLastSelectAddressId();
        }
    }

    /**
     * 当前地址是否已确认；存在新建地址时以用户是否已选中为准
     *
     * @return 地址是否已确认
     */
    public boolean isAddressConfirmed() {
        // With no new id above 1 the address counts as confirmed, whatever the selection flag
        // says.
        if (dataHolder.newAddressId > 1) {
            return isAddressSelectedByUser();
        }
        return true;
    }

    @Override
    public void setAddressType(String addressType) {
        dataHolder.addressType = addressType;
    }

    @Override
    public void setUicAddressId(long uicAddressId) {
        dataHolder.uicAddressId = uicAddressId;
    }

    @Override
    public String getAddressType() {
        // Both null and empty return the empty string, so callers never receive null.
        if (TextUtils.isEmpty(dataHolder.addressType)) {
            return EMPTY_STRING;
        }
        return dataHolder.addressType;
    }

    @Override
    public long getUicAddressId() {
        // Priority is an explicit uicAddressId above 1, then the delivery address's own id, then 0
        // when there is no address.
        if (dataHolder.uicAddressId > 1) {
            return dataHolder.uicAddressId;
        } else {
            if (dataHolder.deliverAddress != null) {
                return dataHolder.deliverAddress.getAddressId();
            } else {
                return 0;
            }
        }
    }

    /**
     * The Parcelable wrapper copies these fields in a fixed order; the defaults apply only when a
     * new holder is constructed.
     */
    @Parcel
    protected static class DataHolder {
        protected DeliverAddress deliverAddress;
        protected boolean isAddressSelectedByUser;
        protected long newAddressId = 0;
        protected String addressType = EMPTY_STRING;
        protected long uicAddressId = 0;

        protected long lastSelectAddressId = 0;
        protected long buildAddressId = 0;

    }
}
