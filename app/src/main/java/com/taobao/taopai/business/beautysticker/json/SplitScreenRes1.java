/*
 * Split-screen effect of a sticker: its segment data, a type code, and an action stored as
 * Sticker1's numeric value.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.Sticker1;

import java.io.Serializable;

public class SplitScreenRes1 implements Serializable {
    static final SplitScreenRes1[] ARRAY = new SplitScreenRes1[0];

    public SplitData1[] d = SplitData1.ARRAY;

    @JSONField(name = "d")
    public SplitData1[] data;

    public int type;

    /**
     * -1 when no action is set. getActionName maps this code to a name written under "action".
     */
    public int actionI = -1;

    @JSONField(name = "action")
    public String getActionName() {
        return Sticker1.getActionName(actionI);
    }

    public void setActionName(String actionName) {
        actionI = Sticker1.getActionValue(actionName);
    }
}
