/*
 * Collects everything reported about one page into a Stage. When finish is called, it works out
 * reasons from the stored elements and hands the stage to the global stage observer. Each
 * addStageElement call stores the element, flags weak network for matching network elements, keeps
 * H5 multi-process values as append info, and files the codes of ERROR elements by business type.
 * The setters write into the same Stage, and finish reads all stored elements, so elements must be
 * added before finish runs.
 */
package com.taobao.monitor.terminator.impl;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.analysis.EmptyAnalyzer;
import com.taobao.monitor.terminator.analysis.H5ErrorAnalyzer;
import com.taobao.monitor.terminator.analysis.IntelligentAnalyzer;
import com.taobao.monitor.terminator.analysis.IntelligentAnalyzerGroup;
import com.taobao.monitor.terminator.analysis.WeexErrorAnalyzer;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.Map;

public class StageModelImpl implements StageModel {

    /**
     * Checked at the start of every method except the constructor. When
     * AndroidInstantRuntime.support accepts the method's id, the call and its arguments go to
     * ipc$dispatch and the method's own body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String KEY_URL = "apmUrl";
    /**
     * The one Stage that all methods read and write; finish recycles it only after the observers
     * have been notified.
     */
    private final Stage stage;

    public StageModelImpl(String pageName, String pageUrl) {
        this.stage = new Stage(pageName, pageUrl);
    }

    @Override
    public void setPageType(String pageType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102544")) {
            ipChange.ipc$dispatch("102544", new Object[]{this, pageType});
            return;
        }
        this.stage.setPageType(pageType);
    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102556")) {
            ipChange.ipc$dispatch("102556", new Object[]{this, redirectUrl});
            return;
        }
        this.stage.setRedirectUrl(redirectUrl);
    }

    @Override
    public void addStageElement(StageElement element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102451")) {
            ipChange.ipc$dispatch("102451", new Object[]{this, element});
            return;
        }
        stage.addElement(element);
        // 智能诊断访问
        if (element.getBizType() != null) {
            // Only NETWORK leads to further work here; the other listed types and any unknown type
            // stop at the addElement above. A null biz type skips this switch but still reaches
            // the multi-process and error-code steps.
            switch (element.getBizType()) {
                case "H5":
                case "WEEX":
                case "IMAGE":
                case "APP_INFO":
                case "BIZ":
                    break;
                case "NETWORK":
                    handleNetwork(element);
                    break;
                case "MTOP":
                    break;
                default:
                    break;
            }
        }
        // 处理多进程消息
        handleMultiProcess(element);
        // 处理错误码
        if ("ERROR".equals(element.getStageType())) {
            // 做出具体的字段区分
            handleErrorCode(element);
        }
    }

    private void handleMultiProcess(StageElement element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102502")) {
            ipChange.ipc$dispatch("102502", new Object[]{this, element});
            return;
        }
        // Needs both the H5 biz type and the exact MULTI_PROC stage name; the element's values map
        // is stored under that stage name.
        if ("H5".equals(element.getBizType()) && "MULTI_PROC".equals(element.getStageName())) {
            stage.addAppendInfo(element.getStageName(), element.getValues());
        }
    }

    private Reasons smartAnalyzer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102574")) {
            return (Reasons) ipChange.ipc$dispatch("102574", new Object[]{this});
        }
        IntelligentAnalyzer analyzer = null;
        // The switch defaults to true, so without a configured value the group is used;
        // EmptyAnalyzer is chosen only when the switch is turned off.
        if (Switcher.value("useIntelligentAnalyzer", true)) {
            analyzer = new IntelligentAnalyzerGroup();
        } else {
            analyzer = new EmptyAnalyzer();
        }
        // Page-specific analyzers are added only to a group, so with EmptyAnalyzer the page type
        // has no effect; page types other than WEEX and H5 get no extra analyzer.
        if ("WEEX".equals(stage.getPageType())) {
            if (analyzer instanceof IntelligentAnalyzerGroup) {
                IntelligentAnalyzerGroup group = (IntelligentAnalyzerGroup) analyzer;
                group.addIntelligentAnalyzer(new WeexErrorAnalyzer());
            }
        } else if ("H5".equals(stage.getPageType())) {
            if (analyzer instanceof IntelligentAnalyzerGroup) {
                IntelligentAnalyzerGroup group = (IntelligentAnalyzerGroup) analyzer;
                group.addIntelligentAnalyzer(new H5ErrorAnalyzer());
            }
        }
        // The calls run in a fixed order: preAnalysis once, analysis for each stored element in
        // list order, postAnalysis once, and then analysisResult gives the Reasons.
        analyzer.preAnalysis();
        for (StageElement stageElement : stage.getElements()) {
            analyzer.analysis(stageElement);
        }
        analyzer.postAnalysis();
        return analyzer.analysisResult();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102467")) {
            ipChange.ipc$dispatch("102467", new Object[]{this});
            return;
        }
        // Reasons are set before notifyStageObserver so that observers receive them, and recycle
        // runs only after the observers have been called.
        stage.setReasons(smartAnalyzer());
        Global.instance().notifyStageObserver(stage);
        stage.recycle();
    }

    @Override
    public boolean hasErrorCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102523")) {
            return ((Boolean) ipChange.ipc$dispatch("102523", new Object[]{this})).booleanValue();
        }
        // Depends only on the size of stage.getErrors(); an empty list gives false.
        if (stage.getErrors().size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void setDuration(long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102535")) {
            ipChange.ipc$dispatch("102535", new Object[]{this, Long.valueOf(duration)});
            return;
        }
        stage.setDuration(duration);
    }

    @Override
    public void setAppearance(Map<String, ?> appearance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102528")) {
            ipChange.ipc$dispatch("102528", new Object[]{this, appearance});
            return;
        }
        stage.setAppearance(appearance);
    }

    /**
     * 判断是否是弱网
     */
    private void handleNetwork(StageElement element) {
        // Marks the stage as weak network only for the exact stage name isWeakNet=true; nothing
        // here clears the flag, so one matching element keeps it set.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102508")) {
            ipChange.ipc$dispatch("102508", new Object[]{this, element});
            return;
        }
        if ("isWeakNet=true".equals(element.getStageName())) {
            stage.setHasWeakNet(true);
        }
    }

    /**
     * 用于处理各种错误码栈
     */
    private void handleErrorCode(StageElement element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102495")) {
            ipChange.ipc$dispatch("102495", new Object[]{this, element});
            return;
        }
        // H5, WEEX, APP_INFO, BIZ and any unlisted type record the code under their biz type.
        // NETWORK and MTOP record a network error only when getCoreUrl finds a non-empty URL.
        // IMAGE errors are dropped.
        switch (element.getBizType()) {
            case "H5":
                stage.addErrorCode(element.getBizType(), element.getErrorCode());
                break;
            case "WEEX":
                stage.addErrorCode(element.getBizType(), element.getErrorCode());
                break;
            case "APP_INFO":
                stage.addErrorCode(element.getBizType(), element.getErrorCode());
                break;
            case "BIZ":
                stage.addErrorCode(element.getBizType(), element.getErrorCode());
                break;
            case "NETWORK":
                // For example, a NETWORK element whose values hold only innerUrl, set to a
                // non-empty string, adds its code through addNetError. An element with none of the
                // three URL keys adds nothing.
                if (!TextUtils.isEmpty(getCoreUrl(element))) {
                    stage.addNetError(element.getErrorCode());
                }
                break;
            case "MTOP":
                if (!TextUtils.isEmpty(getCoreUrl(element))) {
                    stage.addNetError(element.getErrorCode());
                }
                break;
            case "IMAGE":
                break;
            default:
                stage.addErrorCode(element.getBizType(), element.getErrorCode());
                break;
        }
    }

    private String getCoreUrl(StageElement element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102480")) {
            return (String) ipChange.ipc$dispatch("102480", new Object[]{this, element});
        }
        // Keys are tried as url, then innerUrl, then the apmUrl key, stopping at the first
        // non-null value.
        Map<String, Object> values = element.getValues();
        Object url = values.get("url");
        if (url == null) {
            url = values.get("innerUrl");
        }
        if (url == null) {
            url = values.get(KEY_URL);
        }
        // A non-String value gives null even if a later key holds a string: with url mapped to an
        // Integer, innerUrl is never read and the result is null.
        if (url instanceof String) {
            return (String) url;
        }
        return null;
    }
}
