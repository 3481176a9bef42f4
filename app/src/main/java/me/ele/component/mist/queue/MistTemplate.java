/*
 * Describes one template to be fetched and rendered: its kind, name, version, source URL, checksum
 * and the surface codes it belongs to, in a shape that both Gson and fastjson map from JSON
 * through the annotated field names. The name helpers build file names by adding the ".mist"
 * suffix, and the download name also carries "@version". Host page objects are held only through
 * weak references, so a template never keeps a page alive. Fields marked serialize = false are
 * left out when fastjson writes the object.
 */
package me.ele.component.mist.queue;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.lorrezo.android.mist.api.TemplateModel;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexContext;
import me.ele.component.magex2.host.MageXHost;

public class MistTemplate implements Serializable {

    public static final String KEY = "mist_template";
    public static final String KEY_TEMPLATE_MD5 = "mist_template_md5";
    public static final String KEY_DATA = "mist_template_data";
    public static final String KEY_MONITOR_DATA = "monitorData";

    /**
     * 模板类型（3个）
     */
    public enum TemplateType {
        /**
         * mist模板
         */
        @SerializedName("mist") @JSONField(name = "mist") MIST,
        /**
         * dinamic模板
         */
        @SerializedName("dinamicx") @JSONField(name = "dinamicx") DINAMICX,
        /**
         * 原生模板
         */
        @SerializedName("native") @JSONField(name = "native") NATIVE
    }

    /**
     * 模板类型
     * eg:
     * 1. mist
     * 2. dinamic
     * 3. native
     */
    @SerializedName("type") @JSONField(name = "type")
    public TemplateType type;
    /**
     * 模板文件名
     * eg: abc
     */
    @SerializedName("name") @JSONField(name = "name")
    public String name;
    /**
     * 模板版本
     * eg: 10
     */
    @SerializedName("version") @JSONField(name = "version")
    public int version;
    /**
     * 模板地址
     */
    @SerializedName("url") @JSONField(name = "url")
    public String url;
    /**
     * 模板的md5
     * eg: 0x123456
     */
    @SerializedName("md5") @JSONField(name = "md5")
    public String md5;
    /**
     * 当前模板所在container的surfaceCode
     * eg: awsc.test_page, ele_homepage
     */
    @SerializedName("codes") @JSONField(name = "codes")
    public List<String> codes;

    /**
     * Has no JSON annotation, so both libraries map it under its own field name, "agentName".
     */
    public String agentName;

    /**
     * Left out of fastjson output, though toString still prints it.
     */
    @JSONField(serialize = false)
    public TemplateModel templateModel;

    /**
     * Weak, so the page can be collected while templates still point at it; getMagexPage then
     * returns null.
     */
    @JSONField(serialize = false)
    private WeakReference<MagexContext> magexPageWeakReference;

    @JSONField(serialize = false)
    private WeakReference<MageXHost> magexV2PageWeakReference;


    /**
     * This public field is separate from magexPageWeakReference: setMagexPage does not write it
     * and getMagexPage does not read it.
     */
    @JSONField(serialize = false)
    public MagexContext magexPage;

    public Map<String, Object> monitorData;

    public boolean downloadPostpone;

    public String pageId;

    public MistTemplate() {
    }

    /**
     * Only these four fields are set; url, codes, agentName, monitorData and pageId stay null, and
     * downloadPostpone stays false.
     */
    public MistTemplate(TemplateType type, String name, int version, String md5) {
        this.type = type;
        this.name = name;
        this.version = version;
        this.md5 = md5;

    }

    public TemplateType getType() {
        return type;
    }

    /**
     * 获取原始文件名
     */
    public String getNameOriginal() {
        return name;
    }

    /**
     * 获取带后缀的文件名
     */
    public String getName() {
        // For a name of "abc" this returns "abc.mist"; a null name yields "null.mist" through
        // string concatenation.
        return appendPostfix(name);
    }

    /**
     * 获取下载文件名
     * eg: filename@11.mist
     */
    public String getDownloadFileName() {
        String tempName = name + "@" + version;
        return appendPostfix(tempName);
    }

    public String appendPostfix(String fileName) {
        return fileName + ".mist";
    }

    /**
     * 模板版本
     * eg: 10
     */
    public int getVersion() {
        return version;
    }

    /**
     * 模板地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 模板的md5
     * eg: 0x123456
     */
    public String getMd5() {
        return md5;
    }

    /**
     * 当前模板所在container的surfaceCode
     * eg: awsc.test_page, ele_homepage
     * 判断list中是否存在指定code
     */
    public boolean isCodeExist(String code) {
        // The loop bound comes from CollectionUtils2.sizeOf rather than codes.size(). The
        // comparison runs as code.equals, so a null argument throws once the list has any entries,
        // while null entries in the list simply never match. Duplicate codes are harmless because
        // the first match returns.
        int size = CollectionUtils2.sizeOf(codes);
        for (int i = 0; i < size; i++) {
            String tmpCode = codes.get(i);
            if (code.equals(tmpCode)) {
                return true;
            }
        }
        return false;
    }

    public void setType(TemplateType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setMagexPage(MagexContext magexPage) {
        // Each call wraps the page in a new WeakReference and drops the previous one. Passing null
        // gives a reference whose get() returns null.
        this.magexPageWeakReference = new WeakReference<>(magexPage);
    }

    public MagexContext getMagexPage() {
        if (magexPageWeakReference != null) {
            return magexPageWeakReference.get();
        } else {
            return null;
        }
    }

    public void setMagexV2Page(MageXHost magexV2Page) {
        // Works like setMagexPage but fills the separate reference that getMageXPage reads.
        this.magexV2PageWeakReference = new WeakReference<>(magexV2Page);
    }

    /**
     * Returns the MageXHost set through setMagexV2Page, not the MagexContext.
     */
    public MageXHost getMageXPage() {
        // Returns null when setMagexV2Page was never called or when the host has already been
        // collected.
        if (magexV2PageWeakReference != null) {
            return magexV2PageWeakReference.get();
        } else {
            return null;
        }
    }

    public void setMonitorData(Map<String, Object> monitorData) {
        this.monitorData = monitorData;
    }

    public void setTemplateModel(TemplateModel templateModel) {
        this.templateModel = templateModel;
    }

    public TemplateModel getTemplateModel() {
        return templateModel;
    }

    public boolean isDownloadPostpone() {
        return downloadPostpone;
    }

    public void setDownloadPostpone(boolean downloadPostpone) {
        this.downloadPostpone = downloadPostpone;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        // Omits monitorData, pageId, downloadPostpone and both page references.
        return "MistTemplate{" +
            "type=" + type +
            ", name='" + name + '\'' +
            ", version=" + version +
            ", url='" + url + '\'' +
            ", md5='" + md5 + '\'' +
            ", codes=" + codes +
            ", agentName='" + agentName + '\'' +
            ", templateModel=" + templateModel +
            '}';
    }
}
