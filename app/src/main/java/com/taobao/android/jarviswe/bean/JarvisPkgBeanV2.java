/*
 * Public-field data holder for one package entry: scene and task names, JSON configs for beta,
 * online and mix, trigger and bucket strings, A/B test settings and flags. toString writes a
 * subset of these fields as org.json text.
 */
package com.taobao.android.jarviswe.bean;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * Jarvis 包的 bean
 */
public class JarvisPkgBeanV2 {
    /**
     * When this static field holds an IpChange, toString hands its call to ipc$dispatch instead of
     * running its body.
     */
    public static transient volatile IpChange $ipChange;

    public String sceneId;
    public String taskName;
    public JSONObject beta;
    public JSONObject online;
    public JSONObject mix;
    public boolean isBeta;
    public JSONObject sceneConfig;
    public JSONObject walleConfig;
    public JSONObject jarvisConfig;

    // 灰度相关的
    public String trigger;
    public String triggerId;
    public String totalBuckets;

    // 是否命中灰度
    public boolean isSelected;

    //abtest
    public String sceneAbtestName;
    public String abtestType;
    public JSONObject abCfg;

    // 是否有 beta
    public boolean hasBeta;

    // 扩展字段：场景的 ea1
    public JSONObject ea1;

    /**
     * Writes sceneId, taskName, beta, trigger, triggerId, totalBuckets, sceneConfig, walleConfig,
     * jarvisConfig, mix, hasBeta and ea1. It leaves out online, isBeta, isSelected,
     * sceneAbtestName, abtestType and abCfg. org.json's put drops a key whose value is null, so
     * unset fields are absent from the text, and a JSONException gives "".
     */
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }else {
            try {
                JSONObject json = new JSONObject();
                json.put("sceneId", sceneId);
                json.put("taskName", taskName);
                json.put("beta", beta);
                json.put("trigger", trigger);
                json.put("triggerId", triggerId);
                json.put("totalBuckets", totalBuckets);
                json.put("sceneConfig", sceneConfig);
                json.put("walleConfig", walleConfig);
                json.put("jarvisConfig", jarvisConfig);
                json.put("mix", mix);
                json.put("hasBeta", hasBeta);
                json.put("ea1", ea1);
                return json.toString();
            } catch (Exception e) {
            }
            return "";
        }
    }

    static {
        ReportUtil.addClassCallTime(1836877053);
    }
}
