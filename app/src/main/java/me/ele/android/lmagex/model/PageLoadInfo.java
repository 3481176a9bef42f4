/*
 * Describes one page load as a resource model. It adds timing fields, an error code and message,
 * flags for template cache use and pre-rendering, and scene, page and sdk names. The scene and
 * page setters replace empty input with a placeholder. Equality rests on the inherited uniqueId
 * alone.
 */
package me.ele.android.lmagex.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

import me.ele.android.lmagex.res.d.ResModel;

public class PageLoadInfo extends ResModel {
    private static transient IpChange $ipChange;

    /**
     * Timings are stored as given; nothing in this class computes them.
     */
    public long downloadTime;
    public long fileTime;
    public long parseTime;
    public long loadTime;
    public String loadErrorCode;
    public String loadErrorMessage;
    public boolean isFromTemplateModelCache;
    private String sceneName;
    private String pageId;
    /**
     * Excluded from fastjson serialization, so the parsed data is left out when this object is
     * written as JSON.
     */
    @JSONField(serialize = false)
    public Object parseData;
    /**
     * True unless a caller turns it off.
     */
    public boolean needPreRender = true;
    //business sdkName
    private String sdkName = "LMagex";

    static {
        ReportUtil.addClassCallTime(-510384100);
    }

    /**
     * Data version is 0, and the inherited downgradeStrategy is set to latest. The three-argument
     * constructor leaves downgradeStrategy as ResModel sets it.
     */
    public PageLoadInfo(final String module, final String popName) {
        super(module, popName, 0);
        this.downgradeStrategy = "latest";
    }

    public PageLoadInfo(final String module, final String popName, final int dataVersion) {
        super(module, popName, dataVersion);
    }

    public PageLoadInfo setSdkName(final String sdkName) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69805")) {
            return (PageLoadInfo) $ipChange.ipc$dispatch("69805", new Object[]{this, sdkName});
        }
        this.sdkName = sdkName;
        return this;
    }

    public String getSdkName() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69754")) {
            return (String) $ipChange.ipc$dispatch("69754", new Object[]{this});
        }
        return sdkName;
    }

    public PageLoadInfo setSceneName(final String sceneName) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69789")) {
            return (PageLoadInfo) $ipChange.ipc$dispatch("69789", new Object[]{this, sceneName});
        }
        // Null or empty input is stored as UNKNOW, so setSceneName("") makes getSceneName() return
        // UNKNOW. Before any call, the getter returns null.
        this.sceneName = TextUtils.isEmpty(sceneName) ? "UNKNOW" : sceneName;
        return this;
    }

    public PageLoadInfo setPageId(final String pageId) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69764")) {
            return (PageLoadInfo) $ipChange.ipc$dispatch("69764", new Object[]{this, pageId});
        }
        // Same rule as setSceneName: setPageId(null) stores UNKNOW.
        this.pageId = TextUtils.isEmpty(pageId) ? "UNKNOW" : pageId;
        return this;
    }

    public String getPageId() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69725")) {
            return (String) $ipChange.ipc$dispatch("69725", new Object[]{this});
        }
        return pageId;
    }

    public String getSceneName() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69744")) {
            return (String) $ipChange.ipc$dispatch("69744", new Object[]{this});
        }
        return sceneName;
    }

    @Override
    public boolean equals(final Object o) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69716")) {
            return (boolean) $ipChange.ipc$dispatch("69716", new Object[]{this, o});
        }
        // Two loads are equal only when they are the same class and their uniqueId values match,
        // null matching null. Timings, names and errors are ignored.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PageLoadInfo that = (PageLoadInfo) o;
        return Objects.equals(uniqueId, that.uniqueId);
    }
}
