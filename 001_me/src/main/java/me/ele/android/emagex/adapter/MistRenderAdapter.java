/*
 * Builds Mist card views for the page framework, first deciding whether skin resources go into a
 * card's render data. createView passes the card and data to attachSkin. attachSkin asks
 * isSkinSupported for the card's supportSkin prop. When that is true and SkinUtils returns a skin
 * map, the map is stored under _skin_; when it is false, any existing _skin_ entry is removed. The
 * resulting map goes to EMagexGnbMistItem.
 */
package me.ele.android.emagex.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.mist.EMagexGnbMistItem;
import me.ele.android.emagex.skin.SkinUtils;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.MistRenderProvider;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.mist.MistItem2;
import me.ele.android.lmagex.model.CardModel;

public class MistRenderAdapter implements MistRenderProvider {
    private static transient IpChange $ipChange;

    @Override
    public MistItem2 createView(PageContext2 host, Context context, boolean assembled, LMagexMistEnv env, TemplateModel model, Map<String, Object> data, CardModel cardModel) {
        IpChange change = $ipChange;
        // When the runtime reports a replacement for this method, the call and its arguments go to
        // the dispatcher and its result is returned in place of the body below.
        if (AndroidInstantRuntime.support(change, "50836")) {
            return (MistItem2) change.ipc$dispatch("50836",
                    new Object[]{this, host, context, assembled, env, model, data, cardModel});
        }
        // The data map may be changed in place and returned; a new map appears only when data is
        // null and a skin exists.
        Map<String, Object> param = attachSkin(host, cardModel, data);

        return new EMagexGnbMistItem(context, env, model, param);
    }

    public static boolean isSkinSupported(CardModel card) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50829")) {
            return (Boolean) change.ipc$dispatch("50829", new Object[]{card});
        }
        boolean supportSkin = false;

        if (card != null) {
            JSONObject props = card.getProps();
            if (props != null) {
                // getBooleanValue gives false for a missing key, so a card must set supportSkin to
                // get a skin.
                supportSkin = props.getBooleanValue("supportSkin");
            }
        }

        return supportSkin;
    }

    public static Map<String, Object> attachSkin(PageContext2 host, CardModel cardModel, Map<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50816")) {
            return (Map<String, Object>) change.ipc$dispatch("50816", new Object[]{host, cardModel, params});
        }
        if (isSkinSupported(cardModel)) {
            Map<String, Object> skin = SkinUtils.getSkinResMap();
            if (skin != null) {
                // A null params stays null when skin is unsupported or no skin map exists.
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put("_skin_", skin);
            }
        } else {
            if (params != null) {
                // This keeps a _skin_ entry already in the map from reaching a card without skin
                // support.
                params.remove("_skin_");
            }
        }
        return params;
    }
}
