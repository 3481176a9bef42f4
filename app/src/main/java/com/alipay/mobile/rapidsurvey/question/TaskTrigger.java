/*
 * Watches app navigation for survey triggers: one shared instance registers itself with
 * BehaviorEngine as a BehaviorTask, and its filter names five actions that onEvent routes by exact
 * string match. Activity creation and launcher tab events go to triggerByView with a page key. H5
 * and tiny-app loads go to triggerByUrl with the loaded address. Both look up a group of
 * AutoQuestion entries in Questionnaire's autoQuestions map and try them in turn, stopping at the
 * first whose trigger returns true. triggerByUrl also caches which map key matched each address,
 * and for tiny apps it tries NPS questions first.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorTask;
import com.alipay.mobile.rapidsurvey.behavior.EventFilter;
import com.alipay.mobile.rapidsurvey.behaviorquestion.BehaviorQuestion;
import com.alipay.mobile.rapidsurvey.experience.ExperienceQuestion;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class TaskTrigger implements BehaviorTask{
    private static TaskTrigger sInstance;
    private static final String TAG = "[Questionnaire]TaskTrigger";

    /**
     * When IpChange reports support for a method id, the methods below pass their arguments to
     * ipc$dispatch instead of running their own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    //当前触发的自动任务
    public HashSet<AutoQuestion> mTriggerdAutoQuestions = new HashSet<>();
    //记录激活的tab的任务
    public AbstractPageTask mLastTabTask;
    private EventFilter mEventFilter;
    //url和key的对应关系
    private HashMap<String, String> url2KeyMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(919633945);
        ReportUtil.addClassCallTime(-1517020891);
    }

    /**
     * These five action strings must stay identical to the ones onEvent compares with equals, or
     * matching events will reach onEvent and be ignored.
     */
    private TaskTrigger() {
        mEventFilter = new EventFilter();
        //activity启动
        mEventFilter.addEvent("android.app.Activity.onCreate(Bundle savedInstanceState)");
        //H5页面加载
        mEventFilter.addEvent("com.alipay.mobile.nebula.openUrl");
        //小程序页面加载
        mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        //tab切换
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
        //tab恢复
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_RESUME");

    }

    /**
     * Creates the instance lazily and checks again inside the class lock, so two threads racing on
     * first use do not build two instances.
     */
    public static TaskTrigger getsInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171793")) {
            return (TaskTrigger) ipChange.ipc$dispatch("171793", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (TaskTrigger.class)  {
                if (sInstance == null) {
                    sInstance = new TaskTrigger();
                }
            }
        }
        return sInstance;
    }

    /**
     * Always returns true, and each call adds this same instance to the engine again.
     */
    public boolean startMonitorTrigger() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171811")) {
            return ((Boolean) ipChange.ipc$dispatch("171811", new Object[]{this})).booleanValue();
        }
        LogUtil.info(TAG, "开始体验监测任务监控");
        BehaviorEngine.getInstance().addTask(this);
        return true;
    }

    /**
     * 通过url过滤触发的问题：具体策略
     * 1、小程序先尝试触发NPS，成功则结束
     * 2、后过滤普通问卷，直到第一个成功，或全部结束
     */
    private void triggerByUrl(String url, boolean isTinyApp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171829")) {
            ipChange.ipc$dispatch("171829", new Object[]{this, url, Boolean.valueOf(isTinyApp)});
            return;
        }
        LogUtil.info(TAG, "当前加载的url:" + url);
        // An empty address goes on only for a tiny app, because the NPS step picks questions by
        // the running app id rather than by the address.
        if (TextUtils.isEmpty(url) && !isTinyApp) {
            return;
        }
        TreeMap<String, AutoQuestion> autoQuestions;
        // The key comes from the cache first, then from the first autoQuestions key that the
        // address starts with, in that map's iteration order; for example, "shop/detail?id=7"
        // matches a key "shop/detail". A null address skips the scan and leaves the key empty.
        String key = this.url2KeyMap.get(url);
        if (TextUtils.isEmpty(key) && url != null) {
            Iterator it = Questionnaire.getInstance().autoQuestions.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String candidate = (String) it.next();
                if (url.startsWith(candidate)) {
                    key = candidate;
                    break;
                }
            }
        }
        // With no key the auto question group stays null, so only the NPS step below can still
        // fire.
        if (TextUtils.isEmpty(key)) {
            autoQuestions = null;
        } else {
            this.url2KeyMap.put(url, key);
            autoQuestions = Questionnaire.getInstance().autoQuestions.get(key);
        }
        // For tiny apps, NPS questions for the top running app id get the first chance. The first
        // one that lists that id in mTargetAppIds and triggers successfully ends the method, so no
        // auto questions are tried for that load.
        if (isTinyApp) {
            String appId = CommonResolver.getTopRunningAppId();
            //尝试触发nps
            List<BehaviorQuestion> npsQuestions = Questionnaire.getInstance().getNpsQuestionsByAppId(appId);
            if (npsQuestions != null && npsQuestions.size() > 0) {
                for (BehaviorQuestion npsQuestion : npsQuestions) {
                    if (npsQuestion.mTargetAppIds != null && npsQuestion.mTargetAppIds.contains(appId)) {
                        npsQuestion.isTinyApp = isTinyApp;
                        if (npsQuestion.trigger(appId, CommonResolver.getTopActivity())) {
                            LogUtil.info(TAG, "成功触发NPS任务:" + appId);
                            return;
                        }
                    }
                }
            }
        }
        if (autoQuestions == null || autoQuestions.isEmpty()) {
            return;
        }
        // Auto questions are tried in the TreeMap's ascending key order. An ExperienceQuestion
        // triggers without a target page check, while any other question needs a target page that
        // matches the address.
        for (AutoQuestion autoQuestion : autoQuestions.values()) {
            if(autoQuestion instanceof ExperienceQuestion){
                autoQuestion.isTinyApp = isTinyApp;
                if(((ExperienceQuestion) autoQuestion).trigger(url, CommonResolver.getTopActivity())){
                    return;
                }
                continue;
            }
            if (autoQuestion.mTargetPage != null && autoQuestion.mTargetPage.match(url)) {
                autoQuestion.isTinyApp = isTinyApp;
                if (autoQuestion.trigger(url, CommonResolver.getTopActivity())) {
                    LogUtil.info(TAG, "成功触发任务:" + url);
                    return;
                }
            }
        }
    }

    /**
     * 通过页面key触发自动任务，直到第一个成功
     */
    private void triggerByView(String viewKey, Activity activity, boolean isTinyApp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171846")) {
            ipChange.ipc$dispatch("171846", new Object[]{this, viewKey, activity, Boolean.valueOf(isTinyApp)});
            return;
        }
        // The page key is used as an exact map key, with no prefix matching or caching; isTinyApp
        // is set before each attempt, and every caller in onEvent passes false.
        TreeMap<String, AutoQuestion> autoQuestions = Questionnaire.getInstance().autoQuestions.get(viewKey);
        if (autoQuestions == null || autoQuestions.isEmpty()) {
            return;
        }
        for (AutoQuestion autoQuestion : autoQuestions.values()) {
            autoQuestion.isTinyApp = isTinyApp;
            if (autoQuestion.trigger(viewKey, activity)) {
                LogUtil.info(TAG, viewKey + "成功触发任务");
                return;
            }
        }
    }

    @Override
    public EventFilter getEventFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171774")) {
            return (EventFilter) ipChange.ipc$dispatch("171774", new Object[]{this});
        }
        return mEventFilter;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171803")) {
            return ((Boolean) ipChange.ipc$dispatch("171803", new Object[]{this, event})).booleanValue();
        }
        // Activity creation uses the activity's fully qualified class name as the page key, and
        // only when the event carries an Activity.
        if ("android.app.Activity.onCreate(Bundle savedInstanceState)".equals(event.action)) {
            LogUtil.info(TAG, "收到activity创建事件：" + event);
            if (event.activity instanceof Activity) {
                triggerByView(event.activity.getClass().getName(), event.activity, false);
            }
        } else if ("com.alipay.mobile.LAUNCHER_TAB_CHANGED".equals(event.action)) {
            LogUtil.info(TAG, "收到tab切换事件:" + event);
            triggerByView(event.value, CommonResolver.getTopActivity(), false);
        } else if ("com.alipay.mobile.LAUNCHER_TAB_RESUME".equals(event.action)) {
            LogUtil.info(TAG, "收到tab声明周期事件:" + event);
            triggerByView(event.value, CommonResolver.getTopActivity(), false);
        } else if ("com.alipay.mobile.nebula.openUrl".equals(event.action)) {
            LogUtil.info(TAG, "收到h5加载事件:" + event);
            triggerByUrl(event.value, false);
        } else if ("com.alipay.mobile.nebula.openTinyApp".equals(event.action)) {
            LogUtil.info(TAG, "收到小程序加载事件:" + event);
            triggerByUrl(event.value, true);
        }
        // Returns false for every event, whichever branch ran.
        return false;
    }


    public void stopMonitorTrigger() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171815")) {
            ipChange.ipc$dispatch("171815", new Object[]{this});
        }
    }

}
