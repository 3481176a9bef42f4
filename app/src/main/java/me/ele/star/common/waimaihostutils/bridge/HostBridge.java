package me.ele.star.common.waimaihostutils.bridge;

import android.content.Context;
import android.content.pm.PackageInfo;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;

/**
 * What the waimai host utilities read from the host program: its context, the current city and
 * location from the address service, the user id from the account service and the app version.
 */
public class HostBridge {

    public static Context getApplicationContext() {
        return BaseApplication.get();
    }

    public static String getCityId() {
        AddressService address = ServiceLocator.getCommonService();
        return address == null ? null : address.getCityId();
    }

    public static String getCityName() {
        AddressService address = ServiceLocator.getCommonService();
        return address == null ? null : address.getCityName();
    }

    /** Latitude of the current address, 0 when none is known. */
    public static double getLat() {
        double[] latLng = latLng();
        return latLng == null ? 0d : latLng[0];
    }

    /** Longitude of the current address, 0 when none is known. */
    public static double getLng() {
        double[] latLng = latLng();
        return latLng == null ? 0d : latLng[1];
    }

    public static String getUid() {
        AccountService account = ServiceLocator.getAccountService();
        return account == null ? null : account.getUserId();
    }

    public static String getVersionCode() {
        Context context = getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    private static double[] latLng() {
        AddressService address = ServiceLocator.getCommonService();
        double[] latLng = address == null ? null : address.getLatLng();
        return latLng != null && latLng.length >= 2 ? latLng : null;
    }
}
