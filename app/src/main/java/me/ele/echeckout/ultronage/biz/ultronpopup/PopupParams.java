/*
 * Carries the settings for one popup. Source and bizCode are fixed at construction, while tag,
 * extras and the render listener are optional and set through chained setters that each return
 * this instance.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.engine.MageXEngineV2;

public class PopupParams {
    public String tag;
    public JSONObject extras;
    /**
     * Read only in the dialog's constructor, so it must be set before the dialog is created.
     */
    public MageXEngineV2.RenderOptions renderListener;
    public final String source;
    public final String bizCode;

    public PopupParams(String source, String bizCode) {
        this.source = source;
        this.bizCode = bizCode;
    }

    public PopupParams setExtras(JSONObject extras) {
        this.extras = extras;
        return this;
    }

    public PopupParams setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public PopupParams setRenderListener(MageXEngineV2.RenderOptions renderListener) {
        this.renderListener = renderListener;
        return this;
    }
}
