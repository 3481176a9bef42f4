/*
 * Drives the address-list page: it reads request params and owner keys from the intent, builds the
 * server-defined page through the mtop address-list API with those params, and rebuilds after each
 * add, delete or edit. The build type given to build is carried through to onRenderSuccess, which
 * for an add, or for an edit of the selected address, broadcasts a select notice with that
 * address's ids. Deleting the selected address either flags it in page data or resets the order
 * cache and writes an empty address back to the owner component, chosen by an AB switch. The
 * selected ids live both in fields and in mCurrentAddress, and updateCurrentSelectAddressInfo
 * keeps params in step so the next build sends them. Restaurant id and skip list are static,
 * shared by all instances and read by static helpers.
 */
package me.ele.newbooking.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AbTestHelper;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.wmaddress.WMChangeGlobalAddressEventHandler;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.base.ComponentUpdater;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.entrypoint.UltronRouter;
import me.ele.echeckout.ultronage.entrypoint.UltronView;
import me.ele.echeckout.ultronage.mtop.MtopDomain;
import me.ele.echeckout.ultronage.mtop.RequestConfig;
import me.ele.newbooking.checkout.eventhandler.WMChangeAddressCacheEventHandler;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressType;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.wm.request.PreRequestHelper;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WMAddressListPresenter extends AlscUltronBasePresenter implements IWMAddressListBiz {
    private static final String TAG = WMAddressListPresenter.class.getSimpleName();

    /**
     * onRenderSuccess acts only on ADD_REFRESH and EDIT_REFRESH; for the other types a build just
     * re-renders.
     */
    public static final int NORMAL_BUILD = 0;

    public static final int SELECT_REFRESH = 1;
    public static final int ADD_REFRESH = 2;
    public static final int DELETE_REFRESH = 3;
    public static final int EDIT_REFRESH = 4;

    private String params;//请求的参数，从上个页面传过来的
    /**
     * Token under which the owner presenter is found in UltronRouter, and the owner component key,
     * both used by generalPostCallback to write results back.
     */
    private String ownerPresenterToken;
    private String ownerComponentKey;

    private IWMAddressListView iView;

    /**
     * Start empty, so both isCurrentAddress checks return false until the intent or
     * updateCurrentSelectAddressInfo sets an id.
     */
    private String mCurrentSelectedAddressId = "";
    private String mCurrentSelectedUicAddressId = "";
    private DeliverAddress mAddedAddress;//添加的新地址
    private DeliverAddress mEditedAddress;//编辑的地址

    protected OrderCache orderCache = OrderCache.getInstance();
    private static final String SELECT_ADDRESS_NOTIFICATION = "selectAddressNotification";

    /**
     * Static, so each parsed intent overwrites the value seen by every instance and by the static
     * helpers below.
     */
    private static String mRestaurantId = "";
    private static String mSkipValidateList;
    /**
     * Stays null when the intent has no params or they fail to parse.
     */
    private JSONObject mCurrentAddress;

    public WMAddressListPresenter(@NonNull UltronView view, @NonNull Activity activity,
        @NonNull Lifecycle lifecycle, @NonNull LayoutTypeProvider container, @Nullable Intent intent, IWMAddressListView iView) {
        super(view, activity, lifecycle, container, intent);
        WmLogger.log(TAG, "WMAddressListPresenter");
        this.iView = iView;

        // parseIntent has to run first because the select handler registered next receives
        // mCurrentAddress.
        parseIntent(intent);
        registerEventHandlers();
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                params = extras.getString("requestParams");
                mSkipValidateList = extras.getString("skipValidateList");
                WmLogger.log(TAG, "mSkipValidateList=" + mSkipValidateList);
                // A missing or empty skip list is stored as the empty string.
                if (TextUtils.isEmpty(mSkipValidateList)) {
                    mSkipValidateList = "";
                }

                if (!TextUtils.isEmpty(params)) {
                    // A parse failure is only printed; the ids then stay empty and the static
                    // restaurant id keeps any earlier value.
                    try {
                        mCurrentAddress = JSON.parseObject(params);
                        if (mCurrentAddress != null) {
                            mCurrentSelectedAddressId = mCurrentAddress.getString("selectedElemeAddressId");
                            mCurrentSelectedUicAddressId = mCurrentAddress.getString("selectedUicAddressId");
                            mRestaurantId = mCurrentAddress.getString("restaurantId");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ownerPresenterToken = intent.getStringExtra("dynamicNativeExtraParams");
                ownerComponentKey = intent.getStringExtra("dynamicComponentKey");
            }
        }
    }

    private void registerEventHandlers() {
        registerEventHandlers(new ArrayList<EventHandler2>() {
            {
                // The select handler is given the parsed current address and the view besides this
                // presenter.
                add(new WMSelectAddressEventHandler(WMAddressListPresenter.this, mCurrentAddress, iView, WMAddressListPresenter.this));
                add(new WMDeleteAddressEventHandler(WMAddressListPresenter.this));
                add(new WMChangeGlobalAddressEventHandler(WMAddressListPresenter.this));
                add(new WMChangeAddressCacheEventHandler(WMAddressListPresenter.this));
            }
        });
    }

    @NonNull
    @Override
    public MtopDomain getMtopDomain() {
        return new MtopDomain("prod-gateway.example", "staging-gateway.example",
                "dev-gateway.example");
    }

    @Nullable
    @Override
    protected IMTOPDataObject getBuildRequest() {
        return new WMMtopAddressListBuildRequest();
    }

    @NonNull
    @Override
    protected MtopBusiness getBuildMtopBusiness() {
        MtopBusiness buildMtopBusiness = super.getBuildMtopBusiness();
        // The build request body is the raw params JSON, so a new selection reaches the server
        // only after updateCurrentSelectAddressInfo rewrites params.
        buildMtopBusiness.request.setData(params);
        return buildMtopBusiness;
    }

    @NonNull
    @Override
    protected RequestConfig getAdjustRequestConfig() {
        return new RequestConfig("mtop.waimai.elemeorder.address.list.ultronage", "1.0");
    }

    /**
     * 获取服务端模板
     */
    @Override
    public void build(int buildType) {
        // The build type is captured by the callback and handled only once rendering succeeds.
        build(new CheckoutCallback() {
            @Override
            public void onRendererSuccess() {
                super.onRendererSuccess();
                WMAddressListPresenter.this.onRenderSuccess(buildType);
            }
        });
    }

    @Override
    public void addAddress(DeliverAddress address) {
        // Stored before the build so onRenderSuccess can read its ids; a second add before
        // rendering finishes replaces it.
        mAddedAddress = address;
        build(ADD_REFRESH);
    }

    @Override
    public void deleteAddress(DeliverAddress address) {
        // getAddressId is passed as the UIC id and getId as the eleme id, the same mapping used in
        // onRenderSuccess.
        deleteAddress(String.valueOf(address.getAddressId()), String.valueOf(address.getId()));
    }

    @Override
    public void deleteAddress(String uicAddressId, String addressId) {
        build(DELETE_REFRESH);
        WmLogger.log(TAG, "deleteAddress isCurrentAddress=" + isCurrentAddress(uicAddressId, addressId));

        // One matching id is enough: with selected UIC id "12" and eleme id "34", deleting ("12",
        // "99") counts as deleting the current address.
        if (isCurrentAddress(uicAddressId, addressId)) {
            // When the switch is on, the deletion is only flagged in page data; otherwise the
            // order cache is reset here.
            boolean useNewWay = AbTestHelper.isTargetValueSimple("fixAddressOpen", "enable");
            WmLogger.log(TAG, "useNewWay=" + useNewWay);
            if (useNewWay) {
                Map<String, Object> pageData = new HashMap<>();
                pageData.put("WMChekcoutDeletedCurrentAddressFlag", "1");
                setPageData(pageData);
            } else {
                // Resets the cache to a user address with no id, writes addressId 0 back to the
                // owner component, then triggers the pre-request for the stored restaurant.
                orderCache.setReservePhone(AddressType.USER_ADDRESS.value);
                orderCache.setNewAddressId(0L);
                orderCache.setDeliverAddress((DeliverAddress) null);
                JSONObject result = new JSONObject();
                result.put("addressId", 0);
                result.put("addressSelectBy", "user");
                result.put("addressFrom", "manual");
                generalPostCallback(result);
                //地址回写后发起预请求
                PreRequestHelper.trigger(mRestaurantId, "preRequest");
            }
        }
    }

    @Override
    public void updateAddress(DeliverAddress address) {
        mEditedAddress = address;
        build(EDIT_REFRESH);
    }

    @Override
    public void generalPostCallback(JSONObject result) {
        // If no presenter is registered under the token, nothing is written back; otherwise the
        // fields are written back first and then that component is adjusted.
        CheckoutPage outerPresenter = UltronRouter.getPresenterByName(ownerPresenterToken);
        if (outerPresenter != null) {
            ComponentUpdater writebacker = outerPresenter.getWritebacker();

            writebacker.updateFieldsWriteback(ownerComponentKey, result);
            writebacker.adjust(ownerComponentKey);
        }
    }

    @Override
    public void updateCurrentSelectAddressInfo(String mCurrentSelectedAddressId, String mCurrentSelectedUicAddressId) {
        // The parameters shadow the fields, hence the explicit this.
        this.mCurrentSelectedAddressId = mCurrentSelectedAddressId;
        this.mCurrentSelectedUicAddressId = mCurrentSelectedUicAddressId;

        // Requires mCurrentAddress, which is set only when the intent params parsed to an object.
        mCurrentAddress.put("selectedElemeAddressId", mCurrentSelectedAddressId);
        mCurrentAddress.put("selectedUicAddressId", mCurrentSelectedUicAddressId);
        params = mCurrentAddress.toJSONString();
    }

    private void onRenderSuccess(int buildType) {
        if (ADD_REFRESH == buildType || EDIT_REFRESH == buildType) {
            // An edit of an address other than the selected one sends no notice.
            if (EDIT_REFRESH == buildType && !isCurrentAddress(mEditedAddress)) {
                return;
            }

            // Posted to a handler on the calling thread's looper, so the broadcast goes out after
            // the render callback returns.
            new Handler().post(() -> {
                Intent intent = new Intent(SELECT_ADDRESS_NOTIFICATION);
                HashMap<String, Object> params = new HashMap<String, Object>();
                // -1 is sent when the stored add or edit address is null.
                long addressId = buildType == ADD_REFRESH ?
                        (mAddedAddress == null ? -1L : mAddedAddress.getId()) :
                        (mEditedAddress == null ? -1L : mEditedAddress.getId());
                params.put("selectAddressId", addressId);
                long uicAddressId = buildType == ADD_REFRESH ?
                        (mAddedAddress == null ? -1L : mAddedAddress.getAddressId()) :
                        (mEditedAddress == null ? -1L : mEditedAddress.getAddressId());
                params.put("selectUicAddressId", uicAddressId);
                params.put("addressAction", (buildType == ADD_REFRESH ? "addressList_add" : "addressList_edit"));
                intent.putExtra("params", params);
                LocalBroadcastManager.getInstance(iView.getContext()).sendBroadcast(intent);
            });
        }
    }

    private boolean isCurrentAddress(DeliverAddress address) {
        // Needs the parsed params and at least one selected id; then both ids must match, which is
        // stricter than the string overload below.
        if (null == mCurrentAddress || (TextUtils.isEmpty(mCurrentSelectedAddressId) && TextUtils.isEmpty(mCurrentSelectedUicAddressId))) {
            return false;
        }

        if (null == address) {
            return false;
        }

        if (!mCurrentSelectedAddressId.equals(String.valueOf(address.getId()))
                || !mCurrentSelectedUicAddressId.equals(String.valueOf(address.getAddressId()))) {
            return false;
        }
        return true;
    }

    private boolean isCurrentAddress(String uicAddressId, String addressId) {
        if ((TextUtils.isEmpty(uicAddressId) && TextUtils.isEmpty(addressId)) ||
                (TextUtils.isEmpty(mCurrentSelectedAddressId) &&
                        TextUtils.isEmpty(mCurrentSelectedUicAddressId))) {
            return false;
        }

        // For example, with selected ids UIC "12" and eleme "34", the pair ("56", "34") matches
        // through the eleme id alone.
        if (!uicAddressId.equals(mCurrentSelectedUicAddressId)
                && !addressId.equals(mCurrentSelectedAddressId)) {
            return false;
        }

        return true;
    }

    /**
     * Tracking values: the account's user id and the static restaurant id from the last parsed
     * intent.
     */
    public static Map<String, String> getTrackParams() {
        Map<String, String> trackParams = new HashMap<String, String>();
        trackParams.put("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId());
        trackParams.put("restaurant_id", mRestaurantId);
        return trackParams;
    }

    public static String getRestaurantId() {
        return mRestaurantId;
    }

    static boolean hasMiniPriceInSkipList() {
        if (TextUtils.isEmpty(mSkipValidateList)) {
            return false;
        }
        // A plain substring test, so any list whose text contains minPrice, such as
        // "tips,minPrice", returns true.
        return mSkipValidateList.contains("minPrice");
    }
}
