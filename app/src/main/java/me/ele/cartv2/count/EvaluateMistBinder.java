/*
 * Shows an evaluation panel inside a SimpleMistView by building a Mist TemplateModel whose
 * variables hold a template descriptor and the given evaluate JSON. The descriptor is read from
 * the "evaluate" key of the android_wm_cart_multiSpec_mist config namespace and parsed with
 * fastjson into a MistTemplatePO. When that config is empty, cannot be parsed, or any step throws,
 * a built-in template named wm_spd_food_evaluation, version 1, is used instead. A view that is
 * already visible is updated at once. A hidden view is made visible first and then updated on its
 * next pre-draw pass, once layout has given it a width to use as the viewport.
 */
package me.ele.cartv2.count;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;

/**
 * 评价支持的标签商品mist工具类
 **/
public class EvaluateMistBinder {

    /**
     * A null view makes this a no-op, and a null evaluate hides the view instead of rendering
     * empty data.
     */
    public static void bindEvaluate(SimpleMistView mistView, JSONObject evaluate){
        if (mistView == null) {
            return;
        }
        if (evaluate == null) {
            mistView.setVisibility(View.GONE);
            return;
        }

        // A visible view has already been laid out, so the data is pushed right away and no
        // viewport size is set on this path.
        if(mistView.getVisibility() == View.VISIBLE){
            EvaluateData evaluateData = new EvaluateData();
            evaluateData.evaluate = evaluate;
            mistView.updateView(buildTemplateModel(evaluateData), evaluateData);
            return;
        }

        mistView.setVisibility(View.VISIBLE);
        //此处监听OnPreDrawListener 保证layout执行完成后，拿到mistView的width更新数据
        // 模板配置对应位置：android_wm_cart_multiSpec_mist->evaluate
        mistView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this a one-shot update; without it, every
                // later frame would rebuild and re-bind the model.
                mistView.getViewTreeObserver().removeOnPreDrawListener(this);
                EvaluateData evaluateData = new EvaluateData();
                evaluateData.evaluate = evaluate;
                // The measured width is in pixels and is converted to dp for the viewport; the
                // height is passed as -1f.
                mistView.setViewPortSize(ScreenUtils2.px2dp(mistView.getWidth()),-1f);
                mistView.updateView(buildTemplateModel(evaluateData), evaluateData);
                // Returning false cancels the current draw pass, so the frame is drawn again with
                // the updated content.
                return false;
            }
        });
    }

    @Nullable
    private static MistTemplatePO loadTemplateConfig() {
        try {
            // The default value "" stands in for a missing key, so the empty check below covers
            // both absent and blank config.
            String configString = OrangeConfig.getInstance().getConfig("android_wm_cart_multiSpec_mist", "evaluate", "");
            if (TextUtils.isEmpty(configString)) {
                return null;
            }
            // Malformed JSON throws into the catch below and yields null, which the caller treats
            // like missing config.
            return JSONObject.parseObject(configString, MistTemplatePO.class);
        } catch (Exception e) {

        }
        return null;
    }

    private static MistTemplate resolveTemplate() {
        try {
            MistTemplatePO po = loadTemplateConfig();
            if (po == null) {
                return defaultTemplate();
            } else {
                // The constructor takes only name, version and md5, so the download url is copied
                // onto the template separately.
                MistTemplate template = new MistTemplate(MistTemplate.TemplateType.MIST, po.name, po.version, po.md5);
                template.url = po.url;
                return template;
            }
        } catch (Exception e) {
            return defaultTemplate();
        }
    }

    private static TemplateModel buildTemplateModel(EvaluateData evaluateData) {
        // The template is resolved again on every build, so a config change takes effect on the
        // next update.
        MistTemplate preTemplate = resolveTemplate();
        Map<String, Object> variables = new HashMap<>();
        variables.put("mist_template", preTemplate);
        variables.put("mist_template_data", evaluateData);
        return new TemplateModel(preTemplate.getName(), null, variables);
    }

    @NonNull
    private static MistTemplate defaultTemplate() {
        // 未下发配置时使用的默认模板
        MistTemplate mistTemplate = new MistTemplate();
        mistTemplate.name = "wm_spd_food_evaluation";
        mistTemplate.version = 1;
        return mistTemplate;
    }

    /**
     * The JSONField annotation keeps the serialized key as "evaluate", which is the key the
     * template data is read under.
     */
    private static class EvaluateData implements Serializable {
        @JSONField(name = "evaluate")
        public JSONObject evaluate;
    }

}
