/*
 * Enumerates address origins with integer codes and parses a code string back to its constant.
 */
package me.ele.service.address;

import android.text.TextUtils;

public enum AddressType {
    UNKNOWN(-1),
    DEFAULT(0),
    CACHE_ADDRESS(1),
    CACHE_POI(2),
    REAL_ADDRESS(3),
    REAL_POI(4),
    USER_ADDRESS(5),
    USER_POI(6);

    public final int value;

    AddressType(int value) {
        this.value = value;
    }

    /**
     * Empty or null gives UNKNOWN; "4" gives REAL_POI; "9" matches nothing and gives UNKNOWN;
     * "abc" throws NumberFormatException, which is caught, printed and also gives UNKNOWN.
     */
    public static AddressType fromValue(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return UNKNOWN;
            } else {
                int intValue = Integer.parseInt(value);

                for (AddressType item : AddressType.values()) {
                    if (item.value == intValue) {
                        return item;
                    }
                }
                return UNKNOWN;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return UNKNOWN;
    }
}
