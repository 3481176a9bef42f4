// Stand-in for the ability framework's native core type of the same name (com.taobao.android.megability_core): the native core is not had here.
package com.taobao.android.megability_core;

/** The kind of value that a user-data wrapper holds. */
public enum WrapperDataType {
    NONE(0), SHORT(1), INT(2), LONG(3), FLOAT(4), DOUBLE(5), BOOL(6), STRING(7), OBJECT(8);

    private final int value;

    WrapperDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
