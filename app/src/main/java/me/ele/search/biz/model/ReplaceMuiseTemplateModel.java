/*
 * Serializable record holding template replacement settings as public string fields, with no
 * behavior of its own.
 */
package me.ele.search.biz.model;

import java.io.Serializable;

public class ReplaceMuiseTemplateModel implements Serializable {

    public String bucketName;
    public String template_d_item_type;
    public String template_url;
    public String template_version;
    public String template_md5;
    /**
     * Stored as text, so callers must parse it before numeric use.
     */
    public String template_list_height;
    public String template_name;
    public String platform;
    public String isAll;

}
