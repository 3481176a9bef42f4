/*
 * Describes one template as received in JSON. Gson binds each field to the key of the same name,
 * and the class is serializable.
 */
package me.ele.muise.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemplateInfo implements Serializable {

    @SerializedName("url")
    public String url;

    @SerializedName("md5")
    public String md5;

    @SerializedName("version")
    public String version;

    @SerializedName("platform")
    public String platform;

    @SerializedName("bizType")
    public String bizType;

    /**
     * TemplateDownloader2 copies this into TemplateBean.dItemType, and copies url, md5, version
     * and templateName as well.
     */
    @SerializedName("templateDItemType")
    public String templateDItemType;

    @SerializedName("listHeight")
    public String listHeight;

    @SerializedName("isAll")
    public String isAll;

    @SerializedName("templateName")
    public String templateName;

    @SerializedName("bucketName")
    public String bucketName;
}
