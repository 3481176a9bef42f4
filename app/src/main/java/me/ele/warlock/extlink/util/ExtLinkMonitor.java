/*
 * Sends external-link monitoring events to APFAnswers. Each public start/end method fills a
 * numbers map and a texts map for one stage and usually funnels them through reportEvent.
 * reportEvent adds the phase, status and subBiz tags. commitMonitor then adds
 * ExtlinkState.launchId, when it is set, before tracking under monitor_extlink. The stage name is
 * written under the "phase" tag and the start/end value under the "status" tag. Durations of 20000
 * ms or more are left out. Integer load types 1–6 become names through loadTypeName. reportExpo,
 * reportMonitor, reportMistMonitor, reportColdLaunch and both expo-chain methods call APFAnswers
 * directly, so they never get the launchId tag.
 */
package me.ele.warlock.extlink.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.base.AppLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 埋点工具类
 */

public class ExtLinkMonitor {

    //监控名称
    private static final String monitorName = "monitor_extlink";
    /**
     * Event names passed to APFAnswers: expoName for exposure clicks, infoName for cold-launch
     * info, and mistMonitorName under the mist group.
     */
    private static final String expoName = "extlink_expo";
    private static final String linkName = "extlink";
    private static final String infoName = "extlink_info";
    private static final String mistName = "extlink_mist";
    private static final String mistMonitorName = "extlink_mist_monitor";

    //耗时单阈值为20s
    private static final int consumeLimit = 20000;

    //Phase value
    public final static class Phase {
        //开始阶段
        public final static String startPhase = "start";
        //结束阶段
        public final static String endPhase = "end";
    }

    //Stage name
    private final static class StageName {
        /**
         * These values are written under the "phase" text key, while Phase values go under the
         * "status" key.
         */
        public final static String locateStage = "locate";
        public final static String requestStageName = "request";
        public final static String parseStage = "parse";
        public final static String preRenderStage = "preRender";
        public final static String renderStage = "render";
        public final static String mainCacheStage = "mainCache";
        public final static String expoChainStage = "expo_chain";
    }

    //link source
    public final static class LinkSource {
        /**
         * The four preload names together with load and load2 are the strings loadTypeName returns
         * for types 1–6.
         */
        public final static String inSide = "in";
        public final static String outSide = "out";
        //冷启
        public final static String coldStart = "cold";
        public final static String preloadStage = "preload";
        public final static String requestStage = "request";
        public final static String cacheStage = "cache";
        public final static String loadStage = "load";
        public final static String load2Stage = "load2";
        public final static String extlinkStage = "extlink";
        public final static String extlink2Stage = "extlink2";
        public final static String preloadNoLbsStage = "preloadNoLbs";
        public final static String preloadGetLbsStage = "preloadGetLbs";
        public final static String preloadCacheAllStage = "preloadCacheAll";
    }

    //status value
    public final static class StatusCode {
        /**
         * reportExpoChainEnd sends code100 as the final expo_chain status; reportExpoChain takes
         * its status as a plain string.
         */
        public final static String code10 = "10";
        public final static String code11 = "11";
        public final static String code12 = "12";
        public final static String code13 = "13";
        public final static String code14 = "14";
        public final static String code20 = "20";
        public final static String code21 = "21";
        public final static String code22 = "22";
        public final static String code23 = "23";
        public final static String code24 = "24";
        public final static String code100 = "100";
    }

    /**
     * "success" also appears as a NumberKey, so end events carry success twice: as a numeric 1/0
     * and as a text "1"/"0".
     */
    private final static class TagKey {
        //requestKey tag
        private final static String phaseKey = "phase";
        private final static String statusKey = "status";
        public final static String subBizKey = "subBiz";
        public final static String typeKey = "type";
        private final static String codeKey = "code";
        //公共 tag
        private final static String loginKey = "login";
        private final static String deviceLevelKey = "deviceLevel";
        public final static String successKey = "success";
        private final static String launchIdKey = "launchId";
    }

    /**
     * Keys of the numeric map; the consume-style entries are added only when under consumeLimit.
     */
    private final static class NumberKey {

        public final static String successNumKey = "success";
        public final static String consumeKey = "consume";
        public final static String renderingKey = "rendering";
        public final static String launchConsumeKey = "launchConsume";
        public final static String createConsumeKey = "createConsume";
        public final static String renderConsumeKey = "renderConsume";
        public final static String renderOrderKey = "renderOrder";
        public final static String preloadConsumeKey = "preloadConsume";
        public final static String networkConsumeKey = "networkConsume";
        public final static String preRequestTotalConsumeKey = "preRequestTotalConsume";
    }

    /**
     * Start of an overload chain: reportStatus, reportWithNumbers and reportWithNumbersAndBiz each
     * fill in a null subBiz or an empty map, and the chain ends in reportEvent.
     */
    private static void reportStatus(String phase, String status) {
        reportWithNumbers(phase, status, new HashMap<String, Number>());
    }

    private static void reportWithSubBiz(String phase, String status, String subBiz) {
        reportWithNumbersAndBiz(phase, status, subBiz, new HashMap<String, Number>());
    }

    private static void reportWithNumbers(String phase, String status, HashMap<String, Number> numbers) {
        reportWithNumbersAndBiz(phase, status, null, numbers);
    }

    private static void reportWithNumbersAndBiz(String phase, String status, String subBiz, HashMap<String, Number> numbers) {
        reportEvent(phase, status, subBiz, numbers, new HashMap<String, String>());
    }

    /**
     * Mutates the caller's texts map. phase is put even when null, while status and subBiz are
     * added only when non-empty. For example, a null subBiz leaves out the subBiz tag entirely.
     */
    private static void reportEvent(String phase, String status, String subBiz, HashMap<String, Number> numbers, HashMap<String, String> texts) {
        texts.put(TagKey.phaseKey, phase);
        if (!TextUtils.isEmpty(status))
            texts.put(TagKey.statusKey, status);
        if (!TextUtils.isEmpty(subBiz))
            texts.put(TagKey.subBizKey, subBiz);
        commitMonitor(texts, numbers, new HashMap<String, Object>());
    }

    /**
     * A non-empty launchId overwrites any launchId already in texts. Events that bypass this
     * method are sent without it.
     */
    private static void commitMonitor(HashMap<String, String> texts, HashMap<String, Number> numbers, HashMap<String, Object> extras) {
        if (!TextUtils.isEmpty(ExtlinkState.launchId)) {
            //所有打点中加入首次唤起id埋点
            texts.put(TagKey.launchIdKey, ExtlinkState.launchId);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(monitorName, numbers, texts, extras, "eleme_extlink", LogLevel2.Info);
    }

    /**
     * Sends the extras with an empty texts map as a click event under monitor_extlink.
     */
    public static void reportMonitor(HashMap<String, Object> extras) {
        APFAnswers.getInstance().trackClickWithBuilder(monitorName, extras, new HashMap<String, String>(), "eleme_extlink", LogLevel2.Info);
    }

    /**
     * Unlike the other events, the group is linkName ("extlink") rather than "eleme_extlink".
     */
    public static void reportExpo(HashMap<String, Object> extras) {
        APFAnswers.getInstance().trackClickWithBuilder(expoName, extras, new HashMap<String, String>(), linkName, LogLevel2.Info);
    }

    /**
     * The three maps are forwarded unchanged under the mist group, with no launchId added.
     */
    public static void reportMistMonitor(HashMap<String, String> texts, HashMap<String, Number> numbers, HashMap<String, Object> extras) {
        APFAnswers.getInstance().trackWebImageWithBuilder(mistMonitorName, numbers, texts, extras, mistName, LogLevel2.Info);
    }

    /**
     * Reports the end of the main-cache stage, with success both as a number and as a text tag.
     */
    public static void endMainCache(String subBiz, boolean success, long consume) {

        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put(NumberKey.successNumKey, success ? 1 : 0);
        // The limit is strict: a consume of 19999 is sent, 20000 is dropped, and negative values
        // pass.
        if (consume < consumeLimit)
            numbers.put(NumberKey.consumeKey, consume);

        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.successKey, success ? "1" : "0");
        reportEvent(StageName.mainCacheStage, Phase.endPhase, subBiz, numbers, texts);
    }

    public static void startLocate(String subBiz) {
        reportWithSubBiz(StageName.locateStage, Phase.startPhase, subBiz);
    }

    public static void endLocate(String subBiz, boolean success, long consume) {

        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put(NumberKey.successNumKey, success ? 1 : 0);
        if (consume < consumeLimit)
            numbers.put(NumberKey.consumeKey, consume);
        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.successKey, success ? "1" : "0");
        // String concatenation turns the device level into text, whatever its type.
        texts.put(TagKey.deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel() + "");
        reportEvent(StageName.locateStage, Phase.endPhase, subBiz, numbers, texts);
    }

    public static void startRequest(String subBiz) {
        reportWithSubBiz(StageName.requestStageName, Phase.startPhase, subBiz);
    }

    //另一个request阶段，用于预加载监控
    public static void startPreload(int type) {
        // Only types 1–4 send an event, each with a preload subBiz name. Any other type, including
        // 5 and 6 that loadTypeName knows, reports nothing.
        switch (type) {
            case 1:
                reportWithSubBiz(StageName.requestStageName, Phase.startPhase, LinkSource.preloadNoLbsStage);
                break;
            case 2:
                reportWithSubBiz(StageName.requestStageName, Phase.startPhase, LinkSource.preloadGetLbsStage);
                break;
            case 3:
                reportWithSubBiz(StageName.requestStageName, Phase.startPhase, LinkSource.preloadStage);
                break;
            case 4:
                reportWithSubBiz(StageName.requestStageName, Phase.startPhase, LinkSource.preloadCacheAllStage);
                break;
        }
    }

    /**
     * consume and networkConsume are checked against the limit separately, so one may be sent
     * without the other. The code tag is added only when non-empty.
     */
    public static void endRequest(boolean success, final String subBiz, long consume, long networkConsume, String code, boolean isLogin) {
        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put(NumberKey.successNumKey, success ? 1 : 0);
        if (consume < consumeLimit)
            numbers.put(NumberKey.consumeKey, consume);
        if (networkConsume < consumeLimit)
            numbers.put(NumberKey.networkConsumeKey, networkConsume);

        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.successKey, success ? "1" : "0");
        texts.put(TagKey.loginKey, isLogin ? "1" : "0");
        texts.put(TagKey.deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel() + "");

        if(!TextUtils.isEmpty(code))
            texts.put(TagKey.codeKey,code);

        reportEvent(StageName.requestStageName, Phase.endPhase, subBiz, numbers, texts);
    }

    //另一个request阶段，用于预加载监控
    public static void endPreload(int type, boolean success, long consume, long networkConsume, long preRequestTotalConsume, String code, boolean isLogin) {
        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put(NumberKey.successNumKey, success ? 1 : 0);
        if (consume < consumeLimit)
            numbers.put(NumberKey.consumeKey, consume);
        if (networkConsume < consumeLimit)
            numbers.put(NumberKey.networkConsumeKey, networkConsume);
        if (preRequestTotalConsume < consumeLimit)
            numbers.put(NumberKey.preRequestTotalConsumeKey, preRequestTotalConsume);

        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.successKey, success ? "1" : "0");
        texts.put(TagKey.loginKey, isLogin ? "1" : "0");
        texts.put(TagKey.deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel() + "");
        if(!TextUtils.isEmpty(code))
            texts.put(TagKey.codeKey,code);
        // The maps are built before this switch, but a type outside 1–4 sends nothing.
        switch (type) {
            case 1:
                reportEvent(StageName.requestStageName, Phase.endPhase, LinkSource.preloadNoLbsStage, numbers, texts);
                break;
            case 2:
                reportEvent(StageName.requestStageName, Phase.endPhase, LinkSource.preloadGetLbsStage, numbers, texts);
                break;
            case 3:
                reportEvent(StageName.requestStageName, Phase.endPhase, LinkSource.preloadStage, numbers, texts);
                break;
            case 4:
                reportEvent(StageName.requestStageName, Phase.endPhase, LinkSource.preloadCacheAllStage, numbers, texts);
                break;
        }
    }

    /**
     * Sends only the duration; this end event has no success field.
     */
    public static void endParse(String subBiz, long consume) {

        HashMap<String, Number> numbers = new HashMap<>();
        if (consume < consumeLimit)
            numbers.put(NumberKey.consumeKey, consume);

        reportWithNumbersAndBiz(StageName.parseStage, Phase.endPhase, subBiz, numbers);
    }

    /**
     * Builds the tags itself instead of calling reportEvent. subBiz is fixed to "request", and the
     * type tag comes from loadTypeName, so an unknown type gives an empty type string.
     */
    public static void endParseType(int type, long consume) {

        HashMap<String, Number> numbers = new HashMap<>();
        if (consume < consumeLimit)
            numbers.put(NumberKey.consumeKey, consume);

        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.phaseKey, StageName.parseStage);
        texts.put(TagKey.statusKey, Phase.endPhase);
        texts.put(TagKey.subBizKey, StageName.requestStageName);
        texts.put(TagKey.deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel() + "");
        texts.put(TagKey.typeKey, loadTypeName(type));
        commitMonitor(texts, numbers, new HashMap<String, Object>());
    }

    public static void startPreRender(String subBiz) {
        reportWithSubBiz(StageName.preRenderStage, Phase.startPhase, subBiz);
    }

    /**
     * Same shape as endMainCache, for the pre-render stage.
     */
    public static void endPreRender(boolean success, String subBiz, long consume) {

        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put(NumberKey.successNumKey, success ? 1 : 0);
        if (consume < consumeLimit)
            numbers.put(NumberKey.consumeKey, consume);

        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.successKey, success ? "1" : "0");
        reportEvent(StageName.preRenderStage, Phase.endPhase, subBiz, numbers, texts);
    }

    /**
     * Sends no subBiz, so the event carries only the phase and status tags.
     */
    public static void startRender() {
        reportStatus(StageName.renderStage, Phase.startPhase);
    }

    /**
     * success goes only into the numbers map here; there is no success text tag. Each of the three
     * durations is filtered against the limit on its own.
     */
    public static void endRender(boolean success, final String subBiz, long launchConsume, long createConsume, long renderConsume) {
        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put(NumberKey.successNumKey, success ? 1 : 0);
        if (launchConsume < consumeLimit)
            numbers.put(NumberKey.launchConsumeKey, launchConsume);
        if (createConsume < consumeLimit)
            numbers.put(NumberKey.createConsumeKey, createConsume);
        if (renderConsume < consumeLimit)
            numbers.put(NumberKey.renderConsumeKey, renderConsume);

        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel() + "");

        reportEvent(StageName.renderStage, Phase.endPhase, subBiz, numbers, texts);
    }


    public static void endRenderWithOrder(boolean success, final String subBiz, long launchConsume, long createConsume,
                                          long renderConsume, long preloadConsume, boolean isRenderOrderOne, int type) {
        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put(NumberKey.successNumKey, success ? 1 : 0);
        if (launchConsume < consumeLimit)
            numbers.put(NumberKey.launchConsumeKey, launchConsume);
        if (createConsume < consumeLimit)
            numbers.put(NumberKey.createConsumeKey, createConsume);
        if (renderConsume < consumeLimit)
            numbers.put(NumberKey.renderConsumeKey, renderConsume);
        if (preloadConsume < consumeLimit)
            numbers.put(NumberKey.preloadConsumeKey, preloadConsume);
        // renderOrder is numeric: 1 when isRenderOrderOne is true, otherwise 2.
        numbers.put(NumberKey.renderOrderKey, isRenderOrderOne ? 1 : 2);

        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel() + "");
        texts.put(TagKey.typeKey, loadTypeName(type));

        reportEvent(StageName.renderStage, Phase.endPhase, subBiz, numbers, texts);
    }

    /**
     * loadTypeName(type) is used as the subBiz, so for an unknown type it is "" and reportEvent
     * leaves subBiz out.
     */
    public static void endRenderType(boolean isRendering, int type, long consume) {

        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put(NumberKey.renderingKey, isRendering ? 1 : 0);
        // consume is sent only while rendering. Negatives are clamped: for example, -5 is sent as
        // 0.
        if (isRendering && consume < consumeLimit)
            numbers.put(NumberKey.consumeKey, Math.max(consume, 0));

        reportEvent(StageName.renderStage, Phase.endPhase, loadTypeName(type), numbers, new HashMap<String, String>());
    }

    /**
     * Sends no status tag. subBiz is fixed to "request" and the type tag comes from loadTypeName.
     */
    public static void reportPreRenderResult(boolean success, int type) {

        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put(NumberKey.successNumKey, success ? 1 : 0);

        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.phaseKey, StageName.preRenderStage);
        texts.put(TagKey.subBizKey, StageName.requestStageName);
        texts.put(TagKey.typeKey, loadTypeName(type));
        commitMonitor(texts, numbers, new HashMap<String, Object>());
    }

    /**
     * @param status 状态
     * @param type   类型
     */
    public static void reportExpoChain(String status, int type) {

        // A null or empty status sends nothing.
        if (TextUtils.isEmpty(status)) return;

        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.phaseKey, StageName.expoChainStage);
        texts.put(TagKey.statusKey, status);
        texts.put(TagKey.typeKey, loadTypeName(type));

        // Calls APFAnswers directly rather than commitMonitor, so this event has no launchId tag.
        APFAnswers.getInstance().trackWebImageWithBuilder(monitorName, new HashMap<String, Number>(), texts, new HashMap<String, Object>(), "eleme_extlink", LogLevel2.Info);
    }

    /**
     * 上报 expo_chain 的最终状态 100
     */
    public static void reportExpoChainEnd() {

        HashMap<String, String> texts = new HashMap<>();
        texts.put(TagKey.phaseKey, StageName.expoChainStage);
        texts.put(TagKey.statusKey, StatusCode.code100);
        APFAnswers.getInstance().trackWebImageWithBuilder(monitorName, new HashMap<String, Number>(), texts, new HashMap<String, Object>(), "eleme_extlink", LogLevel2.Info);
    }


    /**
     * Copies the entries into a HashMap<String, Object>, casting each key to String, then sends
     * them through reportMonitor. A null or empty map sends nothing.
     */
    public static void reportMap(ParamMap paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return;
        }
        HashMap<String, Object> temp = new HashMap<String, Object>();
        Iterator iterator = paramMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            temp.put((String) entry.getKey(), entry.getValue());
        }
        ExtLinkMonitor.reportMonitor(temp);
    }

    @SuppressWarnings("unchecked")
    public static void reportColdLaunch(Map<String, Object> extras, boolean isLMageX, String originURL, boolean isColdLaunch) {
        try {
            HashMap<String, Object> temp = new HashMap<String, Object>();
            boolean success = false;
            if (extras != null) {
                temp.putAll((Map) extras);
                success = extras.get(TagKey.launchIdKey) != null;
            }
            HashMap<String, Number> numbers = new HashMap<>();
            numbers.put(NumberKey.successNumKey, success ? 1 : 0);
            HashMap<String, String> texts = new HashMap<>();
            texts.put("isColdLaunch", isColdLaunch ? "true" : "false");
            texts.put("isLMageX", isLMageX ? "1" : "0");
            // originURL is put as given, even when null.
            texts.put("originURL", originURL);
            // linkType is "3" when LaunchStrategy.linkTypeFlag is set, otherwise "0".
            texts.put("linkType", LaunchStrategy.linkTypeFlag ? "3" : "0");
            APFAnswers.getInstance().trackWebImageWithBuilder(infoName, numbers, texts, temp, "eleme_extlink", LogLevel2.Info);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Goes through commitMonitor, so launchId is attached, but no phase or status tag is set. A
     * Throwable is logged rather than rethrown.
     */
    public static void reportAppState(String applicationBackground) {
        try {
            HashMap<String, Object> extras = new HashMap<String, Object>();
            HashMap<String, Number> numbers = new HashMap<String, Number>();
            numbers.put(NumberKey.successNumKey, 1);
            HashMap<String, String> texts = new HashMap<String, String>();
            texts.put("applicationStatus", applicationBackground);
            ExtLinkMonitor.commitMonitor(texts, numbers, extras);
        } catch (Throwable t) {
            AppLogger.logInfo("eleme_extlink", "MONITOR", false, "monitorAppState error: " + t);
        }
    }

    /**
     * Maps 1–4 to the preload names, 5 to "load" and 6 to "load2". Any other value returns "", for
     * example 0 returns "".
     */
    public static String loadTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = LinkSource.preloadNoLbsStage;
                break;
            case 2:
                typeName = LinkSource.preloadGetLbsStage;
                break;
            case 3:
                typeName = LinkSource.preloadStage;
                break;
            case 4:
                typeName = LinkSource.preloadCacheAllStage;
                break;
            case 5:
                typeName = LinkSource.loadStage;
                break;
            case 6:
                typeName = LinkSource.load2Stage;
                break;
        }
        return typeName;
    }
}
