/*
 * Integer config key that also keeps the bitNames and bitValues arrays exactly as passed.
 */
package com.taobao.tixel.api.config;

public class BitSet32Key extends Key<Integer> {
    public final String[] bitNames;
    public final int[] bitValues;

    protected BitSet32Key(String name, Integer defVal, String[] bitNames, int[] bitValues) {
        super(name, defVal);
        this.bitNames = bitNames;
        this.bitValues = bitValues;
    }
}
