/*
 * Singleton factory and registry of full-link page tracers. setFullTraceConfig must run before
 * init: it sets the enable switch from lft_switch and the traced page names from the keys of
 * lft_page_list. init does nothing while disabled; otherwise it installs FullTracePageFactory and
 * this registry into LFullTracer, sets up pageTracerAction and registers BeforeloadHandler, once.
 * createFullTracer builds a PageTracer only for configured page names and stores it in
 * tracePageList under the page identity. The span, finish and query methods look that tracer up
 * and return null, or true for isFinished, when none exists; release drops it.
 */
package com.ralrolia.android.fulltracing;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.fulltracing.itrace.IFullTracer;
import com.ralrolia.android.fulltracing.itrace.IFullTracerFactory;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.taobao.opentracing.api.Span;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全链路追踪器工厂
 */
public enum LFTracer implements IFullTracerFactory {
    inst;

    /**
     * False until setFullTraceConfig sees lft_switch equal to "1"; only init reads it.
     */
    private boolean enable;
    /**
     * 全链路页面
     */
    private Set<String> pageList;

    /**
     * 全链路追踪页面列表
     */
    private final Map<String, PageTracer> tracePageList = new HashMap<>();
    /**
     * 0 until init has finished its setup, then 1 for good.
     */
    private final AtomicInteger INITED = new AtomicInteger(0);

    private final PageTracerAction pageTracerAction = new PageTracerAction();
    private final BeforeloadHandler beforeloadHandler = new BeforeloadHandler();

    LFTracer() {
    }

    /**
     * 初始化
     */
    public void init() {
        if (INITED.get() != 0) {
            return;
        }

        // A disabled call leaves INITED at 0, so init can run again after the config enables
        // tracing.
        if (!enable) return;

        LFullTracer.setTracePageFactory(new FullTracePageFactory());
        LFullTracer.setTracerProxy(this);
        pageTracerAction.setup();
        beforeloadHandler.init();

        INITED.set(1);
    }

    /**
     * 全链路定制配置
     *
     * @param fullTraceConfig
     */
    public void setFullTraceConfig(JSONObject fullTraceConfig) {
        SpmLogCator.debug("LFTracer", "setFullTraceConfig:" + JSON.toJSONString(fullTraceConfig));
        if (fullTraceConfig == null) {
            return;
        }
        // Only the exact string "1" enables; a missing or other value returns before the page list
        // is touched, so any earlier pageList is kept.
        enable = "1".equals(fullTraceConfig.getString("lft_switch"));
        if (!enable) {
            return;
        }
        JSONObject pages = fullTraceConfig.getJSONObject("lft_page_list");
        if (pages != null && !pages.isEmpty()) {
            // A missing or empty lft_page_list leaves pageList as it was, null on the first call,
            // while parseMtopConfig still receives pages, possibly null.
            pageList = pages.keySet();
        }
        pageTracerAction.parseMtopConfig(pages);
    }

    /**
     * 创建一个全链路追踪器
     *
     * @param page
     * @return 全链路追踪器
     */
    @Override
    public IFullTracer createFullTracer(ITracePage page) {
        // -1 fails the psId > 0 test, so no activity-to-fragment span is added.
        return createFullTracer(page, -1L);
    }

    /**
     * 创建一个全链路追踪器
     *
     * @param page
     * @param psId
     * @return 全链路追踪器
     */
    @Override
    public synchronized IFullTracer createFullTracer(ITracePage page, long psId) {
        if (page == null || page.getTracePage() == null) {
            return null;
        }
        SpmLogCator.debug("LFTracer", "before createFullTracer classId:" + page.getPageName());
        // 仅追踪配置中的页面
        if (pageList == null || !pageList.contains(page.getPageName())) {
            return null;
        }
        // 首先检查是否已经存在了
        PageTracer tracer = getPageTracer(page);
        // An unfinished tracer for the same identity is reused; a finished one is replaced by a
        // new tracer under the same key.
        if (tracer != null && !tracer.isFinished()) {
            SpmLogCator.debug("LFTracer", "page is exist:" + page.getPageIdentity());
            return tracer;
        }
        // 如果不是finish需要重新创建了
        tracer = new PageTracer(page);
        SpmLogCator.debug("LFTracer", "add page tracker:" + page.getPageIdentity());
        AdapterForTLog.logd("LFTracer", "add page tracker:" + page.getPageIdentity());
        // 开始，检查前置数据
        tracer.start();
        tracer.checkPageBefore();
        tracePageList.put(page.getPageIdentity(), tracer);
        if (psId > 0) {
            tracer.addAct2FragSpan(psId);
        }
        return tracer;
    }

    /**
     * 添加一个span
     *
     * @param page
     * @param biz  span的名称
     * @return
     */
    public Span addSpan(ITracePage page, String biz) {
        // A blank span name is refused before any lookup, so nothing is logged for the page.
        if (StringUtils.isBlank(biz)) {
            return null;
        }
        SpmLogCator.debug("LFTracer", "add span name:" + (page != null ? page.getPageIdentity() : "") + ";spanName:" + biz);
        PageTracer pageTracer = getPageTracer(page);
        if (pageTracer != null) {
            return pageTracer.addSpan(biz);
        } else {
            SpmLogCator.debug("LFTracer", "addChildSpan page not found:" + (page != null ? page.getPageIdentity() : ""));
        }
        return null;
    }

    /**
     * 添加一个span
     *
     * @param page
     * @param biz        span的名称
     * @param parentSpan 父span
     * @return
     */
    public Span addSpan(ITracePage page, String biz, Span parentSpan) {
        // Only the parent is checked here; the name goes to PageTracer.addChildSpan unchecked.
        if (parentSpan == null) {
            return null;
        }
        SpmLogCator.debug("LFTracer", "add span to parent:" + (page != null ? page.getPageIdentity() : "") + ";parentSpanName:" + parentSpan.operationName());
        PageTracer pageTracer = getPageTracer(page);
        if (pageTracer != null) {
            return pageTracer.addChildSpan(biz, parentSpan);
        } else {
            SpmLogCator.debug("LFTracer", "add span to parent page not found:" + (page != null ? page.getPageIdentity() : ""));
        }
        return null;
    }

    /**
     * 一个泳道后的builder
     *
     * @param page
     * @param biz     span的名称
     * @param preSpan 前一个span
     * @return
     */
    public Span beforeOfSpan(ITracePage page, String biz, Span preSpan) {
        SpmLogCator.debug("LFTracer", "beforeOfSpan builder:" + (page != null ? page.getPageIdentity() : ""));
        PageTracer pageTracer = getPageTracer(page);
        if (pageTracer != null) {
            return pageTracer.beforeOfSpan(biz, preSpan);
        } else {
            SpmLogCator.debug("LFTracer", "addChildSpan builder page not found:" + (page != null ? page.getPageIdentity() : ""));
        }
        return null;
    }


    /**
     * 全链路结束
     *
     * @param page
     */
    public void finish(ITracePage page) {
        SpmLogCator.debug("LFTracer", "finish:" + (page != null ? page.getPageIdentity() : ""));
        PageTracer pageTracer = getPageTracer(page);
        if (pageTracer != null) {
            pageTracer.finish();
        } else {
            SpmLogCator.debug("LFTracer", "finish page not found:" + (page != null ? page.getPageIdentity() : ""));
        }
    }

    /**
     * 获取全链路追踪器
     *
     * @param page
     * @return
     */
    @Override
    public IFullTracer getFullTracer(ITracePage page) {
        return getPageTracer(page);
    }

    /**
     * 获取一个span
     *
     * @param page
     * @param spmUrl
     * @return
     */
    public Span getSpan(ITracePage page, String spmUrl) {
        PageTracer tracer = getPageTracer(page);
        if (tracer != null) {
            return tracer.getSpan(spmUrl);
        }
        return null;
    }

    /**
     * 判断该page是否已经结束
     *
     * @param page
     * @return
     */
    public boolean isFinished(ITracePage page) {
        PageTracer tracer = getPageTracer(page);
        if (tracer != null) {
            return tracer.isFinished();
        }
        // A page with no tracer, never created or already released, counts as finished.
        return true;
    }


    /**
     * 根据page获取tracer
     *
     * @param page
     * @return
     */
    public PageTracer getPageTracer(ITracePage page) {
        if (page == null) {
            return null;
        }
        return tracePageList.get(page.getPageIdentity());
    }

    /**
     * 根据spm page getPageTracer
     *
     * @param pageObj
     * @return
     */
    public PageTracer getPageTracerBySpmPage(Object pageObj) {
        AdapterForTLog.logd("LFTracer", "tracePageList.size:" + tracePageList.size());
        if (pageObj == null) {
            AdapterForTLog.logd("LFTracer", "pageObj is null");
            return null;
        }
        // Example: object key "A1" matches a stored key "A1__x"; if several keys share the prefix,
        // the first in HashMap order wins.
        String objectKey = SpmUtils.getObjectKey(pageObj);
        synchronized (tracePageList) {
            for (String pageKey : tracePageList.keySet()) {
                AdapterForTLog.logd("LFTracer", "tracePageList.pageKey:" + pageKey);
                if (pageKey.startsWith(objectKey + "__")) {
                    return tracePageList.get(pageKey);
                }
            }
        }

        return null;
    }

    /**
     * 获取span列表
     *
     * @param page
     * @return
     */
    public JSONArray getSpanList(ITracePage page) {
        PageTracer tracer = getPageTracer(page);
        if (tracer != null) {
            return tracer.getSpanList();
        }
        return null;
    }

    /**
     * 释放资源
     *
     * @param page
     */
    @Override
    public void release(ITracePage page) {
        if (page == null) {
            return;
        }
        SpmLogCator.debug("LFTracer", "release:" + page.getPageIdentity());
        AdapterForTLog.logd("LFTracer", "release page tracker:" + page.getPageIdentity());
        PageTracer pageTracer = getPageTracer(page);
        if (pageTracer != null) {
            pageTracer.release();
        }
        // The entry is removed even when no tracer was found, which does nothing for an unknown
        // identity.
        tracePageList.remove(page.getPageIdentity());
    }

    /**
     * 检查page对象
     *
     * @param pageObject
     * @return
     */
    public ITracePage checkTracePage(Object pageObject) {
        if (pageObject instanceof ITracePage) {
            return (ITracePage) pageObject;
        }
        // Other objects are wrapped through LFullTracer, whose page factory init sets to
        // FullTracePageFactory.
        return LFullTracer.createTracePage(pageObject);
    }
}
