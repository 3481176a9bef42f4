/*
 * Keeps one registry of survey questions per process, built from a switch configuration, and
 * stores each question's action state plus the last answer and invite markers. A static block
 * picks a main-process or lite-process resolver, registers IPC and a JS API, and schedules
 * device-info generation on a worker thread. The constructor loads the configuration, either from
 * a CDN-backed local file or from the resolver, and passes it to parse. parse reads global timing
 * values, restores saved local info, and sends each entry of the "index" list (and of chained
 * "next_item" configs) through parseQuestionInfo. That method builds a typed Question and files it
 * into questions, into the per-page priority-ordered autoQuestions, or into npsquestions. save
 * writes the state back through the resolver on a worker thread.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.columbus.common.QuestionDataResolver;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.api.QuestionProcessResolver;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackInviteQuestion;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackQuestion;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.autoquestion.PageStayQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behaviorquestion.BehaviorQuestion;
import com.alipay.mobile.rapidsurvey.experience.ExperienceQuestion;
import com.alipay.mobile.rapidsurvey.liteproc.LiteProcessResolver;
import com.alipay.mobile.rapidsurvey.targetedquestion.ActiveServiceBackTargetedQuestion;
import com.alipay.mobile.rapidsurvey.targetedquestion.PageStayTargetedQuestion;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷管理类，用于存储所有的问卷信息，进行动作的监听分发
 */
public class Questionnaire {

    public static final String TAG = "[Questionnaire]";

    /**
     * The last-answer and last-invite markers are restored from local info in parse and written
     * back by both save methods; the dates are longs that updateOfflineFatigue compares against a
     * server bizTime.
     */
    public long lastAnswerDate;
    public long lastInviteDate;
    public String lastAnswerIndex;
    public String lastInviteIndex;
    /**
     * Any value other than "NO", compared without case, counts as open, including null before any
     * config has been parsed.
     */
    public String open;
    /**
     * In milliseconds. parse replaces it from display_time given in seconds, and questions whose
     * own displayTime is -1 inherit it.
     */
    public long displayTime = 15 * 1000L;//默认15s消失
    public int impressions = 3;//默认3次
    public int durationDayCnt = 14;//答卷时长间隔天数
    public int cooldownDayCnt = 90;//答卷后冷却天数，冷却期内不再请求数据
    /**
     * parse overrides these three from backtohome, stayhome and stayhomeagain, given in seconds;
     * for example stayhome 20 becomes 20000 ms, while a missing or zero key keeps the default.
     */
    public long back2HomeDuration = 1000L;//切换tab后识别为切回首页的时间差，默认1S
    public long stayHomeDuration = 15 * 1000L;//停留首页识别为切走出首页的时间差，默认15S
    public long stayHomeAgainDuration = 2 * 1000L;//停留首页识别为再次停留首页的时间差，默认2S
    /**
     * Set once in the constructor; it chooses the CDN or the config path in parse and gates
     * reparseMainCDNData.
     */
    public boolean enableCDNQuestionData = false;//是否开启通过cdn的问卷数据

    /**
     * Assigned in the static block, which runs before any constructor, so the constructor and
     * parse can call it directly.
     */
    public static QuestionProcessResolver sQuestionProcessResolver;
    /**
     * Set by parseExtConfig when the ext config's devInfo is "yes", compared without case.
     */
    public static boolean isUploadDeviceInfo = false;
    /**
     * Written by generateDeviceInfo on a worker thread and read from other threads; it stays null
     * until that task succeeds.
     */
    private static volatile String sDeviceInfo = null;

    private static Questionnaire sInstance = null;
    /**
     * Keyed by question id. Every question of a recognised type lands here, except NPS behavior
     * questions that have no target app ids.
     */
    public ConcurrentHashMap<String, Question> questions = new ConcurrentHashMap<>();
    /**
     * Maps a page name to a TreeMap from question id to AutoQuestion, ordered by the priority
     * comparator built in addToQueue.
     */
    public ConcurrentHashMap<String, TreeMap<String, AutoQuestion>> autoQuestions = new ConcurrentHashMap<>();
    /**
     * Each pair holds a question's target app id list and the NPS question itself;
     * getNpsQuestionsByAppId scans these pairs.
     */
    public CopyOnWriteArrayList<Pair<List<String>, BehaviorQuestion>> npsquestions = new CopyOnWriteArrayList<>();

    private BlackListResolver mBlackListResolver;

    /**
     * Maps a question id to its saved action JSON. It is restored in parse, replaced by an empty
     * object when absent, and updated by the save methods.
     */
    private JSONObject localActionsJson;
    /**
     * Loaded lazily by getQuestionConfigByIndex in non-main processes and then kept for the life
     * of this instance.
     */
    private JSONObject liteQuestionConfigJson;//精简进程问卷数据
    /**
     * Maps a question type, as a string, to a priority. parseQuestionInfo reads it, so it must be
     * set before any question is parsed.
     */
    private JSONObject type2PriorityJson;//问卷优先级json

    /**
     * In CDN mode, parse and onInit run inside the listener callback, so their timing depends on
     * QuestionDataResolver. In config mode both run before the constructor returns. In both modes
     * onInit follows parse.
     */
    private Questionnaire() {
        enableCDNQuestionData = QuestionDataResolver.enableCDNQuestionData();
        if (enableCDNQuestionData) {
            QuestionDataResolver.getDataFromLocalFile(new QuestionDataResolver.QuestionDataResolverListener() {
                @Override
                public void onDataBack(String result) {
                    parse(result);
                    sQuestionProcessResolver.onInit();
                }
            });
        } else {
            parse(sQuestionProcessResolver.getConfig("questionnaire_total_switch"));
            sQuestionProcessResolver.onInit();
        }
    }

    /**
     * 获取 Questionnaire 单例(精简进程)
     */
    public static Questionnaire getInstanceLite() {
        // Uses the same double-checked creation and the same sInstance as getInstance, so the lite
        // and normal accessors share one object.
        if (sInstance == null) {
            synchronized (Questionnaire.class) {
                if (sInstance == null) {
                    sInstance = new Questionnaire();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取 Questionnaire 单例
     */
    public static Questionnaire getInstance() {
        if (sInstance == null) {
            synchronized (Questionnaire.class) {
                if (sInstance == null) {
                    sInstance = new Questionnaire();
                }
            }
        }
        return sInstance;
    }

    /**
     * Unconditionally replaces the singleton after notifying the resolver. It is synchronized on
     * the class, the same lock the accessors use, and any caller still holding the old instance
     * keeps that object.
     */
    public static synchronized Questionnaire newInstance() {
        LogUtil.info(TAG, "创建新实例");
        sQuestionProcessResolver.onNewInstance();
        sInstance = new Questionnaire();
        return sInstance;
    }

    public static String getDeviceInfo() {
        // Returns null until the background generateDeviceInfo task has completed successfully.
        return sDeviceInfo;
    }

    static {
        // 主进程为MainProcessResolver，非主进程为LiteProcessResolver
        if (ProcessResolver.isMainProcess()) {
            // The main process gets MainProcessResolver and an IPC server; every other process
            // gets LiteProcessResolver and an IPC client.
            sQuestionProcessResolver = new MainProcessResolver();
            IpcResolver.registerIpcMsgServer();
        } else {
            sQuestionProcessResolver = new LiteProcessResolver();
            IpcResolver.registerIpcMsgClient();
        }
        // Device info is only scheduled here, so getDeviceInfo may still return null right after
        // class loading.
        initDeviceInfo();
        H5Resolver.registerJsapi();
    }

    public static void initDeviceInfo() {
        // parseExtConfig must run before generateDeviceInfo because the encryption step uses the
        // rsaKey that it sets.
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                parseExtConfig();
                generateDeviceInfo();
            }
        });
    }

    /**
     * Read from the ext config's rsaKey entry; parseExtConfig falls back to SurveyUtil.getRsaKey
     * when that entry is empty.
     */
    private static String rsaKey;
    public static void parseExtConfig() {
        // A malformed ext config is logged and leaves isUploadDeviceInfo unchanged; the key then
        // comes from the fallback below.
        String extConfig = sQuestionProcessResolver.getConfig("questionnaire_ext_config");
        if (!TextUtils.isEmpty(extConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(extConfig);
                isUploadDeviceInfo = "yes".equalsIgnoreCase(jsonObject.optString("devInfo", ""));
                rsaKey = jsonObject.optString("rsaKey");
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
            }
        }
        if (TextUtils.isEmpty(rsaKey)) {
            rsaKey = SurveyUtil.getRsaKey();
        }
    }

    public static void generateDeviceInfo() {
        try {
            // Serialises the product id, product version and utdid into JSON and encrypts the
            // string with rsaKey. Any throwable, including one from encrypt or from the length
            // logging, is caught and leaves sDeviceInfo as it was.
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("productId", SurveyUtil.getProductId());
            deviceInfo.put("productVersion", SurveyUtil.getProductVersion());
            deviceInfo.put("utdid", SurveyUtil.getUtdid());
            sDeviceInfo = SurveyUtil.encrypt(deviceInfo.toString(), rsaKey);
            LogUtil.info(TAG, "生成设备信息成功：" + sDeviceInfo.length() + ", key:" + rsaKey.length());
        } catch (Throwable t) {
            LogUtil.warn(TAG, "生成设备信息异常", t);
        }
    }

    /**
     * Starts the trigger monitor and the behavior engine only when isOpen holds, and returns
     * whether monitoring was started.
     */
    public boolean startMonitor() {
        if (isOpen()) {
            LogUtil.info(TAG, "哥伦布开始监控, processName:" + ProcessResolver.getProcessName());
            TaskTrigger.getsInstance().startMonitorTrigger();
            BehaviorEngine.getInstance().start();
            return true;
        }
        return false;
    }

    /**
     * Clears the question and page maps, then re-parses from the resolver's switch config,
     * whatever the CDN flag says.
     */
    public void reparse() {
        LogUtil.info(TAG, "清除现有问卷信息并重新解析开关");
        questions.clear();
        autoQuestions.clear();
        parse(sQuestionProcessResolver.getConfig("questionnaire_total_switch"));
    }

    public void reparseMainCDNData(){
        // The cooldown check comes first, so a user in cooldown keeps the current questions and no
        // CDN file is read. Otherwise the maps are cleared before the asynchronous reload refills
        // them.
        if (DataResolver.isInCoolDownTime(cooldownDayCnt)){
            LogUtil.info(TAG,"冷却期内，不在更新CDN文件");
            return;
        }
        if (!enableCDNQuestionData){
            LogUtil.info(TAG,"当前切换开关未开");
            return;
        }
        LogUtil.info(TAG,"清除现有问卷信息并重新解析CDN主文件数据");
        questions.clear();
        autoQuestions.clear();
        QuestionDataResolver.getDataFromLocalFile(new QuestionDataResolver.QuestionDataResolverListener() {
            @Override
            public void onDataBack(String result) {
                parse(result);
                sQuestionProcessResolver.onInit();
            }
        });
    }

    /**
     * 解析问卷开关配置，并放在全局的问卷调查对象
     */
    private void parse(String configJson) {
        LogUtil.info(TAG, "问卷开关配置:" + configJson);
        // An empty config leaves every default and every map as it was.
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(configJson);

            // open is stored before anything else. When it is "NO", parse stops here with timing
            // defaults kept and no questions loaded, and startMonitor will then return false.
            this.open = jsonObject.optString("open");
            if (!isOpen()) {
                return;
            }
            // optInt returns 0 for a missing or non-numeric key, so only positive values replace
            // the defaults; for example impressions 5 sets 5, while a missing key keeps 3.
            int impressions = jsonObject.optInt("impressions");
            if (impressions > 0){
                this.impressions = impressions;
            }
            int duration_day_cnt = jsonObject.optInt("duration_day_cnt");
            if (duration_day_cnt > 0){
                this.durationDayCnt = duration_day_cnt;
            }
            int cooldown_day_cnt = jsonObject.optInt("cooldown_day_cnt");
            if (cooldown_day_cnt > 0){
                this.cooldownDayCnt = cooldown_day_cnt;
                LogUtil.info(TAG,"取到的cooldown_day = " + cooldownDayCnt);
            }
            int display_time = jsonObject.optInt("display_time");
            if (display_time > 0){
                // Seconds are converted to milliseconds, so display_time 10 gives 10000.
                this.displayTime = display_time * 1000;
            }
            int bt2home = jsonObject.optInt("backtohome");
            if (bt2home > 0){
                this.back2HomeDuration = bt2home * 1000;
            }
            int sthome = jsonObject.optInt("stayhome");
            if (sthome > 0){
                this.stayHomeDuration = sthome * 1000;
            }
            int sthomeagain = jsonObject.optInt("stayhomeagain");
            if (sthomeagain > 0){
                this.stayHomeAgainDuration = sthomeagain * 1000;
            }

            // If the saved info is empty or malformed, the warning is logged and the five fields
            // keep their earlier values.
            String localJson = getLocalInfo();
            LogUtil.info(TAG, "本地保存的问卷信息：" + localJson);
            try {
                JSONObject localJsonObj = new JSONObject(localJson);
                this.lastAnswerIndex = localJsonObj.optString("lastAnswerIndex");
                this.lastAnswerDate = localJsonObj.optLong("lastAnswerDate");
                this.lastInviteIndex = localJsonObj.optString("lastInviteIndex");
                this.lastInviteDate = localJsonObj.optLong("lastInviteDate");
                this.localActionsJson = localJsonObj.optJSONObject("index");
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
            }
            // A non-null action map means later put calls and question lookups never dereference
            // null.
            if (this.localActionsJson == null) {
                this.localActionsJson = new JSONObject();
            }
            this.type2PriorityJson = jsonObject.optJSONObject("type2priority");
            // A fresh blacklist resolver is built on every parse, so a re-parse drops the earlier
            // blacklist.
            mBlackListResolver = new BlackListResolver();//黑名单
            mBlackListResolver.parse(jsonObject.optJSONObject("blacklist"));

            if (enableCDNQuestionData){//新通路，通过CDN问卷数据解析
                LogUtil.info(TAG,"CDN链路开关打开，走CDN链路");
                // In cooldown this returns before save, so nothing is written back in that run.
                if (DataResolver.isInCoolDownTime(cooldownDayCnt)){
                    LogUtil.info(TAG,"当前用户在冷却期，不再请求问卷数据");
                    return;
                }
                parseCDNQuestionnaireBiz(jsonObject);
            }else {
                parseQuestionnaireBiz(jsonObject);//走老的解析问卷逻辑
            }
            // Writes the restored markers together with the action JSON of every question now
            // registered.
            save();//记录上一次答题的index以及日期

        } catch (Exception e) {
            LogUtil.warn(TAG, "解析问卷调查异常", e);
        }
    }


    /**
     * Follows a chain of configs: next_item names another config key, that config's "index" array
     * is parsed like the main one, and the recursion continues with its own next_item. For example
     * main → A → B stops when B has none. A bad entry skips only that entry, while a failure to
     * read a linked config ends the chain.
     */
    private void parseNextTotalSwitch(JSONObject object) {
        String nextConfigIndex = object.optString("next_item");
        LogUtil.info(TAG, "开始解析next_item：" + nextConfigIndex);
        if (TextUtils.isEmpty(nextConfigIndex)) {
            return;
        }
        try {
            JSONObject nextConfigJson = new JSONObject(sQuestionProcessResolver.getConfig(nextConfigIndex));
            JSONArray jsonArray = nextConfigJson.optJSONArray("index");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, iMax = jsonArray.length(); i < iMax; i++) {
                    try {
                        String questionIndex = jsonArray.getString(i);
                        String json = getQuestionConfigByIndex(questionIndex);
                        if (!TextUtils.isEmpty(json)) {
                            parseQuestionInfo(questionIndex, json, localActionsJson == null ? null : localActionsJson.optJSONObject(questionIndex));
                        }
                    } catch (Exception e) {
                        LogUtil.warn(TAG, e);
                    }
                }
            }
            parseNextTotalSwitch(nextConfigJson);
        } catch (Exception e) {
            LogUtil.warn(TAG, "解析 next_total_switch异常：" + nextConfigIndex, e);
        }
    }

    /**
     * Each "index" entry is a JSON string holding platform, verlower, verupper, key and value. It
     * is parsed only when the platform is empty, "all" or "android" and SurveyUtil.isTargetVersion
     * accepts the version range. key becomes the question id and value the question config.
     */
    private void parseCDNQuestionnaireBiz(JSONObject jsonObject){
        JSONArray jsonArray = jsonObject.optJSONArray("index");
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        for (int i = 0, iMax = jsonArray.length(); i < iMax; i++) {
            try {
                String indexItem = jsonArray.getString(i);
                if (!TextUtils.isEmpty(indexItem)){
                    JSONObject configJson = new JSONObject(indexItem);
                    String platform = configJson.optString("platform");
                    boolean isTarget = "all".equalsIgnoreCase(platform) || "android".equalsIgnoreCase(platform) ||
                            TextUtils.isEmpty(platform);
                    String up = configJson.optString("verupper");
                    String low = configJson.optString("verlower");
                    boolean isVersionTarget = SurveyUtil.isTargetVersion(low, up);
                    if (isTarget && isVersionTarget){//版本号正确，进行解析
                        String questionIndex = configJson.optString("key");
                        String value = configJson.optString("value");
                        parseQuestionInfo(questionIndex, value, localActionsJson == null ? null : localActionsJson.optJSONObject(questionIndex));
                    }
                }
                LogUtil.info(TAG, "");
            } catch (Exception e) {
                LogUtil.warn(TAG, "解析 CDN 问卷数据异常：" + e);
            }
        }
        // After this level's entries, the next level is requested; that request may finish
        // asynchronously.
        parseNextCDNQuestionnaireBiz(jsonObject);
    }

    /**
     * Here next_item is a URL for getSubDataFromLocalFile. The callback re-enters
     * parseCDNQuestionnaireBiz, so levels keep loading until one lacks next_item, and an empty or
     * unparsable sub file ends the chain. If the callback runs later, the save in parse has
     * already run without these questions.
     */
    public void parseNextCDNQuestionnaireBiz(JSONObject jsonObject) {//判断是否有下一层问卷数据
        String url = jsonObject.optString("next_item");
        LogUtil.info(TAG, "开始解析CDN问卷 next_item，url = " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        QuestionDataResolver.getSubDataFromLocalFile(url, new QuestionDataResolver.QuestionDataResolverListener() {
            @Override
            public void onDataBack(String result) {
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        parseCDNQuestionnaireBiz(jsonObject);
                    } catch (JSONException e) {
                        LogUtil.warn(TAG,"CDN sub file json 解析失败");
                    }
                }
            }
        });
    }

    private void parseQuestionnaireBiz(JSONObject jsonObject){
        // In the non-CDN path, "index" lists config keys, and each key's content comes from
        // getQuestionConfigByIndex before parseQuestionInfo runs.
        JSONArray jsonArray = jsonObject.optJSONArray("index");
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        for (int i = 0, iMax = jsonArray.length(); i < iMax; i++) {
            try {
                String questionIndex = jsonArray.getString(i);
                String json = getQuestionConfigByIndex(questionIndex);
                if (!TextUtils.isEmpty(json)) {
                    parseQuestionInfo(questionIndex, json, localActionsJson == null ? null : localActionsJson.optJSONObject(questionIndex));
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
            }
        }
        parseNextTotalSwitch(jsonObject);
    }
    /**
     * 根据问卷调查ID转JSON，将内容解析到文本内容中并加入到问卷类型中
     *
     * @param questionId 问卷调查ID
     * @param configJson 问卷内容JSON
     * @param localJsonObject 本地保存的问卷动作信息
     */
    private Question parseQuestionInfo(String questionId, String configJson, JSONObject localJsonObject) {
        try {
            // Two type tables exist. With an "android" object or a non-empty tinyAppIds, types 3,
            // 4, 5, 2, 10003, 10004, 6 and 7 build auto-question classes. Otherwise types 1, 10001
            // and 10006 build page-less questions. Any other type leaves question null, so nothing
            // is registered.
            JSONObject jsonObject = new JSONObject(configJson);
            Question question = null;
            int questionType = jsonObject.optInt("type");

            JSONArray tinyAppIds = jsonObject.optJSONArray("tinyAppIds");
            if (jsonObject.optJSONObject("android") != null || (tinyAppIds != null && tinyAppIds.length() > 0)) {
                if (jsonObject.optInt("type") == 3) {
                    LogUtil.info(TAG, "自动触点问卷：" + questionId);
                    question = new PageQuestion(questionId, questionType);

                } else if (jsonObject.optInt("type") == 4) {//根据停留在页面上的时间长短弹出的问卷调查
                    LogUtil.info(TAG, "自动触点问卷：" + questionId);
                    question = new PageStayQuestion(questionId, questionType);

                } else if (jsonObject.optInt("type") == 5) {//当页面返回的时候会弹出问卷调查
                    LogUtil.info(TAG, "自动拦截问卷：" + questionId);
                    question = new PageBackQuestion(questionId, questionType);

                } else if (jsonObject.optInt("type") == 2) {//体验监测类问卷调查
                    LogUtil.info(TAG, "体验监测问卷：" + questionId);
                    question = new ExperienceQuestion(questionId, questionType);
                } else if (questionType == 10003) {//自动触点精准运营问卷
                    LogUtil.info(TAG, "自动触点精准运营问卷：" + questionId);
                    question = new TargetedQuestion(questionId, questionType);
                } else if (questionType == 10004) {//页面停留自动触点精准运营问卷
                    LogUtil.info(TAG, "自动触点精准运营问卷：" + questionId);
                    question = new PageStayTargetedQuestion(questionId, questionType);
                } else if (questionType == 6) {//页面返回弱打扰问卷
                    LogUtil.info(TAG, "页面返回弱打扰问卷：" + questionId);
                    question = new PageBackInviteQuestion(questionId, questionType);
                } else if (questionType == 7) {//行为触发问卷
                    LogUtil.info(TAG, "页面返回弱打扰问卷：" + questionId);
                    question = new BehaviorQuestion(questionId, questionType);
                }

                // parseAction restores saved state before parseInfo applies the config. Priority
                // comes from type2priority keyed by the type as a string, defaulting to 0; for
                // example {"3":5} gives a PageQuestion priority 5. It must be set before queueing,
                // because the page comparator reads it.
                if (question != null) {
                    question.parseAction(localJsonObject);
                    question.parseInfo(jsonObject);
                    if (type2PriorityJson != null) {
                        question.priority = type2PriorityJson.optInt(String.valueOf(question.type), 0);
                    }
                    // 处理NPS问卷的注册
                    if (question instanceof BehaviorQuestion
                            && "behavior_tinyapp_nps".equals(((BehaviorQuestion) question).inviteType)) {
                        // An NPS behavior question is kept only when it has target app ids. It is
                        // then registered in questions and npsquestions, but not in any page
                        // queue.
                        BehaviorQuestion npsBehavQn = (BehaviorQuestion) question;
                        LogUtil.info(TAG, "nps问卷解析：" + questionId);
                        // 没有 tinyAppIds 时丢弃该问卷
                        if (npsBehavQn.mTargetAppIds != null && npsBehavQn.mTargetAppIds.size() > 0) {
                            addQuestion(question);
                            this.npsquestions.add(new Pair<List<String>, BehaviorQuestion>(npsBehavQn.mTargetAppIds, npsBehavQn));
                        }
                    } else {
                        // addQuestion runs before addAutoQuestions because the page comparator
                        // looks up both ids in questions.
                        addQuestion(question);
                        addAutoQuestions((AutoQuestion) question);
                    }
                }
            } else {
                if (jsonObject.optInt("type") == 1) {
                    LogUtil.info(TAG, "普通问卷：" + questionId);
                    question = new Question(questionId, questionType);

                } else if (questionType == 10001) {//sdk接入精准运营问卷
                    LogUtil.info(TAG, "sdk接入精准运营问卷：" + questionId);
                    question = new TargetedQuestion(questionId, questionType);
                } else if (questionType == 10006) {//主动服务返回精准运营问卷
                    LogUtil.info(TAG, "sdk接入精准运营问卷：" + questionId);
                    question = new ActiveServiceBackTargetedQuestion(questionId, questionType);
                }

                if (question != null) {
                    // The page-less branch only restores actions when saved state exists, unlike
                    // the auto branch above.
                    if (localJsonObject != null) {
                        question.parseAction(localJsonObject);
                    }
                    question.parseInfo(jsonObject);
                    addQuestion(question);
                }
            }

            // -1 marks a question with no display time of its own; it is replaced by the global
            // value.
            if (question != null && question.displayTime == -1){
                question.displayTime = this.displayTime;//未配置时使用全局展示时长
            }
            return question;
        } catch (Exception e) {
            // Any exception gives null; a question already added before the failure stays
            // registered.
            LogUtil.warn(TAG, "解析问卷信息异常", e);
            return null;
        }
    }

    /**
     * 根据问卷ID获取问卷内容(各进程数据来源不一样）
     */
    private String getQuestionConfigByIndex(String index) {
        String configJson;
        // The main process reads each question config straight from the resolver. Other processes
        // read one JSON object of all configs from LiteProcessResolver, keyed by index, and any
        // failure yields "".
        if (ProcessResolver.isMainProcess()) {
            configJson = sQuestionProcessResolver.getConfig(index);
        } else {
            try {
                if (liteQuestionConfigJson == null) {
                    liteQuestionConfigJson = new JSONObject(LiteProcessResolver.getLiteProcessQuestionConfigs());
                }
                configJson = liteQuestionConfigJson.optString(index);
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
                configJson = "";
            }
        }
        LogUtil.info(TAG, "问卷[" + index + "]内容:" + (TextUtils.isEmpty(configJson) ? "null" : "not null"));
        return configJson;
    }

    public void addAutoQuestions(AutoQuestion question) {
        // An ExperienceQuestion is queued under each of its home pages, while any other auto
        // question is queued only under its single target page; a null page list or page means the
        // question is not queued.
        if (question == null || TextUtils.isEmpty(question.questionId)) {
            return;
        }

        if (question instanceof ExperienceQuestion) {
            ExperienceQuestion experienceQuestion = (ExperienceQuestion)question;
            if (experienceQuestion.mHomePages != null) {
                for (Page homePage : experienceQuestion.mHomePages) {
                    addToQueue(experienceQuestion, homePage);
                }
            }
        } else {
            if (question.mTargetPage != null) {
                addToQueue(question, question.mTargetPage);
            }
        }
    }

    /**
     * 添加到问卷调查队列中
     */
    private void addToQueue(AutoQuestion question, Page targetPage) {
        TreeMap<String, AutoQuestion> questionMap = autoQuestions.get(targetPage.name);
        if (questionMap == null) {
            // Returns 0 for the same id. Otherwise it orders by ascending priority from questions,
            // so priorities 2 and 5 put the 2 first. For equal priorities it returns 1, so a newly
            // inserted id sorts after the existing ones of that priority.
            questionMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String str1, String str2) {
                    if (str1.equals(str2)) {
                        return 0;
                    }
                    Question question1 = questions.get(str1);
                    Question question2 = questions.get(str2);
                    if (question1.priority == question2.priority) {
                        return 1;
                    } else {
                        return question1.priority - question2.priority;
                    }
                }
            });
            autoQuestions.put(targetPage.name, questionMap);

        }
        questionMap.put(question.questionId, question);
    }

    /**
     * Registers one question outside parse, reusing any saved action state for its id; nothing is
     * persisted until a save call.
     */
    public void addQuestionFromJson(String questionId, String json) {
        try {
            if (!TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(json)) {
                parseQuestionInfo(questionId, json, localActionsJson == null ? null : localActionsJson.optJSONObject(questionId));
                LogUtil.info(TAG, "直接添加问卷成功：" + questionId);
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
    }

    public void addQuestion(Question q) {
        if (q == null || TextUtils.isEmpty(q.questionId)) {
            return;
        }

        if (questions == null) {
            questions = new ConcurrentHashMap<>();
        }
        // A later question with the same id replaces the earlier entry.
        questions.put(q.questionId, q);
        LogUtil.info(TAG, "添加问卷：" + q);
    }

    public List<BehaviorQuestion> getNpsQuestionsByAppId(String tinyAppId) {
        // Returns null for an empty id. Otherwise it returns a new list of every NPS question
        // whose app ids contain the id, in insertion order, which is empty when none match.
        if (TextUtils.isEmpty(tinyAppId)) {
            return null;
        }
        List<BehaviorQuestion> nps = new ArrayList<>();
        BehaviorQuestion question;
        for (Pair<List<String>, BehaviorQuestion> pair : this.npsquestions) {
            if (pair.first.contains(tinyAppId)) {
                question = pair.second;
                nps.add(question);
                LogUtil.info(TAG, "小程序ID：" + tinyAppId + "，获取NPS问卷，questionID：" + question.questionId);
            }
        }
        return nps;
    }

    public BlackListResolver getBlackListResolver() {
        return mBlackListResolver;
    }

    public Question getQuestion(String questionId) {
        if (!TextUtils.isEmpty(questionId) && questions != null && !questions.isEmpty()) {
            Question question = questions.get(questionId);
            LogUtil.info(TAG, "获取问卷：" + questionId + "结果：" + question);
            return question;
        }
        return null;
    }

    public AutoQuestion getAutoQuestionInfo(String targetPage, String questionId) {
        // Scans the page's map values and matches on questionId, returning null when the page or
        // the id is absent.
        if (!TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(targetPage) && autoQuestions != null && !autoQuestions.isEmpty()) {
            TreeMap<String, AutoQuestion> questionMap = autoQuestions.get(targetPage);
            if (questionMap != null) {
                Collection<AutoQuestion> values = questionMap.values();
                for (AutoQuestion question : values) {
                    if (questionId.equals(question.questionId)) {
                        return question;
                    }
                }
            }
        }
        return null;
    }

    public boolean isOpen() {
        return !"NO".equalsIgnoreCase(open);
    }

    public boolean containsKey(String questionId) {
        return this.questions != null && this.questions.containsKey(questionId);
    }

    /**
     * 切换地区时停止监控触发
     */
    public void onRegionChange() {
        TaskTrigger.getsInstance().stopMonitorTrigger();
    }

    /**
     * 保存问卷调查信息
     */
    public void save() {
        // saveActions first folds each registered question's current action JSON into
        // localActionsJson. qnJson holds that same object and is turned into a string on the
        // worker thread, so the written text reflects the map at that moment.
        final JSONObject qnJson = new JSONObject();
        try {
            qnJson.put("lastAnswerIndex", this.lastAnswerIndex);
            qnJson.put("lastAnswerDate", this.lastAnswerDate);
            qnJson.put("lastInviteIndex", this.lastInviteIndex);
            qnJson.put("lastInviteDate", this.lastInviteDate);
            LogUtil.info(TAG, "保存问卷调查信息");
            saveActions();
            qnJson.put("index", localActionsJson);// 已经被 saveActions 更新过
        } catch (Exception e) {
            LogUtil.warn(TAG, "问卷调查转换为json异常", e);
        }
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                sQuestionProcessResolver.saveLocalInfo(qnJson.toString());// 所有信息都需要保存进本地
            }
        });
    }

    public void save(Question updatedQuestion) {
        // Unlike save(), this refreshes only the given question's entry in the action map before
        // writing the whole snapshot.
        if (updatedQuestion == null) {
            return;
        }
        final JSONObject qnJson = new JSONObject();
        try {
            qnJson.put("lastAnswerIndex", this.lastAnswerIndex);
            qnJson.put("lastAnswerDate", this.lastAnswerDate);
            qnJson.put("lastInviteIndex", this.lastInviteIndex);
            qnJson.put("lastInviteDate", this.lastInviteDate);
            LogUtil.info(TAG, "保存问卷调查信息");
            localActionsJson.put(updatedQuestion.questionId, updatedQuestion.getActionJson());
            qnJson.put("index", localActionsJson);
        } catch (Exception e) {
            LogUtil.warn(TAG, "问卷调查转换为json异常", e);
        }
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                sQuestionProcessResolver.saveLocalInfo(qnJson.toString());// 所有信息都需要保存进本地
            }
        });
    }

    public void updateOfflineFatigue(JSONObject bizDataJson){
        if (bizDataJson == null) {
            return;
        }
        // Applies a server-sent fatigue record: type "1" is an invite and "2" is an answer. A
        // missing type, missing qId or zero bizTime is ignored.
        String type = bizDataJson.optString("type");
        String qId = bizDataJson.optString("qId");
        long bizTime = bizDataJson.optLong("bizTime");
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(qId) || bizTime == 0){
            return;
        }
        final JSONObject qnJson = new JSONObject();
        if ("1".equals(type)){//1投放邀请
            // A stored date later than bizTime wins; for example, with lastInviteDate 2000, a
            // bizTime of 1500 is dropped while 2500 is written.
            if (this.lastInviteDate > bizTime){
                return;
            }
            try {
                qnJson.put("lastInviteIndex", qId);
                qnJson.put("lastInviteDate", bizTime);
            } catch (Exception e){
                LogUtil.info(TAG,"服务端离线投放邀请疲劳度更新，数据处理失败");
            }
        } else if ("2".equals(type)){//2投放答卷
            if (this.lastAnswerDate > bizTime){
                return;
            }
            try {
                qnJson.put("lastAnswerIndex", qId);
                qnJson.put("lastAnswerDate", bizTime);
            } catch (Exception e){
                LogUtil.info(TAG,"服务端离线投放答卷疲劳度更新，数据处理失败");
            }
        }
        // The JSON written holds only the id and date keys for the given type, and the in-memory
        // marker fields are not updated here.
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                sQuestionProcessResolver.saveLocalInfo(qnJson.toString());// 所有信息都需要保存进本地
            }
        });
    }

    private void saveActions() {
        // Each question's action JSON replaces its entry keyed by id, and entries for ids no
        // longer registered are left in place.
        if (questions != null && !questions.isEmpty()) {
            for (Question q : questions.values()) {
                if (q != null) {
                    try {
                        localActionsJson.put(q.questionId, q.getActionJson());
                    } catch (Exception e) {
                        LogUtil.warn(TAG, "问卷信息转换为json异常", e);
                    }
                }
            }
        }
    }



    private String getLocalInfo() {
        LogUtil.info(TAG,"getLocalInfo via resolver:" + this.sQuestionProcessResolver);
        // Returns "" when no resolver is set; parse's JSON read then fails, and that failure is
        // logged.
        return this.sQuestionProcessResolver == null ? "" : this.sQuestionProcessResolver.getLocalInfo();
    }

}
