/*
 * Describes one Mist template: its type, name, version, download url, md5, event codes and owning
 * page. It is filled either by JSON binding, where fastjson and Gson annotations map the same
 * keys, or through setters. getName and getDownloadFileName build file names by adding ".mist".
 * Page hosts are held only through weak references and are kept out of fastjson output, so a
 * queued template does not keep a page alive. MistPostponeQueue groups these records by page id
 * and logs getName and getVersion.
 */
package me.ele.component.mist.download2;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.lorrezo.android.mist.api.TemplateModel;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex2.host.MageXHost;

public class MistTemplate implements Serializable {
    public static final String KEY = "mist_template";
    public static final String KEY_MONITOR_DATA = "monitorData";
    public static final String KEY_DATA = "mist_template_data";
    public static final String KEY_TEMPLATE_MD5 = "mist_template_md5";

    /**保存当前的mist类型*/
    @JSONField(name = "type")
    @SerializedName("type")
    public TemplateType type;

    /**保存当前mist模板名称*/
    @JSONField(name = "name")
    @SerializedName("name")
    public String name;

    /**保存当前mist模板版本号*/
    @JSONField(name = "version")
    @SerializedName("version")
    public int version;

    /**保存当前mist模板的下载链接*/
    @JSONField(name = "url")
    @SerializedName("url")
    public String url;

    /**保存当前模板文件的MD5*/
    @JSONField(name = "md5")
    @SerializedName("md5")
    public String md5;

    /**保存当前的事件码*/
    @JSONField(name = "codes")
    @SerializedName("codes")
    public List<String> codes;

    /**保存当前的启动的agentName*/
    public String agentName;

    /**
     * This public field is left out of fastjson output, and setMagexPage and getMagexPage never
     * touch it; they use the weak reference below instead.
     */
    @JSONField(serialize = false)
    public MagexPage magexPage;

    /**
     * While a template waits in a queue, its page can still be garbage collected; the getters then
     * return null, as they also do when no page was ever set.
     */
    @JSONField(serialize = false)
    private WeakReference<MagexPage> magexPageWeakReference;

    @JSONField(serialize = false)
    private WeakReference<MageXHost> magexV2PageWeakReference;

    public Map<String, Object> monitorData;

    @JSONField(serialize = false)
    public TemplateModel templateModel;

    /**
     * A plain flag that only its getter and setter touch; nothing in this class acts on it.
     */
    public boolean downloadPostpone;

    public MistTemplate() {
    }

    public TemplateType getType() {
        return type;
    }

    // 去掉后缀
    public String getNameOriginal() {
        return name;
    }

    // 新增后缀
    public String getName() {
        // Example: "shop" becomes "shop.mist"; a null name gives "null.mist" through string
        // concatenation.
        return appendPostfix(name);
    }

    public String getDownloadFileName() {
        return appendPostfix(name + "@" + version);
    }

    public String appendPostfix(String name) {
        return name + ".mist";
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isCodeExist(String code) {
        // The count comes from the CollectionUtils2 helper. The loop returns on the first match
        // and calls code.equals, so a null code throws NullPointerException whenever at least one
        // entry is checked.
        int count = CollectionUtils2.collectionSize(codes);
        for (int index = 0; index < count; index++) {
            if (code.equals(codes.get(index))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets only these four fields; url, codes, agentName, pageId and the rest keep their defaults.
     */
    public MistTemplate(TemplateType type, String name, int version, String md5) {
        this.type = type;
        this.name = name;
        this.version = version;
        this.md5 = md5;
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

    public void setMagexPage(MagexPage magexPage) {
        // Stores only a weak reference; passing null gives a reference whose get returns null.
        magexPageWeakReference = new WeakReference<>(magexPage);
    }

    public MagexPage getMagexPage() {
        return null != magexPageWeakReference ? magexPageWeakReference.get() : null;
    }

    public void setMagexV2Page(MageXHost magexV2Page) {
        magexV2PageWeakReference = new WeakReference<>(magexV2Page);
    }

    public MageXHost getMageXPage() {
        return null != magexV2PageWeakReference ? magexV2PageWeakReference.get() : null;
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

    /**
     * Carries no JSON annotation, so no rename applies and its JSON key follows the field name.
     */
    public String pageId;

    /**
     * Each constant carries the same wire name for fastjson and Gson, so "mist", "dinamicx" and
     * "native" bind alike in both libraries.
     */
    public enum TemplateType {
        @JSONField(name = "mist")
        @SerializedName("mist")
        MIST,

        @JSONField(name = "dinamicx")
        @SerializedName("dinamicx")
        DINAMICX,

        @JSONField(name = "native")
        @SerializedName("native")
        NATIVE
    }

    @Override
    public String toString() {
        // Lists type, name, version, url, md5, codes, agentName and templateModel, but leaves out
        // monitorData, pageId, downloadPostpone and the page references.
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
