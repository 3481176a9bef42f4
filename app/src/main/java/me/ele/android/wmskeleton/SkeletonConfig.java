/*
 * Reads the "wmskeleton" module of the AB test config. isEnabled checks that the "enable" key
 * holds "true". buildTemplateInfo reads a JSON string stored under the template's own name and
 * fills a MIST-type MistTemplate with md5, version and url.
 */
package me.ele.android.wmskeleton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.AbTestHelper;
import me.ele.component.mist.download2.MistTemplate;

public class SkeletonConfig {

    private static final String MODULE_NAME = "wmskeleton";
    private static final String KEY_ENABLE = "enable";
    private static final String VALUE_TRUE = "true";

    /**
     * 是否启用模板接口
     *
     * @return 如果启用，则 ab 中应配置：wmskeleton->enable = "true"
     */
    public static boolean isEnabled() {
        return VALUE_TRUE.equals(getConfigValue(KEY_ENABLE));
    }

    private static String getConfigValue(String key) {
        // String.valueOf turns the activated value into a string, with "" as the default when the
        // key is unset.
        return String.valueOf(AbTestHelper.getActivatedValue(MODULE_NAME, key, ""));
    }

    public static MistTemplate buildTemplateInfo(String templateName) {
        MistTemplate templateInfo = new MistTemplate();
        templateInfo.name = templateName;
        templateInfo.type = MistTemplate.TemplateType.MIST;
        // Expected shape: {"md5":"...","version":3,"url":"..."}. A value that does not parse
        // prints a stack trace, and the template is returned with only name and type set.
        String json = getConfigValue(templateName);
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject != null) {
                templateInfo.md5 = jsonObject.getString("md5");
                templateInfo.version = jsonObject.getInteger("version");
                templateInfo.url = jsonObject.getString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templateInfo;
    }
}
