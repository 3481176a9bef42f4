/*
 * Declares the contract of an address module. Callers register observers, text callbacks and
 * location listeners under an untyped env or info object, trigger fetches, selections and clears,
 * and read fields of the current address through getters. Nested interfaces carry results back:
 * TextCallback with address text, LocationListener2 with a location or an error, AddressObserver
 * with hints, and AddressSelectionListener with the outcome of saveLocation. ActionHandler and
 * AddressChangeAdapter are partial implementations that callers can extend.
 */
package me.ele.service.address;

import android.app.Activity;

import me.ele.j.reflect.ModuleMarker;
import me.ele.location.ELMLocation;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.location.model.LocationResult;
import me.ele.service.poi.AddressHint;
import me.ele.service.poi.LocationCorrection;
import me.ele.service.poi.LocationException;
import me.ele.service.poi.Poi2;
import me.ele.service.poi.PoiAddress;

/**
 * 管理地址数据
 */
@ModuleMarker
public interface AddressManager {

    /**
     * 上报地址数据
     *
     * @param buildEnv 地址信息
     */
    void notifyAddress(Object buildEnv);

    /**
     * 显示地址对话框
     *
     * @param env      参数
     * @param activity 上下文
     */
    void showAddressDialog(Object env, Activity activity);

    /**
     * 注册地址变更监听器
     *
     * @param addressObserver 观察者
     */
    void registerAddressObserver(Object info, AddressObserver addressObserver);

    /**
     * 地址文字回调
     *
     * @param callback 回调
     */
    void registerTextCallback(Object env, TextCallback callback);

    /**
     * Registers a listener for new locations and for location failures, under the same kind of env
     * object as the other register calls.
     */
    void registerLocationListener(Object env, LocationListener2 listener);

    void setAddressVisible(Object env, boolean visible);

    void setAddressFlags(Object env, boolean autoShow, boolean force);


    /**
     * 请求地址
     *
     * @param env 参数
     * @param cb  文字回调
     */
    void fetchAddress(Object env, boolean refresh, boolean autoAction, TextCallback cb);

    /**
     * Unlike the other env-taking calls, this one takes the key as a String.
     */
    void removeAddress(String env);

    /**
     * 选择地址
     *
     * @param selection 地址
     */
    void handleEvent(Poi2 selection);

    /**
     * 选择地址, 并设置tag
     *
     * @param selection 地址
     */
    void handleEventFor(Poi2 selection, String tag);

    void setAddressSource(AddressSource value);

    void selectDeliverAddress(DeliverAddress address, boolean custom);

    /**
     * Variant of selectDeliverAddress that also takes a tag, as handleEventFor and
     * dispatchEventFor do for a Poi2.
     */
    void selectDeliverAddressWithTag(DeliverAddress deliverAddress, boolean needCorrection, String tag);

    /**
     * @return 地址字符串
     */
    String getAddressText();

    /**
     * Clear the address.
     *
     * @param info 参数
     */
    void clearAddress(Object info);

    /**
     * 分发选择的地址
     *
     * @param selection 地址
     */
    void dispatchEvent(Poi2 selection);

    /**
     * 分发选择的地址
     *
     * @param selection 地址
     */
    void dispatchEventFor(Poi2 selection, String tag);

    String getDetailAddress();

    String getPhone();

    String getContactName();

    boolean isValid();

    String getCityCode();

    String getStreet();

    String getPoiId();

    String getPoiName();

    String getTag();

    String getCityName();

    String getGeohash();

    String getAddressKey();

    /**
     * Both this and getRawLatLng return plain double arrays, so callers read coordinates by index
     * rather than by named fields.
     */
    double[] getLatLng();

    double[] getRawLatLng();

    double[] getBounds();

    int getSourceType();

    boolean isUserAddress();

    AddressSource getSource();

    PoiAddress getAddressMeta();

    interface TextCallback {
        void onText(String text);
    }

    /**
     * Abstract class rather than interface, so one object can serve as a TextCallback and also
     * receive a LocationException through onResult; a concrete subclass must implement both onText
     * and onResult.
     */
    abstract class ActionHandler implements TextCallback {

        public abstract void onResult(LocationException exception);

    }

    /**
     * Reports either a new ELMLocation or a failure as a LocationException.
     */
    interface LocationListener2 {
        void onAddressChanged(ELMLocation elmLocation);

        void onLocationError(LocationException e);
    }

    interface AddressObserver {
        void onAddressChange(AddressHint hint);
    }

    interface LocationResultListener {
        void onRequest(LocationResult result);
    }

    interface AddressSelectionListener {
        void onSelect(LocationCorrection result);

        void onCancel();
    }

    /**
     * Gives empty bodies for both LocationListener2 methods, so a subclass overrides only the
     * callback it needs, for example just onLocationError.
     */
    class AddressChangeAdapter implements LocationListener2 {
        @Override
        public void onAddressChanged(ELMLocation elmLocation) {

        }

        @Override
        public void onLocationError(LocationException e) {
        }
    }

    /**
     * Saves a location from its separate parts; the AddressSelectionListener answers with either
     * onSelect and a LocationCorrection or onCancel.
     */
    void saveLocation(double latitude, double longitude, String address, String cityName, String cityCode, String poiId, double accuracy, double bearing, AddressSelectionListener listener);

}
