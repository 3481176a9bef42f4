/*
 * Mutable box around one untyped value, null until assigned.
 */
package me.ele.eleadapter.business.model;

public class DataHolder {
    public Object data;

    public DataHolder() {
    }
}
