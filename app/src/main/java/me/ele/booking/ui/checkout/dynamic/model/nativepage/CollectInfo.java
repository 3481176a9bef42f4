/*
 * A flat holder of nine String fields that Gson binds to snake_case JSON keys matching the field
 * names. They cover contact numbers, addresses, a name, a cart id, a memo and restaurant details.
 * Every getter and setter first hands the call to the shared IpChange when it supports that
 * accessor's key, and otherwise reads or writes the field directly. No field has a default, a
 * check or a trim, so a missing key leaves null and an empty string stays empty. Because phone
 * numbers and cart_id are Strings, leading zeros and long values pass through unchanged.
 */
package me.ele.booking.ui.checkout.dynamic.model.nativepage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectInfo implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Kept as the exact String from JSON. A leading zero such as "0571..." is not lost the way it
     * would be in a numeric type.
     */
    @SerializedName("phone_number")
    private String phone_number;
    /**
     * Separate from phone_number. Nothing in this class falls back from one to the other when
     * either is null or empty.
     */
    @SerializedName("bk_phone_number")
    private String bk_phone_number;
    @SerializedName("order_address")
    private String order_address;
    @SerializedName("name")
    private String name;
    /**
     * Stored as a String, not a boolean, so whatever text the JSON carries is kept without
     * parsing.
     */
    @SerializedName("if_hb")
    private String if_hb;
    /**
     * A String, so ids longer than the int or long range are kept intact.
     */
    @SerializedName("cart_id")
    private String cart_id;
    /**
     * May hold any free text, including an empty string. The setter does not trim or limit its
     * length.
     */
    @SerializedName("memo")
    private String memo;

    @SerializedName("restaurant_address")
    private String restaurant_address;
    /**
     * The key includes the trailing capital A exactly, and Gson matches keys case-sensitively, so
     * JSON with a different case leaves this null.
     */
    @SerializedName("restaurant_phoneA")
    private String restaurant_phoneA;

    /**
     * Returns null when the JSON had no phone_number key, and "" when the JSON sent an empty
     * string.
     */
    public String getPhone_number() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30499")) {
            return (String) change.ipc$dispatch("30499", new Object[]{this});
        }
        return this.phone_number;
    }

    /**
     * Stores the argument as given, with no trimming or format check, so callers must validate
     * numbers themselves.
     */
    public void setPhone_number(String phone_number) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30657")) {
            change.ipc$dispatch("30657", new Object[]{this, phone_number});
            return;
        }
        this.phone_number = phone_number;
    }

    public String getBk_phone_number() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30422")) {
            return (String) change.ipc$dispatch("30422", new Object[]{this});
        }
        return this.bk_phone_number;
    }

    public void setBk_phone_number(String bk_phone_number) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30539")) {
            change.ipc$dispatch("30539", new Object[]{this, bk_phone_number});
            return;
        }
        this.bk_phone_number = bk_phone_number;
    }

    /**
     * Returns the stored order_address, which is separate from restaurant_address below. Neither
     * accessor reads the other field.
     */
    public String getOrder_address() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30493")) {
            return (String) change.ipc$dispatch("30493", new Object[]{this});
        }
        return this.order_address;
    }

    public void setOrder_address(String order_address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30647")) {
            change.ipc$dispatch("30647", new Object[]{this, order_address});
            return;
        }
        this.order_address = order_address;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30481")) {
            return (String) change.ipc$dispatch("30481", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30631")) {
            change.ipc$dispatch("30631", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getIf_hb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30456")) {
            return (String) change.ipc$dispatch("30456", new Object[]{this});
        }
        return this.if_hb;
    }

    public void setIf_hb(String if_hb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30590")) {
            change.ipc$dispatch("30590", new Object[]{this, if_hb});
            return;
        }
        this.if_hb = if_hb;
    }

    /**
     * Returns the id text as sent. Callers comparing ids must compare the Strings, not parsed
     * numbers.
     */
    public String getCart_id() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30432")) {
            return (String) change.ipc$dispatch("30432", new Object[]{this});
        }
        return this.cart_id;
    }

    public void setCart_id(String cart_id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30565")) {
            change.ipc$dispatch("30565", new Object[]{this, cart_id});
            return;
        }
        this.cart_id = cart_id;
    }

    /**
     * May return null, "" or any free text. None of these is replaced here.
     */
    public String getMemo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30471")) {
            return (String) change.ipc$dispatch("30471", new Object[]{this});
        }
        return this.memo;
    }

    public void setMemo(String memo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30614")) {
            change.ipc$dispatch("30614", new Object[]{this, memo});
            return;
        }
        this.memo = memo;
    }

    public String getRestaurant_address() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30521")) {
            return (String) change.ipc$dispatch("30521", new Object[]{this});
        }
        return this.restaurant_address;
    }

    public void setRestaurant_address(String restaurant_address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30664")) {
            change.ipc$dispatch("30664", new Object[]{this, restaurant_address});
            return;
        }
        this.restaurant_address = restaurant_address;
    }

    /**
     * The getter name carries the same trailing A as the field, so it matches the JSON key
     * restaurant_phoneA.
     */
    public String getRestaurant_phoneA() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30530")) {
            return (String) change.ipc$dispatch("30530", new Object[]{this});
        }
        return this.restaurant_phoneA;
    }

    /**
     * Stores the value unchanged. Setting null clears the field for every later
     * getRestaurant_phoneA call.
     */
    public void setRestaurant_phoneA(String restaurant_phoneA) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30682")) {
            change.ipc$dispatch("30682", new Object[]{this, restaurant_phoneA});
            return;
        }
        this.restaurant_phoneA = restaurant_phoneA;
    }
}
