/*
 * Matches one batch of raw tracking parameters against every configured event filter. For each
 * filter that matches and maps to a usable trigger, it fires one Tracker call. run reads the
 * events and triggers from Switcher and picks the required checks by the filter's event type. It
 * then looks up the trigger page and event by the filter's biz. There is no caller callback, so
 * outcomes are recorded only through MenuNode and the static monitor.
 */
package me.ele.warlock.walle.biz.feature;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.Tracker;
import me.ele.android.lwalle.listener.UtListener;
import me.ele.android.lwalle.monitor.MenuNode;
import me.ele.android.lwalle.monitor.MonitorLogger;
import me.ele.base.utils.CollectionUtils;
import me.ele.warlock.walle.biz.task.Task;
import me.ele.warlock.walle.entity.feature.JTConfig;
import me.ele.warlock.walle.entity.feature.JTEvent;
import me.ele.warlock.walle.entity.feature.JTTrigger;
import me.ele.warlock.walle.util.Switcher;
import me.ele.warlock.walle.util.Utils;

public class UTTask implements UtListener, Task {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * The keys read are PAGE, EVENTID, ARG1 and spm. The map is only read, because the data sent
     * to the tracker is built from a copy.
     */
    private final Map<String, String> params;

    static {
        ReportUtil.addClassCallTime(-568091375);
        ReportUtil.addClassCallTime(421931484);
        ReportUtil.addClassCallTime(-1179793317);
    }

    public UTTask(Map<String, String> params) {
        this.params = params;
    }

    @Override // me.ele.warlock.walle.biz.task.Task
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106370")) {
            ipChange.ipc$dispatch("106370", new Object[]{this});
            return;
        }
        JTConfig config = Switcher.get().featureJTConfig();
        // A null config or empty params ends the task with no report of any kind, and so do empty
        // events or triggers just below.
        if (config != null && !CollectionUtils.isEmpty(this.params)) {
            List<JTEvent> events = config.getEvents();
            Map triggers = config.getTriggers();
            if (!CollectionUtils.isEmpty(events) && !CollectionUtils.isEmpty(triggers)) {
                final String page = this.params.get("PAGE");
                final String eid = this.params.get("EVENTID");
                final String eventName = this.params.get("ARG1");
                String spm = this.params.get("spm");
                // The loop never breaks. If several filters match the same parameters, each sends
                // its own track call, even when they share a biz.
                for (JTEvent filter : events) {
                    JTEvent matched = filter;
                    String eventSpm = filter.getSpm();
                    String eventPage = filter.getPageName();
                    List<String> eventNames = filter.getEventNames();
                    Map<String, List<String>> eventArgs = filter.getArgs();
                    String eventType = filter.getEvent();
                    // Maps the filter's type string to a branch. Any type not listed keeps 65535
                    // and reaches the unknown-type branch, so that filter is ignored and the loop
                    // goes on.
                    char c = 65535;
                    switch (eventType) {
                        case "2001":
                            c = 2;
                            break;
                        case "19997":
                            c = 0;
                            break;
                        case "19999":
                            c = 1;
                            break;
                        case "2101":
                            c = 3;
                            break;
                        case "2201":
                            c = 4;
                            break;
                    }
                    // Checks by type: 19997 needs event id, event name and args, and 2001 needs
                    // event id, page and args. 2101 and 2201 need all five: event id, page, event
                    // name, spm and args. The first failing check skips to the next filter; for
                    // example, a 2101 filter whose spm check fails sends nothing.
                    if (c == 0) {
                        if (!matchEvent("19997", eid) || !matchEventName(eventNames, eventName) || !matchArgs(eventArgs, this.params)) {
                            continue;
                        }
                    } else if (c != 1) {
                        if (c == 2) {
                            if (!matchEvent("2001", eid) || !matchPage(eventPage, page) || !matchArgs(eventArgs, this.params)) {
                                continue;
                            }
                        } else if (c == 3) {
                            if (!matchEvent("2101", eid) || !matchPage(eventPage, page) || !matchEventName(eventNames, eventName) || !matchSpm(eventSpm, spm) || !matchArgs(eventArgs, this.params)) {
                                continue;
                            }
                        } else if (c == 4) {
                            if (!matchEvent("2201", eid) || !matchPage(eventPage, page) || !matchEventName(eventNames, eventName) || !matchSpm(eventSpm, spm) || !matchArgs(eventArgs, this.params)) {
                                continue;
                            }
                        } else {
                            // unknown event type
                            matched = null;
                        }
                    } else if (!matchEvent("19999", eid) || !matchEventName(eventNames, eventName) || !matchArgs(eventArgs, this.params)) {
                        // 19999 may also be satisfied by a 19997 event when the switch is on
                        if (!Switcher.get().switch1999919997() || !matchEvent("19997", eid) || !matchEventName(eventNames, eventName) || !matchArgs(eventArgs, this.params)) {
                            continue;
                        }
                    }
                    // Only the unknown-type branch clears matched, so every filter that passed its
                    // checks arrives here as itself.
                    if (matched != null) {
                        final JTTrigger trigger = (JTTrigger) triggers.get(matched.getBiz());
                        // A filter whose biz has no trigger, or whose trigger lacks a page or
                        // event, is skipped silently.
                        if (!(trigger == null || TextUtils.isEmpty(trigger.getEvent()) || TextUtils.isEmpty(trigger.getPage()))) {
                            // Copied into an Object-valued map so that appendData can add the Long
                            // timestamp without touching params.
                            Map<String, Object> data = new HashMap<>();
                            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                                data.put(entry.getKey(), (String) entry.getValue());
                            }
                            FeatureJT.appendData(data);
                            HashMap<String, Object> map = new HashMap<>();
                            // ut=true and the extra spm set this payload apart from NATask's
                            // native one.
                            map.put("ut", true);
                            map.put("biz", matched.getBiz());
                            map.put("spm", spm);
                            map.put("pageName", page);
                            map.put("event", eid);
                            map.put("eventName", eventName);
                            map.put("data", data);
                            // Held in final locals so each callback reports the biz and start time
                            // of its own match, even when several filters fire.
                            final String biz = matched.getBiz();
                            final long startTime = System.currentTimeMillis();
                            Tracker.getInstance().track(trigger.getPage(), trigger.getEvent(), map, new Tracker.TrackCallback() {
                                /* class me.ele.warlock.walle.biz.feature.UTTask.AnonymousClass1 */
                                private static transient /* synthetic */ IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-474963618);
                                    ReportUtil.addClassCallTime(83102000);
                                }

                                @Override // me.ele.android.lwalle.Tracker.TrackCallback
                                public void onSuccess(Map properties) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "106340")) {
                                        ipChange.ipc$dispatch("106340", new Object[]{this, properties});
                                        return;
                                    }
                                    // Success is logged with the code "SUCCESS" in upper case,
                                    // whereas NATask logs "success".
                                    MenuNode.getInstance().recordCost(true, Utils.consume(startTime), trigger.getPage(), trigger.getEvent());
                                    UTTask.monitor("end", biz, page, eid, eventName, true, Utils.consume(startTime), "SUCCESS");
                                }

                                @Override // me.ele.android.lwalle.Tracker.TrackCallback
                                public void onFailure(String code, String reason) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "106336")) {
                                        ipChange.ipc$dispatch("106336", new Object[]{this, code, reason});
                                        return;
                                    }
                                    MenuNode.getInstance().recordCost(true, Utils.consume(startTime), trigger.getPage(), trigger.getEvent());
                                    // Only the tracker's failure code is logged; the reason is
                                    // dropped.
                                    UTTask.monitor("end", biz, page, eid, eventName, false, Utils.consume(startTime), code);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Static so the anonymous callbacks can call it. Logs a "feature" metric of type "ut" with the
     * consume measure and six dimensions.
     */
    public static void monitor(String status, String triggerBiz, String page, String eid, String arg1, boolean success, long value, String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106354")) {
            ipChange.ipc$dispatch("106354", new Object[]{status, triggerBiz, page, eid, arg1, success, value, errorCode});
            return;
        }
        HashMap<String, Number> measures = new HashMap<>();
        measures.put("consume", value);
        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("status", status);
        dimens.put("triggerBiz", triggerBiz);
        dimens.put("code", errorCode);
        dimens.put("pageName", page);
        // String.valueOf turns a null eid into the text "null", while the other dimensions keep a
        // null value as it is.
        dimens.put("event", String.valueOf(eid));
        dimens.put("eventName", arg1);
        MonitorLogger.fields("feature", success, "ut", measures, dimens);
    }
}
