/*
 * Holds a template resource record that extends ResModel with rendering flags, load timing and
 * error fields, and gray-release and publish metadata; fastjson annotations keep the runtime-only
 * fields out of serialized output. convert builds a TemplateModel2 from any ResModel by copying
 * the shared resource fields, plus the template flags when the source is already a TemplateModel2.
 * It then converts the children recursively through putAllChildRes, which points each converted
 * child at the new model. Every method first checks the static $ipChange and, when
 * AndroidInstantRuntime supports the method's id, forwards the call to ipc$dispatch instead of
 * running its own body.
 */
package me.ele.android.lmagex.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.MagexLogger;

public class TemplateModel2 extends ResModel {
    /**
     * Shared dispatch target that every method checks before running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "TemplateModel";
    public boolean needPreRender = true;
    public String degradeType;
    public boolean useCore = false;
    private String sdkName = "LMagex";
    @JSONField(
            name = "hitGray"
    )
    public boolean hitGray;
    @JSONField(
            name = "publishId"
    )
    public String publishId;
    private String pageId;
    private TemplateModel2 downgradeTpl;
    /**
     * Fields marked serialize = false, here and below, are left out when fastjson writes the
     * object, so they exist only in memory.
     */
    @JSONField(
            serialize = false
    )
    public boolean needPreload = true;
    @JSONField(
            serialize = false
    )
    public boolean isNoCodeLoaded;
    @JSONField(
            serialize = false
    )
    public boolean isPreloadTemplate;
    @JSONField(
            serialize = false
    )
    public boolean loadEarly;
    @JSONField(
            serialize = false
    )
    public Object parseData;
    public long loadTime;
    public long parseTime;
    public long fileTime;
    public long downloadTime;
    public String loadErrorCode;
    public String loadErrorMessage;
    @JSONField(
            serialize = false
    )
    public JSONObject noCodeTpl;
    public boolean isFromTemplateModelCache;
    @JSONField(
            serialize = false
    )
    public boolean isNoCode;
    @JSONField(
            serialize = false
    )
    public boolean isNodeCodeForcePreset;
    @JSONField(
            serialize = false
    )
    public boolean isOriginMistP;
    @JSONField(
            serialize = false
    )
    public Map<String, Object> pageInfoNocode;

    public TemplateModel2(String type, String name, int version) {
        super(type, name, version);
    }

    /**
     * convert uses this form for mist package children, which take their identity from the passed
     * parent rather than from a version.
     */
    public TemplateModel2(ResModel parent, String type, String name) {
        super(parent, type, name);
    }

    public TemplateModel2(String type, String name, int version, boolean useCore) {
        super(type, name, version);
        this.useCore = useCore;
    }

    /**
     * Version is fixed at 0, and downgradeStrategy is set to "latest"; the other constructors
     * leave downgradeStrategy as ResModel sets it.
     */
    public TemplateModel2(String type, String name) {
        super(type, name, 0);
        this.downgradeStrategy = "latest";
    }

    /**
     * Returns this so the call can be chained with setPageId.
     */
    public TemplateModel2 setSdkName(String sdkName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75776")) {
            return (TemplateModel2)change.ipc$dispatch("75776", new Object[]{this, sdkName});
        } else {
            this.sdkName = sdkName;
            return this;
        }
    }

    public String getSdkName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75743") ? (String)change.ipc$dispatch("75743", new Object[]{this}) : this.sdkName;
    }

    public TemplateModel2 setPageId(String pageId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75769")) {
            return (TemplateModel2)change.ipc$dispatch("75769", new Object[]{this, pageId});
        } else {
            // Null or empty input is stored as "UNKNOW". getPageId can still return null if
            // setPageId was never called, since convert copies pageId directly.
            this.pageId = TextUtils.isEmpty(pageId) ? "UNKNOW" : pageId;
            return this;
        }
    }

    public String getPageId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75735") ? (String)change.ipc$dispatch("75735", new Object[]{this}) : this.pageId;
    }

    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75709")) {
            return (Boolean)change.ipc$dispatch("75709", new Object[]{this, o});
        } else if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            TemplateModel2 that = (TemplateModel2)o;
            // The key is chosen by the other object's isNoCode: when it is true, the raw cacheKey
            // fields are compared, otherwise uniqueId. Objects.equals counts two nulls as equal.
            // This reads the cacheKey field, not getCacheKey(), so the "@useCore" form does not
            // take part.
            return that.isNoCode ? Objects.equals(this.cacheKey, that.cacheKey) : Objects.equals(this.uniqueId, that.uniqueId);
        } else {
            return false;
        }
    }

    /**
     * A null map is ignored, and null entries are logged with a stack trace and skipped. Each
     * other value is converted into a new TemplateModel2, even if it already is one, and stored
     * under its original key.
     */
    public void putAllChildRes(Map<String, ResModel> resModelMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75747")) {
            change.ipc$dispatch("75747", new Object[]{this, resModelMap});
        } else if (resModelMap == null) {
        } else {
            Iterator iterator = resModelMap.keySet().iterator();

            while(iterator.hasNext()) {
                String resModelKey = (String)iterator.next();
                ResModel resModel = (ResModel)resModelMap.get(resModelKey);
                if (resModel == null) {
                    MagexLogger.logDebugPlain("TemplateModel", "convert templateModel is Null, key = " + resModelKey + ", " + MagexLogger.stackTraceString());
                } else {
                    TemplateModel2 templateModel = convert(resModel);
                    // convert copied the source's parent; this overwrites it so the child points
                    // at this model.
                    templateModel.parent = this;
                    this.putChildRes(resModelKey, templateModel);
                }
            }

        }
    }

    public Map<String, ResModel> getChildResMap() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75727") ? (Map)change.ipc$dispatch("75727", new Object[]{this}) : super.getChildResMap();
    }

    /**
     * The cast relies on children being TemplateModel2, as putAllChildRes stores them.
     */
    public TemplateModel2 getChildRes(String key) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75720") ? (TemplateModel2)change.ipc$dispatch("75720", new Object[]{this, key}) : (TemplateModel2)super.getChildRes(key);
    }

    // Without an explicit cache key, core templates get one apart from the plain template.
    @Override
    public String getCacheKey() {
        IpChange change = $ipChange;
        // For example, with an empty cacheKey, useCore true and uniqueId "abc", the key is
        // "abc@useCore"; with useCore false, or any cacheKey set, ResModel decides.
        return AndroidInstantRuntime.support(change, "75714") ? (String)change.ipc$dispatch("75714", new Object[]{this}) : (TextUtils.isEmpty(this.cacheKey) && this.useCore ? this.uniqueId + "@useCore" : super.getCacheKey());
    }

    /**
     * Reads resModel's fields without a null check, so resModel must not be null.
     */
    public static TemplateModel2 convert(ResModel resModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75702")) {
            return (TemplateModel2)change.ipc$dispatch("75702", new Object[]{resModel});
        } else {
            TemplateModel2 model = null;
            // Mist package children are built from their parent. Others get type, name and
            // version, although version is assigned again below either way.
            if (resModel.isMistPackageChild()) {
                model = new TemplateModel2(resModel.parent, resModel.type, resModel.name);
            } else {
                model = new TemplateModel2(resModel.type, resModel.name, resModel.version);
            }

            // Template-only fields are copied only from a TemplateModel2 source. needPreRender,
            // sdkName, downgradeTpl, the timing fields and the load errors keep their defaults in
            // the copy.
            if (resModel instanceof TemplateModel2) {
                TemplateModel2 templateModel = (TemplateModel2)resModel;
                model.useCore = templateModel.useCore;
                model.noCodeTpl = templateModel.noCodeTpl;
                model.isNoCode = templateModel.isNoCode;
                model.isNodeCodeForcePreset = templateModel.isNodeCodeForcePreset;
                model.pageId = templateModel.pageId;
                model.hitGray = templateModel.hitGray;
                model.publishId = templateModel.publishId;
                model.isOriginMistP = templateModel.isOriginMistP;
            }

            // Set here too, so the mist-child path, whose constructor takes no version, still gets
            // the source version.
            model.version = resModel.version;
            model.md5 = resModel.md5;
            model.source = resModel.source;
            model.fileData = resModel.fileData;
            model.filePath = resModel.filePath;
            model.fileMd5 = resModel.fileMd5;
            model.fileVersion = resModel.fileVersion;
            model.fileUniqueId = resModel.fileUniqueId;
            // Reassigned, because the constructor path may not have set it. Children converted
            // below override this for themselves in putAllChildRes.
            model.parent = resModel.parent;
            model.downgradeStrategy = resModel.downgradeStrategy;
            model.downloadErrorCode = resModel.downloadErrorCode;
            model.downloadErrorMessage = resModel.downloadErrorMessage;
            model.gzip = resModel.gzip;
            model.unzip = resModel.unzip;
            model.unZipedDirPath = resModel.unZipedDirPath;
            // Recurses, since putAllChildRes calls convert on each child, so the whole child tree
            // is copied.
            model.putAllChildRes(resModel.getChildResMap());
            model.id = resModel.id;
            model.size = resModel.size;
            model.url = resModel.url;
            model.isAsset = resModel.isAsset;
            return model;
        }
    }

    public void setOriginMistP(boolean originMistP) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75764")) {
            change.ipc$dispatch("75764", new Object[]{this, originMistP});
        } else {
            this.isOriginMistP = originMistP;
        }
    }

    /**
     * Delegates to ResModel.clone and casts the result.
     */
    public TemplateModel2 clone() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75694") ? (TemplateModel2)change.ipc$dispatch("75694", new Object[]{this}) : (TemplateModel2)super.clone();
    }

    /**
     * Stored only; getDowngradeTpl returns it unchanged, and convert does not carry it over.
     */
    public void setDowngradeTpl(TemplateModel2 downgradeTpl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75757")) {
            change.ipc$dispatch("75757", new Object[]{this, downgradeTpl});
        } else {
            this.downgradeTpl = downgradeTpl;
        }
    }

    public TemplateModel2 getDowngradeTpl() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75733") ? (TemplateModel2)change.ipc$dispatch("75733", new Object[]{this}) : this.downgradeTpl;
    }
}
