/*
 * Sound entry of a sticker: a delay, a trigger action, a resource name under "d", and the
 * bgm_continue and solo flags.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.Sticker1;

import java.io.Serializable;

public class SoundRes1 implements Serializable {
    static final SoundRes1[] ARRAY = new SoundRes1[0];

    /**
     * 此音乐资源的延时时间（秒）
     */
    public float delay;

    /**
     * Numeric action code, or -1 when unset. JSON reads and writes it as an "action" name through
     * Sticker1's mapping.
     */
    public int actionI = -1;

    public String type;

    @JSONField(name = "d")
    public String resourceName;

    @JSONField(name = "bgm_continue")
    public boolean bgmContinue;

    @JSONField(name = "solo")
    public boolean solo;

    public long getDelayDuration() {
        // Converts the delay from seconds to whole milliseconds by truncation: 0.25 gives 250 and
        // 1.0009 gives 1000.
        return (long) (delay * 1e3f);
    }

    @JSONField(name = "action")
    public String getAction() {
        return Sticker1.getActionName(actionI);
    }

    @JSONField(name = "action")
    public void setAction(String actionName) {
        actionI = Sticker1.getActionValue(actionName);
    }
}
