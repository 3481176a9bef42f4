/*
 * Holds the inputs for one static encrypt or decrypt call in UtilWX. A non-null extData is used as
 * the key text and overrides index. The no-argument form sets every int to -1 and leaves extData
 * null.
 */
package com.alipay.user.mobile.encryption;

public class DataContext {
    int index;
    public byte[] extData;
    int category;
    int type;

    public DataContext() {
        index = -1;
        extData = null;
        category = -1;
        type = -1;
    }

    /**
     * category and type keep Java's default of 0 here, not the -1 used by the no-argument
     * constructor.
     */
    public DataContext(int index, byte[] extData) {
        this.index = index;
        this.extData = extData;
    }

    public DataContext(int index, byte[] extData, int category, int type) {
        this.index = index;
        this.extData = extData;
        this.category = category;
        this.type = type;
    }
}
