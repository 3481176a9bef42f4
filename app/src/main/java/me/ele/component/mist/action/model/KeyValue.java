/*
 * Mutable pair of a string key and an untyped value, with public fields.
 */
package me.ele.component.mist.action.model;

public class KeyValue {
    public String key;
    public Object value;

}
