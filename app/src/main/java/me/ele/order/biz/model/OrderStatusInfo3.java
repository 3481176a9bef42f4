/*
 * Carries, per order, the status of four changeable sections (phone, remarks, address and invoice)
 * plus two free texts, populated from JSON by Gson through the SerializedName keys. Callers read
 * it through flat accessors that reach into the nested status object. Each accessor returns "" or
 * false when that object is absent, so a missing JSON key never surfaces as a null dereference.
 * isSupportModify combines three of the sections, and the four *SupportHiddle methods each combine
 * a section's modify and modified flags. Every method is first offered to $ipChange via
 * AndroidInstantRuntime.support before its own body runs.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Each nested status field stays null when its JSON key is missing, and that is why every accessor
 * below guards for null before delegating.
 */
public class OrderStatusInfo3 implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("address_status")
    AddressAlertInfo addressStatus;
    @SerializedName("alert_text")
    String alertText;
    @SerializedName("invoice_status")
    InvoiceInfo invoiceStatus;
    @SerializedName("notice_text")
    String noticeText;
    @SerializedName("phone_status")
    OrderModifyInfo phoneStatus;
    @SerializedName("remark_status")
    TablewareInfo remarkStatus;

    static {
        // Two class-load reports, one for this class and one tied to its Serializable contract,
        // both made once when the class initialises.
        ReportUtil.addClassCallTime(-2018629481);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getNoticeText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38461") ? (String) ipChange.ipc$dispatch("38461", new Object[]{this}) : this.noticeText;
    }

    /**
     * OR of the phone, remarks and address checks only; invoice modifiability is not part of this
     * result. For example, with phoneStatus null and remarkStatus.supportModify() true, the result
     * is true.
     */
    public boolean isSupportModify() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38616") ? ((Boolean) ipChange.ipc$dispatch("38616", new Object[]{this})).booleanValue() : isPhoneNumberSupportModify() || isRemarksSupportModify() || isAddressSupportModify();
    }

    public String getAlertText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38406") ? (String) ipChange.ipc$dispatch("38406", new Object[]{this}) : this.alertText;
    }

    public OrderModifyInfo getPhoneStatus() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38498") ? (OrderModifyInfo) ipChange.ipc$dispatch("38498", new Object[]{this}) : this.phoneStatus;
    }

    public String getPhoneNumber() {
        IpChange ipChange = $ipChange;
        // Returns "" rather than null when the phone section is absent; a present section may
        // still return whatever its getPhoneNumber gives.
        return AndroidInstantRuntime.support(ipChange, "38472") ? (String) ipChange.ipc$dispatch("38472", new Object[]{this}) : this.phoneStatus != null ? this.phoneStatus.getPhoneNumber() : "";
    }

    public boolean isPhoneNumberSupportModify() {
        IpChange ipChange = $ipChange;
        // False both when the phone section is missing and when it reports no modification
        // support.
        return AndroidInstantRuntime.support(ipChange, "38581") ? ((Boolean) ipChange.ipc$dispatch("38581", new Object[]{this})).booleanValue() : this.phoneStatus != null && this.phoneStatus.supportModify();
    }

    public String getPhoneNumberAlterText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38481") ? (String) ipChange.ipc$dispatch("38481", new Object[]{this}) : this.phoneStatus != null ? this.phoneStatus.getAlterText() : "";
    }

    public TablewareInfo getRemarkStatus() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38513") ? (TablewareInfo) ipChange.ipc$dispatch("38513", new Object[]{this}) : this.remarkStatus;
    }

    public String getRemarks() {
        IpChange ipChange = $ipChange;
        // Remarks text and its alert text (next method) both come from the same TablewareInfo,
        // falling back to "" without it.
        return AndroidInstantRuntime.support(ipChange, "38520") ? (String) ipChange.ipc$dispatch("38520", new Object[]{this}) : this.remarkStatus != null ? this.remarkStatus.getRemarks() : "";
    }

    public String getRemarkAlterText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38508") ? (String) ipChange.ipc$dispatch("38508", new Object[]{this}) : this.remarkStatus != null ? this.remarkStatus.getAlertText() : "";
    }

    public boolean isRemarksSupportModify() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38601") ? ((Boolean) ipChange.ipc$dispatch("38601", new Object[]{this})).booleanValue() : this.remarkStatus != null && this.remarkStatus.supportModify();
    }

    /**
     * The green-plan flag and the tableware flag below are both read from the remarks section, so
     * a missing remark_status turns both off.
     */
    public boolean isSupportGreenPlan() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38608") ? ((Boolean) ipChange.ipc$dispatch("38608", new Object[]{this})).booleanValue() : this.remarkStatus != null && this.remarkStatus.isSupportGreenPlan();
    }

    public boolean isSupportTableware() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38622") ? ((Boolean) ipChange.ipc$dispatch("38622", new Object[]{this})).booleanValue() : this.remarkStatus != null && this.remarkStatus.isSupportTableware();
    }

    public boolean isInvoiceSupportModify() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38574") ? ((Boolean) ipChange.ipc$dispatch("38574", new Object[]{this})).booleanValue() : this.invoiceStatus != null && this.invoiceStatus.supportModify();
    }

    /**
     * Availability and modifiability of the invoice are separate flags on InvoiceInfo; either can
     * be true without the other.
     */
    public boolean isInvoiceAvailable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38561") ? ((Boolean) ipChange.ipc$dispatch("38561", new Object[]{this})).booleanValue() : this.invoiceStatus != null && this.invoiceStatus.isAvailable();
    }

    public InvoiceInfo getInvoiceStatus() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38439") ? (InvoiceInfo) ipChange.ipc$dispatch("38439", new Object[]{this}) : this.invoiceStatus;
    }

    public String getInvoiceStatusText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38451") ? (String) ipChange.ipc$dispatch("38451", new Object[]{this}) : this.invoiceStatus != null ? this.invoiceStatus.getInvoiceStatusText() : "";
    }

    public String getInvoiceAlterText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38416") ? (String) ipChange.ipc$dispatch("38416", new Object[]{this}) : this.invoiceStatus != null ? this.invoiceStatus.getAlterText() : "";
    }

    public String getInvoiceHeader() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38430") ? (String) ipChange.ipc$dispatch("38430", new Object[]{this}) : this.invoiceStatus != null ? this.invoiceStatus.getInvoiceHeader() : "";
    }

    public String getTaxNumber() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38536") ? (String) ipChange.ipc$dispatch("38536", new Object[]{this}) : this.invoiceStatus != null ? this.invoiceStatus.getTaxNumber() : "";
    }

    public String getAddress() {
        IpChange ipChange = $ipChange;
        // The address text and its detail both come from addressStatus; they are independent of
        // OrderAddressInfo's DeliveryAddress.
        return AndroidInstantRuntime.support(ipChange, "38367") ? (String) ipChange.ipc$dispatch("38367", new Object[]{this}) : this.addressStatus != null ? this.addressStatus.getAddress() : "";
    }

    public String getAddressDetail() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38391") ? (String) ipChange.ipc$dispatch("38391", new Object[]{this}) : this.addressStatus != null ? this.addressStatus.getAddressDetail() : "";
    }

    public boolean isAddressSupportModify() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38559") ? ((Boolean) ipChange.ipc$dispatch("38559", new Object[]{this})).booleanValue() : this.addressStatus != null && this.addressStatus.isSupportModify();
    }

    /**
     * Driven only by the section's isDisplay flag, with no reference to its modify or modified
     * state.
     */
    public boolean shouldDisplayAddress() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38627") ? ((Boolean) ipChange.ipc$dispatch("38627", new Object[]{this})).booleanValue() : this.addressStatus != null && this.addressStatus.isDisplay();
    }

    public String getAddressAlertText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38380") ? (String) ipChange.ipc$dispatch("38380", new Object[]{this}) : this.addressStatus != null ? this.addressStatus.getAlertText() : "";
    }

    public boolean isAddressModified() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38547") ? ((Boolean) ipChange.ipc$dispatch("38547", new Object[]{this})).booleanValue() : this.addressStatus != null && this.addressStatus.isModified();
    }

    /**
     * True only when the section exists, cannot be modified, and has not been modified. With
     * supportModify() false and isModified() true the result is false, and a null section also
     * gives false.
     */
    public boolean isRemarksSupportHiddle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38594") ? ((Boolean) ipChange.ipc$dispatch("38594", new Object[]{this})).booleanValue() : this.remarkStatus != null && !this.remarkStatus.supportModify() && !this.remarkStatus.isModified();
    }

    public boolean isInvoiceSupportHiddle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38568") ? ((Boolean) ipChange.ipc$dispatch("38568", new Object[]{this})).booleanValue() : this.invoiceStatus != null && !this.invoiceStatus.supportModify() && !this.invoiceStatus.isModified();
    }

    /**
     * Same rule as the other *SupportHiddle methods, but the address section exposes
     * isSupportModify() instead of supportModify().
     */
    public boolean isAddressSupportHiddle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38554") ? ((Boolean) ipChange.ipc$dispatch("38554", new Object[]{this})).booleanValue() : this.addressStatus != null && !this.addressStatus.isSupportModify() && !this.addressStatus.isModified();
    }

    public boolean isPhoneSupportHiddle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38588") ? ((Boolean) ipChange.ipc$dispatch("38588", new Object[]{this})).booleanValue() : this.phoneStatus != null && !this.phoneStatus.supportModify() && !this.phoneStatus.isModified();
    }
}
