package com.taobao.android.abilityidl.ability;

/**
 * A contact the user chose: name and phone number.
 */
public class ContactsResult {
    public String name;
    public String phone;
}
