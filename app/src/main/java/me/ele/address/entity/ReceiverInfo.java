/*
 * Receiver details that fastjson and Gson can both read, since every field carries the same key in
 * JSONField and SerializedName. The main receiver's name, phone, area code and text are public
 * fields. The contact list is private and reached through its getter and setter. Each Contact
 * holds a name, phone, display phone and area code under its own keys.
 */
package me.ele.address.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReceiverInfo implements Serializable {

    @JSONField(name = "recName")
    @SerializedName(value = "recName")
    public String recName;
    @JSONField(name = "recPhone")
    @SerializedName(value = "recPhone")
    public String recPhone;
    /**
     * The key "areaCode" fills recAreaCode. Contact uses the same key for its own areaCode field,
     * so the two do not clash.
     */
    @JSONField(name = "areaCode")
    @SerializedName(value = "areaCode")
    public String recAreaCode;
    @JSONField(name = "recText")
    @SerializedName(value = "recText")
    public String recText;
    /**
     * Read from the key "recNameList", not from a name matching the field.
     */
    @JSONField(name = "recNameList")
    @SerializedName(value = "recNameList")
    private List<Contact> contactList;

    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    /**
     * Serializable like its outer class, so a ReceiverInfo holding a Contact list can itself be
     * serialized.
     */
    public static class Contact implements Serializable {
        @JSONField(name = "name")
        @SerializedName(value = "name")
        private String name;
        @JSONField(name = "phone")
        @SerializedName(value = "phone")
        private String phone;
        /**
         * Kept as a separate value from phone. Nothing here derives one from the other.
         */
        @JSONField(name = "showPhone")
        @SerializedName(value = "showPhone")
        private String showPhone;
        @JSONField(name = "areaCode")
        @SerializedName(value = "areaCode")
        private String areaCode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getShowPhone() {
            return showPhone;
        }

        public void setShowPhone(String showPhone) {
            this.showPhone = showPhone;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }
    }
}
