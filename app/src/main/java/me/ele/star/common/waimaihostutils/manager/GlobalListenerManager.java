/*
 * Holds one pending callback for each of five flows (phone binding, login, address selection,
 * address adding and coupon selection) and delivers the outcome to it. A caller registers a
 * listener; later, code that finishes the flow calls the matching notify method. That method
 * invokes onSuccess or onFailure and then clears the slot, so a registration normally receives one
 * result, and a notify with nothing registered does nothing. Registering again replaces the
 * earlier listener without calling it. All state is in public fields of the instance from
 * getInstance, and nothing here synchronizes access to them.
 */
package me.ele.star.common.waimaihostutils.manager;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import org.json.JSONObject;

public class GlobalListenerManager {

    /**
     * The shared instance is created when the class loads. The constructor is public, so separate
     * instances with their own listener slots can still be made.
     */
    public static GlobalListenerManager manager = new GlobalListenerManager();

    public GlobalListenerManager() {
        InstantFixClassMap.get(14031, 69333);
    }

    /**
     * Each field holds at most one listener; the notify methods read it and then reset it to null.
     */
    public BindPhoneListener mBindPhoneListener;
    public LoginListener mLoginListener;
    public AddressSelectListener mAddressSelectListener;
    public AddressAddListener mAddressAddListener;
    public CouponSelectListener mCouponSelectListener;

    /**
     * Returns the static manager field unless a handler from InstantFixClassMap supplies the
     * result; reassigning that public field changes what callers receive.
     */
    public static GlobalListenerManager getInstance() {

        IncrementalChange incrementalChange = InstantFixClassMap.get(14031, 69334);
        if (incrementalChange != null) {
            return (GlobalListenerManager) incrementalChange._access$dispatch(69334, new Object[0]);
        }
        return manager;
    }

    /**
     * Overwrites any listener still waiting for a phone-binding result, and that earlier listener
     * is never called.
     */
    public void registerBindPhoneListener(BindPhoneListener mBindPhoneListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14031, 69335);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69335, new Object[]{this, mBindPhoneListener});
            return;
        }
        this.mBindPhoneListener = mBindPhoneListener;
    }

    /**
     * Both notify methods call this after the callback runs; calling it directly abandons a
     * pending result.
     */
    public void unRegisterBindPhoneListener() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69336);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69336, new Object[]{this});
            return;
        }
        mBindPhoneListener = null;
    }

    /**
     * Returns early when no listener is registered, so duplicate or late notifications are
     * dropped.
     */
    public void notifyBindPhoneSuccess() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69337);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69337, new Object[]{this});
            return;
        }
        if (mBindPhoneListener == null) {
            return;
        }
        mBindPhoneListener.onSuccess();
        // The slot is cleared only after the callback returns. A listener registered from inside
        // onSuccess is therefore removed as well, and an exception thrown by the callback skips
        // the clearing and leaves the listener in place.
        unRegisterBindPhoneListener();
    }

    public void notifyBindPhoneFailure() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69338);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69338, new Object[]{this});
            return;
        }
        if (mBindPhoneListener == null) {
            return;
        }
        mBindPhoneListener.onFailure();
        unRegisterBindPhoneListener();
    }

    public void registerLoginListener(LoginListener mLoginListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14031, 69339);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69339, new Object[]{this, mLoginListener});
            return;
        }
        // Replaces any login listener still pending without notifying it.
        this.mLoginListener = mLoginListener;
    }

    public void unRegisterLoginListener() {

        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69340);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69340, new Object[]{this});
            return;
        }
        mLoginListener = null;
    }

    public void notifyLoginSuccess() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69341);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69341, new Object[]{this});
            return;
        }
        if (mLoginListener == null) {
            return;
        }
        // As with phone binding, clearing follows the callback, so re-registering from inside it
        // does not survive.
        mLoginListener.onSuccess();
        unRegisterLoginListener();
    }

    public void notifyLoginFailure() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69342);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69342, new Object[]{this});
            return;
        }
        if (mLoginListener == null) {
            return;
        }
        mLoginListener.onFailure();
        unRegisterLoginListener();
    }

    public void registerAddressSelectListener(AddressSelectListener mAddressSelectListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14031, 69343);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69343, new Object[]{this, mAddressSelectListener});
            return;
        }
        this.mAddressSelectListener = mAddressSelectListener;
    }

    public void unRegisterAddressSelectListener() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69344);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69344, new Object[]{this});
            return;
        }
        mAddressSelectListener = null;
    }

    /**
     * addressInfo is passed through unchanged, null included.
     */
    public void notifyAddressSelectSuccess(String addressInfo) {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69345);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69345, new Object[]{this, addressInfo});
            return;
        }
        if (mAddressSelectListener == null) {
            return;
        }
        mAddressSelectListener.onSuccess(addressInfo);
        unRegisterAddressSelectListener();
    }

    public void notifyAddressSelectFailure() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69346);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69346, new Object[]{this});
            return;
        }
        if (mAddressSelectListener == null) {
            return;
        }
        mAddressSelectListener.onFailure();
        unRegisterAddressSelectListener();
    }

    public void registerAddressAddListener(AddressAddListener mAddressAddListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14031, 69347);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69347, new Object[]{this, mAddressAddListener});
            return;
        }
        this.mAddressAddListener = mAddressAddListener;
    }

    public void unRegisterAddressAddListener() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69348);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69348, new Object[]{this});
            return;
        }
        mAddressAddListener = null;
    }

    /**
     * Uses its own slot, separate from address selection, so the two flows can be pending at the
     * same time.
     */
    public void notifyAddressAddSuccess(String addressInfo) {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69349);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69349, new Object[]{this, addressInfo});
            return;
        }
        if (mAddressAddListener == null) {
            return;
        }
        mAddressAddListener.onSuccess(addressInfo);
        unRegisterAddressAddListener();
    }

    public void notifyAddressAddFailure() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69350);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69350, new Object[]{this});
            return;
        }
        if (mAddressAddListener == null) {
            return;
        }
        mAddressAddListener.onFailure();
        unRegisterAddressAddListener();
    }

    public void registerCouponSelectListener(CouponSelectListener mCouponSelectListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14031, 69351);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69351, new Object[]{this, mCouponSelectListener});
            return;
        }
        this.mCouponSelectListener = mCouponSelectListener;
    }

    public void unRegisterCouponSelectListener() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69352);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69352, new Object[]{this});
            return;
        }
        mCouponSelectListener = null;
    }

    /**
     * couponInfo reaches the listener as given, and the slot is emptied afterwards.
     */
    public void notifyCouponSelectSuccess(String couponInfo) {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69353);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69353, new Object[]{this, couponInfo});
            return;
        }
        if (mCouponSelectListener == null) {
            return;
        }
        mCouponSelectListener.onSuccess(couponInfo);
        unRegisterCouponSelectListener();
    }

    public void notifyCouponSelectFailure() {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14031, 69354);
        if (incrementalChange1 != null) {
            incrementalChange1._access$dispatch(69354, new Object[]{this});
            return;
        }
        if (mCouponSelectListener == null) {
            return;
        }
        mCouponSelectListener.onFailure();
        unRegisterCouponSelectListener();
    }

    /**
     * No field or method of this manager stores or calls a GetUserInfoListener.
     */
    public interface GetUserInfoListener {
        void onStart();

        void onSuccess(JSONObject responseData, String userInfo);

        void onFailure(JSONObject responseData, String userInfo);

        void onBdussExpired(JSONObject responseData);

        void onFinish();
    }

    /**
     * Paired with mBindPhoneListener. Only one of onSuccess and onFailure reaches a given
     * registration, because the slot is cleared after either.
     */
    public interface BindPhoneListener {
        void onSuccess();

        void onFailure();
    }

    public interface LoginListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * The address and coupon listeners receive a String with onSuccess and nothing with onFailure.
     */
    public interface AddressSelectListener {
        void onSuccess(String addressInfo);

        void onFailure();
    }

    public interface AddressAddListener {
        void onSuccess(String addressInfo);

        void onFailure();
    }

    public interface CouponSelectListener {
        void onSuccess(String couponInfo);

        void onFailure();
    }
}
