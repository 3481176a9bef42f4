/*
 * Renders a Mist card by first reconciling the card's data map with the app skin through
 * attachSkin, then wrapping the template, environment and resulting map in a GnbMistItem. Skin
 * handling is opt-in per card through the "supportSkin" prop read by isSkinSupported. Opted-in
 * cards get a "_skin_" entry in their data, and that entry is stripped from all other cards.
 */
package me.ele.android.emagex.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.mist.GnbMistItem;
import me.ele.android.emagex.skin.SkinUtils;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.MistRenderer;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.model.CardModel;

/**
 * @description render Mist View
 */
public class MistViewAdapter implements MistRenderer {
    /**
     * Optional handler checked by every method: when AndroidInstantRuntime.support accepts the
     * method's id, the call and its arguments go to the handler and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    public LMagexMistInstance render(PageContext2 pageContext, Context context, boolean useAnchor, LMagexMistEnv env, TemplateModel templateModel, Map<String, Object> dataMap, CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64707")) {
            return (LMagexMistInstance) change.ipc$dispatch("64707", new Object[]{this, pageContext, context, useAnchor, env, templateModel, dataMap, model});
        }
        // attachSkin may hand back a new HashMap when dataMap was null, so the instance must be
        // built from its result and not from the argument.
        Map finalDataMap = attachSkin(pageContext, model, dataMap);
        LMagexMistInstance instance = new GnbMistItem(context, env, templateModel, finalDataMap);
        return instance;
    }

    public static boolean isSkinSupported(CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64701")) {
            return (Boolean) change.ipc$dispatch("64701", new Object[]{model});
        }
        if (model != null) {
            JSONObject jsonObject = model.getProps();
            // A missing props object, or a missing or non-true "supportSkin" key, yields false.
            return jsonObject == null ? false : jsonObject.getBooleanValue("supportSkin");
        }
        return false;
    }

    /**
     * Changes the passed map in place and returns it; a null map is replaced by a new HashMap only
     * when there is a skin config to store, otherwise null is returned.
     */
    public static Map<String, Object> attachSkin(PageContext2 pageContext, CardModel model, Map<String, Object> dataMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64694")) {
            return (Map) change.ipc$dispatch("64694", new Object[]{pageContext, model, dataMap});
        }
        // 判断是否支持皮肤，不支持则去除_skin_字段
        if (isSkinSupported(model)) {
            Map skinConfig = SkinUtils.getSkinConfig();
            // A null skin config leaves any "_skin_" entry already present in the data untouched.
            if (skinConfig != null) {
                if (dataMap == null) {
                    dataMap = new HashMap<>();
                }
                dataMap.put("_skin_", skinConfig);
            }
        } else {
            if (dataMap != null) {
                dataMap.remove("_skin_");
            }
        }
        return dataMap;
    }

}
