/*
 * Collects tracking events that match configured source rules and, once a rule has seen enough of
 * them, sends one combined UT event. merge checks the mergeEventEnable switch and queues
 * processMerge on TaskQueue as a Task. processMerge reads the MergeConfig from Switcher and tests
 * each MergeSrcEvent against the event's PAGE, EVENTID, ARG1 and spm values. For each match it
 * appends the raw params to a JSON array stored in a file under the cache dir's _LWalle_ folder.
 * When that array reaches the rule's count, the file is deleted and a 19999 UTEvent carrying the
 * whole array goes to LWalleService, using the dest event mapped by the rule's biz.
 */
package me.ele.warlock.walle.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.LWalleService;
import me.ele.android.lwalle.event.UTEvent;
import me.ele.android.lwalle.rule.EventMatcher;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.io.MenuNode;
import me.ele.warlock.walle.biz.task.Task;
import me.ele.warlock.walle.biz.task.TaskQueue;
import me.ele.warlock.walle.entity.merge.MergeConfig;
import me.ele.warlock.walle.entity.merge.MergeDestEvent;
import me.ele.warlock.walle.entity.merge.MergeSrcEvent;
import me.ele.warlock.walle.util.Switcher;

/**
 * 聚合事件处理
 */
public class MergeEvent implements EventMatcher {

    private static transient IpChange $ipChange;
    /**
     * Created lazily by get and shared by all callers.
     */
    private static MergeEvent INSTANCE;

    static {
        ReportUtil.addClassCallTime(-1244769674);
        ReportUtil.addClassCallTime(421931484);
    }

    public static MergeEvent get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106335")) {
            return (MergeEvent) ipChange.ipc$dispatch("106335", new Object[0]);
        }
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer one from each constructing an instance.
        if (INSTANCE == null) {
            synchronized (MergeEvent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MergeEvent();
                }
            }
        }
        return INSTANCE;
    }

    private MergeEvent() {
    }

    public void merge(final Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106341")) {
            ipChange.ipc$dispatch("106341", new Object[]{this, params});
            return;
        }
        // 配置开关
        if (!Switcher.get().mergeEventEnable()) {
            return;
        }
        TaskQueue.get().add(new Task() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2072220035);
                ReportUtil.addClassCallTime(-1179793317);
            }

            @Override
            public void run() throws Throwable {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "106310")) {
                    ipChange.ipc$dispatch("106310", new Object[]{this});
                    return;
                }
                processMerge(params);
            }
        });
    }

    private void processMerge(Map<String, String> params) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106320")) {
            ipChange.ipc$dispatch("106320", new Object[]{this, params});
            return;
        }
        MergeConfig config = Switcher.get().mergeEventConfig();
        // Without config or params nothing is matched and no file is touched.
        if (config == null || CollectionUtils.isEmpty(params)) {
            return;
        }
        List<MergeSrcEvent> srcEvents = config.getSrcEvents();
        Map destEvents = config.getDestEvents();
        // Source rules are useless without dest events, since a match is only recorded when its
        // biz maps to a dest.
        if (CollectionUtils.isEmpty(srcEvents) || CollectionUtils.isEmpty(destEvents)) {
            return;
        }
        String page = params.get("PAGE");
        String eventId = params.get("EVENTID");
        String arg1 = params.get("ARG1");
        String spm = params.get("spm");
        // Rules are evaluated independently, so one params map can be appended to several rule
        // files in a single call.
        for (MergeSrcEvent merge : srcEvents) { // 多个规则遍历
            String spmMerge = merge.getSpm();
            String pageName = merge.getPageName();
            List<String> argsList = merge.getEventNames();
            Map<String, List<String>> destArgs = merge.getArgs();
            MergeSrcEvent matched;
            String str = merge.getEvent();
            int c;
            // The rule's event string is mapped to a case number that picks which matchers apply;
            // any other event string falls to default and never matches.
            switch (str) {
                case "2001":
                    c = 2;
                    break;
                case "2101":
                    c = 3;
                    break;
                case "2201":
                    c = 4;
                    break;
                case "19997":
                    c = 0;
                    break;
                case "19999":
                    c = 1;
                    break;
                default:
                    c = -1;
                    break;
            }
            switch (c) {
                case 0:
                    // 19997 rules check the event id, ARG1 against eventNames, and the args; page
                    // and spm are not checked.
                    if (!matchEventId("19997", eventId) || !matchEventNames(argsList, arg1) || !matchArgs(destArgs, params)) {
                        matched = null;
                        break;
                    } else {
                        matched = merge;
                        break;
                    }
                case 1:
                    // A 19999 rule accepts a 19999 event, or, while switch1999919997 is on, a
                    // 19997 event that passes the same name and args checks; e.g. EVENTID "19997"
                    // with the switch on matches a rule whose event is "19999".
                    if (!(matchEventId("19999", eventId) && matchEventNames(argsList, arg1) && matchArgs(destArgs, params))) {
                        if (!Switcher.get().switch1999919997() || !matchEventId("19997", eventId) || !matchEventNames(argsList, arg1) || !matchArgs(destArgs, params)) {
                            matched = null;
                            break;
                        } else {
                            matched = merge;
                            break;
                        }
                    } else {
                        matched = merge;
                        break;
                    }
                case 2:
                    // 2001 rules check page and args only, ignoring ARG1 and spm.
                    if (!matchEventId("2001", eventId) || !matchPage(pageName, page) || !matchArgs(destArgs, params)) {
                        matched = null;
                        break;
                    } else {
                        matched = merge;
                        break;
                    }
                case 3:
                    // 2101 and 2201 rules apply all five checks: event id, page, event names, spm
                    // and args.
                    if (!matchEventId("2101", eventId) || !matchPage(pageName, page) || !matchEventNames(argsList, arg1) || !matchSpm(spmMerge, spm) || !matchArgs(destArgs, params)) {
                        matched = null;
                        break;
                    } else {
                        matched = merge;
                        break;
                    }
                case 4:
                    if (!matchEventId("2201", eventId) || !matchPage(pageName, page) || !matchEventNames(argsList, arg1) || !matchSpm(spmMerge, spm) || !matchArgs(destArgs, params)) {
                        matched = null;
                        break;
                    } else {
                        matched = merge;
                        break;
                    }
                default:
                    matched = null;
                    break;
            }
            if (matched != null) { // 满足聚合条件，保存数组
                // A match is dropped when its biz has no dest, or the dest lacks an event or a
                // page.
                MergeDestEvent dest = (MergeDestEvent) destEvents.get(matched.getBiz());
                if (dest != null && !TextUtils.isEmpty(dest.getEvent()) && !TextUtils.isEmpty(dest.getPage())) {
                    //write file
                    String fileName = matched.fileName();
                    File cacheDir = new File(BaseApplication.get().getCacheDir(), "_LWalle_");
                    // A plain file occupying the folder's path is deleted so mkdirs can create the
                    // directory.
                    if (cacheDir.exists() && cacheDir.isFile()) {
                        cacheDir.delete();
                    }
                    cacheDir.mkdirs();
                    // The file name comes from the rule, so matches of that rule keep adding to
                    // the same file across calls until its count is reached.
                    File file = new File(cacheDir, fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    String content = MenuNode.readText(file, StandardCharsets.UTF_8);
                    // The first match only writes [params]; the count check runs from the second
                    // match on, so a single entry is never sent straight away.
                    if (TextUtils.isEmpty(content)) {
                        JSONArray args = new JSONArray();
                        args.add(params);
                        MenuNode.writeText(file, JSON.toJSONString(args), StandardCharsets.UTF_8, false);
                    } else {
                        JSONArray args = null;
                        try {
                            // Content that cannot be parsed is replaced by a fresh array, dropping
                            // the earlier entries.
                            args = JSON.parseArray(content);
                        } catch (Throwable th) {
                        }
                        if (args == null) {
                            args = new JSONArray();
                        }
                        args.add(params);
                        // With a count of 3, the first match writes [p1], the second writes
                        // [p1,p2], and the third reaches size 3, so the file is deleted and the
                        // event is sent.
                        if (args.size() >= matched.getCount()) {
                            file.delete();

                            //聚合完成，发送UT事件
                            Map<String, String> assembleArgs = new HashMap<>();
                            assembleArgs.put("assembleBiz", matched.getBiz());
                            assembleArgs.put("assembleArgs", args.toJSONString());
                            UTEvent utEvent = new UTEvent();
                            utEvent.eventId = 19999;
                            utEvent.arg1 = dest.getEvent();
                            utEvent.page = dest.getPage();
                            utEvent.args = assembleArgs;

                            LWalleService.getInstance().sendUTEvent(utEvent);
                        } else {
                            // Below the count, the whole file is rewritten with the grown array.
                            MenuNode.writeText(file, JSON.toJSONString(args), StandardCharsets.UTF_8, false);
                        }
                    }
                }
            }
        }
    }
}
