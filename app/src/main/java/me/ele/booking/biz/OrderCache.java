/*
 * Keeps the state of one checkout session in a single DataHolder: address choice, remarks,
 * invoice, gift, phone numbers, flags and MIST template caches. It is registered as the
 * BookingSession module, and getInstance fetches it from the application's registry. The
 * constructor listens for the home screen's double-click exit broadcast and calls clear() when it
 * arrives. saveToBundle and restoreFromBundle move the whole holder through the Parceler wrapper
 * so the session can survive the recreation of an activity. Changing the address posts events on
 * the event bus and drops the SmartCache2 and preload caches.
 */
package me.ele.booking.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.model.GiftInfo;
import me.ele.booking.ui.checkout.dynamic.entertao.SmartCache2;
import me.ele.booking.ui.checkout.dynamic.model.GiverPhone;
import me.ele.echeckout.ultronage.biz.preload.UltronRequestPreloadManager;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.Invoice;
import me.ele.service.booking.wrapper.CodeHolder;
import me.ele.service.booking.wrapper.LabelHolder;
import me.ele.wm.utils.WmLogger;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * OrderCache未持久化 两次退出后清除
 */

@Singleton
@ModuleRegistration(type = BookingSession.class)
public class OrderCache implements BookingSession {

    /**
     * Serves as the default and reset value of shopId and as the null replacement in
     * getRemarksOrEmpty.
     */
    private static final String EMPTY = "";
    private String TAG = "OrderCache";

    @Parcel
    protected static class DataHolder {
        protected Invoice invoice;
        protected String remarks;
        protected GiftInfo giftInfo;
        protected DeliverAddress deliverAddress;

        protected String reservePhone;
        protected String shopId = EMPTY;
        //餐具份数
        protected String tableware;
        //备注词条 如规格 数量
        protected String[][] remarkData;

        protected boolean isAnonymous;
        protected boolean isJoinGreenPlan;
        protected boolean isDeliveryByHummingBird;
        protected boolean isAddressSelectedByUser;

        protected boolean useEatChant = true;

        /**
         * -1 means that no address type has been set.
         */
        protected int addressType = -1;
        /**
         * Compared against the new value in setNewAddressId to decide whether a LabelHolder event
         * is posted.
         */
        protected long newAddressId;

        protected boolean needRefresh = false;
        protected String buyerPhone;
        protected GiverPhone giverPhone;
        //收藏夹幂等参数
        protected boolean receivedFavourCollectParam;
        protected TemplateObject nodeActionCache;
        protected TemplateObject nodeActionRestaurantCache;
        protected TemplateObject nodeActionRestaurantCacheNotBuild;// 下单页没有渲染结果节点参数Cache
    }

    /**
     * Replaced as a whole by restoreFromBundle; every accessor reads through this field, so none
     * of them keeps a stale holder.
     */
    private DataHolder dataHolder;

    public static OrderCache getInstance() {
        // The cast succeeds only when the registry returns this class for BookingSession.
        return (OrderCache) BaseApplication.getInstance(BookingSession.class);
    }

    public OrderCache() {
        // The holder exists before the receiver is registered, so a clear() triggered by the
        // broadcast always has a holder to reset.
        dataHolder = new DataHolder();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ELE_HOMEACTIVITY_EXIT_BY_TWO_CLICK");
        BaseApplication.get().getBaseContext().registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // 清除
                        clear();
                    }
                }, intentFilter);
    }

    public void saveToBundle(Bundle bundle) {
        // Any failure while wrapping is logged to Crashlytics, and the bundle is then left without
        // the "order_cache" entry.
        try {
            bundle.putParcelable("order_cache", Parcels.wrap(dataHolder));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void restoreFromBundle(Bundle bundle) {
        // The field is assigned only after unwrap returns, so if unwrap throws, the current holder
        // stays in place and the exception is only logged.
        try {
            dataHolder = Parcels.unwrap(bundle.getParcelable("order_cache"));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void setReservePhone(String phone) {
        dataHolder.reservePhone = phone;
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

    public Invoice getInvoice() {
        return dataHolder.invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.dataHolder.invoice = invoice;
    }

    public boolean isAnonymous() {
        return dataHolder.isAnonymous;
    }

    public void setDeliveryByHummingBird(boolean deliveryByHummingBird) {
        this.dataHolder.isDeliveryByHummingBird = deliveryByHummingBird;
    }

    public boolean isDeliveryByHummingBird() {
        return dataHolder.isDeliveryByHummingBird;
    }

    public void setAnonymous(boolean anonymous) {
        this.dataHolder.isAnonymous = anonymous;
    }

    public void setRemarks(String remarks) {
        this.dataHolder.remarks = remarks;
    }

    public String getRemarksOrEmpty() {
        // Returns "" when no remarks are set, whereas getRemarks returns null in that case.
        if (dataHolder.remarks == null) {
            return EMPTY;
        }
        return dataHolder.remarks;
    }

    public void setJoinGreenPlan(boolean joinGreenPlan) {
        this.dataHolder.isJoinGreenPlan = joinGreenPlan;
    }

    public boolean isJoinGreenPlan() {
        return dataHolder.isJoinGreenPlan;
    }

    public boolean resetJoinGreenPlan() {
        // Clears the flag and always returns false.
        dataHolder.isJoinGreenPlan = false;
        return false;
    }

    public String getRemarks() {
        return dataHolder.remarks;
    }

    public GiftInfo getGiftInfo() {
        return dataHolder.giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.dataHolder.giftInfo = giftInfo;
    }

    public void clearGiftInfo() {
        this.dataHolder.giftInfo = null;
    }

    public void clearBuyerPhone() {
        this.dataHolder.buyerPhone = null;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.dataHolder.buyerPhone = buyerPhone;
    }

    public String getBuyerPhone() {
        return dataHolder.buyerPhone;
    }

    @Override
    public void setDeliverAddress(DeliverAddress deliverAddress) {
        // A non-null address is stored, its id goes through setNewAddressId (which may post a
        // LabelHolder event), a CodeHolder event carries the current shopId, and the SmartCache2
        // and preload caches are dropped.
        if (deliverAddress != null) {
            WmLogger.log(TAG, "setDeliverAddress id=" + deliverAddress.getId()
                    + " uicAddressId=" + deliverAddress.getAddressId());
            this.dataHolder.deliverAddress = deliverAddress;
            setNewAddressId(deliverAddress.getId());
            EventBusWrapper.getDefault().post(new CodeHolder(getShopId()));
            SmartCache2.clearAll("changeAddress");
            UltronRequestPreloadManager.getInstance().clearAllCache();//清除预请求缓存数据
        } else {
            // A null address leaves the stored address as it is and only resets newAddressId to 0,
            // which posts LabelHolder if the previous id was non-zero.
            setNewAddressId(0);
        }
    }

    @Override
    public DeliverAddress getDeliverAddress() {
        return dataHolder.deliverAddress;
    }

    public long getDeliverAddressId() {
        // Returns 0 when no address is stored.
        return dataHolder.deliverAddress != null ? dataHolder.deliverAddress.getId() : 0;
    }

    public boolean isUseEatChant() {
        return dataHolder.useEatChant;
    }


    public void setUseEatChant(boolean useEatChant) {
        this.dataHolder.useEatChant = useEatChant;
    }

    public boolean isNeedRefresh() {
        return dataHolder.needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.dataHolder.needRefresh = needRefresh;
    }

    public void clear() {
        // Resets only the fields listed here; deliverAddress, addressType, newAddressId,
        // isAddressSelectedByUser, reservePhone, useEatChant and receivedFavourCollectParam keep
        // their values.
        dataHolder.invoice = null;
        dataHolder.remarks = null;
        dataHolder.giftInfo = null;
        dataHolder.tableware = null;
        dataHolder.remarkData = null;
        dataHolder.isAnonymous = false;
        dataHolder.isJoinGreenPlan = false;
        // shopId goes back to "" rather than null, matching its initial value in DataHolder.
        dataHolder.shopId = EMPTY;
        dataHolder.isDeliveryByHummingBird = false;
        dataHolder.needRefresh = false;
        dataHolder.buyerPhone = null;
        dataHolder.giverPhone = null;
        dataHolder.nodeActionRestaurantCache = null;
        dataHolder.nodeActionRestaurantCacheNotBuild = null;
        //dispose 不释放nodeActionCache内容
    }

    public void setGiverPhone(GiverPhone giverPhone) {
        this.dataHolder.giverPhone = giverPhone;
    }

    public GiverPhone getGiverPhone() {
        return dataHolder.giverPhone;
    }

    public void setShopId(String shopId) {
        dataHolder.shopId = shopId;
    }

    public String getShopId() {
        return dataHolder.shopId;
    }


    @Override
    public void setAddressIndex(int position) {
        // Unlike setAddressType, this also marks the address as chosen by the user, which makes
        // isReady return true.
        dataHolder.isAddressSelectedByUser = true;
        dataHolder.addressType = position;
    }

    @Override
    public int getCount() {
        return dataHolder.addressType;
    }

    /**
     * -1 while no address type is cached.
     */
    public int getAddressType() {
        return dataHolder.addressType;
    }

    /**
     * Stores the type only; unlike setAddressIndex it does not mark the address as user-chosen.
     */
    public void setAddressType(int addressType) {
        dataHolder.addressType = addressType;
    }

    /**
     * The user-platform address id last stored by setNewAddressId, as text.
     */
    public String getUicAddressId() {
        return String.valueOf(dataHolder.newAddressId);
    }

    public void setNewAddressId(long uicAddressId) {
        long oldAddressId = dataHolder.newAddressId;
        dataHolder.newAddressId = uicAddressId;
        // An event is posted only when the id really changes: setting 5 over 5 posts nothing,
        // while setting 0 over 5 posts a LabelHolder event with the current shopId.
        if (oldAddressId != dataHolder.newAddressId) { //地址id有变化，触发!
            EventBusWrapper.getDefault().post(new LabelHolder(getShopId()));
        }
    }

    public String getAddressIdString() {
        if (dataHolder != null && dataHolder.deliverAddress != null) {
            return dataHolder.deliverAddress.getAddressIdString();
        } else {
            // Returns "0" as text when no address is stored.
            return "0";
        }
    }

    @Deprecated
    @Override
    public void reset() {
        dataHolder.isAddressSelectedByUser = true;
    }

    @Override
    public void submit() {
        // Ends the address selection: the user-chosen flag and the stored address are cleared, and
        // the id is reset to 0 through setNewAddressId so that listeners hear about the change.
        dataHolder.isAddressSelectedByUser = false;
        dataHolder.deliverAddress = null;
        setNewAddressId(0);
    }

    /**
     * 是否已选地址
     */
    @Override
    public boolean isReady() {
        return dataHolder.isAddressSelectedByUser;
    }

    /** Whether the user picked the delivery address, rather than the system. */
    public boolean isAddressSelectedByUser() {
        return dataHolder.isAddressSelectedByUser;
    }

    @Override
    public long getDeliveryTime() {
        return dataHolder.newAddressId;
    }

    /**
     * 获取MIST 数据绑定数据
     */
    public TemplateObject getNodeActionCache() {
        // Created lazily, so this getter never returns null, and callers may write into the
        // returned object.
        if (dataHolder.nodeActionCache == null) {
            dataHolder.nodeActionCache = new TemplateObject();
        }
        return dataHolder.nodeActionCache;
    }

    /**
     * 存储MIST 数据数据
     */
    public void setNodeActionCache(TemplateObject cache) {
        // A null argument drops the whole cache; a non-null argument is merged in, overwriting
        // matching keys and keeping all others.
        if (cache == null) {
            dataHolder.nodeActionCache = null;
        } else {
            getNodeActionCache().putAll(cache);
        }
    }

    /**
     * 存储MIST 数据数据
     */
    public void putNodeAction(String key, String value) {
        // An empty key is ignored, and an empty or null value is stored as "".
        if (StringUtils2.isEmpty(key)) {
            return;
        }

        if (StringUtils2.isEmpty(value)) {
            value = "";
        }
        getNodeActionCache().put(key, value);
    }

    public TemplateObject getRestaurantNodeActionCache() {
        if (dataHolder.nodeActionRestaurantCache == null) {
            dataHolder.nodeActionRestaurantCache = new TemplateObject();
        }
        return dataHolder.nodeActionRestaurantCache;
    }

    public TemplateObject getUnbuiltRestaurantNodeActionCache() {
        if (dataHolder.nodeActionRestaurantCacheNotBuild == null) {
            dataHolder.nodeActionRestaurantCacheNotBuild = new TemplateObject();
        }
        return dataHolder.nodeActionRestaurantCacheNotBuild;
    }

    /**
     * 存储全部MIST 数据数据：以强引用的方式
     */
    public void setRestaurantNodeActions(TemplateObject cache) {
        setRestaurantNodeActionsByRef(cache, "strong");
    }

    /**
     * 存储全部MIST 数据数据：以弱引用或者软引用的方式
     */
    public void setRestaurantNodeActionsByRef(TemplateObject cache, String refType) {
        updateRestaurantNodeActions(cache, refType, true);
    }

    public void updateRestaurantNodeActions(TemplateObject cache, String refType, boolean nodeActionRestaurantBuild) {
        TemplateObject cacheLocal;
        // The flag selects either the built or the unbuilt restaurant cache; both methods that
        // call this one route through here.
        if (nodeActionRestaurantBuild) {
            // The getter creates the cache lazily, so the target object exists even when the null
            // branch below then discards it.
            cacheLocal = getRestaurantNodeActionCache();
        } else {
            cacheLocal = getUnbuiltRestaurantNodeActionCache();
        }
        if (cache == null) {
            // A null argument clears only the selected cache and leaves the other one unchanged.
            if (nodeActionRestaurantBuild) {
                dataHolder.nodeActionRestaurantCache = null;
            } else {
                dataHolder.nodeActionRestaurantCacheNotBuild = null;
            }
            return;
        }

        // With "soft" or "weak", each value is stored wrapped in a Reference, so readers get the
        // Reference and must call get(), which may return null after a garbage collection; any
        // other refType string stores the values directly.
        if ("soft".equals(refType)) {
            for (Map.Entry<String, Object> entry : cache.entrySet()) {
                cacheLocal.put(entry.getKey(), new SoftReference<Object>(entry.getValue()));
            }
        } else if ("weak".equals(refType)) {
            for (Map.Entry<String, Object> entry : cache.entrySet()) {
                cacheLocal.put(entry.getKey(), new WeakReference<Object>(entry.getValue()));
            }
        } else {
            // All three branches merge into the existing cache instead of replacing it, so keys
            // absent from the argument stay.
            cacheLocal.putAll(cache);
        }
    }

    public void setUnbuiltRestaurantNodeActions(TemplateObject cache) {
        setUnbuiltRestaurantNodeActionsByRef(cache, "strong");
    }

    public void setUnbuiltRestaurantNodeActionsByRef(TemplateObject cache, String refType) {
        updateRestaurantNodeActions(cache, refType, false);
    }

    /**
     * 存储全部MIST 数据数据
     */
    public void putRestaurantNodeAction(String key, String value) {
        // The same rules as putNodeAction apply, but the value goes into the built restaurant
        // cache.
        if (StringUtils2.isEmpty(key)) {
            return;
        }

        if (StringUtils2.isEmpty(value)) {
            value = "";
        }
        getRestaurantNodeActionCache().put(key, value);
    }

    public void setReceivedFavourCollectParam(boolean b) {
        dataHolder.receivedFavourCollectParam = b;
    }

    public boolean isReceivedFavourCollectParam() {
        return dataHolder.receivedFavourCollectParam;
    }

    public void clearNodeActionCaches() {
        // Unlike clear(), this also drops nodeActionCache; the next getter call then starts each
        // cache again from an empty object.
        dataHolder.nodeActionCache = null;
        dataHolder.nodeActionRestaurantCache = null;
        dataHolder.nodeActionRestaurantCacheNotBuild = null;
    }
}
