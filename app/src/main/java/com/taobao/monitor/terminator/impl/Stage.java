/*
 * Stage collects what happened on one page: a list of StageElement records, error codes prefixed
 * by business type, network error codes, and page metadata such as type, redirect, duration,
 * reasons, appearance and merged extra info. Each element passed to addElement is first checked
 * against two page-specific exclusions, and a match marks the whole stage as a bad case, after
 * which hasErrorCode reports false. recycle hands the elements back to the StageElement pool, so
 * it belongs after the stage has been fully processed.
 */
package com.taobao.monitor.terminator.impl;

import com.taobao.monitor.terminator.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Stage {

    private static final String TAG = "Stage";

    private final String pageName;
    private final String pageUrl;
    /**
     * 重定向url
     */
    private String redirectUrl;

    /**
     * 页面类型
     */
    private String pageType = "UNKNOWN";

    private final List<StageElement> elements = new ArrayList<>();

    /**
     * Entries are bizType and errorCode concatenated, so "MTOP" with "FAIL" is stored as
     * "MTOPFAIL"; the set keeps one copy of a repeated pair.
     */
    private final Set<String> errors = new HashSet<>();

    private boolean hasWeakNet = false;

    /**
     * 特殊处理的坏案例: 为true时不计入错误码
     */
    private boolean isBadCase = false;

    /**
     * 耗时
     */
    private long duration = 0;

    /**
     * 原因
     */
    private Reasons reasons;

    /**
     * 页面外观信息
     */
    private Map<String, ?> appearance;

    /**
     * 附加信息，按key合并
     */
    private Map<String, Object> appendInfos;

    private final Set<String> netErrors = new HashSet<>();

    /**
     * 创建Stage
     *
     * @param pageName 页面名
     * @param pageUrl  页面路由地址
     */
    Stage(String pageName, String pageUrl) {
        this.pageName = pageName;
        this.pageUrl = pageUrl;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public List<StageElement> getElements() {
        return elements;
    }

    /**
     * 添加元素阶段
     *
     * @param stageElement 阶段
     */
    public void addElement(StageElement stageElement) {
        // The check runs before the element is stored and can only set isBadCase to true; nothing
        // in this class sets it back to false.
        handleBadCase(stageElement);
        elements.add(stageElement);
    }

    /**
     * 特殊处理一些坏案例: 下单页无地址错误和H5排除错误
     */
    private void handleBadCase(StageElement stageElement) {
        // 处理缺省地址
        if ("com.taobao.android.purchase.TBPurchaseActivity".equals(pageName) && isNoAddressError(stageElement)) {
            this.isBadCase = true;
        }

        // 处理H5中特殊排除的错误
        if ("com.taobao.browser.BrowserActivity".equals(pageName) && isH5Exclude(stageElement)) {
            this.isBadCase = true;
        }
    }

    public boolean hasWeakNet() {
        return hasWeakNet;
    }

    public void setHasWeakNet(boolean hasWeakNet) {
        this.hasWeakNet = hasWeakNet;
    }

    /**
     * 增加错误信息
     *
     * @param bizType    前缀
     * @param errorCode 错误码
     */
    public void addErrorCode(String bizType, String errorCode) {
        this.errors.add(StringUtils.safeString(bizType) + StringUtils.safeString(errorCode));
    }

    /**
     * 增加网络错误
     *
     * @param errorCode 错误码
     */
    public void addNetError(String errorCode) {
        this.netErrors.add(StringUtils.safeString(errorCode));
    }

    /**
     * 是否有errorcode
     *
     * @return 有errorcode为true, 没有为false
     */
    public boolean hasErrorCode() {
        // A bad case hides every recorded code: a purchase page that saw one NO_ADDRESS MTOP error
        // reports false here even if other codes were added, though getErrors still returns them.
        if (isBadCase) {
            return false;
        }
        return !(errors.size() == 0);
    }

    public Set<String> getErrors() {
        return errors;
    }

    public Set<String> getNetErrors() {
        return netErrors;
    }

    /**
     * 是否有网络错误
     */
    public boolean hasNetErrors() {
        return !(netErrors.size() == 0);
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * 处理完成之后回收数据
     */
    public void recycle() {
        // Once recycled, these elements can be handed out again by StageElement.obtain and cleared
        // while the list still references them, so the list must not be read afterwards.
        for (StageElement element : elements) {
            StageElement.recycle(element);
        }
    }

    /**
     * 判断是否是NO_ADDRESS问题
     */
    private boolean isNoAddressError(StageElement stageElement) {
        boolean isNoAddress = false;
        String errorType = stageElement.getStageType();
        // Only MTOP elements of type ERROR qualify, and values is matched through its toString
        // form, so a map entry retCode to NO_ADDRESS renders as "retCode=NO_ADDRESS" and matches.
        if ("MTOP".equals(stageElement.getBizType()) && "ERROR".equals(errorType)) {
            Map<String, Object> values = stageElement.getValues();
            if (values != null) {
                if (values.toString().contains("retCode=NO_ADDRESS")) {
                    isNoAddress = true;
                }
            }
        }
        return isNoAddress;
    }

    /**
     * h5特殊处理的WindVane.Exclude错误排除
     */
    private boolean isH5Exclude(StageElement stageElement) {
        String bizType = stageElement.getBizType();
        String errorName = stageElement.getStageName();
        return "H5".equals(bizType) && "WindVane.Exclude".equals(errorName);
    }

    public Map<String, ?> getAppearance() {
        return appearance;
    }

    public void setAppearance(Map<String, ?> appearance) {
        this.appearance = appearance;
    }

    public Reasons getReasons() {
        return reasons;
    }

    public void setReasons(Reasons reasons) {
        this.reasons = reasons;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void addAppendInfo(String key, Map<String, Object> map) {
        // A null map is ignored. The first key creates the outer map; for an existing key the new
        // entries are merged into the stored map with putAll, so later values win on equal
        // sub-keys and the map first passed in is itself modified.
        if (map == null) {
            return;
        }
        if (appendInfos == null) {
            appendInfos = new HashMap<>();
            appendInfos.put(key, map);
        } else {
            Map<String, Object> infoOld = (Map<String, Object>) appendInfos.get(key);
            if (infoOld != null) {
                infoOld.putAll(map);
            } else {
                appendInfos.put(key, map);
            }
        }
    }

    public Map<String, Object> getAppendInfos() {
        return appendInfos;
    }
}
