/*
 * Serves the page's native requests for page and bar control, location, user identity, device id
 * and network type, answering each from the host screen or an app-wide service. When the host
 * Context implements the matching adapter interface (IEleMegaPageAdapter, IEleMegaVCAdapter or
 * IEleMegaMediaAdapter), page, top-bar, status-bar, navigation-bar and scan calls are handed to
 * it. Otherwise the void methods do nothing and the value-returning ones return null. Location and
 * city come from AddressService, but only while it holds a non-empty geohash. User data comes from
 * an AccountFacade looked up on first use and kept in a field shared by getUserID and getUserInfo;
 * device id and network type go back through a callback map under the single key "result".
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.abilityidl.ability.AbsEleWVHybridAPIAbility;
import me.ele.android.abilityidl.ability.EleWVHybridAPIGetSyncLocationResult;
import me.ele.android.abilityidl.ability.EleWVHybridAPIScanParams;
import me.ele.android.abilityidl.ability.EleWVHybridAPISetLightStatusBarParams;
import me.ele.android.abilityidl.ability.EleWVHybridAPISetNaviBarHiddenParams;
import me.ele.android.abilityidl.ability.EleWVHybridAPIUserInfo;
import me.ele.android.abilityidl.ability.IEleWVHybridAPICallbackEvents;
import me.ele.android.abilityidl.ability.IEleWVHybridAPICompletedEvents;
import me.ele.android.mega_kit.ability.adapter.IEleMegaMediaAdapter;
import me.ele.android.mega_kit.ability.adapter.IEleMegaPageAdapter;
import me.ele.android.mega_kit.ability.adapter.IEleMegaVCAdapter;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.base.BaseApplication;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class EleWVHybridAPIAbility extends AbsEleWVHybridAPIAbility {

    /**
     * Tag used for every error this class logs.
     */
    private static final String TAG = "EleWVHybridAPIAbility";
    /**
     * Filled lazily by whichever of getUserID or getUserInfo runs first; volatile so a thread that
     * reads it sees the assigned service, though two racing threads may each do the lookup and the
     * later write stays.
     */
    private volatile AccountFacade mUserService;

    @Override
    public void closePage(@NonNull IAbilityContext iAbilityContext,
        @NonNull IAbilityCallback iAbilityCallback) {
        // Each Context-based method follows the same pattern: act only when the host Context
        // implements the needed adapter, and otherwise return without touching the callback.
        Context context = iAbilityContext.getEnv().getContext();
        if (context != null && context instanceof IEleMegaPageAdapter) {
            ((IEleMegaPageAdapter) context).closePage();
        }
    }

    @Override
    @NonNull
    public Result<Map<String, Object>, ErrorResult> defaultHeightOfTopBar(
        @NonNull IAbilityContext iAbilityContext) {
        Context context = iAbilityContext.getEnv().getContext();
        if (context != null && context instanceof IEleMegaVCAdapter) {
            // The adapter's map is passed through unchanged as the value, with no error part.
            Map<String, Object> result = ((IEleMegaVCAdapter) context).defaultHeightOfTopBar();
            return new Result<>(result, null);
        }
        // Reached when the host Context has no VC adapter; the caller then gets null instead of a
        // Result.
        return null;
    }

    @Override
    @NonNull
    public Result<String, ErrorResult> getCityId(
        @NonNull IAbilityContext iAbilityContext) {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // A non-empty geohash is the sign that an address is set; without it the method returns
        // null rather than a possibly blank city id.
        if (addressService != null && !TextUtils.isEmpty(addressService.getGeohash())) {
            String city = addressService.getCityId();
            return new Result<>(city, null);
        }
        return null;
    }

    @Override
    public void getCuid(@NonNull IAbilityContext iAbilityContext,
        @NonNull IEleWVHybridAPICallbackEvents iEleWVHybridAPICallbackEvents) {
        // The id is wrapped as {"result": id} and delivered through the callback instead of as a
        // return value.
        String uuid = Device.getAppUUID();
        Map<String, String> map = new HashMap<>();
        map.put("result", uuid);

        iEleWVHybridAPICallbackEvents.response(map);
    }

    @Override
    @NonNull
    public Result<EleWVHybridAPIGetSyncLocationResult, ErrorResult> getSyncLocation(
            @NonNull IAbilityContext iAbilityContext) {

        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // Same gate as getCityId: with no service or an empty geohash the method returns null and
        // no partial result is built.
        if (addressService != null && !TextUtils.isEmpty(addressService.getGeohash())) {
            EleWVHybridAPIGetSyncLocationResult eleWVHybridAPIGetSyncLocationResult = new EleWVHybridAPIGetSyncLocationResult();
            eleWVHybridAPIGetSyncLocationResult.geohash = addressService.getGeohash();
            eleWVHybridAPIGetSyncLocationResult.address = addressService.getAddress();
            eleWVHybridAPIGetSyncLocationResult.cityId = addressService.getCityId();
            // getLatLng and getLocLatLng each return a two-slot array, index 0 latitude and index
            // 1 longitude, turned into strings; for example {31.2, 121.4} gives lat "31.2" and lng
            // "121.4".
            eleWVHybridAPIGetSyncLocationResult.lat = String.valueOf(addressService.getLatLng()[0]);
            eleWVHybridAPIGetSyncLocationResult.lng = String.valueOf(addressService.getLatLng()[1]);
            eleWVHybridAPIGetSyncLocationResult.locLat = String.valueOf(addressService.getLocLatLng()[0]);
            eleWVHybridAPIGetSyncLocationResult.locLng = String.valueOf(addressService.getLocLatLng()[1]);
            return new Result<>(eleWVHybridAPIGetSyncLocationResult, null);
        }
        return null;
    }

    @Override
    @NonNull
    public Result<String, ErrorResult> getUserID(@NonNull IAbilityContext iAbilityContext) {
        try {
            if (mUserService == null) {
                mUserService = BaseApplication.getInstance(AccountFacade.class);
            }
            // Any exception here, including a failed service lookup, falls to the catch below.
            return new Result<>(mUserService.getUserId());
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "getUserID", e.getMessage());
            // On failure the value is the literal "onFailed" and the ErrorResult carries the
            // exception message, so a caller must check the error part.
            return new Result<>("onFailed", new ErrorResult(e.getMessage()));
        }
    }

    @Override
    @NonNull
    public Result<EleWVHybridAPIUserInfo, ErrorResult> getUserInfo(
        @NonNull IAbilityContext iAbilityContext) {
        try {
            if (mUserService == null) {
                mUserService = BaseApplication.getInstance(AccountFacade.class);
            }
            EleWVHybridAPIUserInfo eleWVHybridAPIUserInfo = new EleWVHybridAPIUserInfo();
            // A null id, avatar or name becomes "" so the success object never carries null
            // fields.
            eleWVHybridAPIUserInfo.userId =
                    mUserService.getUserId() != null ? mUserService.getUserId() : "";
            eleWVHybridAPIUserInfo.userAvatar =
                    mUserService.getAvatarUrl() != null ? mUserService.getAvatarUrl() : "";
            eleWVHybridAPIUserInfo.userName =
                    mUserService.getUserName() != null ? mUserService.getUserName() : "";
            return new Result<>(eleWVHybridAPIUserInfo, null);
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "getUserInfo", e.getMessage());
            // The failure result pairs an empty user-info object with the error.
            return new Result<>(
                    new EleWVHybridAPIUserInfo(), new ErrorResult(e.getMessage()));
        }
    }

    @Override
    public void networkType(@NonNull IAbilityContext iAbilityContext,
        @NonNull IEleWVHybridAPICallbackEvents iEleWVHybridAPICallbackEvents) {
        // Whatever type string the network status helper reports is forwarded as {"result": type}.
        String type = NetworkStatusHelper.getStatus().getType();
        Map<String, String> map = new HashMap<>();
        map.put("result", type);

        iEleWVHybridAPICallbackEvents.response(map);

    }

    @Override
    public void scanCode(@NonNull IAbilityContext iAbilityContext,
        @NonNull EleWVHybridAPIScanParams eleWVHybridAPIScanParams,
        @NonNull IEleWVHybridAPICompletedEvents iEleWVHybridAPICompletedEvents) {
        Context context = iAbilityContext.getEnv().getContext();
        // Only the type and needResult fields are passed on; the completed-events object goes
        // along so the adapter reports the scan outcome.
        if (context != null && context instanceof IEleMegaMediaAdapter) {
            ((IEleMegaMediaAdapter) context).scanCode(eleWVHybridAPIScanParams.type, eleWVHybridAPIScanParams.needResult, iEleWVHybridAPICompletedEvents);
        }
    }

    @Override
    public void setLightStatusBar(@NonNull IAbilityContext iAbilityContext,
        @NonNull EleWVHybridAPISetLightStatusBarParams eleWVHybridAPISetLightStatusBarParams,
        @NonNull IAbilityCallback iAbilityCallback) {
        Context context = iAbilityContext.getEnv().getContext();
        if (context != null && context instanceof IEleMegaVCAdapter) {
            IEleMegaVCAdapter eleMegaVCAdapter = (IEleMegaVCAdapter) context;
            HashMap<String, Object> params = new HashMap<>();
            // from and to are added only when set, so an absent key means "not given"; solid and
            // isSolidColor are always put.
            if (eleWVHybridAPISetLightStatusBarParams.from != null) {
                params.put("from", eleWVHybridAPISetLightStatusBarParams.from);
            }
            if (eleWVHybridAPISetLightStatusBarParams.to != null) {
                params.put("to", eleWVHybridAPISetLightStatusBarParams.to);
            }
            params.put("solid", eleWVHybridAPISetLightStatusBarParams.solid);
            params.put("isSolidColor", eleWVHybridAPISetLightStatusBarParams.isSolidColor);
            eleMegaVCAdapter.setLightStatusBar(params);
        }
    }

    @Override
    public void setNaviBarHidden(@NonNull IAbilityContext iAbilityContext,
        @NonNull EleWVHybridAPISetNaviBarHiddenParams eleWVHybridAPISetNaviBarHiddenParams,
        @NonNull IAbilityCallback iAbilityCallback) {
        Context context = iAbilityContext.getEnv().getContext();
        if (context != null && context instanceof IEleMegaVCAdapter) {
            ((IEleMegaVCAdapter) context).setNaviBarHidden(!eleWVHybridAPISetNaviBarHiddenParams.show);
        }
    }

}
