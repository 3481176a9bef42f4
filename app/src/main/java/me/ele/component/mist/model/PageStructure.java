/*
 * Gson model of a page layout: the "root" list holds items, each naming a data code, a template id
 * and a meta config. Fields are private with getters only, so Gson fills them.
 */
package me.ele.component.mist.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageStructure {
    @SerializedName("root")
    private List<StructureItem> root;

    public List<StructureItem> getRoot() {
        return root;
    }

    /**
     * Any missing key leaves its field null.
     */
    public static class StructureItem {
        @SerializedName("code")
        private String code;
        @SerializedName("templateId")
        private String templateId;
        @SerializedName("meta")
        private PageConfig meta;

        public String getCode() {
            return code;
        }

        public String getTemplateId() {
            return templateId;
        }

        public PageConfig getMeta() {
            return meta;
        }
    }
}
