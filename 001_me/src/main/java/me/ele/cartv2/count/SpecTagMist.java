/*
 * Turns a multi-spec food into a small data object and renders it through a Mist template in a
 * SimpleMistView. buildTagData chooses which labels and coupon price to show. updateTagView either
 * hides the view or feeds it a TemplateModel. createTemplateModel pairs that data with a template
 * described by remote Orange config, or with a built-in default when the config is missing or
 * fails.
 */
package me.ele.cartv2.count;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.ScreenUtils2;
import me.ele.cartv2.ui.food.Food;
import me.ele.cartv2.ui.food.SuperFood;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.LogFacade;

public class SpecTagMist {

    /**
     * This object is passed to the template as its data, and fastjson serialises the fields under
     * their JSONField names.
     */
    public static class TagData implements Serializable {
        @JSONField(name = "labelDetails")
        public JSONArray labelDetails;

        @JSONField(name = "useCouponPrice")
        public Food.CouponPrice useCouponPrice;

        @JSONField(name = "panelCount")
        public int panelCount;
    }


    public static void updateTagView(SimpleMistView tagView, @Nullable final TagData data) {
        if (tagView == null) {
            return;
        }
        if (data == null) {
            tagView.setVisibility(View.GONE);
            return;
        }
        // 已显示时直接更新；否则等到绘制前拿到宽度后再设置视口并更新
        if (tagView.getVisibility() == View.VISIBLE) {
            tagView.updateView(createTemplateModel(data), data);
        } else {
            tagView.setVisibility(View.VISIBLE);
            // The listener removes itself first, so it runs only once. By pre-draw the view has
            // been laid out, so getWidth() is real and is converted to dp for the viewport width,
            // with -1f passed for height. Returning false cancels the current draw pass.
            tagView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tagView.getViewTreeObserver().removeOnPreDrawListener(this);
                    tagView.setViewPortSize(ScreenUtils2.px2dp(tagView.getWidth()), -1f);
                    tagView.updateView(createTemplateModel(data), data);
                    return false;
                }
            });
        }
    }

    @Nullable
    public static TagData buildTagData(SuperFood food, int panelCount) {
        if (food == null) {
            return null;
        }
        Food spec = food.getSpecFood();
        TagData tagData = new TagData();
        tagData.panelCount = panelCount;
        if (spec != null && spec.labelDetails != null && !spec.labelDetails.isEmpty()) {
            tagData.labelDetails = spec.labelDetails;
        }
        if (spec != null) {
            tagData.useCouponPrice = spec.useCouponPrice;
        } else {
            List<Food> specFoods = food.getSpecFoods();
            if (specFoods != null && specFoods.size() == 1) {// 若只有一个spec则取spec.tag显示
                Food foodSpec = specFoods.get(0);
                tagData.labelDetails = foodSpec.labelDetails;
                tagData.useCouponPrice = foodSpec.useCouponPrice;
            }
        }
        return tagData;
    }

    @Nullable
    private static MistTemplatePO getMistInfo2() {
        try {
            // Reads key labels in namespace android_wm_cart_multiSpec_mist. An empty or absent
            // value gives null, and any parse error is logged and also gives null.
            String mistStr = OrangeConfig.getInstance().getConfig("android_wm_cart_multiSpec_mist", "labels", "");
            if (TextUtils.isEmpty(mistStr)) {
                return null;
            }
            MistTemplatePO template = JSONObject.parseObject(mistStr, MistTemplatePO.class);
            return template;
        } catch (Exception e) {
            LogFacade.logError("cartv2", "TagManager", "getMistInfo() error", e);
        }
        return null;
    }

    private static MistTemplate getTagMistTemplate2() {
        try {
            MistTemplatePO mistInfo = getMistInfo2();
            if (mistInfo == null) {
                return defaultTemplate();
            }

            // This runs on every view update, so the config is read and parsed each time. The
            // template takes its name, version and md5 from the config, along with its download
            // url.
            MistTemplate template = new MistTemplate(MistTemplate.TemplateType.MIST, mistInfo.name, mistInfo.version, mistInfo.md5);
            template.url = mistInfo.url;
            return template;
        } catch (Exception e) {
            LogFacade.logError("cartv2", "TagManager", "getTagMistTemplate() error", e);
        }

        return defaultTemplate();
    }

    private static TemplateModel createTemplateModel(TagData data) {
        MistTemplate template = getTagMistTemplate2();
        Map<String, Object> args = new HashMap<>();
        // The template and its data travel in this args map under these two keys, and the model is
        // named after the template.
        args.put("mist_template", template);
        args.put("mist_template_data", data);
        TemplateModel model = new TemplateModel(template.getName(), null, args);
        return model;
    }

    @NonNull
    private static MistTemplate defaultTemplate() {
        // Fallback template with only a name and version 1, and no url or md5.
        MistTemplate template = new MistTemplate();
        template.name = "wm_shop_food_tag";
        template.version = 1;
        return template;
    }

}
