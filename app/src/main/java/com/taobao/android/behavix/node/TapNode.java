/*
 * Node for rows of the tap table; getSpecialData returns null because it carries no extra fields.
 */
package com.taobao.android.behavix.node;

import java.util.HashMap;

public class TapNode extends BaseNode {
    private static final String NODE_TYPE = "tap_node";

    @Override
    public HashMap<String, Object> getSpecialData() {
        return null;
    }
}
