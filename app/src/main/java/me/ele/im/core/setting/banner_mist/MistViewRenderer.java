/*
 * Turns a Mist template JSON and its data into an Android View by building a template model from
 * the shared MistEnvHolder.env, wrapping it with the data in a MistItem and rendering into a root;
 * null comes back for a missing template or any failure.
 */
package me.ele.im.core.setting.banner_mist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;

import me.ele.im.core.setting.mist.MistEnvHolder;

public class MistViewRenderer {
    private static transient IpChange $ipChange;

    public static View render(Context context, ViewGroup root, JSONObject mistTemplate, JSONObject mistData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54229")) {
            return (View) ipChange.ipc$dispatch("54229", new Object[]{context, root, mistTemplate, mistData});
        } else if (mistTemplate == null) {
            return null;
        } else {
            try {
                Env env = MistEnvHolder.env;
                MistTemplateModelImpl mistTemplateModel = MistTemplateModelImpl.createFromContent(env, "xxx", "{}", mistTemplate);
                MistItem mistItem = new MistItem(context, env, mistTemplateModel, mistData);
                mistItem.buildDisplayNode();
                // With no root supplied, a new FrameLayout made from the same context serves as
                // the parent passed to renderConvertView.
                if (root == null) {
                    root = new FrameLayout(context);
                }
                return mistItem.renderConvertView(context, root, null, 0L);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }
}
