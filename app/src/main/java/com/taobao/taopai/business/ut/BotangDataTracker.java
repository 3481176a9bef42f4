/*
 * Static helpers that commit Page_ImageEdit Button events named DraftRestore and DraftSave through
 * TPUTUtil.commit. Each event carries the params' biz_type and biz_scene, the same keys
 * ActivityTracker writes, in a TPUTUtil.CommonMap. taopaiParams is dereferenced directly, so it
 * must not be null.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

public class BotangDataTracker {
    public static final String KEY_BIZ_TYPE = "biz_type";
    public static final String KEY_BIZ_SCENE = "biz_scene";

    public static void draftRestore(TaopaiParams taopaiParams) {
        Map<String,String> map = new TPUTUtil.CommonMap<>();
        map.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        map.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        TPUTUtil.commit("Page_ImageEdit",
            "Button",
            "DraftRestore",
            map);
    }

    public static void draftSave(TaopaiParams taopaiParams) {
        Map<String,String> map = new TPUTUtil.CommonMap<>();
        map.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        map.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        TPUTUtil.commit("Page_ImageEdit",
            "Button",
            "DraftSave",
            map);
    }
}
