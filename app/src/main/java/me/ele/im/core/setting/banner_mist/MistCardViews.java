/*
 * Turns Mist card JSON into views. parseCardItem checks a response payload and extracts the first
 * card's template data. renderView builds a Mist item from a layout and its data using the shared
 * env held in MistEnvHolder. Both methods return null instead of throwing on bad input.
 */
package me.ele.im.core.setting.banner_mist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;

import me.ele.im.core.setting.mist.MistEnvHolder;

public class MistCardViews {

    /**
     * 渲染mist view
     */
    public static View renderView(Context context, ViewGroup parent, JSONObject layout, JSONObject layoutData) {
        // Only the layout is required; layoutData is passed on without any check.
        if (layout == null) {
            return null;
        }
        try {
            // Reads the static env from MistEnvHolder on every call.
            Env env = MistEnvHolder.env;
            MistTemplateModelImpl model = MistTemplateModelImpl.createFromContent(env, "xxx", "{}", layout);
            MistItem mistItem = new MistItem(context, env, model, layoutData);
            // The display node is built before rendering the convert view.
            mistItem.buildDisplayNode();
            ViewGroup container = parent;
            // When no parent is given, a new FrameLayout serves as the container for rendering.
            if (container == null) {
                container = new FrameLayout(context);
            }
            View view = mistItem.renderConvertView(context, container, null, 0l);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析业务数据
     */
    public static MistCardDataItem parseCardItem(JSONObject data) {
        try {
            if (data == null || data.isEmpty()) {
                return null;
            }
            JSONArray cards = data.getJSONArray("mistCardList");
            if (cards == null || cards.size() <= 0) {
                return null;
            }
            // As in BannerMistLoader, only the first card in mistCardList is used.
            JSONObject dItem = cards.getJSONObject(0);
            if (dItem == null) {
                return null;
            }
            String mistData = dItem.getString("mistData");
            // mistData is a JSON string. It is parsed here only for validation, and the raw string
            // is what the item keeps.
            JSONObject realData = JSONObject.parseObject(mistData);
            String tplVersion = dItem.getString("templateVersion");
            Integer tplId = dItem.getInteger("templateId");
            // The card is rejected when the parse gives null, there is no "list" key,
            // templateVersion is empty, or templateId is missing or not positive.
            if (realData == null || realData.get("list") == null || TextUtils.isEmpty(tplVersion)
                    || tplId == null || tplId <= 0) {
                return null;
            }

            return new MistCardDataItem(mistData, tplVersion, tplId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
