/*
 * Describes a template by its id, a FlutterSubTemplate and an extra map of string keys to
 * arbitrary values, all set and read through plain accessors that assign and return references
 * directly, without validation.
 */
package com.ralrolia.mist.mist_flutter.model;

import java.util.Map;

/**
 * FlutterTemplateInfo模板定义
 */

public class FlutterTemplateInfo {

    private String id;

    private FlutterSubTemplate subTemplate;

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    private Map<String, Object> extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FlutterSubTemplate getSubTemplate() {
        return subTemplate;
    }

    public void setSubTemplate(FlutterSubTemplate subTemplate) {
        this.subTemplate = subTemplate;
    }

}
