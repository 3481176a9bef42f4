/*
 * Turns data-collector events into user-track records and queues model computations for the models
 * whose UT triggers match them. onReceiveData drops two sensor subtypes, then builds a UserTrackDO
 * from the event's type, subtype, arguments and time. handleTrigger checks that record against the
 * models registered for the Ut trigger type and applies per-trigger batching. For each selected
 * model, convertToEventMap flattens the record into a string map that becomes the input of a
 * NORMAL-priority compute task. Batch counters live on the trigger objects, so they persist across
 * events.
 */
package com.tmall.android.dai.internal.datacollector;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.walle.datacollector.core.WADataCollectorData;
import com.taobao.walle.datacollector.core.WADataCollectorListener;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.compute.ComputeServiceImpl;
import com.tmall.android.dai.internal.usertrack.UserTrackDO;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModelTriggerType;
import com.tmall.android.dai.model.DAIModelTriggerUTBaseData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WADataCollectorPluginListener implements WADataCollectorListener {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1471128762);
        ReportUtil.addClassCallTime(2090006544);
    }

    /**
     * Package-private, so the plugin in this package creates the instance.
     */
    WADataCollectorPluginListener() {
    }

    /**
     * Trigger lookup happens before the record is built, and any failure inside handleTrigger only
     * logs and stops, so no task is queued for that event.
     */
    @Override
    public void onReceiveData(WADataCollectorData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164551")) {
            ipChange.ipc$dispatch("164551", new Object[]{this, data});
            return;
        }
        // Events with these two subtypes return before any lookup or allocation.
        if (data.subType.equals("acce")
                || data.subType.equals("gyro")) {
            return;
        }

        // Assumes the model compute service is a ComputeServiceImpl. The returned set may be null
        // or empty, which handleTrigger turns into no work.
        Set<ComputeServiceImpl.ModelTriggerEntityInner> triggerModelEntityInners = ((ComputeServiceImpl) SdkContext.getInstance().getModelComputeService()).getTriggerModels(DAIModelTriggerType.Ut);

        UserTrackDO userTrackDO = new UserTrackDO();
        // The page name is type and subtype joined by a dot, e.g. "sensor" and "light" give
        // "sensor.light". convertToEventMap later keeps only the part before the first dot.
        userTrackDO.setPageName(data.type + "." + data.subType);
        // Every record from this listener carries the same fixed event id, later written as the
        // eventId entry.
        userTrackDO.setEventId(-19999);

        if (data.dataDict != null && data.dataDict.get("arg1") != null) {
            userTrackDO.setArg1(data.dataDict.get("arg1").toString());
        }
        if (data.dataDict != null && data.dataDict.get("arg2") != null) {
            userTrackDO.setArg2(data.dataDict.get("arg2").toString());
        }
        // arg3 holds the event time and is reused as createTime in the event map.
        if (data.datetime != null) {
            userTrackDO.setArg3(data.datetime);
        }
        // Copies only non-null values, as strings. A non-String key throws ClassCastException,
        // which is caught and printed, and then setArgs is never called, so none of the copied
        // entries are kept.
        if (data.dataDict != null) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                Iterator iter = data.dataDict.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object val = entry.getValue();
                    if (val == null) {
                        continue;
                    }
                    String valStr = val.toString();
                    if (valStr != null) {
                        map.put((String) entry.getKey(), valStr);
                    }
                }
                userTrackDO.setArgs(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Set<String> modelNames = null;
        try {
            modelNames = handleTrigger(triggerModelEntityInners, userTrackDO);
        } catch (Exception e) {
            LogUtil.e("WADataCollectorPlugin", e.toString());
        }

        // Null means no triggers were registered or handleTrigger threw. An empty set simply skips
        // the loop.
        if (modelNames == null) {
            return;
        }

        for (String modelName : modelNames) {
            // Built anew for each model so no task shares a map with another. The first call may
            // also write auctionId back onto the shared record.
            Map<String, String> eventMap = convertToEventMap(userTrackDO);
            SdkContext.getInstance().getModelComputeService().addComputeTask(modelName, (Map) eventMap, DAIComputeService.TaskPriority.NORMAL, null);
        }
    }

    /**
     * Every value is a string, and most absent fields become "" rather than being left out.
     * ownerId is added only when a user adapter is bound.
     */
    private Map<String, String> convertToEventMap(UserTrackDO userTrackDO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164498")) {
            return (Map<String, String>) ipChange.ipc$dispatch("164498", new Object[]{this, userTrackDO});
        }
        Map<String, String> eventMap = new HashMap<String, String>();

        eventMap.put("type", "utext");

        String pageName = userTrackDO.getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            // split drops trailing empty strings, so a page name of "." yields a zero-length array
            // and page "". A name with no dot keeps the whole name.
            String[] pageFields = pageName.split("\\.");
            if (pageFields != null
                    && pageFields.length > 0) {
                eventMap.put("page", pageFields[0]);
            } else {
                eventMap.put("page", "");
            }
        }

        eventMap.put("eventId", "" + userTrackDO.getEventId());
        eventMap.put("arg1", userTrackDO.getArg1() == null ? "" : userTrackDO.getArg1());
        eventMap.put("arg2", userTrackDO.getArg2() == null ? "" : userTrackDO.getArg2());
        eventMap.put("arg3", userTrackDO.getArg3() == null ? "" : userTrackDO.getArg3());

        Map<String, String> args = userTrackDO.getArgs();

        // Serialized as "key=value" pairs joined by commas
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order. Null or empty args give an empty string, and a
        // null value gives "key=".
        if (args != null) {
            for (Map.Entry<String, String> arg : args.entrySet()) {
                String key = arg.getKey();
                if (key != null) {
                    String value = args.get(key);
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(key);
                    sb.append("=");
                    if (value == null) {
                        sb.append("");
                    } else {
                        sb.append(value);
                    }
                }
            }
        }

        eventMap.put("args", sb.toString());

        // Without a bound user adapter the ownerId key is absent, not empty.
        if (AdapterBinder.getUserAdapter() != null) {
            String ownerId = AdapterBinder.getUserAdapter().getUserId();
            eventMap.put("ownerId", ownerId == null ? "" : ownerId);
        }

        // A non-positive id is replaced from the item_id argument, parsed with 0 as the given
        // default, and stored back on the record. An id of 0 is written as "", so item_id "123"
        // gives "123" and no item_id gives "".
        if (userTrackDO.getAuctionId() <= 0) {
            long auctionId = Util.toLong(args != null ? args.get("item_id") : null, 0);
            userTrackDO.setAuctionId(auctionId);
        }
        eventMap.put("auctionId", userTrackDO.getAuctionId() == 0 ? "" : "" + userTrackDO.getAuctionId());
        // Neither pageStayTime nor the session id is set by onReceiveData, so these entries carry
        // whatever UserTrackDO holds by default.
        eventMap.put("pageStayTime", "" + userTrackDO.getPageStayTime());

        // String concatenation turns a null arg3 into the text "null" here, whereas the arg3 entry
        // uses "".
        eventMap.put("createTime", "" + userTrackDO.getArg3());
        eventMap.put("sessionId", userTrackDO.getSesionId() != null ? userTrackDO.getSesionId() : "");

        return eventMap;
    }

    /**
     * Returns null for a null or empty trigger set, and otherwise the names of the models to run
     * for this record, each at most once.
     */
    private Set<String> handleTrigger(Set<ComputeServiceImpl.ModelTriggerEntityInner> triggerModelEntityInners, UserTrackDO userTrackDO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164523")) {
            return (Set<String>) ipChange.ipc$dispatch("164523", new Object[]{this, triggerModelEntityInners, userTrackDO});
        }
        if (triggerModelEntityInners == null
                || triggerModelEntityInners.isEmpty()) {
            return null;
        }

        Set<String> modelNames = new HashSet<String>();

        for (ComputeServiceImpl.ModelTriggerEntityInner modelTriggerEntityInner : triggerModelEntityInners) {
            if (modelTriggerEntityInner == null) {
                continue;
            }
            DAIModelTriggerUTBaseData trigger = null;
            try {
                // Entries whose data is not a UT trigger fail the cast, which is swallowed, and
                // are skipped.
                trigger = (DAIModelTriggerUTBaseData) modelTriggerEntityInner.data;
            } catch (Exception e) {
            }
            if (trigger != null) {
                boolean isJoinCompute = trigger.matchModelTrigger(userTrackDO);
                if (isJoinCompute) {
                    // Batched triggers only fire once every getBatch() matches
                    if (trigger.getBatch() > 1) {
                        // With a batch of 3, the first two matches raise the counter to 1 and 2.
                        // The third reaches 3, resets it to 0 and selects the model. The counter
                        // is kept on the trigger object, so it carries over to later events.
                        trigger.setCurrentBatchNum(trigger.getCurrentBatchNum() + 1);
                        if (trigger.getCurrentBatchNum() >= trigger.getBatch()) {
                            trigger.setCurrentBatchNum(0);
                            modelNames.add(modelTriggerEntityInner.name);
                        }
                    } else {
                        modelNames.add(modelTriggerEntityInner.name);
                    }
                }
            }
        }
        return modelNames;
    }

}
