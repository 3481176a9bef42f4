/*
 * Holds one template's metadata as plain public fields, read and written by Gson. Each field maps
 * to a JSON key of the same name.
 */
package me.ele.muise.template;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemplateInfo implements Serializable {
    @SerializedName("bizType")
    public String bizType;
    @SerializedName("platform")
    public String platform;
    @SerializedName("version")
    public String version;
    @SerializedName("templateName")
    public String templateName;
    /**
     * Like every field here, this is a String. Gson reads JSON numbers and booleans into it as
     * their text.
     */
    @SerializedName("isAll")
    public String isAll;
    @SerializedName("templateDItemType")
    public String templateDItemType;
    @SerializedName("listHeight")
    public String listHeight;
    @SerializedName("md5")
    public String md5;
    @SerializedName("url")
    public String url;
    @SerializedName("bucketName")
    public String bucketName;

}
