/*
 * Gson binding for a JSON object whose "root" array lists template items, each carrying a code, a
 * template id and a ModuleConfig read from "meta".
 */
package me.ele.component.mist.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MistTemplates {
    /**
     * The field name differs from the JSON key, so Gson fills it only through this annotation.
     */
    @SerializedName("root")
    private List<TemplateItem> templates;

    public List<TemplateItem> getTemplates() {
        return templates;
    }

    public static class TemplateItem {
        @SerializedName("code")
        private String code;
        @SerializedName("templateId")
        private String templateId;
        @SerializedName("meta")
        private ModuleConfig meta;

        public String getCode() {
            return code;
        }

        public String getTemplateId() { return templateId; }

        public ModuleConfig getMeta() {
            return meta;
        }
    }
}
