/*
 * Renders a JSON template and its data into an Android view through the Mist library, using the
 * environment shared in MistEnvHolder, and yields null when there is no template or rendering
 * fails.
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

public class MistParseImpl implements EIMMistParseAdapter {

    @Override
    public View parse(ViewGroup container, JSONObject template, JSONObject data) {
        if (template == null) {
            return null;
        }
        try {
            Env env = MistEnvHolder.env;
            // The template model is created from the template object with the shared environment,
            // and the item then pairs it with the data.
            MistTemplateModelImpl ref = MistTemplateModelImpl.createFromContent(env, "xxx", "{}", template);
            MistItem mistItem = new MistItem(container.getContext(), env, ref, data);
            // The display node is built before it is rendered into a view for the container.
            mistItem.buildDisplayNode();
            return mistItem.renderConvertView(container.getContext(), container, null, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
