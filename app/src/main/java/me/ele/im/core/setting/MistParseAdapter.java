/*
 * Renders a Mist template and its data into a View under the given parent, using the shared Env
 * held by MistEnvHolder. The template model is built, its display node constructed, and the result
 * rendered; a null template or any exception along the way yields null instead of a view.
 */
package me.ele.im.core.setting;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;

import me.ele.im.base.mist.EIMMistParseAdapter;
import me.ele.im.core.setting.mist.MistEnvHolder;

public class MistParseAdapter implements EIMMistParseAdapter {

    @Override
    public View parse(ViewGroup parent, final JSONObject templateJson, JSONObject dataJson) {
        if(templateJson == null){
            return null;
        }
        try {
            Env env = MistEnvHolder.env;
            // The model is built from the passed template JSON, with fixed name and "{}"
            // arguments.
            MistTemplateModelImpl mistTemplateModel = MistTemplateModelImpl.createFromContent(env, "xxx", "{}", templateJson);
            MistItem mistItem = new MistItem(parent.getContext(), env, mistTemplateModel, dataJson);
            // The display node is built first, then rendered with null and 0 as the last two
            // arguments.
            mistItem.buildDisplayNode();
            return mistItem.renderConvertView(parent.getContext(), parent,null,0);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
