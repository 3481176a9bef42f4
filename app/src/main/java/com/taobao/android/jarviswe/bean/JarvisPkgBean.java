/*
 * Plain holder for one package entry, with public fields set by callers. The fields cover version
 * and checksum, scene and solution identity, experiment and bucket settings, app-version lists,
 * trigger data and where the config sits on the CDN. toString renders a fixed subset of these
 * fields as a JSON string.
 */
package com.taobao.android.jarviswe.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class JarvisPkgBean {

    static {
        ReportUtil.addClassCallTime(560570017);
    }

    private static transient/* synthetic */ IpChange $ipChange;

    public String version;
    /**
     * Fields marked deprecated are still written by toString alongside the current ones.
     */
    @Deprecated
    public String priority;
    @Deprecated
    public String type;
    public String mmd5;
    public String sceneName;
    public String url;
    /**
     * Separate from hasBeta, which is declared after toString and is the flag toString writes;
     * isBeta is not serialized.
     */
    public boolean isBeta;
    public String totalBuckets;
    public String bucketMode;
    @Deprecated
    public String async;
    @Deprecated
    public String taskName;
    @Deprecated
    public String oldRes;
    public JSONObject beta;
    @Deprecated
    public JSONObject sceneConfig;
    public JSONObject solutionConfig;
    public JSONObject mix;
    public JSONObject online;
    public JSONObject resource;
    public JSONObject walleConfig;//Walle 相关配置
    public boolean isSelected;
    public String condition;
    public String ratio;
    public String abtestType;
    public String abtestName;
    /** The scene's experiment name, which picks the bucket of the package. */
    public String sceneAbtestName;
    /** The user group the package is meant for. */
    public String augeGroup;
    public String solutionId;
    public String solutionName;
    public String abtest;
    public String sceneId;

    public JSONObject ea1;
    public String cln;
    public JSONArray appVersionsLocal;
    public JSONArray appVersionsCdn;
    public String hashSeed;
    public String trigger;
    public String triggerId;
    public String publishVersion;

    public String forceGrayAppVersion;

    public String configCdnUrl;
    public String configCdnMd5;
    public String isCdnConfig;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163924")) {
            return (String) ipChange.ipc$dispatch("163924", new Object[]{this});
        }
        try {
            // Android's org.json drops a key when put gets a null value, so unset fields are left
            // out. A bean with only sceneName set yields {"sceneName":…,"hasBeta":false}, since
            // the primitive hasBeta is always boxed and written.
            JSONObject object = new JSONObject();
            object.put("sceneName", sceneName);
            object.put("taskName", taskName);
            object.put("url", url);
            object.put("version", version);
            object.put("mmd5", mmd5);
            object.put("beta", beta);
            object.put("totalBuckets", totalBuckets);
            object.put("priority", priority);
            object.put("async", async);
            object.put("sceneConfig", sceneConfig);
            object.put("solutionConfig", solutionConfig);
            object.put("mix", mix);
            object.put("hasBeta", hasBeta);
            // Two fields are renamed on output: resource becomes res and ea1 becomes en1.
            object.put("res", resource);
            object.put("en1", ea1);
            return object.toString();
        } catch (Exception e) {
            // A JSON failure yields an empty string instead of an exception.
            return "";
        }
    }

    public boolean hasBeta;

}
