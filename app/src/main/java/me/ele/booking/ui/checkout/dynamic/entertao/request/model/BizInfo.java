/*
 * Holds one order's checkout values as a plain serializable bean: address ids and how the address
 * was chosen, address type, invoice header, id and tax number, tableware choice, meal count,
 * greeting, description, phone numbers, required and anonymous flags, and the load strategy,
 * persist mode and terminal parameter strings. Callers fill it through setters and read it back
 * through getters. Every accessor first reads the shared static $ipChange and asks
 * AndroidInstantRuntime.support about that method's own key. If the answer is yes, the call, with
 * this and any argument, goes to ipc$dispatch and the field is neither read nor written here.
 * Otherwise the field is used directly. No accessor checks, converts or copies its value, and none
 * calls another, so the calls may come in any order.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * A new instance has every object field null, the long and int fields at 0 and both booleans false
 * until a setter runs.
 */
public class BizInfo implements Serializable {
    /**
     * Being static, this one dispatcher reference, or null, is shared by every instance and every
     * accessor of the class, and static fields are never part of an instance's serialized form.
     */
    private static transient IpChange $ipChange;
    /**
     * A primitive long, so an address that was never set reads as 0, not null.
     */
    private long address_id;
    private String address_select_by;
    private String uicAddressId;
    private int addressType;
    /**
     * Boxed Integer, unlike the int addressType, so null can mark a value never set as distinct
     * from 0; orderPhoneType and persistMode follow the same rule.
     */
    private Integer cancel_disposable_tableware;
    private String description;
    private String greeting;
    private String homePagePoiId;
    private String invoiceHeader;
    private long invoiceId;
    private String invoiceTaxNumber;
    private boolean isAnonymous;
    private String loadStrategy;

    public Integer getCancel_disposable_tableware() {
        IpChange change = $ipChange;
        // On dispatch the result is cast to Integer and returned as is, so it may be null just
        // like the field.
        if (AndroidInstantRuntime.support(change, "30188")) return (Integer) change.ipc$dispatch("30188", new Object[]{this});
        return cancel_disposable_tableware;
    }

    public void setCancel_disposable_tableware(Integer cancel_disposable_tableware) {
        IpChange change = $ipChange;
        // When dispatch happens, the assignment in the else branch is skipped, so the field keeps
        // its old value unless the dispatched code changes it.
        if (AndroidInstantRuntime.support(change, "30314")) change.ipc$dispatch("30314", new Object[]{this, cancel_disposable_tableware});
        else
            this.cancel_disposable_tableware = cancel_disposable_tableware;
    }


    private Integer orderPhoneType;


    public Integer getOrderPhoneType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30240")) return (Integer) change.ipc$dispatch("30240", new Object[]{this});
        return orderPhoneType;
    }

    public void setOrderPhoneType(Integer orderPhoneType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30406")) change.ipc$dispatch("30406", new Object[]{this, orderPhoneType});
        else
            this.orderPhoneType = orderPhoneType;
    }


    /**
     * Another nullable Integer, so null, not 0, is its value before any setter runs.
     */
    private Integer persistMode;

    public Integer getPersistMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30246")) return (Integer) change.ipc$dispatch("30246", new Object[]{this});
        return persistMode;
    }

    public void setPersistMode(Integer persistMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30410")) change.ipc$dispatch("30410", new Object[]{this, persistMode});
        else
            this.persistMode = persistMode;
    }


    public String getAddress_select_by() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30173")) return (String) change.ipc$dispatch("30173", new Object[]{this});
        return address_select_by;
    }

    public void setAddress_select_by(String address_select_by) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30303")) change.ipc$dispatch("30303", new Object[]{this, address_select_by});
        else
            this.address_select_by = address_select_by;
    }

    public long getAddress_id() {
        IpChange change = $ipChange;
        // The dispatched result is cast to Long and then unboxed to the long return type, so the
        // dispatcher must return a non-null Long here.
        if (AndroidInstantRuntime.support(change, "30164")) return (Long) change.ipc$dispatch("30164", new Object[]{this});
        return address_id;
    }

    public void setAddress_id(long address_id) {
        IpChange change = $ipChange;
        // The primitive argument is autoboxed to a Long in the array passed to ipc$dispatch.
        if (AndroidInstantRuntime.support(change, "30296")) change.ipc$dispatch("30296", new Object[]{this, address_id});
        else
            this.address_id = address_id;
    }

    public String getUicAddressId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30255")) return (String) change.ipc$dispatch("30255", new Object[]{this});
        return uicAddressId;
    }

    public String getHomePagePoiId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30212")) return (String) change.ipc$dispatch("30212", new Object[]{this});
        return homePagePoiId;
    }

    /**
     * uicAddressId is a String kept apart from the numeric address_id; setting either one leaves
     * the other unchanged.
     */
    public void setUicAddressId(String uicAddressId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30454")) change.ipc$dispatch("30454", new Object[]{this, uicAddressId});
        else
            this.uicAddressId = uicAddressId;
    }

    public void setHomePagePoiId(String homePagePoiId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30340")) change.ipc$dispatch("30340", new Object[]{this, homePagePoiId});
        else
            this.homePagePoiId = homePagePoiId;
    }

    public String getInvoiceHeader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30217")) return (String) change.ipc$dispatch("30217", new Object[]{this});
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30343")) change.ipc$dispatch("30343", new Object[]{this, invoiceHeader});
        else
            this.invoiceHeader = invoiceHeader;
    }

    public long getInvoiceId() {
        IpChange change = $ipChange;
        // As with address_id, the dispatched value is unboxed, so it must be a non-null Long.
        if (AndroidInstantRuntime.support(change, "30222")) return (Long) change.ipc$dispatch("30222", new Object[]{this});
        return invoiceId;
    }

    public void setInvoiceId(long invoiceId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30364")) change.ipc$dispatch("30364", new Object[]{this, invoiceId});
        else
            this.invoiceId = invoiceId;
    }

    public String getInvoiceTaxNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30229")) return (String) change.ipc$dispatch("30229", new Object[]{this});
        return invoiceTaxNumber;
    }

    public void setInvoiceTaxNumber(String invoiceTaxNumber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30370")) change.ipc$dispatch("30370", new Object[]{this, invoiceTaxNumber});
        else
            this.invoiceTaxNumber = invoiceTaxNumber;
    }

    /**
     * The meal count is stored as text, with no numeric check, and stays null until set.
     */
    private String number_of_meals;

    public String getNumber_of_meals() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30236")) return (String) change.ipc$dispatch("30236", new Object[]{this});
        return number_of_meals;
    }

    public void setNumber_of_meals(String number_of_meals) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30401")) change.ipc$dispatch("30401", new Object[]{this, number_of_meals});
        else
            this.number_of_meals = number_of_meals;
    }

    public String getGreeting() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30205")) return (String) change.ipc$dispatch("30205", new Object[]{this});
        return greeting;
    }

    /**
     * The greeting is stored as given, and an empty or null string is accepted.
     */
    public void setGreeting(String greeting) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30334")) change.ipc$dispatch("30334", new Object[]{this, greeting});
        else
            this.greeting = greeting;
    }

    public String getDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30202")) return (String) change.ipc$dispatch("30202", new Object[]{this});
        return description;
    }

    public void setDescription(String description) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30328")) change.ipc$dispatch("30328", new Object[]{this, description});
        else
            this.description = description;
    }

    /**
     * phone and userPhone are two separate strings; nothing here copies one into the other or
     * compares them.
     */
    private String phone;
    private String userPhone;
    private boolean required;

    public String getPhone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30248")) return (String) change.ipc$dispatch("30248", new Object[]{this});
        return phone;
    }

    public void setPhone(String phone) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30431")) change.ipc$dispatch("30431", new Object[]{this, phone});
        else
            this.phone = phone;
    }

    public String getUserPhone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30262")) return (String) change.ipc$dispatch("30262", new Object[]{this});
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30472")) change.ipc$dispatch("30472", new Object[]{this, userPhone});
        else
            this.userPhone = userPhone;
    }

    public boolean isRequired() {
        IpChange change = $ipChange;
        // The cast to Boolean is unboxed for the primitive return, so a dispatched result must not
        // be null.
        if (AndroidInstantRuntime.support(change, "30277")) return (Boolean) change.ipc$dispatch("30277", new Object[]{this});
        return required;
    }

    public void setRequired(boolean required) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30440")) change.ipc$dispatch("30440", new Object[]{this, required});
        else
            this.required = required;
    }


    /**
     * This reads the isAnonymous field; under JavaBeans naming, the isAnonymous/setAnonymous pair
     * exposes a property called anonymous.
     */
    public boolean isAnonymous() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30267")) return (Boolean) change.ipc$dispatch("30267", new Object[]{this});
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        IpChange change = $ipChange;
        // The parameter is named anonymous, not isAnonymous, so this plain assignment needs no
        // this qualifier.
        if (AndroidInstantRuntime.support(change, "30307")) change.ipc$dispatch("30307", new Object[]{this, anonymous});
        else
            isAnonymous = anonymous;
    }

    public int getAddressType() {
        IpChange change = $ipChange;
        // The int return unboxes the dispatched Integer, so it must be non-null; outside dispatch,
        // an unset type reads as 0.
        if (AndroidInstantRuntime.support(change, "30156")) return (Integer) change.ipc$dispatch("30156", new Object[]{this});
        return addressType;
    }

    public void setAddressType(int addressType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30283")) change.ipc$dispatch("30283", new Object[]{this, addressType});
        else
            this.addressType = addressType;
    }

    /**
     * The setter for loadStrategy comes before its getter; the order has no effect because the two
     * share only the field.
     */
    public void setLoadStrategy(String loadStrategy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30383")) change.ipc$dispatch("30383", new Object[]{this, loadStrategy});
        else
            this.loadStrategy = loadStrategy;
    }

    public String getLoadStrategy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30234")) return (String) change.ipc$dispatch("30234", new Object[]{this});
        return loadStrategy;
    }


    /**
     * Kept as one opaque String; this class never parses or splits it.
     */
    private String terminalParams;

    public String getTerminalParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30251")) return (String) change.ipc$dispatch("30251", new Object[]{this});
        return terminalParams;
    }

    public void setTerminalParams(String terminalParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30444")) change.ipc$dispatch("30444", new Object[]{this, terminalParams});
        else
            this.terminalParams = terminalParams;
    }
}
