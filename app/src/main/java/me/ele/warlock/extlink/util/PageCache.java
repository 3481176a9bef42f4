/*
 * Stores the last page response and its magex protocol in ExtlinkCache and later restores them as
 * a Page marked as coming from cache. cachePage and loadCache both check the data-cache switch and
 * then move the work onto Coordinator. writeCache copies the page metadata, deep-clones the
 * protocol, prunes excluded or empty modules, appends a placeholder APM module and writes three
 * keys. readCache checks the age stored under key_data_time before parsing, and both directions
 * report timings to LaunchPerfTracker and ExtLinkMonitor.
 */
package me.ele.warlock.extlink.util;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.task.Coordinator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.warlock.extlink.entity.Page;
import me.ele.warlock.extlink.mist.MistTemplatePreloader;

public class PageCache {

    private static final String TAG = "Cache";

    /**
     * With circular-reference detection off, fastjson writes repeated objects in full instead of
     * as $ref references, so the serialized protocol parses back into independent objects.
     */
    private static final SerializerFeature[] SERIALIZER_FEATURES = {
            SerializerFeature.DisableCircularReferenceDetect
    };

    /**
     * Code of the placeholder module appended to the cached page for APM.
     */
    public static final String FAKE_APM_MODULE_CODE = "module_code_fake_apm";

    public static PageCache getInstance() {
        return PageCacheHolder.INSTANCE;
    }

    /**
     * INSTANCE is created on the first getInstance call, and JVM class initialization makes that
     * creation happen once even across threads.
     */
    private static class PageCacheHolder {
        private static final PageCache INSTANCE = new PageCache();
    }

    private PageCache() {
    }

    @AnyThread
    public void cachePage(final Page page, final PageModel2 protocol) {
        if (!GuideConfig.getInstance().isDataCacheEnabled()) {
            return;
        }

        if (protocol == null) {
            AppLogger.logInfo("eleme_extlink", TAG, "magex protocol is null");
            return;
        }

        // Serialization and storage run in a Coordinator task, so the caller returns before
        // anything is written.
        Coordinator.execute(() -> writeCache(page, protocol));
    }

    private static void writeCache(final Page page, final PageModel2 protocol) {
        final long startTime = SystemClock.uptimeMillis();
        // Only the status and header fields are copied; the page content is filled back in from
        // the stored protocol when the cache is read.
        final Page cachePage = new Page(page.isSuccess(), page.isFromCache());
        cachePage.setCode(page.getCode());
        cachePage.setHeaders(page.getHeaders());
        cachePage.setRetCode(page.getRetCode());
        cachePage.setRetMessage(page.getRetMessage());
        // cloneProtocol
        PageModel2 cloneProtocol = JSON.parseObject(
                JSON.toJSONString(protocol, SERIALIZER_FEATURES),
                PageModel2.class
        );
        // The JSON round trip above yields a separate object graph, so the map and list removals
        // below act on the copy and leave the caller's protocol maps intact. All pruning,
        // including dropping modules with empty fields, happens only when the exclude list is
        // non-empty.
        String[] exclude = GuideConfig.getInstance().getDataCacheExcludeModules();
        if (exclude.length > 0) {
            try {
                // Drops the toast and backDialog keys from the root ext JSON; if ext is missing or
                // not valid JSON the exception is swallowed and ext stays as it was.
                JSONObject rootExt = JSON.parseObject(protocol.ext);
                rootExt.remove("toast");
                rootExt.remove("backDialog");
                protocol.ext = rootExt.toJSONString();
            } catch (Throwable ignored) {
            }
            List<String> excludeList = new ArrayList<>();
            if (CollectionUtils2.isMapNotEmpty(cloneProtocol.data)) {
                Iterator<Map.Entry<String, BlockInfo>> iterator = cloneProtocol.data.entrySet().iterator();
                while (iterator.hasNext()) {
                    try {
                        Map.Entry<String, BlockInfo> next = iterator.next();
                        // A block with no fields is removed and recorded just like an excluded
                        // one, so its template and root node are pruned too; with exclude
                        // ["banner"], the entry keyed banner is removed and banner is added to
                        // excludeList.
                        if (CollectionUtils2.isMapEmpty(next.getValue().fields)) {
                            iterator.remove();
                            excludeList.add(next.getKey());
                            continue;
                        }
                        for (String ex : exclude) {
                            if (TextUtils.equals(ex, next.getKey())) {
                                iterator.remove();
                                excludeList.add(next.getKey());
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            if (CollectionUtils2.isMapNotEmpty(cloneProtocol.template)) {
                Iterator<Map.Entry<String, MistTemplatePO>> iterator = cloneProtocol.template.entrySet().iterator();
                while (iterator.hasNext()) {
                    try {
                        Map.Entry<String, MistTemplatePO> next = iterator.next();
                        // Templates are matched on their name field against the data keys removed
                        // above.
                        if (excludeList.contains(next.getValue().name)) {
                            iterator.remove();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            if (CollectionUtils2.isMapNotEmpty(cloneProtocol.structure)) {
                // Only the list under the root key is pruned; other structure lists are kept
                // unchanged.
                List<StructureNode> nodes = cloneProtocol.structure.get("root");
                if (CollectionUtils2.isCollectionNotEmpty(nodes)) {
                    Iterator<StructureNode> iterator = nodes.iterator();
                    while (iterator.hasNext()) {
                        try {
                            StructureNode next = iterator.next();
                            if (excludeList.contains(next.code)) {
                                iterator.remove();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }
        }
        // The placeholder module needs all three maps and a non-empty root list; it adds a root
        // node, a data block with fields {title: apm} and a native template, linked by
        // FAKE_APM_MODULE_CODE and template id 1.
        if (cloneProtocol.data != null && cloneProtocol.template != null && cloneProtocol.structure != null) {
            List<StructureNode> nodes = cloneProtocol.structure.get("root");
            if (CollectionUtils2.isCollectionNotEmpty(nodes)) {
                StructureNode structureNode = new StructureNode();
                structureNode.code = FAKE_APM_MODULE_CODE;
                structureNode.templateId = "1";
                nodes.add(structureNode);
                BlockInfo fakeBlockInfo = new BlockInfo();
                fakeBlockInfo.fields = new JSONObject();
                fakeBlockInfo.fields.put("title", "apm");
                cloneProtocol.data.put(FAKE_APM_MODULE_CODE, fakeBlockInfo);
                MistTemplatePO templatePO = new MistTemplatePO();
                templatePO.name = FAKE_APM_MODULE_CODE;
                templatePO.type = "native";
                cloneProtocol.template.put(structureNode.templateId, templatePO);
            }
        }

        final long startCacheIOTime = SystemClock.uptimeMillis();
        // Page and protocol go under separate keys, and key_data_time records the wall-clock write
        // time that readCache later compares against the validity period.
        ExtlinkCache.getInstance().putString("key_data_page", JSON.toJSONString(cachePage));
        ExtlinkCache.getInstance().putString("key_data_protocol", JSON.toJSONString(cloneProtocol, SERIALIZER_FEATURES));
        ExtlinkCache.getInstance().putLong("key_data_time", System.currentTimeMillis());
        LaunchPerfTracker.getInstance().setMainCacheWriteIOTime(ExtlinkUtils.elapsedSince(startCacheIOTime));
        LaunchPerfTracker.getInstance().recordCacheWrite(true, ExtlinkUtils.elapsedSince(startTime));

        ExtLinkMonitor.endMainCache("in", true, ExtlinkUtils.elapsedSince(startTime));
    }

    @WorkerThread
    public void loadCache(final ResultCallback<Page, String> callback) {
        final long startTime = SystemClock.uptimeMillis();
        // Wraps the caller's callback so read metrics and the monitor's end event are recorded
        // with the elapsed time before each result is forwarded.
        ResultCallback<Page, String> proxyCallback = new ResultCallback<Page, String>() {
            @Override
            public void onSuccess(Page page) {
                long endTime = ExtlinkUtils.elapsedSince(startTime);
                LaunchPerfTracker.getInstance().recordCacheRead(true, endTime);
                ExtLinkMonitor.endMainCache("out", true, endTime);
                callback.onSuccess(page);
            }

            @Override
            public void onFailure(String errorMsg) {
                long endTime = ExtlinkUtils.elapsedSince(startTime);
                LaunchPerfTracker.getInstance().recordCacheRead(false, endTime);
                ExtLinkMonitor.endMainCache("out", false, endTime);
                callback.onFailure(errorMsg);
            }
        };

        // When caching is disabled, the failure is delivered at once on the calling thread;
        // otherwise the result arrives from the Coordinator task.
        if (!GuideConfig.getInstance().isDataCacheEnabled()) {
            proxyCallback.onFailure("cache is disable");
            return;
        }

        Coordinator.execute(() -> readCache(proxyCallback));
    }

    private static void readCache(ResultCallback callback) {
        try {
            // A missing timestamp reads as 0, which makes the interval the whole current epoch
            // time and fails the age check. A cache written eight days ago gives an interval of
            // 691200000 ms, above the default 604800000, so it is rejected.
            long cacheTime = ExtlinkCache.getInstance().getLong("key_data_time", 0);
            long interval = System.currentTimeMillis() - cacheTime;

            // default validity: seven days in milliseconds
            if (interval > GuideConfig.getInstance().getDataCacheTime(604800000)) {
                callback.onFailure(String.format(
                        "cache is invalid, time: %s, interval: %s",
                        cacheTime,
                        interval
                ));
                return;
            }

            long statIOTime = SystemClock.uptimeMillis();

            ExtLinkMonitor.startRequest("cache");

            String jsonPage = ExtlinkCache.getInstance().getString("key_data_page", "");
            String jsonData = ExtlinkCache.getInstance().getString("key_data_protocol", "");

            long cacheIOTime = ExtlinkUtils.elapsedSince(statIOTime);

            LaunchPerfTracker.getInstance().setMainCacheReadIOTime(cacheIOTime);

            ExtLinkMonitor.endRequest(true,
                    "cache",
                    cacheIOTime,
                    0l,
                    "SUCCESS",
                    false
            );

            // Only the protocol string is checked here; problems with the page string surface in
            // the parsing below.
            if (TextUtils.isEmpty(jsonData)) {
                callback.onFailure("cache data is empty, data: " + jsonData);
                return;
            }

            long startParseTime = SystemClock.uptimeMillis();

            Page page = JSON.parseObject(jsonPage, Page.class);
            MagexPageMapper.fillPage(page, JSON.parseObject(jsonData, PageModel2.class), 0);
            page.setFromCache(true);

            long parseTime = ExtlinkUtils.elapsedSince(startParseTime);

            LaunchPerfTracker.getInstance().recordParseTime("cache", parseTime);
            ExtLinkMonitor.endParse("cache", parseTime);

            // Preloading templates for the restored data is optional and finishes its call before
            // onSuccess is invoked.
            if (GuideConfig.getInstance().isDataCachePreload()) {
                MistTemplatePreloader.getInstance().preloadTemplates(page.getData(), "cache");
            }

            callback.onSuccess(page);
        } catch (Throwable e) {
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Generic result callback; every load path above calls exactly one of its two methods.
     */
    public interface ResultCallback<Success, Failure> {
        void onSuccess(Success success);

        void onFailure(Failure failure);
    }
}
