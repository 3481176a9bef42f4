package com.alipay.mobile.monitor.track.spm;

import java.util.Map;

/**
 * What the spm tracker keeps about one page: its ids, where it came from, the trace params
 * handed down from earlier pages and the flags of how it was entered.
 */
public class PageInfo {
    public String pageKey;
    public String pageId;
    public String miniPageId;
    public String spm;
    public String srcSpm;
    public String lastClickSpm;
    public String referClickSpm;
    public String refer;
    public String refer2;
    public String referPage;
    public PageInfo referPageInfo;
    public String chinfoNode;
    public String newChinfo;
    public String scm;
    public Map<String, String> nextPageExtParams;
    public long pageStartTime10;
    public String pageStartTime64;
    public long pageStayTime;
    public boolean isEnd;
    public boolean justRpc;
    public boolean pageBack;
    public boolean pageRefresh;
    public boolean multistepBack;
    public boolean pageRepeat;
    public boolean tabSwitch;
    /** Index 0 is the page's own param, index i the one handed down from i pages before. */
    public String[] traceParams = new String[SpmTrackIntegrator.MAX_TRACE_STEP];
    /** How many pages the param at the same index reaches. */
    public int[] traceSteps = new int[SpmTrackIntegrator.MAX_TRACE_STEP];

    /** The id by which a later page refers to this one, or null with no page. */
    public static String getRefer(PageInfo pageInfo) {
        return pageInfo == null ? null : pageInfo.pageId;
    }

    /** A copy that later changes to the page do not reach; null for null. */
    public static PageInfo clonePageInfo(PageInfo source) {
        if (source == null) {
            return null;
        }
        PageInfo copy = new PageInfo();
        copy.pageKey = source.pageKey;
        copy.pageId = source.pageId;
        copy.miniPageId = source.miniPageId;
        copy.spm = source.spm;
        copy.srcSpm = source.srcSpm;
        copy.lastClickSpm = source.lastClickSpm;
        copy.referClickSpm = source.referClickSpm;
        copy.refer = source.refer;
        copy.refer2 = source.refer2;
        copy.referPage = source.referPage;
        copy.referPageInfo = source.referPageInfo;
        copy.chinfoNode = source.chinfoNode;
        copy.newChinfo = source.newChinfo;
        copy.scm = source.scm;
        copy.nextPageExtParams = source.nextPageExtParams;
        copy.pageStartTime10 = source.pageStartTime10;
        copy.pageStartTime64 = source.pageStartTime64;
        copy.pageStayTime = source.pageStayTime;
        copy.isEnd = source.isEnd;
        copy.justRpc = source.justRpc;
        copy.pageBack = source.pageBack;
        copy.pageRefresh = source.pageRefresh;
        copy.multistepBack = source.multistepBack;
        copy.pageRepeat = source.pageRepeat;
        copy.tabSwitch = source.tabSwitch;
        copy.traceParams = source.traceParams.clone();
        copy.traceSteps = source.traceSteps.clone();
        return copy;
    }
}
