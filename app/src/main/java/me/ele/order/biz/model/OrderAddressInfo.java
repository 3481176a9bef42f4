/*
 * Holds an order's recipient name, phone and DeliveryAddress, and answers whether any delivery
 * data is present and whether the address carries an extra fee. Each method first asks
 * AndroidInstantRuntime.support whether the shared static $ipChange handles its string key; if it
 * does, the call is forwarded through ipc$dispatch with the receiver and arguments, and the local
 * body is skipped. clear() resets the fields through the setters rather than by direct assignment.
 * The address-derived getters return an empty string instead of dereferencing a null address.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;

public class OrderAddressInfo {
    /**
     * Shared by every instance and read at the start of each method; while it stays null or
     * unsupported for a key, the plain field logic runs.
     */
    private static transient IpChange $ipChange;
    DeliveryAddress deliveryAddress;
    String name;
    String phone;

    static {
        ReportUtil.addClassCallTime(-207995641);
    }

    /**
     * Going through the setters means that a dispatched setter also receives the nulls, so clear()
     * stays consistent with whatever setDeliveryAddress, setName and setPhone do.
     */
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38236")) {
            ipChange.ipc$dispatch("38236", new Object[]{this});
            return;
        }
        setDeliveryAddress((DeliveryAddress) null);
        setName((String) null);
        setPhone((String) null);
    }

    /**
     * True as soon as any one piece is present: an address object, or a name or phone that
     * StringUtils2.isNotEmpty accepts. With a null address and an empty name and phone, the result
     * is false.
     */
    public boolean hasDeliveryInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38273") ? ((Boolean) ipChange.ipc$dispatch("38273", new Object[]{this})).booleanValue() : this.deliveryAddress != null || StringUtils2.isNotEmpty(this.name) || StringUtils2.isNotEmpty(this.phone);
    }

    /**
     * Needs both an address and a strictly positive extra fee; a fee of 0.0 gives false, and a
     * null address short-circuits before getExtraDeliveryFee is called.
     */
    public boolean hasDistance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38279") ? ((Boolean) ipChange.ipc$dispatch("38279", new Object[]{this})).booleanValue() : this.deliveryAddress != null && this.deliveryAddress.getExtraDeliveryFee() > 0.0;
    }

    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38282")) {
            ipChange.ipc$dispatch("38282", new Object[]{this, deliveryAddress});
        } else {
            this.deliveryAddress = deliveryAddress;
        }
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38289")) {
            ipChange.ipc$dispatch("38289", new Object[]{this, name});
        } else {
            this.name = name;
        }
    }

    public void setPhone(String phone) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38293")) {
            ipChange.ipc$dispatch("38293", new Object[]{this, phone});
        } else {
            this.phone = phone;
        }
    }

    public DeliveryAddress getDeliveryAddress() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38254") ? (DeliveryAddress) ipChange.ipc$dispatch("38254", new Object[]{this}) : this.deliveryAddress;
    }

    /**
     * Takes its text from the address's getAddress(), not from the name field; it falls back to ""
     * when no address is set.
     */
    public String getDeliveryName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38243") ? (String) ipChange.ipc$dispatch("38243", new Object[]{this}) : this.deliveryAddress != null ? this.deliveryAddress.getAddress() : "";
    }

    /**
     * Same null fallback as getDeliveryName, but it reads getAddressDetail().
     */
    public String getDeliveryDetail() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38248") ? (String) ipChange.ipc$dispatch("38248", new Object[]{this}) : this.deliveryAddress != null ? this.deliveryAddress.getAddressDetail() : "";
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38262") ? (String) ipChange.ipc$dispatch("38262", new Object[]{this}) : this.name;
    }

    public String getPhone() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38265") ? (String) ipChange.ipc$dispatch("38265", new Object[]{this}) : this.phone;
    }
}
