/*
 * Turns an MTOP response into a Page by decoding the UTF-8 body, taking its top-level "data"
 * object as a PageModel2, and handing it to fillPage, which parses the blocks, the page ext and
 * the page config. fillPage may mark the protocol for async template parsing before its components
 * are parsed. The JSON parse and the fill are timed, and the totals are sent to the perf tracker,
 * the monitor and the log. When preloadCache is set, templates are preloaded and the page is
 * cached after filling. The count of modules is stored in ext so later stages can read it back
 * through getModuleCount.
 */
package me.ele.warlock.extlink.util;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.http.mtop.Mapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.model.PageConfig2;
import me.ele.warlock.extlink.entity.Page;
import me.ele.warlock.extlink.message.LandingCards;
import me.ele.warlock.extlink.mist.MistTemplatePreloader;

import mtopsdk.mtop.domain.MtopResponse;

public class MagexPageMapper implements Mapper {
    private static final String TAG = "MagexMapper";

    /**
     * The L on the first factor makes the product long: 2,592,000,000 ms is larger than the int
     * maximum of about 2,147,000,000, so int arithmetic would overflow.
     */
    private static final long MIST_TEMPLATE_EXPIRY_MILLIS = 30L * 24 * 60 * 60 * 1000; // 30 天

    private boolean preloadCache;
    private Map<String, Object> requestParams;
    private int sourceType = 0;

    @Override
    public Object map(Object o) {
        // The argument must be an MtopResponse, or the cast throws ClassCastException.
        return toPage((MtopResponse) o);
    }

    public MagexPageMapper(boolean preloadCache, Map<String, Object> requestParams, int sourceType) {
        this.preloadCache = preloadCache;
        this.requestParams = requestParams;
        this.sourceType = sourceType;
    }

    public Page toPage(MtopResponse mtopResponse) {
        long startTime = SystemClock.uptimeMillis();

        Page page = new Page();

        page.setRequestParams(requestParams);
        page.setCode(mtopResponse.getResponseCode());
        page.setHeaders(mtopResponse.getHeaderFields());
        page.setRetCode(mtopResponse.getRetCode());
        page.setRetMessage(mtopResponse.getRetMsg());

        String json = new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8);
        // If the body has no "data" field, pageModel2 is null; fillPage accepts that and still
        // returns a successful page with null data and null ext.
        PageModel2 pageModel2 = JSON.parseObject(json, ProtocolWrapper.class).data;

        // parseCost covers only the JSON parse, so totalCost minus parseCost in the log below is
        // the time spent in fillPage.
        long parseCost = ExtlinkUtils.elapsedSince(startTime);
        fillPage(page, pageModel2, sourceType);
        long totalCost = ExtlinkUtils.elapsedSince(startTime);

        LaunchPerfTracker.getInstance().recordParseTime("request", totalCost);

        ExtLinkMonitor.endParseType(sourceType, totalCost);

        AppLogger.logInfo("eleme_extlink", TAG, true, "MagexMapper map total cost: " + totalCost + " parseProtocol cost:" + (totalCost - parseCost));

        // This runs after fillPage, so getData() already holds the parsed blocks that the
        // preloader reads.
        if (preloadCache) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "preload and cache");
            MistTemplatePreloader.getInstance().preloadTemplates(page.getData(), "request");
            PageCache.getInstance().cachePage(page, pageModel2);
        }
        return page;

    }

    /**
     * 组装 Page 对象，包含数据解析和异步标记逻辑。
     *
     * @param page          输出参数，填充解析后的数据
     * @param protocolModel 输入的页面协议模型
     * @param sourceType    请求来源类型
     */
    public static void fillPage(Page page, PageModel2 protocolModel, int sourceType) {
        List<BlockState> data = null;
        PageConfig2 pageConfig = null;
        JSONObject pageExt = null;

        if (protocolModel != null) {
            // 解析页面级扩展字段
            try {
                pageExt = JSON.parseObject(protocolModel.ext);
                // JSON.parseObject returns null for a null ext. Falling back to an empty object
                // ensures the module count is always written when a model is present.
                if (pageExt == null) {
                    pageExt = new JSONObject();
                }
            } catch (Throwable ignored) {
                pageExt = new JSONObject();
            }

            // 满足条件时标记异步解析
            if (ExtlinkUtils.isSimplePreloadType(sourceType)) {
                // The ext switch defaults to 1 when it is absent, so async parsing is on unless
                // ext gives it another value. isTemplateCacheValid reads the timestamp from the
                // previous request, because the line below overwrites it only after this check.
                if (ExtlinkUtils.isHighEndDevice() && isTemplateCacheValid()
                        && GuideConfig.getInstance().shouldParseTemplateAsync()
                        && ExtlinkUtils.getIntOrDefault(pageExt, "switch_mist_async_parse", 1) == 1) {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "MagexMapper parseProtocol async parse");
                    ExtlinkUtils.markPageAsync(protocolModel);
                    ExtlinkUtils.markComponentsAsync(protocolModel);
                }

                // 记录模板缓存时间（独立于异步开关）
                ExtlinkCache.getInstance().putLong("MistTemplateTime", System.currentTimeMillis());
            }

            // Components are parsed only after any async marks have been set on protocolModel.
            data = TransformerProtocol.parseComponentVOs(protocolModel);
            pageConfig = protocolModel.pageInfo;
        }

        // 统计模块数量并写入 ext
        int moduleCount = countValidModules(data);
        // When protocolModel is null, data is null and the count is 0, and pageExt is null, so
        // nothing is written.
        putModuleCount(pageExt, moduleCount);

        // 设置解析结果到 Page
        page.setSuccess(true);
        // Success is set even when the model was missing.
        page.setFromCache(false);
        page.setData(data);
        page.setExt(pageExt);
        page.setPageInfo(pageConfig);
    }

    /**
     * 检查 Mist 模板缓存时间是否在有效期内。
     *
     * @return 未记录过时间或距上次记录不足 30 天时返回 true，否则返回 false
     */
    private static boolean isTemplateCacheValid() {
        long lastCacheMillis = ExtlinkCache.getInstance().getLong("MistTemplateTime", 0L);
        // A stored 0 means no time was ever recorded, and that case counts as valid.
        if (lastCacheMillis == 0) {
            return true;
        }
        // Example: a time recorded 31 days ago gives 2,678,400,000 ms, which is not below the
        // limit, so the result is false.
        return System.currentTimeMillis() - lastCacheMillis < MIST_TEMPLATE_EXPIRY_MILLIS;
    }

    /**
     * 统计 Page 中的有效组件模块数量。
     * <p>
     * 规则：
     * 1. 每个 BlockState 取第一个 VO 的 fields；
     * 2. 如果 VO 数量 > 2 且属于推荐列表样式，第一个 VO 的 fields 为空时取第三个 VO 的 fields；
     * 3. fields 非空计 1 个有效模块。
     *
     * @param data Block 列表，可为 null
     * @return 有效模块数量（0 ~ N）
     */
    public static int countValidModules(List<BlockState> data) {
        int count = 0;
        if (CollectionUtils2.isCollectionNotEmpty(data)) {
            for (BlockState block : data) {
                List<TemplateContext2> vos = block.getVoList();
                int voCount = CollectionUtils2.collectionSize(vos);
                if (voCount <= 0) {
                    continue;
                }
                JSONObject fields;
                // voCount > 2 guarantees that index 2 exists. Example: a recommend-list block with
                // three VOs whose first fields are empty and whose third fields are not still
                // counts as 1.
                if (voCount > 2 && LandingCards.LandingStyle.isRecommendList(block.getCode())) {
                    // 第一个 VO 为空时取第三个 VO
                    fields = vos.get(0).getFields();
                    if (CollectionUtils2.isMapEmpty(fields)) {
                        fields = vos.get(2).getFields();
                    }
                } else {
                    // 普通 Block，取第一个 VO
                    fields = vos.get(0).getFields();
                }
                if (CollectionUtils2.isMapNotEmpty(fields)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 将模块数量存入 ext JSONObject，以便后续阶段读取。
     * ext 中对应的键名为 "_moduleCount_"。
     *
     * @param ext   页面扩展字段
     * @param count 模块数量
     */
    public static void putModuleCount(JSONObject ext, int count) {
        if (ext != null) {
            // Any earlier value under this key is overwritten.
            ext.put("_moduleCount_", Integer.valueOf(count));
        }
    }

    /**
     * 从 ext JSONObject 中获取模块数量。
     *
     * @param ext 页面扩展字段
     * @return 模块数量，不存在时返回 0
     */
    public static int getModuleCount(JSONObject ext) {
        if (ext != null) {
            // getIntValue returns 0 when the key is absent.
            return ext.getIntValue("_moduleCount_");
        }
        return 0;
    }

    /**
     * Mirrors the response's top-level shape; only "data" is bound, and other top-level fields are
     * ignored.
     */
    public static class ProtocolWrapper {
        @JSONField(name = "data")
        public PageModel2 data;
    }
}
