/*
 * Carries a recipient's name, phone, text and area code, plus a list of contacts, readable by both
 * fastjson and Gson through matching key annotations on each field. The four scalar fields are
 * public and read or written directly. The contact list and every Contact field go through
 * accessors that first offer the call to $ipChange by string key and fall back to the field.
 * Contact is a nested static type holding a name, a phone, a display phone and an area code.
 */
package me.ele.address.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecipientInfo implements Serializable {
    /**
     * Static and transient, so it is shared by all instances and left out of serialization; only
     * the contact-list accessors consult it.
     */
    private static transient IpChange $ipChange;
    @JSONField(name = "recName")
    @SerializedName("recName")
    public String recName; // 用户名
    @JSONField(name = "recPhone")
    @SerializedName("recPhone")
    public String recPhone; // 联系电话
    @JSONField(name = "recText")
    @SerializedName("recText")
    public String recText;
    /**
     * The Java name differs from the JSON key: both libraries read and write this field as
     * "areaCode", not "recAreaCode".
     */
    @JSONField(name = "areaCode")
    @SerializedName("areaCode")
    public String recAreaCode;

    /**
     * Read and written under the JSON key "recNameList" even though it holds full Contact entries,
     * not just names.
     */
    @JSONField(name = "recNameList")
    @SerializedName("recNameList")
    private List<Contact> contactList;

    public List<Contact> getContactList() {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118467")) {
            // The dispatched Object is cast to the raw List type, so element types are not checked
            // here.
            return (List) incrementalChange.ipc$dispatch("118467", new Object[]{this});
        }
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        final IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "118474")) {
            incrementalChange.ipc$dispatch("118474", new Object[]{this, contactList});
            return;
        }
        // Stores the reference passed in without copying it, so later changes the caller makes to
        // that list show through this object, and null is kept as null.
        this.contactList = contactList;
    }

    /**
     * Static, so a Contact can be created and deserialized without an enclosing RecipientInfo; it
     * keeps its own separate $ipChange field.
     */
    public static class Contact implements Serializable {
        private static transient IpChange $ipChange;
        @JSONField(name = "name")
        @SerializedName("name")
        private String name;
        @JSONField(name = "phone")
        @SerializedName("phone")
        private String phone;
        /**
         * A separate field from phone, filled from its own "showPhone" key; nothing here derives
         * one from the other.
         */
        @JSONField(name = "showPhone")
        @SerializedName("showPhone")
        private String showPhone;
        /**
         * Uses the same JSON key as the outer recAreaCode, but belongs to each contact, so the two
         * values can differ.
         */
        @JSONField(name = "areaCode")
        @SerializedName("areaCode")
        private String areaCode;

        public String getName() {
            final IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "118417")) {
                return (String) incrementalChange.ipc$dispatch("118417", new Object[]{this});
            }
            return name;
        }

        public void setName(String name) {
            final IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "118435")) {
                incrementalChange.ipc$dispatch("118435", new Object[]{this, name});
                // The early return skips the assignment whenever the call has been dispatched; the
                // other Contact setters do the same.
                return;
            }
            this.name = name;
        }

        public String getPhone() {
            final IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "118421")) {
                return (String) incrementalChange.ipc$dispatch("118421", new Object[]{this});
            }
            return phone;
        }

        public void setPhone(String phone) {
            final IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "118443")) {
                incrementalChange.ipc$dispatch("118443", new Object[]{this, phone});
                return;
            }
            this.phone = phone;
        }

        public String getShowPhone() {
            final IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "118426")) {
                return (String) incrementalChange.ipc$dispatch("118426", new Object[]{this});
            }
            return showPhone;
        }

        public void setShowPhone(String showPhone) {
            final IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "118448")) {
                incrementalChange.ipc$dispatch("118448", new Object[]{this, showPhone});
                return;
            }
            this.showPhone = showPhone;
        }

        public String getAreaCode() {
            final IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "118414")) {
                return (String) incrementalChange.ipc$dispatch("118414", new Object[]{this});
            }
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            final IpChange incrementalChange = $ipChange;
            if (AndroidInstantRuntime.support(incrementalChange, "118431")) {
                incrementalChange.ipc$dispatch("118431", new Object[]{this, areaCode});
                return;
            }
            this.areaCode = areaCode;
        }
    }
}
