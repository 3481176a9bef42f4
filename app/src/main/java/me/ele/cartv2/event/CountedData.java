/*
 * Pairs an attribute map with an integer count, both public and set by the constructor.
 */
package me.ele.cartv2.event;

import java.util.Map;

public class CountedData {

    public Map<String, Object> attributes;

    public int count;

    public CountedData(Map<String, Object> attributes, int count) {
        this.attributes = attributes;
        this.count = count;
    }
}
